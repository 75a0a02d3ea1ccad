/*
 * Turns lifecycle, visibility and call-state signals for one bound step into open or close
 * eye-protect actions sent through the course link's action manager. Each signal updates the pause
 * or front flag and then recomputes the whole state from scratch, so the signals may arrive in any
 * order. Nothing is sent without a link, or while the link's current step is not the bound step.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.action.CourseActionManager
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.utils.log

class EyeProtectStepHelper(
    private val courseAnchor: ICourseLink?,
    private val bindStep: ICourseStep
) {

    private var mIsPause: Boolean = false
    private var mIsStepInFront = false

    fun onResume() {
        mIsPause = false
        dispatchEyeProtect()
    }

    fun onPause() {
        mIsPause = true
        dispatchEyeProtect()
    }

    fun onStepShowInFront() {
        mIsPause = false
        mIsStepInFront = true
        dispatchEyeProtect()
    }

    fun onBeforeStepHide() {
        mIsStepInFront = false
        dispatchEyeProtect()
    }

    fun receiveAgoraVoiceCallState(state: VCStatus) {
        dispatchEyeProtect()
    }

    fun dispatchEyeProtect() {
        courseAnchor ?: return
        if (courseAnchor.currentStep != bindStep) return
        // Protection opens only when the step is not paused, is in front, and no call is connected
        // or incoming. For example, a resumed front step during an incoming call still dispatches
        // CLOSE_EYE_PROTECT.
        val isOpen = mIsPause.not() && mIsStepInFront && isVoiceCalling().not()
        log("护眼检测打开状态： $isOpen")

        courseAnchor.actionMgr.dispatcher(
            if (isOpen) CourseAction.OPEN_EYE_PROTECT else CourseAction.CLOSE_EYE_PROTECT
        )
    }

    fun isVoiceCalling(): Boolean {
        return courseAnchor?.currentCallState?.isConnectedOrIncoming() ?: false
    }

}
