/*
 * Handles a live-class jump: after a one-second delay, it checks that the payload has a route,
 * that its user matches the signed-in user and that the top activity is a MainBaseActivity. It
 * then shows a two-button popup whose primary choice routes into the live room. The object holds
 * one main-thread handler and at most one popup reference, and dismissLiveTipPopup clears both;
 * showLiveTipPopWindow calls it first, so a new request replaces a pending one instead of
 * stacking. Both popup choices, and liveJumpApp deep links, are reported to SensorsHelper with
 * user and room ids.
 */
package com.melberix.lunar.util

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.lunar.MainBaseActivity
import com.melberix.lunar.R
import com.melberix.lunar.bean.LiveJumpAppPayload
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.decode
import com.melberix.lunar.router
import com.melberix.lunar.util.json.optLongSafeValue
import com.melberix.lunar.util.json.optStringSafeValue
import com.melberix.sensors.SensorsHelper
import org.json.JSONObject

/**
 * description: 跳转到直播课，判断当前登录用户是否等于直播间用户，是则弹窗去直播间，不是则提示用户
 */
object WebJumpToLiveHelper {
    /**
     * This holds the popup from the latest request so that dismissLiveTipPopup can close it.
     */
    private var popView: CustomPopup? = null
    /**
     * The main-looper handler runs delayed work on the UI thread, where popups and toasts can be
     * shown.
     */
    private val handler = Handler(Looper.getMainLooper())
    fun showLoginTips(uri: Uri) {
        if (uri.path != "/business") return
        // runCatching turns any exception from decode into null, which ends the call silently, as
        // a missing action does.
        val action = runCatching { decode(uri.getQueryParameter("action")) }.getOrElse { null }
            ?: return
        // For a liveJumpApp action this only shows the routing-failure warning; any other action
        // does nothing.
        if (action == "liveJumpApp") {
            toastWarn(string(R.string.live_tip_routing_fail))
        }
    }

    fun showLiveTipPopWindow(context: Context?, bean: LiveJumpAppPayload) {
        // This cancels an earlier pending check and closes any popup already showing.
        dismissLiveTipPopup()
        // 延迟 1 秒后再校验并弹窗
        handler.postDelayed({
            // The screen that asked may have closed during the delay; no popup is shown on it.
            if (context != null && isDestroy(context)) return@postDelayed
            // If both routes are null or empty, there is nowhere to jump.
            if ((bean.targetRouter.isNullOrEmpty()
                    ) && (bean.targetH5Router.isNullOrEmpty())
            ) {
                toastWarn(string(R.string.live_tip_not_found))
                return@postDelayed
            }
            val liveUserId = bean.userId
            val currentUserId = MelbeRixHelper.getUserId()
            // A null live user id never matches, even when the current user id is also null.
            if (liveUserId == null || liveUserId != currentUserId) {
                toastWarn(string(R.string.live_tip_routing_fail_dif_user))
                return@postDelayed
            }
            val currentActivity = ActivityUtils.get().topActivity

            // The check uses the top activity, but the popup below is shown with the passed
            // context.
            if (currentActivity !is MainBaseActivity) {
                toastWarn(string(R.string.live_tip_jump_fail))
                return@postDelayed
            }
            val liveId = bean.liveRoomId
            // liveUserId and liveId are captured for both button callbacks to report.
            val params = PopupViewParams(
                title = "是否立即进入直播和老师一起学习？",
                secondaryCallback = {
                    WebJumpToLiveHelper.reportJumplinkResponseFalse(liveUserId, liveId)
                },
                secondaryText = "暂不前往",
                primaryCallback = {
                    WebJumpToLiveHelper.reportJumplinkResponseTrue(liveUserId, liveId)
                    jumpToLive(context, bean)
                },
                primaryText = "立即进入",
            )
            // 带蒙层的弹窗
            val popup = CvCommonCenterPopupViewV2.showPopup(
                context,
                CvCommonCenterPopupViewV2.defaultPopupOptions.isViewMode(true),
                params
            )
            // The popup is kept so that a later dismiss or new request can close it.
            popView = popup
        }, 1000)
    }

