/*
 * Routes tagged events to statistics. handNemoEvent turns each known tag into a fixed event name
 * for CmHelper.sendNemoEvent, and it passes any tag containing the area-switch text to
 * handSwitchArea. handSwitchArea acts only when the current activity is NewBcmActivityV2 or
 * InteractActivity. It posts a CourseTabEV on EventBus for a recognized "space" value and sends a
 * click statistic carrying that page's lesson params.
 */
package com.melberix.lunar.util

import android.app.Activity
import android.content.Context

import com.melberix.lunar.MainApplication
import com.melberix.lunar.activity.NewBcmActivityV2
import com.melberix.lunar.event.CourseTabEV
import com.melberix.lunar.interact.InteractActivity
import com.melberix.lunar.sdk.stat.CmHelper

import java.util.HashMap

import org.greenrobot.eventbus.EventBus

fun handNemoEvent(context: Context?, tag: String?, map: Map<String, String>) {
    if (context == null )  {
        return
    }
    // Tags must match exactly, and an unmatched tag sends nothing here but can still reach the
    // area-switch check.
    if ("删除角色成功" == tag) {
        CmHelper.sendNemoEvent(context, "character_delect", map)
    } else if ("积木盒子新增积木" == tag) {
        CmHelper.sendNemoEvent(context, "block_create_from_flyout", map)
    } else if ("添加角色成功" == tag) {
        CmHelper.sendNemoEvent(context, "character_add", map)
    } else if ("拖动积木" == tag) {
        CmHelper.sendNemoEvent(context, "block_drag", map)
    } else if ("右上角删除" == tag) {
        CmHelper.sendNemoEvent(context, "block_delect", map)
    } else if ("点击积木盒子" == tag) {
        CmHelper.sendNemoEvent(context, "block_box_click", map)
    }
    // A null tag becomes "null" and so never passes this check.
    if (tag.toString().contains("切换区域")) {
        handSwitchArea(map)
    }
}
fun handSwitchArea(switchArea: Map<String, String>?) {
    if (switchArea.isNullOrEmpty()) {
        return
    }

    val activity = MainApplication.currentActivity()
    val type = activity is NewBcmActivityV2
    val typeOr = type || activity is InteractActivity
    // With any other activity, or none, nothing is posted or sent.
    if (typeOr) {
        var newparams: Map<String, String> = HashMap()
        if (type) {
            newparams = (activity as NewBcmActivityV2).newBcmFragmentV2.lessonParams
        }
        if (activity is InteractActivity) {
            newparams = activity.interactFragment.getLessonParams()
        }

        var switchValue = switchArea["space"]
        var switchType = 0
        // Maps the area to a tab type and a label: "视频" gives type 2 and label "播放". Any other
        // value keeps type 0 and its raw text.
        when(switchValue) {
            "视频" -> {
                switchValue = "播放"
                switchType = 2
            }
            "舞台" -> {
                switchValue = "角色"
                switchType = 3
            }
            "积木" -> {
                switchValue = "积木"
                switchType = 1
            }
        }
        if (switchType != 0) {
            EventBus.getDefault().post(
                CourseTabEV(
                    switchType
                )
            )
        }

        // 统计上课页面-点击切换到{}页面
        if (!switchArea.isEmpty()) {
            // Sent even when the type stays 0, with the raw or null space value in the label.
            CmHelper.sendClickEventWithParam(activity, "上课页面", "点击切换到${switchValue}页面", newparams.toMutableMap())
        }
    }
}
