/*
 * Handles a declined screen share invitation as a no-argument function object. invoke logs the
 * refusal, and reports it with the step's report params when a course step exists. It then marks
 * the message info as refused and sends that status to the call client as JSON and to the screen
 * share helper. The report, call and helper steps are skipped when their target is null.
 */
package com.melberix.lunar.activity

import cn.melberix.cv.imview.entity.msg.ScreenShareMessage

import com.melberix.callmodule.entity.VCScreenShareInnerStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.sensors.SensorsCustomReport

/**
 * Runs when the user declines a screen share invitation.
 */
internal class NewCourseStepActivityRejectScreenShare(
    private val iCourseStep: ICourseStep?,
    private val screenShareMessage: ScreenShareMessage,
    private val activity: NewCourseStepActivity
) : () -> Unit {
    override fun invoke() {
        CMLog.createCustomLog().addIndex("message", "拒绝屏幕共享").commitLog("ScreenShare")
        iCourseStep?.let {
            // The call type falls back to 0 when the activity has no call client.
            SensorsCustomReport.reportRejectScreenShare(activity.callClient?.getBusinessCallType() ?: 0, it.reportParams)
        }
        // The status is set before both sends so each carries the refused value; with null info
        // nothing is set.
        screenShareMessage.info?.status = VCScreenShareInnerStatus.STATUS_SHARE_REFUSE.value
        activity.callClient?.receiveScreenShareMessage(GsonUtil.parseGson(screenShareMessage.info))
        activity.screenShareHelper?.sendScreenShareMsg(
            screenShareMessage.info,
            VCScreenShareInnerStatus.STATUS_SHARE_REFUSE.value
        )
    }
}
