/*
 * Hosts an AI web page in a web view for a course step and places native controls over it: the
 * right bar, the IM entrance, the task-tip button and the back buttons. The step's lifecycle
 * callbacks post ON_START, ON_RESUME and ON_STOP messages to the page, start or destroy the
 * task-tip helper, and register this object with EventBus while the step is shown. Call states
 * arrive through receiveAgoraVoiceCallState into a state flow that is combined with a step-active
 * flow, so video is paused or resumed only while the step is active. Page callbacks such as
 * showOrHideView, setStepLevel and loadFinish let the page drive native visibility, advance the
 * step and finish preloading. ICourseStep is delegated to a CourseStepHelper, and the
 * IMDataAwareStep calls are forwarded to an IMDataAwareStepHelper.
 */
package com.melberix.lunar.coursemodule.step

import android.content.Context
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.descendants
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.OnlineStatus
import cn.melberix.cv.imview.entity.event.AudioPlayEvent
import cn.melberix.cv.imview.entity.event.ClickVideoEvent
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import cn.melberix.cv.imview.http.model.TeacherResponse
import cn.melberix.cv.imview.ui.CvIMView
import cn.melberix.ui.tasktip.core.TaskPopup
import cn.melberix.ui.tasktip.core.TaskTipsPopup
import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.bean.course.CoursePlayLength
import com.melberix.lunar.bean.course.CourseTask
import com.melberix.lunar.bean.course.CourseTip
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.CourseLink
import com.melberix.lunar.coursemodule.CourseStepHelper
import com.melberix.lunar.coursemodule.From
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStepHelper
import com.melberix.lunar.coursemodule.im.ImViewEvent
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.coursemodule.utils.isTaskTipConfigured
import com.melberix.lunar.coursemodule.utils.tasktip.AITaskTipHelper
import com.melberix.lunar.event.AdaptNotchEvent
import com.melberix.lunar.livemodule.data.BcmProtocol
import com.melberix.lunar.util.ClassBoardReportHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.getReportCourseData
import com.melberix.lunar.util.hasNextLinkOrSamePeriodCourse
import com.melberix.lunar.util.jumpToNextLink
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastWarn
import com.melberix.lunar.util.webview.QbWebViewUtil
import com.melberix.lunar.webview.BackPos
import com.melberix.lunar.webview.IMCallJs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The helper is passed through the private constructor so that the ICourseStep delegation and the
 * explicit onSwitchStep and onStepShow forwards all use the same instance.
 */
