/*
 * Handles agreement to a screen-share invite: logs it, reports it when a course step exists, marks
 * the message as sharing and forwards it to the call client.
 */
package com.melberix.lunar.activity

import cn.melberix.cv.imview.entity.msg.ScreenShareMessage
import com.melberix.callmodule.entity.VCScreenShareInnerStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.sensors.SensorsCustomReport

class InviteScreenShareAgreeCallback(
    private val iCourseStep: ICourseStep?,
    private val screenShareMessage: ScreenShareMessage,
    private val activity: NewCourseStepActivity,
) : (Boolean) -> Unit {
    override fun invoke(agree: Boolean) {
        CMLog.createCustomLog().apply {
            addIndex("message", "同意屏幕共享")
            commitLog("ScreenShare")
        }
        if (iCourseStep != null) {
            // Without a call client the reported call type falls back to 0.
            SensorsCustomReport.reportAgreeScreenShare(
                activity.callClient?.getBusinessCallType() ?: 0, iCourseStep.reportParams
            )
        }
        // Status must be set before serialization, since the JSON sent below is built from this
        // same info object.
        screenShareMessage?.info?.status =
            VCScreenShareInnerStatus.STATUS_SHARING.value
        activity.callClient?.receiveScreenShareMessage(
            GsonUtil.parseGson(
                screenShareMessage.info
            )
        )
    }
}
