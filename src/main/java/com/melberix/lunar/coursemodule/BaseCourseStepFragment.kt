package com.melberix.lunar.coursemodule

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.fragment.app.Fragment

import cn.melberix.cv.imview.entity.event.AudioPlayEvent
import cn.melberix.cv.imview.entity.event.ClickVideoEvent
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import cn.melberix.cv.imview.http.model.TeacherResponse

import com.melberix.callmodule.constant.VCStatus
import com.melberix.lunar.bean.course.CoursePlayLength
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.utils.CourseProgressManager
import com.melberix.lunar.livemodule.data.BcmProtocol
import com.melberix.lunar.util.ClassBoardReportHelper
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Abstract step fragment that forwards almost every ICourseStep member to one private
 * CourseStepHelper. Only onStepShowInFront and the analytics lifecycle overrides add behaviour of
 * their own.
 */
abstract class BaseCourseStepFragment:Fragment(),ICourseStep {

    /**
     * One helper per fragment instance holds all step state: flags, callbacks and bound fragment
     * or link. A recreated fragment starts with a fresh helper and none of that state.
     */
    private val delegate=CourseStepHelper()


    /**
     * The report flag lives in the helper, and onStepShowInFront reads it to decide whether to run
     * the completion check at once.
     */
    override var stepHasReport: Boolean
        get() = delegate.stepHasReport
        set(value) {
            delegate.stepHasReport = value
        }


    override val courseAnchor: ICourseLink
        get() = delegate.courseAnchor

    override val progressMgr: CourseProgressManager
        get() = delegate.progressMgr





    /**
     * Runs each time the step comes to the front, so the completion callback is replaced on every
     * showing rather than set once.
     */
    override fun onStepShowInFront() {
        // Runs the interface's default body before installing the callback. The qualifier is
        // needed because the method comes from ICourseStep, not Fragment.
        super<ICourseStep>.onStepShowInFront()
        setCompleteLinkCallback {
            // The lambda has no receiver, so this is the fragment itself, passed as the step to
            // check.
            checkCompleteLink(this)
        }
        // Not reported yet: run the completion check right away
        if (!stepHasReport) {
            getCompleteLinkCallback()?.invoke()
        }

    }



    override fun reloadMaiDian(step: NormalDetailStep?) {
        delegate.reloadMaiDian(step)
    }


    override fun onStepShowInFrontMaiDian() {
        delegate.onStepShowInFrontMaiDian()
    }


    override fun setParser(parser: ICourseStepParser?) {
        delegate.setParser(parser)
    }


    override fun getParser(): ICourseStepParser? {
        return delegate.getParser()
    }


    override fun setFirstStep(isFirstStep: Boolean) {
        delegate.setFirstStep(isFirstStep)
    }

    override fun setLastStep(isLastStep: Boolean) {
        delegate.setLastStep(isLastStep)
    }

    override fun isFirstStep(): Boolean {
        return delegate.isFirstStep()
    }

    override fun isLastStep(): Boolean {
        return delegate.isLastStep()
    }


    /**
     * Returns Boolean, so this is not the Comparable contract and cannot be used for sorting.
     */
    override fun compareTo(other: NormalDetailStep?): Boolean {
        return delegate.compareTo(other)
    }

    override fun checkCompleteLink(current: ICourseStep?): Boolean {
        return delegate.checkCompleteLink(current)
    }


    override fun goStep(stepId: String): Boolean {
        return delegate.goStep(stepId)
    }

    override fun goNextStep(result: String, isAnswerCorrect: Boolean) {
       delegate.goNextStep(result,isAnswerCorrect)
    }

    override fun goPreStep() {
        delegate.goPreStep()
    }


    override fun bindFragment(fragment: Fragment) {
        delegate.bindFragment(fragment)
    }


    override fun getFragment(): Fragment? {
        return delegate.getFragment()
    }


    override fun bindCourseLink(course: ICourseLink) {
        delegate.bindCourseLink(course)
    }


    override fun finishLink() {
        delegate.finishLink()
    }


    override fun setCurrentStepData(step: NormalDetailStep?) {
        delegate.setCurrentStepData(step)
    }


    override fun getCurrentStepData(): NormalDetailStep? {
        return delegate.getCurrentStepData()
    }


    override fun adaptNotch() {
        delegate.adaptNotch()
    }

    override fun getReportParams(): HashMap<String, String>? {
        return  delegate.getReportParams()
    }

    override fun isVideoPlaying(): Boolean {
        return delegate.isVideoPlaying()
    }

    override fun onStepShow() {
        delegate.onStepShow()
    }


    override fun onStepHide() {
        delegate.onStepHide()
    }


    override fun setLastShowTime(time: Long?) {
        delegate.setLastShowTime(time)
    }


    override fun getLastShowTime(): Long? {
        return delegate.getLastShowTime()
    }


    override fun destroyVideo() {
        delegate.destroyVideo()
    }


    override fun togglePlayVideo(autoPlay: Boolean) {
       delegate.togglePlayVideo(autoPlay)
    }


    override fun getActualPlayTime(): CoursePlayLength? {
        return delegate.getActualPlayTime()
    }


    override fun setLoading(loading: Boolean) {
       delegate.setLoading(loading)
    }


    override fun isReloadEnable(): Boolean {
        return delegate.isReloadEnable()
    }


    override fun getClassBoardReportHelper(): ClassBoardReportHelper? {
        return delegate.getClassBoardReportHelper()
    }


    override fun reportStepUnlock(step: ICourseStep?, isAnswerCorrect: Boolean) {
       delegate.reportStepUnlock(step, isAnswerCorrect)
    }