    fun jumpToLive(context: Context?, bean: LiveJumpAppPayload) {
        // With an empty native route, the H5 route is used, even if it is null. With a native
        // route, a static config useShengwangSdk of exactly "false" prefers a non-empty H5 route;
        // a null config or any other value keeps the native route.
        val routePrefix =
            if (bean.targetRouter.isNullOrEmpty()) {
                bean.targetH5Router
            } else { //静态配置判断是否采用声网sdk
                val staticData = SettingConfigHelper.staticConfigData.value
                if (staticData?.useShengwangSdk == "false") {
                    if (bean.targetH5Router.isNullOrEmpty()) {
                        bean.targetRouter
                    } else {
                        bean.targetH5Router
                    }
                } else {
                    bean.targetRouter
                }
            }
        router(context, routePrefix)
    }

    /**
     * TIP对话框dismiss
     */
    fun dismissLiveTipPopup() {
        // Passing null removes every pending callback on this handler, including a popup not yet
        // shown.
        handler.removeCallbacksAndMessages(null)
        popView?.dismiss()
        popView = null
    }

    fun reportJumplinkResponseIfWebLiveJump(uri: Uri) {
        if (uri.path != "/business") return
        val action = runCatching { decode(uri.getQueryParameter("action")) }.getOrElse { null }
            ?: return
        if (action != "liveJumpApp") return
        // If decoding fails, data becomes null, and both ids are then reported as null.
        val data = runCatching { decode(uri.getQueryParameter("data")) }.getOrElse { null }
        val (userId, liveRoomId) = parseLiveJumpAppReportIds(data)
        reportJumplinkResponse(userId, liveRoomId)
    }

    fun jumplinkProps(userId: Long?, liveRoomId: Long?): JSONObject {
        val props = JSONObject()
        // A null id leaves its key out of the properties; ids are sent as strings.
        userId?.let { props.put("student_id", it.toString()) }
        liveRoomId?.let { props.put("liveroom_id", it.toString()) }
        return props
    }

    /**
     * 解析 data 中的用户 / 房间 ID，解析失败返回空
     */
    fun parseLiveJumpAppReportIds(dataJson: String?): Pair<Long?, Long?> {
        // Blank input or invalid JSON gives (null, null).
        if (dataJson.isNullOrBlank()) return null to null
        return runCatching {
            val obj = JSONObject(dataJson)
            // optLong returns 0 for a missing or non-numeric key, so {"userId":5} gives (5, 0),
            // not (5, null).
            obj.optLong("userId") to obj.optLong("liveRoomId")
        }.getOrElse { null to null }
    }

    /**
     * jumplink_response：带用户与房间 ID
     */
    fun reportJumplinkResponse(userId: Long?, liveRoomId: Long?) {
        // The three report functions differ only in event name, and all build their properties
        // with jumplinkProps.
        SensorsHelper.report("jumplink_response", jumplinkProps(userId, liveRoomId))
    }

    /**
     * 「是否立即进入直播和老师一起学习？」选「立即进入」
     */
    fun reportJumplinkResponseTrue(userId: Long?, liveRoomId: Long?) {
        SensorsHelper.report("jumplink_response_true", jumplinkProps(userId, liveRoomId))
    }

    /**
     * 同上，选「暂不前往」
     */
    fun reportJumplinkResponseFalse(userId: Long?, liveRoomId: Long?) {
        SensorsHelper.report("jumplink_response_false", jumplinkProps(userId, liveRoomId))
    }

    /**
     * 解析直播跳转参数的 JSON 字符串，解析失败返回 null
     */
    fun parseLiveJumpAppPayload(dataJson: String?): LiveJumpAppPayload? {
        // Blank input returns null, and runCatching also turns malformed JSON into null.
        if (dataJson.isNullOrBlank()) return null
        return runCatching {
            val obj = JSONObject(dataJson)
            LiveJumpAppPayload(
                obj.optStringSafeValue("targetRouter"),
                obj.optStringSafeValue("targetH5Router"),
                obj.optLongSafeValue("userId"),
                obj.optLongSafeValue("liveRoomId")
            )
        }.getOrElse { null }
    }

}
