/*
 * Declares the contract that each course step implements, adding loading, navigation, media,
 * reporting and IM hooks on top of the lifecycle callbacks. A step holds its current
 * NormalDetailStep and a parser that supplies the surrounding link and course records. The default
 * members read ids from both at call time to build class-board report info and IM step info.
 * onStepShowInFront and onStepHide form a pair: showing calls normalStepShowInFront on the report
 * helper and registers a CvIMManager step-info callback, and hiding calls normalStepHideInBack and
 * clears that callback. reload swaps the step data, recomputes the first and last flags through
 * the parser's step finder, and then invokes completeLinkCallback.
 */
package com.melberix.lunar.coursemodule

import android.content.Context
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View

import androidx.fragment.app.Fragment

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.StepDataInfo
import cn.melberix.cv.imview.entity.event.AudioPlayEvent
import cn.melberix.cv.imview.entity.event.ClickVideoEvent
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import cn.melberix.cv.imview.http.model.TeacherResponse

import com.melberix.callmodule.constant.VCStatus
import com.melberix.lunar.MainApplication
import com.melberix.lunar.routerErrorToast
import com.melberix.lunar.bean.course.CoursePlayLength
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.utils.CourseProgressManager
import com.melberix.lunar.coursemodule.utils.log
import com.melberix.lunar.livemodule.data.BcmProtocol
import com.melberix.lunar.util.ClassBoardReportHelper

import java.util.HashMap

/**
 * 课程步骤接口，每一个步骤（Step）都实现这个接口
 */
interface ICourseStep : ICourseStepLifecycle {

    /**
     * The report and IM lambdas read this each time they run, so reassigning it, as reload does,
     * changes the step id they produce afterwards.
     */
    var currentStepData: NormalDetailStep?

    var parser: ICourseStepParser?

    var cbReportHelper: ClassBoardReportHelper?

    val classBoardReportHelper: ClassBoardReportHelper
        get() {
            // The helper is created lazily and stored in cbReportHelper, so later reads reuse it.
            // Setting cbReportHelper back to null makes the next read build a fresh one.
            if (cbReportHelper == null) {
                // The lambdas read parser and currentStepData each time they run, not when the
                // helper is built. A missing parser or link part yields a null field rather than
                // an error.
                cbReportHelper = ClassBoardReportHelper(true, {
                    val courseDetailLink = parser?.courseDetailLink
                    ClassBoardReportHelper.CourseReportInfo(
                        courseDetailLink?.courseInfo?.termId,
                        courseDetailLink?.staticCourse?.courseId,
                        courseDetailLink?.staticLink?.id,
                        currentStepData?.id
                    )
                }, {
                    // This is null when the parser, detail link or static course is absent.
                    parser?.courseDetailLink?.staticCourse?.heartbeatInterval
                })
            }

            return cbReportHelper!!
        }

    var lastShowTime: Long?

    var loadSuccessCallback: (() -> Unit)?

    var completeLinkCallback: (() -> Unit)?

    var isFirstStep: Boolean

    var isLastStep: Boolean

    /**
     * Set once the link-complete report has been sent for this step.
     */
    var stepHasReport: Boolean

    var isLoading: Boolean

    /**
     * progressMgr is read through this, so it is null whenever no link is bound.
     */
    val courseAnchor: ICourseLink?

    val progressMgr: CourseProgressManager?
        get() = courseAnchor?.progressMgr

    val reportParams: HashMap<String, String>

    var clickQuitCallBack: ((View) -> Unit)?

    fun getActualPlayTime(): CoursePlayLength?

    fun handPreBtnSelf(): Boolean {
        return false
    }

    fun handNextBtnSelf(): Boolean {
        return false
    }

    fun isPreloadEnable(): Boolean = true

    val isLoadComplete: Boolean

    val isLoadOccursException: Boolean

    val isPreloadComplete: Boolean

    val isStepFinished: Boolean

    fun canPreload(): Boolean = true

    fun loadResourceSuccess()

    fun loadResourceFail(msg: String? = null)

    fun loadResourceOccursException()

    /** The step has started loading what it shows. */
    fun startLoadResource()

    fun isVideoPlaying(): Boolean = false

    fun lookBack()

    fun onVideoControlViewVisibilityChanged(visible: Boolean) = Unit

    val fragment: Fragment?

    fun getScreenShotRootView(isFullScreen: Boolean? = false): View?

    fun getExtraInfo(
        isRefresh: Boolean = false,
        isSnapshotRemake: Boolean = false,
        callback: ((BcmProtocol?) -> Unit)?
    )

