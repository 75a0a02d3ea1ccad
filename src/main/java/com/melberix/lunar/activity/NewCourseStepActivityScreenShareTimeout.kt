/*
 * Handles an unanswered screen share invitation as a no-argument function object. invoke logs the
 * timeout and marks the message info as no response. It then sends that status to the call client
 * as JSON and to the screen share helper.
 */
package com.melberix.lunar.activity

import cn.melberix.cv.imview.entity.msg.ScreenShareMessage

import com.melberix.callmodule.entity.VCScreenShareInnerStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.util.GsonUtil

/**
 * Runs when the screen share invitation dialog times out without an answer.
 */
internal class NewCourseStepActivityScreenShareTimeout(
    private val screenShareMessage: ScreenShareMessage,
    private val activity: NewCourseStepActivity
) : () -> Unit {
    override fun invoke() {
        CMLog.createCustomLog().addIndex("message", "屏幕共享弹窗超时未响应").commitLog("ScreenShare")
        // The status is set before both sends so each carries the no-response value; with null
        // info nothing is set.
        screenShareMessage.info?.status = VCScreenShareInnerStatus.STATUS_SHARE_NO_RESPONSE.value
        activity.callClient?.receiveScreenShareMessage(GsonUtil.parseGson(screenShareMessage.info))
        activity.screenShareHelper?.sendScreenShareMsg(
            screenShareMessage.info,
            VCScreenShareInnerStatus.STATUS_SHARE_NO_RESPONSE.value
        )
    }
}
