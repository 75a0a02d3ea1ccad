/*
 * When called with show true while the step is a normal video step, dispatches a stop-play action
 * through the activity's action manager; false does nothing.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.step.CSNormalVideoStepFragmentV2

class SnapShotReceiveCallback(
    private val iCourseStep: ICourseStep,
    private val activity: NewCourseStepActivity
) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        if (show && iCourseStep is CSNormalVideoStepFragmentV2) {
            activity.mDataBinding.clNewCourseStep.actionMgr.dispatcher(
                CourseAction.VIDEO_STOP_PLAY
            )
        }
    }
}