    fun onReceiveAutoAssistMessage(msg: AutoAssistMessage) = Unit

    fun onSendQuickReplyMessage(quickReply: TeacherResponse.QuickReply) = Unit

    fun receiveAgoraVoiceCallState(it: VCStatus)

    /**
     * The base hook only logs, then the hide is reported. Clearing the IM callback stops
     * CvIMManager from reaching this step's data after it leaves the front.
     */
    override fun onStepHide() {
        super.onStepHide()
        classBoardReportHelper.normalStepHideInBack()

        CvIMManager.setStepDataInfoCallback(null)
    }

    /**
     * Order: base log, tracking hook, notch adaptation, board report, and last the IM callback. An
     * override that skips super here loses the callback registration that onStepHide later clears.
     */
    override fun onStepShowInFront() {
        super.onStepShowInFront()
        onStepShowInFrontMaiDian()

        adaptNotch()

        classBoardReportHelper.normalStepShowInFront()
        // The lambda reads the teacher class id and the course, link and step ids when CvIMManager
        // calls it, not at registration.
        CvIMManager.setStepDataInfoCallback {
            val courseDetailLink = parser?.courseDetailLink
            StepDataInfo(
                CvIMManager.teacherInfo?.classId?.toLong(),
                courseDetailLink?.staticCourse?.courseId,
                courseDetailLink?.staticLink?.id,
                currentStepData?.id
            )
        }
    }

    // 步骤显示在最前面时的埋点
    fun onStepShowInFrontMaiDian()

    fun adaptNotch()

    fun resumeVideoTypeControlView() = Unit

    fun handActTouchEvent(ev: MotionEvent?) = Unit

    /**
     * The default only logs and returns false. It never invokes callback.
     */
    fun interruptReload(callback: () -> Unit): Boolean {
        log("interruptReload================")
        return false
    }

    fun isNeedQuitBtn(): Boolean

    fun reportImExposure()

    fun reportStepUnlock(step: ICourseStep?, isAuto: Boolean = true)

    fun screenShot(
        view: View?,
        isFullScreen: Boolean?,
        callback: (Bitmap?) -> Unit
    ): Bitmap?

    fun showReward(reward: String = "None", callback: (() -> Unit)? = null)

    fun playVideo(
        context: Context,
        from: From,
        videoEvent: ClickVideoEvent,
        callback: () -> Unit = {}
    )

    fun destroyVideo()

    // 控制视频播放和暂停
    fun togglePlayVideo(isPlay: Boolean)

    // 播放音频
    fun playAudio(audioEvent: AudioPlayEvent)

    fun checkStatesBeforeFinishLink(context: Context?, callback: ((Int) -> Unit)?)

    fun finishLink()

    fun goNextStep(id: String = "None", isAuto: Boolean = false)

    fun goPreStep()

    fun goStep(id: String): Boolean

    fun onSwitchStep()

    /**
     * Step order: toast, assign the new data, tracking hook with that data, mark as loading,
     * recompute the position flags, and then notify completeLinkCallback.
     */
    fun reload(stepData: NormalDetailStep?) {
        routerErrorToast(MainApplication.context, "重新加载步骤")
        currentStepData = stepData
        reloadMaiDian(stepData)

        isLoading = true //重新加载
        // With no parser or step finder, both flags fall back to false, so the step counts as
        // neither first nor last.
        isFirstStep = parser?.stepFinder?.isFirstStep(currentStepData) ?: false
        isLastStep = parser?.stepFinder?.isLastStep(currentStepData) ?: false
        completeLinkCallback?.invoke()
    }

    fun reloadMaiDian(stepData: NormalDetailStep?)

    /**
     * The default matches no step, not even its own data.
     */
    fun compareTo(step: NormalDetailStep?): Boolean {
        return false
    }

    fun isStepShowInFront(): Boolean

    fun isReloadEnable(): Boolean {
        // Null step data or a null flag both count as enabled.
        return currentStepData?.isReloadEnabled ?: true
    }

    fun bindCourseLink(courseLink: ICourseLink)

    fun bindFragment(fragment: Fragment)

    fun checkCompleteLink(step: ICourseStep?): Boolean

    /**
     * This is true only when packageContentType equals 5. A null parser or dynamic course gives
     * false.
     */
    fun isSupportEngineerCourse(): Boolean = parser?.dynamicCourse?.packageContentType == 5

    fun onCurrentDataChangedWhenReuse() = Unit


}
