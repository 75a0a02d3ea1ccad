/*
 * Hosts a Python online-judge tool as one course step: it loads the tool, shows the task-tip
 * guides, drives the IM panel and turns submit results into dialogs that retry, show details or
 * move to the next step. `initData` registers this fragment as the tool listener and starts
 * loading. Loading can finish before or after the step comes to the front, so `onPyOjLoadFinish`
 * and `onStepShowInFront` both run the guide, IM and report steps, guarded by `stepShowing`,
 * `guidesChecked` and the tool's `isLoadComplete`. The task-tip manager is created lazily, is told
 * about pauses and touches, and is dropped when the step hides. Course-step and IM-data behaviour
 * are delegated to helper objects.
 */
package com.melberix.lunar.coursemodule.step

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

import androidx.core.view.descendants
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.ui.CvIMView
import cn.melberix.ui.tasktip.CourseTipManager

import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.bean.course.checkLinkCanFinish
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.oj.OJResultDetailBean
import com.melberix.lunar.bean.oj.OJSubmitResultBean
import com.melberix.lunar.bean.oj.isAnswerRight
import com.melberix.lunar.bean.oj.isFail
import com.melberix.lunar.bean.oj.OJToolsBean
import com.melberix.lunar.catcoin.CatCoinTypeEnum
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.coursemodule.CourseLink
import com.melberix.lunar.coursemodule.CourseStepHelper
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.R
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStepHelper
import com.melberix.lunar.coursemodule.im.IMQuestionMsgInterface
import com.melberix.lunar.coursemodule.im.ImViewEvent
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.coursemodule.utils.isTaskTipConfigured
import com.melberix.lunar.coursemodule.utils.TaskTipHelper
import com.melberix.lunar.coursemodule.utils.toolssdk.constant.ToolsButtonType
import com.melberix.lunar.data.ToolsSdkMediaCallback
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.event.AdaptNotchEvent
import com.melberix.lunar.event.HomeEV
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.sensors.SensorsCustomReport

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CSPythonOjFragment : PythonOjFragment(), ICourseStep by CourseStepHelper(),
    IMDataAwareStep by IMDataAwareStepHelper(),
    PythonOjToolListener,
    IMQuestionMsgInterface {

    companion object {
    }

    /**
     * Creates the player on the first call, stores it in `audioPlayer` and returns that same
     * instance on later calls.
     */
    fun requireAudioPlayer(): AudioPlayer? {
        return audioPlayer ?: AudioPlayer().also {
            audioPlayer = it
        }
    }

    fun isImEnable(): Boolean {
        // Yields false when the parser, dynamic course or IM config is missing; only an explicit
        // true enables IM.
        return parser?.dynamicCourse?.im?.imEnabled == true
    }


    private var audioPlayer: AudioPlayer? = null

    /**
     * Set to whether task tips are configured each time the guide check runs, so a configured
     * guide is shown at most once per showing; `onStepHide` clears it.
     */
    private var guidesChecked: Boolean = false

    /**
     * Makes `checkCompleteLink` run once per load; `reload` clears it so a reloaded step reports
     * again.
     */
    private var isReportComplete: Boolean = false

    /**
     * True from `onStepShowInFront` until `onStepHide`; it gates the guides on load finish and the
     * IM notification sound.
     */
    private var stepShowing = false

    override fun onPyOjLoadFinish() {
        //资源加载完毕
        loadResourceSuccess()
        // Guides and IM are handled here only if the step is already in front; otherwise
        // `onStepShowInFront` does it once the step appears.
        if (isStepShowInFront() && stepShowing) {
            // Keyboard toasts stay off while the suspending tip guide runs and the keyboard guide
            // is requested, then are turned back on.
            lifecycleScope.launch {
                bluetoothKeyBoardManager?.setToastEnabled(false)
                showTipsPopupView()
                bluetoothKeyBoardManager?.showGuide()
                bluetoothKeyBoardManager?.setToastEnabled(true)
            }

            // True unless the tool's last `showOrHideImView` call asked to hide IM.
            if (needRestImViewFromSdk) {
                courseAnchor?.actionMgr?.dispatcher(
                    CourseAction.VIDEO_STEP_SHOW_IM,
                    ImViewEvent(
                        isImEnable(),
                        stepType = 20
                    )
                )
            }
        }

        //埋点
        setReportCourseInfo()
        // The report info and fast-input presets are pushed on every load finish, whether or not
        // the step is visible.
        setFastInput()

    }


    override fun initData() {
        this@CSPythonOjFragment.setPythonOjToolListener(this@CSPythonOjFragment)
        super.initData()
        // The retry button on the loading error view starts the whole tool load again.
        loading?.errorView?.findViewById<View>(R.id.btn_loading_retry)?.setOnClickListener {
            loadPythonOj()
        }
        loadPythonOj()
    }

    override fun onStepShowInFront() {
        super.onStepShowInFront()
        bluetoothKeyBoardManager?.setToastEnabled(true)
        stepShowing = true
        // The complete-link check runs on the first showing only, until `reload` resets the flag.
        if (!isReportComplete) {
            checkCompleteLink(this)
            isReportComplete = true
        }
        // Resets the failure count, so the skip option in the error dialog starts over each time
        // the step is shown.
        submitFailCount = 0
        if (needRestImViewFromSdk) {
            // If the tool has not finished loading, `onPyOjLoadFinish` dispatches the IM event
            // later instead.
            if (toolsOJHelper?.isLoadComplete == true) {
                //toolsSdk已经完成，才去调用im接口
                courseAnchor?.actionMgr?.dispatcher(
                    CourseAction.VIDEO_STEP_SHOW_IM,
                    ImViewEvent(
                        isImEnable(),
                        stepType = 20
                    )
                )
            }

        }
        //展示tips弹框
        lifecycleScope.launch {
            bluetoothKeyBoardManager?.setToastEnabled(false)
            showTipsPopupView()
            bluetoothKeyBoardManager?.showGuide()
            bluetoothKeyBoardManager?.setToastEnabled(true)
        }
        //埋点
        setReportCourseInfo()
        setFastInput()

    }

    private var needRestImViewFromSdk: Boolean = true

    /**
     * The step handles its own next and previous buttons.
     */
    override fun handNextBtnSelf(): Boolean {
        return true
    }

    override fun handPreBtnSelf(): Boolean {
        return true
    }

    override fun isNeedQuitBtn(): Boolean {
        return false
    }

    override fun adaptNotch() {
        // Notch adaptation is delegated through EventBus with a false flag instead of changing
        // this fragment's layout.
        EventBus.getDefault().post(AdaptNotchEvent(false))
    }

    //region im

    override fun onUnreadCountChange(unreadMsgCount: Int, mentionSelf: Boolean) {
        // Passes the unread count on to the course anchor, then logs IM exposure.
        courseAnchor?.actionMgr?.dispatcher(
            CourseAction.VIDEO_STEP_CHANGE_IM_UN_READ_MSG_COUNT,
            unreadMsgCount
        )
        reportImExposure()
        // The hint sound plays only while this step is showing and the IM view is hidden, and
        // never over a sound that is already playing.
        if (!isImDialogShow() && stepShowing) {
            if (requireAudioPlayer()?.isPlaying() != true) {
                requireAudioPlayer()?.startPlay(R.raw.sound_hint_noti)
            }
        }
    }


    fun isImDialogShow(): Boolean {
        // Searches the whole `CourseLink` view tree for the first `CvIMView`; the result is false
        // when the anchor is not a `CourseLink` or no such view exists.
        if (courseAnchor is CourseLink) {
            return (courseAnchor as CourseLink).descendants
                .firstOrNull { it is CvIMView }?.isVisible == true
        }
        return false
    }

    fun initTaskTipManager(): CourseTipManager? {
        // When tips are not configured `createTipManager` returns null, so the creation is tried
        // again on the next call.
        if (taskTipManager == null) {
            taskTipManager = createTipManager()
        }
        return taskTipManager
    }

    fun createTipManager(): CourseTipManager? {
        // The task and tips JSON of the current step are parsed with GsonUtil into the manager's
        // inputs.
        if (!isTaskTipsConfigured()) {
            return null
        }
        val task = currentStepData?.ojPythonDetail?.taskV2
        val tips = currentStepData?.ojPythonDetail?.tipsV2List
        return CourseTipManager(
            context,
            taskTipHelper,
            GsonUtil.parseGson(task),
            GsonUtil.parseGson(tips),
            isTaskTipsAutoShow(),
            false
        )
    }

    fun isTaskTipsAutoShow(): Boolean {
        return currentStepData?.ojPythonDetail?.taskV2?.isAutoShow ?: false
    }

    override fun handActTouchEvent(event: MotionEvent?) {
        super.handActTouchEvent(event)
        // A press stops the manager's no-action tracking and the release reports an interaction;
        // both happen only while the link is unfinished.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            courseAnchor?.let {
                if (!it.isLinkFinished) {
                    taskTipManager?.stopNoAction()
                }
            }
        }
        if (event?.action == MotionEvent.ACTION_UP) {
            courseAnchor?.let {
                if (!it.isLinkFinished) {
                    taskTipManager?.onUserInteract()
                }
            }
        }
    }

    private val taskTipHelper = object : TaskTipHelper(this) {
        // Asks the tool SDK where its tips button is; `result` is called only when the SDK returns
        // a non-null rect.
        override fun getTaskTipViewRect(result: (rect: Rect) -> Unit) {
            toolsOJHelper?.getButtonLocation(
                ToolsButtonType.Type.BUTTON_TIPS
            ) { rect -> rect?.let { result(it) } }
        }

        override fun onTaskDismiss(delay: Long) {
            super.onTaskDismiss(delay)
        }

        override fun lastUnlockedTipCompleteUnlocking() {
        }
    }

    fun nextStep() {
        // Reports the unlock before advancing, then tells the tip manager that the step is hidden.
        reportStepUnlock(this@CSPythonOjFragment)
        goNextStep()
        taskTipManager?.onStepHide()
    }

    fun isTaskTipsConfigured(): Boolean {
        // False when there is no current step data.
        return currentStepData?.let {
            it.isTaskTipConfigured()
        } ?: false
    }

    //endregion
    fun setFastInput() {
        // An empty string is sent when the step has no fast-input preset; the SDK callback is
        // ignored.
        toolsOJHelper?.setPresetWord(
            currentStepData?.ojPythonDetail?.fastInput ?: ""
        ) { _, _ -> }
    }

    suspend fun showTipsPopupView() {
        if (toolsOJHelper?.isLoadComplete != true) {
            return
        }
        if (guidesChecked) {
            return
        }
        // `apply` stores the configured flag in `guidesChecked`, so an unconfigured step leaves it
        // false and is checked again next time. For example, tips configured with `isAutoShow`
        // false run the tip guide, and with true run the task guide.
        if (isTaskTipsConfigured().apply { guidesChecked = this }) {
            if (isTaskTipsAutoShow().not()) {
                doShowTipsGuide()
            } else {
                doShowTaskTipsGuide()
            }
        }
    }


    /**
     * Suspends until the tip manager reports that the guide is done. It is only reached when tips
     * are configured, so a manager exists. The `isActive` check skips resuming after the coroutine
     * was cancelled.
     */
    suspend fun doShowTipsGuide() =
        suspendCancellableCoroutine<Unit> { cancel ->
            initTaskTipManager()?.doShowTipGuide {
                if (cancel.isActive) cancel.resume(Unit)
            }
        }

    /**
     * Same suspension pattern, resumed when the manager reports that the task tip is ready.
     */
    suspend fun doShowTaskTipsGuide() =
        suspendCancellableCoroutine<Unit> { cancel ->
            initTaskTipManager()?.onTaskTipReady {
                if (cancel.isActive) cancel.resume(Unit)
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        // The tip manager and the keyboard manager are released after the base class teardown.
        taskTipManager?.onDestroy()
        bluetoothKeyBoardManager?.release()
    }

    override fun onPause() {
        super.onPause()
        taskTipManager?.onPause()
    }

    override fun onResume() {
        super.onResume()
        taskTipManager?.onResume()
    }

    override fun onStepHide() {
        super.onStepHide()
        // Clearing these lets the next showing run the guide again with a manager built from the
        // current step data.
        guidesChecked = false
        taskTipManager?.onStepHide()
        taskTipManager = null
        stepShowing = false
        bluetoothKeyBoardManager?.setToastEnabled(false)
    }

    override fun reload(stepData: NormalDetailStep?) {
        super.reload(stepData)
        // A reloaded step shows IM again and reports completion again, then reloads the tool.
        needRestImViewFromSdk = true
        isReportComplete = false
        loadPythonOj()
    }

    override fun clickQuite() {
        // The link is finished only after the state check passes and `checkLinkCanFinish` accepts
        // the result.
        checkStatesBeforeFinishLink(context) {
            if (checkLinkCanFinish(it)) doQuite()
        }
    }

    fun doQuite() {
        // If the tool never finished loading there is no code to save, so the link finishes at
        // once.
        if (toolsOJHelper?.isLoadComplete != true) {
            finishLink()
            return
        }
        showLoading(R.string.loading_exiting)
        // On a failed save, a dialog asks the user whether to quit anyway or keep going; only the
        // confirm callback finishes the link.
        toolsOJHelper?.saveCode { success ->
            hideLoading()
            if (success) {
                finishLink()
            } else {
                ojStepDialogHelper?.showCommonDialog(
                    context,
                    headType = PopupViewParams.PopupHeadIconType.TYPE_QUESTION,
                    content = getString(R.string.coursemodule_catcoin_quit_course_content),
                    consumeCatCoin = getString(R.string.coursemodule_catcoin_bottom_confirm),
                    consumeCallback = {
                        finishLink()
                    },
                    freeCatCoin = getString(R.string.coursemodule_catcoin_bottom_goon),
                    freeCallback = {
                    }
                )
            }
        }
        // IM audio stops right away, without waiting for the save to finish.
        CvIMManager.stopAudio()
    }

    override fun viewBack() {
        super.viewBack()
        SensorsCustomReport.reportStepLookBack(reportParams)
        lookBack()
    }

    override fun loadError(errorMsg: String) {
        super.loadError(errorMsg)

        // On a load failure the IM view is hidden but the question view is still shown.
        loadResourceFail("Python Oj加载失败: $errorMsg")
        courseAnchor?.actionMgr?.dispatcher(
            CourseAction.VIDEO_STEP_SHOW_IM,
            ImViewEvent(
                needImView = false,
                needQuestionView = true,
                titleRes = com.melberix.lunar.R.drawable.cs_python_oj_question_title,
                needHidePreRecord = false,
                stepType = 20
            )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeEV(event: HomeEV) {
        // The code is saved whenever the app goes to the background; the save result is ignored.
        if (!event.isForeground) {
            toolsOJHelper?.saveCode { }
        }
    }

    override fun showOrHideImView(show: Boolean) {
        // Requests are ignored while the fragment is not visible. An accepted request is stored in
        // `needRestImViewFromSdk` so later showings follow it.
        if (!isVisible) return
        needRestImViewFromSdk = show
        CMLog.createCustomLog().addIndex("event", "xueban").addIndex("isShow", "$show")
            .commitLogAndException("CSPythonOjFragment", "接收工具端事件")
        lifecycleScope.launch(Dispatchers.Main) {
            courseAnchor?.actionMgr?.dispatcher(
                CourseAction.VIDEO_STEP_SHOW_IM,
                ImViewEvent(
                    needImView = if (show) isImEnable() else false,
                    needQuestionView = true,
                    titleRes = com.melberix.lunar.R.drawable.cs_python_oj_question_title,
                    needHidePreRecord = false,
                    stepType = 20
                )
            )
        }
    }

    /**
     * 展示oj结果详情
     *
     * @param ojRunSuccess false 结果错误，true 结果正确
     */
    fun showOjResultDetailDialog(ojRunSuccess: Boolean) {
        //更新oj答题结果
        val ojResultDetailBean = OJResultDetailBean(
            currentStepData?.ojPythonDetail?.passValidate == 0,
            currentStepData?.ojPythonDetail?.resultViewUrl,
            currentStepData?.id,
            parser?.staticLink?.id,
            parser?.courseItem?.courseId,
            currentStepData?.ojPythonDetail?.questionId,
            ojRunSuccess,
            isLastStep
        )
        // The first callback always advances and reports a forced submit when the answer was
        // wrong; the second advances only for a correct run.
        ojStepDialogHelper?.showOJResultDetailDialog(context, ojResultDetailBean, {
            nextStep()
            if (!ojRunSuccess) {
                SensorsCustomReport.reportOnlineJudgeWrong(reportParams, "仍要提交")
            }
        }, {
            if (ojRunSuccess) nextStep()
        })
    }

    /**
     * 展示提交结果提示框
     *
     * @param ojSubmitResultBean 提交结果实体类
     */
    @SuppressLint("DefaultLocale")
    override fun showOjSubmitResultDialog(ojSubmitResultBean: OJSubmitResultBean?) {
        // Failure path: the counter counts consecutive failed submissions since the step was shown
        // or since the last non-failing result.
        if (ojSubmitResultBean?.resultType?.isFail == true) {
            submitFailCount = submitFailCount + 1
            // The skip text is offered from the second consecutive failure on, and only when
            // `passValidate` is 0. For example, the first failure gives count 1 and null, and the
            // second gives count 2 and the disable string.
            val content =
                if (submitFailCount > 1 && currentStepData?.ojPythonDetail?.passValidate == 0) getString(R.string.coursemodule_oj_result_error_disable) else null
            ojStepDialogHelper?.showCommonDialog(context,
                true,
                PopupViewParams.PopupHeadIconType.TYPE_NONE,
                getString(R.string.coursemodule_oj_result_error_title),
                consumeCatCoin = content,
                consumeCallback = {
                    nextStep()
                },
                freeCatCoin = getString(R.string.coursemodule_oj_result_error_submit_again),
                freeCallback = { _ ->
                    context?.let {
                        // Resubmits with the previous judge result; the result callback calls this
                        // method again, so a repeated failure increments the counter.
                        toolsOJHelper?.submitCode(
                            it,
                            ojSubmitResultBean?.ojOnlineJudgeResultBean,
                            resultCallback = { result -> showOjSubmitResultDialog(result) },
                            startCallback = { hideLoading() }
                        )
                    }
                })
            return
        }

        // Reached for any result that is not a failure type, including a null bean.
        SensorsCustomReport.reportOnlineJudgeResult(
            reportParams, if (ojSubmitResultBean?.resultType?.isAnswerRight == true) {
                "通过"
            } else {
                "不通过"
            }
        )
        //重置计数器
        submitFailCount = 0
        if (ojSubmitResultBean != null && ojSubmitResultBean.resultType?.isAnswerRight == true) {
            // The coin animation runs only when the course supports the new coin; an empty step id
            // is passed when none is known.
            if (parser?.dynamicCourse?.supportNewMiaoCoin == true) {
                val item = parser?.courseItem
                CatCoinHelper.checkShowCatCoinAnim(
                    context,
                    CatCoinTypeEnum.PYTHON_OJ_QUESTION.type,
                    item?.courseId,
                    parser?.currentLinkId,
                    item?.packageId,
                    item?.termId,
                    currentStepData?.id
                        ?: ""
                ) { }
            }
            val nextStr =
                if (isLastStep) getString(R.string.coursemodule_exercise_end_finish) else getString(
                    R.string.coursemodule_exercise_next
                )
            // Converts bytes to megabytes, for example 5242880 bytes gives 5.00mb; a null value
            // gives 0.00mb and a negative one gives "--".
            val memory = run {
                val memory = (ojSubmitResultBean.runMemoryBytes?.toLong()
                    ?: 0L) / (1024 * 1024 * 1.0)
                if (memory < 0) "--" else String.format("%.2fmb", memory)
            }
            // Converts milliseconds to seconds, for example 1234 ms gives 1.234s; a negative value
            // gives "--".
            val time = run {
                val time = (ojSubmitResultBean.runTimeMs?.toLong() ?: 0L) / (1000 * 1.0)
                if (time < 0) "--" else String.format("%.3fs", time)
            }
            // The review button opens the detail dialog as a correct run; the other button
            // advances, and its label reads "finish" on the last step.
            ojStepDialogHelper?.showCommonDialog(context,
                true,
                PopupViewParams.PopupHeadIconType.TYPE_NONE,
                getString(R.string.coursemodule_oj_result_success_title),
                getString(R.string.coursemodule_oj_result_success_subtitle, memory, time),
                getString(R.string.coursemodule_oj_result_success_review), {
                    showOjResultDetailDialog(true)
                },
                nextStr, {
                    nextStep()
                })


        } else {
            // A wrong answer or a null bean opens the detail dialog as an incorrect run.
            showOjResultDetailDialog(false)
        }
    }

    override fun getScreenShotRootView(isFull: Boolean?): View {
        // Falls back to a new empty View when the OJ view is not available.
        return python_oj_view ?: View(context)
    }

    override fun setCommonReportParams() {
        toolsOJHelper?.setCommonReportParams(reportParams)
    }

    fun loadPythonOj() {
        context?.also {
            // Missing ids become empty strings, a missing detail becomes a default
            // `OjPythonDetail`, and the flag passed is true for every step except the first.
            loadPythonOjTools(
                it,
                OJToolsBean(
                    parser?.courseItem?.courseId?.toString() ?: "",
                    parser?.courseItem?.courseName,
                    parser?.staticLink?.id?.toString() ?: "",
                    currentStepData?.id ?: "",
                    parser?.courseItem?.termId.toString(),
                    currentStepData?.ojPythonDetail ?: NormalDetailStep.OjPythonDetail(),
                    !isFirstStep,
                    isTaskTipsConfigured()
                )
            )
        }
    }

    fun setReportCourseInfo() {
        toolsOJHelper?.setCourseInfo(reportParams) { _, _ -> }
    }

    /**
     * Returns the first added fragment in the parent manager that is a course step and is
     * currently in front, or null if there is none.
     */
    fun getCurrentInFrontStep(): ICourseStep? = parentFragmentManager.fragments
        .filter { it.isAdded }
        .filterIsInstance<ICourseStep>()
        .firstOrNull { it.isStepShowInFront() }


    override fun onReceiveQuestionMessage(message: Message) {
        CMLog.createCustomLog().addIndex("msgID", message.id)
            .addIndex("step", "开始保存pythonOJ题目")
            .commitLogAndException("onReceiveQuestionMessage", "CSPythonOjFragment")
        // These are vars captured by `sendQuestionMsg`, so reassigning them below changes what it
        // sends and reports.
        var stepId: String = currentStepData?.id ?: ""
        var stepType = "${currentStepData?.type}"

        fun sendQuestionMsg(questionId: String?, errorType: Int?) {
            CMLog.createCustomLog().addIndex("msgID", message.id)
                .addIndex("questionId", questionId)
                .addIndex("errorType", errorType?.toString())
                .addIndex("step", "保存完成,发送消息给老师")
                .commitLogAndException("onReceiveQuestionMessage", "CSPythonOjFragment")
            // The report label is "oj_python" unless `errorType` is 1.
            SensorsCustomReport.reportSendQuestionMessage(
                reportParams,
                message.id,
                stepId,
                stepType,
                if (errorType != 1) "oj_python" else ""
            )
            CvIMManager.sendQuestionMessage(
                parser?.staticLink?.name ?: "",
                questionId ?: "",
                stepId,
                stepType,
                errorType,
                message.id
            )
        }

        val questionId = "${currentStepData?.ojPythonDetail?.questionId}"
        // When another step is in front, its id and type are sent with an empty question id and
        // error type 1. Otherwise the code is saved first and the message is sent with this step's
        // question id.
        if (!isStepShowInFront()) {
            val step = getCurrentInFrontStep()
            stepType = "${step?.currentStepData?.type}"
            stepId = step?.currentStepData?.id ?: ""
            sendQuestionMsg("", 1)
        } else {
            toolsOJHelper?.saveCode {
                sendQuestionMsg(questionId, null)
            }
        }
    }

    override fun receiveAgoraVoiceCallState(videoCallState: VCStatus) {
        // The passed state is not used; the connection flags are read from the course anchor's
        // current call state.
        val connected = courseAnchor?.currentCallState?.isConnected() == true
        val connectedVideo = courseAnchor?.currentCallState?.isConnectedVideo() == true
        toolsOJHelper?.onCallStateChange(connected, connectedVideo)
    }

    override fun initVoiceCallListener() {
        // Answers the tool's microphone and camera queries with the current call state; the
        // priority is not used and the second reply argument is always null.
        toolsOJHelper?.setCallStateListener(ToolsSdkMediaCallback(
            microphoneStateCallback = { priority, reply ->
                reply.invoke(courseAnchor?.currentCallState?.isConnected() == true, null)
            },
            cameraStateCallback = { priority, reply ->
                reply.invoke(courseAnchor?.currentCallState?.isConnectedVideo() == true, null)
            }
        ))
    }

}
