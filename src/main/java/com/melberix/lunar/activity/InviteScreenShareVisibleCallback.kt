/*
 * Logs each show or hide of the screen-share invite popup and, when it appears over a normal video
 * step, stops video playback through the activity's action manager.
 */
package com.melberix.lunar.activity

import com.melberix.cmlog.CMLog
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.step.CSNormalVideoStepFragmentV2

class InviteScreenShareVisibleCallback(
    private val iCourseStep: ICourseStep,
    private val activity: NewCourseStepActivity,
) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        CMLog.createCustomLog().apply {
            addIndex("message", "屏幕共享邀请弹窗")
            addIndex("visible", show.toString())
            commitLog("ScreenShare")
        }
        // Hiding the popup does not resume playback; only the shown case acts.
        if (show && iCourseStep is CSNormalVideoStepFragmentV2) {
            activity.mDataBinding.clNewCourseStep.actionMgr.dispatcher(
                CourseAction.VIDEO_STOP_PLAY
            )
        }
    }
}