class CSAiFragment private constructor(
    private val courseStepHelper: CourseStepHelper
) : AiFragment(), ICourseStep by courseStepHelper, IMDataAwareStep {

    /**
     * Android recreates fragments through a public no-argument constructor, so this constructor
     * builds a fresh CourseStepHelper.
     */
    constructor() : this(CourseStepHelper())

    /**
     * Created on first use by requireAudioPlayer. It is stopped if still playing and then released
     * in onDestroy.
     */
    private var audioPlayer: AudioPlayer? = null
    /**
     * Set to true in onStepShowInFront and to false in onStepHide. It gates the task-tip start
     * checks and the unread-message sound.
     */
    private var stepShowing = false
    private val imDataAwareStepHelper = IMDataAwareStepHelper()

    /**
     * Written by the page through showOrHideView and reset to true by reload. While it is false,
     * onStepShowInFront skips IM setup and does not make the right bar visible.
     */
    private var isShowViewFromH5 = true
    private val aiTaskTipHelper: AITaskTipHelper by lazy {
        AITaskTipHelper()
    }

    /**
     * Adapter that exposes this step's state to AITaskTipHelper. Its properties are getters, so
     * each read reflects the current step data and views rather than values captured when the
     * adapter was created.
     */
    private val iAITaskTip by lazy {
        object : AITaskTipHelper.IAITaskTip {
            override fun hasTaskTipsConfigured(): Boolean = isTaskTipsConfigured()

            override val courseTask: CourseTask?
                get() = currentStepData?.aiCreationDetail?.taskV2

            override val courseTip: List<CourseTip>?
                get() = currentStepData?.aiCreationDetail?.tipsV2List

            override val taskTipContext: Context?
                get() = getContext()

            override val iCourseStep: ICourseStep
                get() = this@CSAiFragment

            override val tipsBtn: View?
                get() = cl_right_tips_btn

            override fun canStartNoAction(): Boolean {
                // A null anchor counts as a finished link, so the result is false. The other
                // conditions are: the right bar is visible, no CvIMView is showing, and the step
                // is both in front and marked as showing.
                val canStart = !(courseAnchor?.isLinkFinished ?: true) &&
                        ll_right_bar?.isVisible == true &&
                        !isImDialogShow() &&
                        isStepShowInFront() &&
                        stepShowing
                return canStart
            }

            override fun isTaskTipsAutoShow(): Boolean = currentStepData?.aiCreationDetail?.taskV2?.isAutoShow ?: false

            /**
             * isWebLoadSuccess is cleared at the start of loadUrl and set in onPageFinished, so
             * tips cannot start while the page is still loading or after it has failed to load.
             */
            override fun canStartTaskTip(): Boolean = isWebLoadSuccess && isStepShowInFront() && stepShowing &&
                    isTaskTipsConfigured()
        }
    }

    /**
     * Starts at IDLE. receiveAgoraVoiceCallState writes to it, and the init pipeline reads it.
     */
    private val _callStateFlow = MutableStateFlow(VCStatus.IDLE)
    private val callStateFlow = _callStateFlow.asStateFlow()
    /**
     * True from onStepShowInFront until onBeforeStepHide. It gates the call-state reactions.
     */
    private val _stepActiveFlow = MutableStateFlow(false)
    private val stepActiveFlow = _stepActiveFlow.asStateFlow()

    /**
     * drop(1) removes only the initial IDLE, so combine emits nothing until a real call state has
     * arrived. After that it re-emits whenever either flow changes. For example, with the last
     * status IDLE, switching the step active from false to true emits (IDLE, true) and resumes
     * video. The collection is tied to the fragment's lifecycleScope.
     */
    init {
        // 状态流监听
        callStateFlow
            .drop(1) // 第一次不作为状态刷新
            .combine(stepActiveFlow) { f1, f2 -> f1 to f2 } // 合并两个状态节点
            .filter { it.second } // 满足条件：节点2为true时，才执行状态响应
            .map { it.first }
            .onEach { status ->
                if (status == VCStatus.INCOMING_VOICE || status == VCStatus.INCOMING_VIDEO) {
                    // 来电时暂停正在播放的视频
                    if (isVideoPlaying()) {
                        // These three branches only decide whether the warning toast is shown, and
                        // at most one toast appears. The pause calls below run for every incoming
                        // call, whether or not anything was playing.
                        toastWarn(R.string.warn_stop_play_video_for_incoming_voice_call)
                    } else if (aiTaskTipHelper.taskTipManager?.isTaskVideoPlaying() == true) {
                        toastWarn(R.string.warn_stop_play_video_for_incoming_voice_call)
                    } else if (aiTaskTipHelper.taskTipManager?.isTaskTipsVideoPlaying() == true) {
                        toastWarn(R.string.warn_stop_play_video_for_incoming_voice_call)
                    }

                    togglePlayVideo(false)
                    aiTaskTipHelper.taskTipManager?.onPause()
                    aiTaskTipHelper.taskTipManager?.pause()
                }

                // A status that is neither incoming nor idle, such as a connected call, triggers
                // neither the pause branch nor the resume branch.
                if (status.isIdle()) {
                    togglePlayVideo(true)
                    aiTaskTipHelper.taskTipManager?.onResume()
                    aiTaskTipHelper.taskTipManager?.resume()
                }
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Returns false when the parser, the dynamic course or its IM settings are missing.
     */
    private fun isImEnable(): Boolean = parser?.dynamicCourse?.im?.imEnabled ?: false

    override fun onStepResourcePreload() {
        super.onStepResourcePreload()
        // With no AI detail, the step shows the error view and still reports the resource as
        // loaded, so preloading is not left waiting.
        if (currentStepData?.aiCreationDetail == null) {
            loadView?.showError()
            // 如果没有HTML资源跳过预加载
            loadResourceSuccess()
        }
    }

    override fun onStepShowInFront() {
        super.onStepShowInFront()
        _stepActiveFlow.value = true
        stepShowing = true
        // Completion is checked once per load. reload clears isReportComplete, which allows the
        // check to run again.
        if (!isReportComplete) {
            checkCompleteLink(this)
            isReportComplete = true
        }

        if (isShowViewFromH5) {
            handleIM()
            ll_right_bar?.isVisible = true
        }

        // Visibility is recomputed every time the step comes to the front because the step data
        // can change through reload.
        cl_right_tips_btn?.isVisible = isTaskTipsConfigured()
        iv_view_back?.isVisible = !isFirstStep
        tv_view_back?.isVisible = !isFirstStep

        postMsg("ON_START", "", null)
        // runCatching keeps a failed register call, such as a second registration, from stopping
        // the rest of the show sequence. onStepHide unregisters only if this object is registered.
        runCatching { EventBus.getDefault().register(this) }
        // The same call is made in onPageFinished. The adapter's canStartTaskTip needs both a
        // successful page load and a showing step, so calling from both places covers whichever of
        // the two happens last.
        aiTaskTipHelper.startTaskTip(iAITaskTip)
    }

    override fun onBeforeStepHide() {
        super.onBeforeStepHide()
        // Clearing this flag before the step hides means later call-state changes no longer pause
        // or resume video while the step is away.
        _stepActiveFlow.value = false
    }

    /**
     * If the URL is empty or lacks an http or https scheme, the error is logged and the load
     * stops. A valid URL is expanded by createGAiUrl with the course info and the class id; a null
     * classId becomes the text "null" through toString.
     */
    override fun loadUrl() {
        val url = currentStepData?.aiCreationDetail?.url
        // Cleared before every load so that the task tips and canStartTaskTip wait for the next
        // onPageFinished.
        isWebLoadSuccess = false
        loadView?.showLoading()
        if (url != null) {
            if (url.isEmpty()) {
                loadView?.showError()
                CMLog.createCustomLog()
                    .addIndex("event", "URL为空")
                    .commitLogAndException("CSAiFragment", "加载URL失败")
                return
            }
            // Only the prefixes are checked. A value with no scheme, or with any other scheme, is
            // rejected even if the rest of it is well formed.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                // 获取链接格式不合法，需要上报
                CMLog.createCustomLog()
                    .addIndex("url", url)
                    .commitLogAndException("CSAiFragment", "URL格式不合法")
                loadView?.showError()
                return
            }
            val finalUrl = QbWebViewUtil.createGAiUrl(
                url,
                parser?.courseDetailLink?.courseInfo,
                parser?.dynamicCourse?.classId.toString()
            )
            CMLog.createCustomLog()
                .addIndex("url", finalUrl)
                .commitLogAndException("CSAiFragment", "开始加载AI步骤")
            dWebView?.loadUrl(finalUrl)

            fl_content?.run {
                setPadding(0, 0, 0, 0)
                CMLog.createCustomLog()
                    .addIndex(
                        "aiCreationDetail",
                        GsonUtil.parseGson(currentStepData?.aiCreationDetail)
                    )
                    .addIndex("event", "加载URL")
                    .commitLog("CSAiFragment")
                // This return exits loadUrl itself, not just the run block, whenever fl_content is
                // present.
                return
            }
        }

        // Reached when the AI detail or its URL is null. In that case the web view is given an
        // empty string.
        dWebView?.loadUrl(currentStepData?.aiCreationDetail?.url ?: "")
        CMLog.createCustomLog()
            .addIndex("aiCreationDetail", GsonUtil.parseGson(currentStepData?.aiCreationDetail))
            .addIndex("event", "加载URL")
            .commitLog("CSAiFragment")
    }

    /**
     * The flags are reset and the tip helper is destroyed before loadUrl runs again, so completion
     * reporting and tips start from a clean state for the new step data.
     */
    override fun reload(step: NormalDetailStep?) {
        super.reload(step)
        isShowViewFromH5 = true
        isReportComplete = false
        aiTaskTipHelper.destroy()
        loadUrl()
    }

    override fun initView(view: View?) {
        super.initView(view)
        cl_right_tips_btn?.isVisible = isTaskTipsConfigured()
        iv_view_back?.isVisible = !isFirstStep
        tv_view_back?.isVisible = !isFirstStep
        // Tells the page when the hint modal is closed from the native side.
        aiTaskTipHelper.setCloseCallback {
            postMsg("CLICK_CLOSE_HINT_MODAL", "", null)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isStepShowInFront()) {
            // ON_RESUME goes to the page only while this step is in front. The tip helper is
            // resumed in every case.
            postMsg("ON_RESUME", "", null)
        }
        aiTaskTipHelper.onResume()
    }

    override fun onPause() {
        super.onPause()
        aiTaskTipHelper.onPause()
        // Leaving the foreground is reported through the recording-error callback as an
        // interrupted recording.
        recordErrorCallback?.invoke("退到后台，录音中断")
    }

    override fun onPageFinished(loadSucc: Boolean) {
        // Called whether or not the load succeeded, so preloading never waits on a page that
        // failed.
        loadResourceSuccess()
        if (loadSucc) {
            isWebLoadSuccess = true
            loadView?.hide()

            aiTaskTipHelper.startTaskTip(iAITaskTip)
            if (isStepShowInFront()) {
                postMsg("ON_START", "", null)
            }
        } else {
            CMLog.createCustomLog()
                .addIndex("aiCreationDetail", GsonUtil.parseGson(currentStepData?.aiCreationDetail))
                .commitLogAndException("CSAiFragment", "加载URL失败")
            // The reload button's text depends on connectivity: a blank-page message when the
            // network is available, and a network-error message otherwise.
            loadView?.run {
                showError()
                val errorView = errorView
                val msg = errorView?.findViewById<TextView>(R.id.iv_btn_reload)
                msg?.text = getString(
                    if (NetUtils.isNetworkAvailable(this@CSAiFragment.context)) {
                        R.string.msg_load_h5_failure_blank
                    } else {
                        R.string.msg_load_h5_failure_network_error
                    }
                )
            }
        }
    }

    override fun getScreenShotRootView(forPoster: Boolean?): View {
        // Falls back from the custom view to the web view, and then to an empty new View, so the
        // result is never null.
        return mCustomView ?: dWebView ?: View(context)
    }

    private fun handleIM() {
        courseAnchor?.actionMgr?.dispatcher(
            CourseAction.VIDEO_STEP_SHOW_IM,
            ImViewEvent(isImEnable(), needQuestionView = true, titleRes = R.drawable.ic_im_entrance, iconSize = 24)
        )
    }

    /**
     * reportParams is read into a local before goNextStep, so the completion report uses the value
     * from before the step changes.
     */
    override fun nextStep() {
        recordErrorCallback?.invoke(null)
        reportStepUnlock(this)
        val reportParams = reportParams
        goNextStep()
        stopDialog()
        SensorsCustomReport.reportAiLinkComplete(reportParams)
        aiTaskTipHelper.destroy()
    }

    override fun viewBack() {
        recordErrorCallback?.invoke(null)
        val reportParams = reportParams
        CvIMManager.stopAudio()
        SensorsCustomReport.reportStepLookBack(reportParams)
        lookBack()
        stopDialog()
    }

    /**
     * Requests from the page are ignored while the fragment is not visible. The UI work is
     * launched on the main dispatcher, so this method can be called from any thread.
     */
    override fun showOrHideView(isShow: Boolean) {
        // 视图不可见时不响应显隐native的交互
        if (!isVisible) return

        isShowViewFromH5 = isShow
        CMLog.createCustomLog()
            .addIndex("event", "showOrHideNativeView")
            .addIndex("isShow", isShow.toString())
            .commitLogAndException("AliVoice", "接收网页端JS协议")
        lifecycleScope.launch(Dispatchers.Main) {
            courseAnchor?.actionMgr?.dispatcher(
                CourseAction.VIDEO_STEP_SHOW_IM,
                ImViewEvent(isShow && isImEnable(), needQuestionView = true, titleRes = R.drawable.ic_im_entrance, needHidePreRecord = false, iconSize = 24)
            )
            ll_right_bar?.isVisible = isShow
            // isAutoAdd = true is passed after each visibility change coming from the page.
            aiTaskTipHelper.tryToStartNoAction(isAutoAdd = true)
        }
    }

    override fun getCurrentCallStatus(): VCStatus? {
        return courseAnchor?.currentCallState
    }

    override fun getCourseInfoStr(): String {
        return GsonUtil.getInstance().toJson(parser?.getCourseInfoForH5Question(currentStepData?.id))
    }

    override fun getStepInfoStr(): String {
        return GsonUtil.getInstance().toJson(currentStepData?.h5Detail)
    }

    /**
     * Posting to the web view defers goNextStep to its message queue instead of running it inside
     * the caller.
     */
    override fun setStepLevel(level: String) {
        dWebView?.post {
            goNextStep(level)
        }
    }

    override fun loadFinish() {
        loadResourceSuccess()
    }

    override fun getSpecialLinkNextButtonText(): String {
        // The label depends on whether another link or a course from the same period follows.
        return if (parser?.courseDetailLink.hasNextLinkOrSamePeriodCourse()) "继续学习" else "完成"
    }

    override fun linkJump() {
        // finishLink runs as the callback of jumpToNextLink.
        activity.jumpToNextLink(parser?.courseDetailLink) {
            finishLink()
        }
    }

    override fun getCourseDataStr(): String {
        return getReportCourseData(parser?.courseDetailLink, parser?.currentLinkId, currentStepData?.id) ?: ""
    }

    override fun adaptNotch() {
        EventBus.getDefault().post(AdaptNotchEvent(false))
    }

    /**
     * ON_STOP is posted first, then the showing flag, the tips, the EventBus registration and any
     * recording callback are cleared.
     */
    override fun onStepHide() {
        super.onStepHide()
        postMsg("ON_STOP", "", null)
        stepShowing = false
        aiTaskTipHelper.destroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        recordErrorCallback?.invoke(null)
    }

    /**
     * The player is stopped only if it is playing and then released. The tip helper and the
     * recording callback are cleared as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (audioPlayer?.isPlaying() == true) {
            audioPlayer?.stop()
        }
        audioPlayer?.release()

        aiTaskTipHelper.destroy()
        recordErrorCallback?.invoke(null)
    }

    /**
     * Only increases are handled. The new count is dispatched, the exposure is reported, and a
     * sound plays only if the IM view is hidden, the step is showing and no sound is already
     * playing.
     */
    override fun onUnreadCountChange(unReadCount: Int, addUnreadCount: Boolean) {
        if (addUnreadCount) {
            courseAnchor?.actionMgr?.dispatcher(
                CourseAction.VIDEO_STEP_CHANGE_IM_UN_READ_MSG_COUNT,
                unReadCount
            )

            //上报曝光
            reportImExposure()

            //播放提示音
            if (!isImDialogShow() && stepShowing && !requireAudioPlayer().isPlaying()) {
                requireAudioPlayer().startPlay(R.raw.course_notify)
            }
        }
    }

    /**
     * Searches every descendant of the CourseLink for the first CvIMView. Returns false when the
     * anchor is not a CourseLink or when no such view exists.
     */
    private fun isImDialogShow(): Boolean {
        return when (courseAnchor) {
            is CourseLink -> {
                (courseAnchor as CourseLink).descendants.firstOrNull {
                    it is CvIMView
                }?.visibility == View.VISIBLE
            }

            else -> false
        }
    }

    /**
     * Creates the player on first call and returns the same instance afterwards.
     */
    private fun requireAudioPlayer(): AudioPlayer {
        if (audioPlayer == null) {
            audioPlayer = AudioPlayer()
        }
        return audioPlayer!!
    }

    /**
     * Returns false when there is no current step data.
     */
    private fun isTaskTipsConfigured(): Boolean {
        return currentStepData?.isTaskTipConfigured() ?: false
    }

    override fun handActTouchEvent(ev: MotionEvent?) {
        super.handActTouchEvent(ev)
        // Touch events reach the tip helper only after the base class has handled them.
        aiTaskTipHelper.handActTouchEvent(ev)
    }

    override fun handleClickTips() {
        postMsg("CLICK_OPEN_HINT_MODAL", "", null)
        aiTaskTipHelper.handleClickTipsBtn()
    }

    /**
     * Maps the flag to one of two modal messages sent to the page.
     */
    private fun isShowImView(show: Boolean) {
        if (show) {
            postMsg("CLICK_OPEN_IM_MODAL", "", null)
        } else {
            postMsg("CLICK_CLOSE_IM_MODAL", "", null)
        }
    }

    override fun canPlayAudio(): Boolean {
        // Audio may play only while the step is in front and neither the IM view nor a task popup
        // is showing.
        return isStepShowInFront() && !isImDialogShow() && !isTaskDialogShow()
    }

    private fun isTaskDialogShow(): Boolean {
        val parent = activity?.window?.decorView as? ViewGroup ?: return false
        // Only direct children of the decor view are checked. A TaskPopup or TaskTipsPopup nested
        // deeper is not found.
        return parent.children.firstOrNull { it is TaskTipsPopup || it is TaskPopup } != null
    }

    /**
     * The flow is updated first so the init pipeline reacts, and then the page is told. A
     * connected call closes any dialog, reports the recording as interrupted, and is passed on as
     * a boolean to onVoiceCallStateChange.
     */
    override fun receiveAgoraVoiceCallState(status: VCStatus) {
        _callStateFlow.value = status

        // 将状态告知H5
        dWebView?.let { IMCallJs.onCallStatusChange(it, status) }

        if (status.isConnected()) {
            stopDialog()
            recordErrorCallback?.invoke("通话开始，录音被中断")
        }

        onVoiceCallStateChange(status.isConnected())
    }

    /**
     * Reads the anchor's current state rather than the local flow, so it is false when there is no
     * anchor.
     */
    override fun isCalling(): Boolean {
        return courseAnchor?.currentCallState?.isConnected() == true
    }











    /**
     * Returning null gives the page no back-icon position.
     */
    override fun getBackIconPos(): BackPos? = null























    override fun handNextBtnSelf(): Boolean {
        return true
    }

    override fun handPreBtnSelf(): Boolean {
        return true
    }

    override fun isNeedQuitBtn(): Boolean {
        return false
    }

























    /**
     * Read from imDataAwareStepHelper. It is not the isStepShowInFront that this fragment's own
     * checks use.
     */
    override val isStepInFront: Boolean
        get() = imDataAwareStepHelper.isStepInFront

    override fun onImAutoSaveWork() {
        imDataAwareStepHelper.onImAutoSaveWork()
    }

    override fun onInBack(activityName: String?) {
        imDataAwareStepHelper.onInBack(activityName)
    }

    override fun onInFront(activityName: String?) {
        imDataAwareStepHelper.onInFront(activityName)
    }

    override fun onStartApp() {
        imDataAwareStepHelper.onStartApp()
    }

    override fun onStopApp() {
        imDataAwareStepHelper.onStopApp()
    }

    override fun showImCatView(isShowDefaultImButton: Boolean, switchStep: (() -> Unit)?) {
        imDataAwareStepHelper.showImCatView(isShowDefaultImButton, switchStep)
    }

    override fun onTeacherStatusChange(status: OnlineStatus) {
        imDataAwareStepHelper.onTeacherStatusChange(status)
    }

    /**
     * The base fragment's members take precedence over interface delegation, so these two calls
     * are forwarded to courseStepHelper explicitly.
     */
    override fun onSwitchStep() {
        courseStepHelper.onSwitchStep()
    }

    override fun onStepShow() {
        courseStepHelper.onStepShow()
    }
}