    override fun onBeforeStepInstall() {
       delegate.onBeforeStepInstall()
    }


    override fun onBeforeStepHide() {
       delegate.onBeforeStepHide()
    }


    override fun playAudio(audioPlayEvent: AudioPlayEvent) {
       delegate.playAudio(audioPlayEvent)
    }


    override fun onStepResourcePreload() {
        delegate.onStepResourcePreload()
    }

    override fun onSwitchStep() {
        delegate.onSwitchStep()
    }


    override fun onSendQuickReplyMessage(quickReply: TeacherResponse.QuickReply) {
       delegate.onSendQuickReplyMessage(quickReply)
    }


    override fun onReceiveAutoAssistMessage(msg: AutoAssistMessage) {
       delegate.onReceiveAutoAssistMessage(msg)
    }

    override fun handPreBtnSelf(): Boolean {
        return delegate.handPreBtnSelf()
    }

    override fun handNextBtnSelf(): Boolean {
        return delegate.handNextBtnSelf()
    }

    override fun showReward(result: String, callback: (() -> Unit)?) {
        delegate.showReward(result, callback)
    }


    override fun getClickQuitCallBack(): ((View) -> Unit)? {
        return delegate.getClickQuitCallBack()
    }


    /**
     * Null means no callback is installed. The safe call in onStepShowInFront relies on that.
     */
    override fun getCompleteLinkCallback():(() -> Unit)?{
       return delegate.getCompleteLinkCallback()
    }

    /**
     * Passing null clears the stored callback.
     */
    override fun setCompleteLinkCallback(callback: (() -> Unit)?) {
        delegate.setCompleteLinkCallback(callback)
    }


    override fun setCbReportHelper(cbReportHelper: ClassBoardReportHelper?) {
       delegate.setCbReportHelper(cbReportHelper)
    }


    override fun getCbReportHelper(): ClassBoardReportHelper? {
        return delegate.getCbReportHelper()
    }


    override fun playVideo(
        context: Context,
        from: From,
        clickVideoEvent: ClickVideoEvent,
        onDissCallback: () -> Unit
    ) {
        delegate.playVideo(context,from, clickVideoEvent,onDissCallback)
    }


    override fun onVideoControlViewVisibilityChanged(show: Boolean) {
        delegate.onVideoControlViewVisibilityChanged(show)
    }

    override fun resumeVideoTypeControlView() {
        delegate.resumeVideoTypeControlView()
    }

    override fun canPreload(): Boolean {
        return delegate.canPreload()
    }

    override fun loadResourceSuccess() {
         delegate.loadResourceSuccess()
    }

    override fun loadResourceOccursException() {
        delegate.loadResourceOccursException()
    }

    override fun loadResourceFail(failMsg: String?) {
        delegate.loadResourceFail(failMsg)
    }

    override fun isPreloadComplete(): Boolean {
        return delegate.isPreloadComplete()
    }

    override fun isLoadComplete(): Boolean {
        return delegate.isLoadComplete()
    }

    override fun isPreloadEnable(): Boolean {
        return delegate.isPreloadEnable()
    }

    override fun isLoadOccursException(): Boolean {
        return delegate.isLoadOccursException()
    }

    override fun isStepFinished(): Boolean {
        return delegate.isStepFinished()
    }

    override fun setLoadSuccessCallback(callback: (() -> Unit)?) {
        delegate.setLoadSuccessCallback(callback)
    }

    override fun getLoadSuccessCallback(): (() -> Unit)? {
        return  delegate.getLoadSuccessCallback()
    }



    /**
     * The Boolean result is the helper's answer. The callback is handed on as is.
     */
    override fun interruptReload(callback: () -> Unit): Boolean {
       return delegate.interruptReload(callback)
    }

    override fun isStepShowInFront(): Boolean {
        return delegate.isStepShowInFront()
    }

    override fun isNeedQuitBtn(): Boolean {
        return delegate.isNeedQuitBtn()
    }


    override fun getExtraInfo(
        onLoadReady: Boolean,
        onStepChangeImmediately: Boolean,
        onResult: ((BcmProtocol) -> Unit)?
    ) {
        delegate.getExtraInfo(onLoadReady, onStepChangeImmediately, onResult)
    }


    override fun reload(currentStepData: NormalDetailStep?) {
        delegate.reload(currentStepData)
    }


    override fun reportImExposure() {
        delegate.reportImExposure()

    }


    override fun receiveAgoraVoiceCallState(state: VCStatus) {
       delegate.receiveAgoraVoiceCallState(state)
    }


    override fun onCurrentDataChangedWhenReuse() {
       delegate.onCurrentDataChangedWhenReuse()
    }


    override fun getScreenShotRootView(isLandscape: Boolean?): View? {
        return delegate.getScreenShotRootView(isLandscape)
    }


    override fun handActTouchEvent(ev: MotionEvent?) {
       delegate.handActTouchEvent(ev)
    }

    /**
     * The bitmap comes back both as the return value and through result. Callers may use either.
     */
    override fun screenShot(
        rootView: View?,
        isLandscape: Boolean?,
        result: (Bitmap?) -> Unit
    ): Bitmap? {
      return delegate.screenShot(rootView, isLandscape, result)
    }


    /**
     * Each tracking override calls super first so the Fragment state is updated before the tracker
     * reads it.
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated( this, view, savedInstanceState);
    }
    /**
     * The check result is an Int? from the helper, and it is delivered only through onCheckResult.
     */
    override fun checkStatesBeforeFinishLink(context: Context?, onCheckResult: ((Int?) -> Unit)?) {
        delegate.checkStatesBeforeFinishLink(context, onCheckResult)
    }

}
