/*
 * Describes what a running course link exposes: the current step and call state, and writable
 * playback settings for quality, speed and source. It also holds counters for quality-change
 * prompts, timing values, a finished flag, the root view, the step parser and the progress, action
 * and interceptor managers. Its operations move between steps, report steps and clicks, build
 * report parameters, stop the call and show reward or transition effects.
 */
package com.melberix.lunar.coursemodule

import android.view.View

import com.melberix.callmodule.constant.VCStatus
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.action.CourseActionManager
import com.melberix.lunar.coursemodule.utils.CSInterceptorManager
import com.melberix.lunar.coursemodule.utils.CourseProgressManager

import java.util.HashMap

interface ICourseLink {

    val isGlobalEnablePreload: Boolean
    val supportMultipleSpeed: Boolean
    val isActivityStop: Boolean
    val currentStep: ICourseStep?
    val currentCallState: VCStatus?

    var coverIsShowing: Boolean
    var playQuality: String
    var playSpeed: Float
    var switchSource: String
    var showChangeQualityCount: Int
    var refuseChangeQualityCount: Int

    val currentSpeed: Long
    val courseStayTime: Long
    var stopPlayJobHasEnded: Boolean

    val isLinkFinished: Boolean

    val courseLinkView: View

    val parser: ICourseStepParser?

    val progressMgr: CourseProgressManager

    val actionMgr: CourseActionManager

    val interceptorMgr: CSInterceptorManager

    /**
     * 显示奖励
     */
    fun showReward(time: Int, callback: () -> Unit = {})

    fun goStep(step: NormalDetailStep?)

    fun preStep()

    fun stopCall()

    fun getReportParams(step: NormalDetailStep?): HashMap<String, String>

    /**
     * isAnimated defaults to false, so a one-argument call shows or hides the transition without
     * requesting animation.
     */
    fun showTransitionAnimate(isShow: Boolean, isAnimated: Boolean = false)

    fun reportStep(nextStep: ICourseStep?, isFinish: Boolean)

    fun reportLookBackClick(step: ICourseStep?)

    fun onVideoControlViewVisibilityChanged(visible: Boolean)

    fun finishLink()

    fun resetLinkFinish()

    fun nextStep(delayTime: Int, isManask: Boolean, isSendComplete: Boolean)

    fun updateStepInfo(detailStep: NormalDetailStep?, step: ICourseStep?)


}
