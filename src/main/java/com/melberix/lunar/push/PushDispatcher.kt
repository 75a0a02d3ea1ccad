/*
 * Handles a push payload. dispatch drops messages addressed to a different logged-in user, then
 * routes by msgType. ROUTER passes content straight to router, the lesson-related types turn the
 * content JSON into a course detail link, and STUDY_TOP and RECOMMEND_WORK turn it into a space
 * link. UNBIND_DEVICE logs the user out, and malformed content JSON makes goDetail or
 * goSourceSpace throw JSONException out of dispatch.
 */
package com.melberix.lunar.push

import android.content.Context
import android.text.TextUtils
import cn.melberix.android.account.MelbeRixAccount
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.melberix.lunar.activity.LoginNewActivity
import com.melberix.lunar.goLogin
import com.melberix.lunar.router
import com.melberix.lunar.routerErrorToast
import com.melberix.lunar.router.notifyLoginEvent
import com.melberix.lunar.sourcespace.SourceSpaceActivity
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.toastSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

object PushDispatcher {

    @JvmStatic
    @Throws(JSONException::class)
    fun dispatch(context: Context, jsonObject: JSONObject) {

        // optString gives an empty string when userId is missing, so a missing id is handled like
        // 0 and reaches every user.
        val userId = jsonObject.optString("userId")

        println("jiguang:dispatch userId= $userId")

        //userId 0表示所有人  userId若与用户id不一样 返回

        if (userId != null && userId.isNotBlank() && userId != "0") {

            // The local id is compared as text, so a payload userId of 42 matches only a local id
            // that prints as 42.
            if (!TextUtils.equals(userId, "${MelbeRixHelper.getUserId()}")) {
                routerErrorToast(context, "推送收到了,但是userid与本地的不一致")
                return
            }

        }

        val content = jsonObject.optString("content")

        println("jiguang:dispatch content = $content")

        val type = jsonObject.optString("msgType")

        println("jiguang:dispatch content = $content")

        // Unknown types are only printed and nothing else happens.
        when (type) {

            "ROUTER" -> {

                println("jiguang:匹配到路由type type = $type")
                router(context, content)
            }
            //告警push 跳转课程详情
            "LIVE_ALERT", "MAKEUP_LESSON" -> {
                goDetail(context, type, content)
            }
            //查看批注
            "VIEW_CORRECTIONS" -> {
                goDetail(context, type, content)
            }

            //补作业推送
            "MAKEUP_HOMEWORK" -> {
                goDetail(context, type, content)
            }
            //跳转资源空间
            "STUDY_TOP" -> {
                goSourceSpace(context, content)
            }
            //跳转资源空间
            "RECOMMEND_WORK" -> {
                goSourceSpace(context, content)
            }
            //解绑设备
            "UNBIND_DEVICE" -> {
                unbindDevice(context)
            }
            else -> {
                println("jiguang:type类型不匹配 type = $type")
            }

        }

    }

    fun unbindDevice(context: Context) {

        // Runs on the main dispatcher, so the toast, logout and navigation happen on the UI thread
        // whatever thread dispatch was called on.
        GlobalScope.launch(Dispatchers.Main) {
            //todo  是否需要验证用户id
            toastSuccess("您的设备已被移除，将退出登录")

            //退出码猫
             MelbeRixAccount.logout({ }, { _, _ -> })
             MelbeRixAccount.clearAccountCache()

            //通知登录状态变化
            notifyLoginEvent(context, true)

            //当前已是登录页时不再跳转
            val topActivity = ActivityUtils.get().getTopActivity()
            // Skipping these two pages keeps a second login page from opening over one already
            // shown.
            if (topActivity !is LoginNewActivity && topActivity !is ShanYanOneKeyActivity) {
                topActivity.goLogin()
            }
        }


    }

    /**
     * 跳转专属路由
     * msgType 是当前msgtype
     */
    @Throws(JSONException::class)
    fun goDetail(context: Context, msgType: String, content: String?) {
        // Empty content is ignored; any other non-JSON text makes the JSONObject constructor
        // throw.
        if (content.isNullOrEmpty()) return
        val contentJson = JSONObject(content)
        val courseId = contentJson.optString("courseId")
        val termId = contentJson.optString("termId")
        val packageId = contentJson.optString("packageId")
        val lessonType = contentJson.optInt("lessonType")

        // Missing string keys become empty and a missing lessonType becomes 0. For example,
        // content with courseId 7 and termId 2 under LIVE_ALERT gives
        // ?courseId=7&termId=2&packageId=&lessonType=0#LIVE_ALERT.
        val url =
            "melberix://lunar/course/detail?courseId=$courseId&termId=$termId&packageId=$packageId&lessonType=$lessonType#$msgType"

        router(context, url)
    }

    /**
     * 跳课本直接调路由
     */
    @Throws(JSONException::class)
    fun goSourceSpace(context: Context, content: String?) {
        // The top-activity check runs before parsing, so nothing is routed while the space page is
        // already in front.
        if (ActivityUtils.get().getTopActivity() is SourceSpaceActivity) return
        if (content.isNullOrEmpty()) return
        val json = JSONObject(content)
        val courseId = json.optString("courseId")
        val termId = json.optString("termId")
        val rankType = json.optString("rankType")

        // Missing values become empty strings, and location defaults to 0 through optInt.
        val router =
            "melberix://lunar/space?courseId=$courseId&termId=$termId&rankType=$rankType&location=${json.optInt(
                "location"
            )}#3"

        router(context, router)
    }
}
