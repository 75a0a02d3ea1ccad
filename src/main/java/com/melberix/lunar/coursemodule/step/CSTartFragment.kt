/*
 * Runs one C++ coding step of a course: it loads the coding tool's web view, saves and commits the
 * learner's work to the backend, and manages task tips, the idle reminder and the chat entrance
 * around it. Work info from `parser` and `currentStepData` goes through `setCppWorkInfo` into
 * `loadCppTools`. Once `onCppLoadFinish` fires, the step sets `loadSuccess` and pushes the regex
 * check rule to the tool. Completion runs saveWork → saveToBackend → run check → completeCppWork →
 * checkCommitStatus/commitCppWork → next. Call state and step visibility are two StateFlows
 * combined in `init`, so an incoming call pauses playback only while the step is in front.
 * `onStepShowInFront` and `onStepHide` create and drop the tip manager and idle helper, so both
 * are null outside that window.
 */
package com.melberix.lunar.coursemodule.step

import com.prinetia.xzz.http.RetrofitManager
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import cn.melberix.core.CuKV
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.IMViewType
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.event.ClickVideoEvent
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.ui.tasktip.BubblePresenter
import cn.melberix.ui.tasktip.CourseTipManager
import cn.melberix.ui.tasktip.OnInterceptBubblePresent
import cn.melberix.ui.tasktip.bean.BubbleLocationByTipsBtn

import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.bean.CppShareReqBean
import com.melberix.lunar.bean.StudyPartnerRecordReq
import com.melberix.lunar.bean.course.CourseMaterialWorkCache
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.course.StepTaskDetail
import com.melberix.lunar.bean.course.WorkDetail
import com.melberix.lunar.bean.course.checkLinkCanFinish
import com.melberix.lunar.catcoin.CatCoinTypeEnum
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.coursemodule.CSCppController
import com.melberix.lunar.coursemodule.CourseStepHelper
import com.melberix.lunar.coursemodule.From
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.showBubble
import com.melberix.lunar.coursemodule.data.KnWorkIdCacheHelper
import com.melberix.lunar.coursemodule.im.IMCatGuideHelper
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStepHelper
import com.melberix.lunar.coursemodule.im.IMWorkMsgInterface
import com.melberix.lunar.coursemodule.utils.AudioManager
import com.melberix.lunar.coursemodule.utils.CMButtonType
import com.melberix.lunar.coursemodule.utils.DefaultButtonCallback
import com.melberix.lunar.coursemodule.utils.TaskTipHelper
import com.melberix.lunar.coursemodule.utils.getEditorType
import com.melberix.lunar.coursemodule.utils.isTaskTipConfigured
import com.melberix.lunar.data.ToolsSdkMediaCallback
import com.melberix.lunar.event.AdaptNotchEvent
import com.melberix.lunar.fragment.CppToolListener
import com.melberix.lunar.fragment.TartFragment
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.rxlive.RxActivity
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.ui.CppViewModel
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.IMPlayTipsSoundHelper
import com.melberix.lunar.util.LongTimeNoTouchHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.im.CommonClassIMHelper
import com.melberix.lunar.util.im.ImEnterConfig
import com.melberix.lunar.util.im.ImEnterPosition
import com.melberix.lunar.util.im.ImPosition
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.toastWarn
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpRspData
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

import java.util.ArrayList

import kotlin.coroutines.resume

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import org.greenrobot.eventbus.EventBus
import org.json.JSONException

/**
 * C++步骤
 */
class CSTartFragment :
    TartFragment(),
    ICourseStep by CourseStepHelper(),
    CppToolListener,
    IMDataAwareStep by IMDataAwareStepHelper(),
    IMWorkMsgInterface {
    /**
     * Reset to false before every load and set true only in onCppLoadFinish; onStepShowInFront
     * pushes the regex rule only when this is true, because the rule needs a loaded tool.
     */
    private var loadSuccess: Boolean = false
    /**
     * Set only when no work id can be resolved (link, cloud work and cache all give 0); passed as
     * the work name to saveCppToolWork and shareCppToolWork so a new work is titled "course
     * name-link name".
     */
    private var firstWorkName: String? = null
    private var viewmodel: CppViewModel? = null
    private var audioManager: AudioManager? = null
    /**
     * Created on first use; shows the shared dialogs, share panel and redo confirmation, and
     * follows the step through onResume in onStepShowInFront and onPause in onStepHide.
     */
    val csController by lazy { CSCppController(this) }
    /**
     * Built in onStepShowInFront only when task tips are configured and set to null in onStepHide,
     * so every use goes through a null-safe call.
     */
    private var taskTipManager: CourseTipManager? = null
    /**
     * Rebuilt by initLongTimeNoTouchHelper after the guides finish, a tip unlocks or the task
     * panel closes; paused and nulled in onStepHide.
     */
    private var longTimeNoTouchHelper: LongTimeNoTouchHelper? = null
    private val mCommonService by lazy { RetrofitManager.get().create(CommonService::class.java) }
    /**
     * Transparent view laid over the complete button as the idle reminder's anchor; removed before
     * each rebuild and on hide so only one exists.
     */
    private var noTouchEmptyView: View? = null
    /**
     * Bubble that asks the learner to run the program before completing; showPlayPrompt checks
     * isShow so bubbles do not stack.
     */
    private var playPromptBubble: CustomPopup? = null

    private val playTipsSoundHelper by lazy { IMPlayTipsSoundHelper() }

    /**
     * 学伴提交确认后执行的回调
     * */
    private var submitEventCallback: (() -> Unit)? = null

    /**
     * Read in clickComplete with the step id as key (default false); true means a run was already
     * recorded, so completion does not need a fresh run.
     */
    var stepRunRecord: CuKV = CuKV.get("step_run_record")
    /**
     * Chat helper with its entrance on the right and the old view type; init receives the
     * lifecycle in initData, and onDestroy releases it.
     */
    private val imHelper by lazy {
        CommonClassIMHelper(
            courseFragmentGetter = { this },
            config = ImEnterConfig(position = ImEnterPosition.RIGHT, imType = IMViewType.OLD),
            footTipsExchange = { CommonClassIMHelper.createSimpleFooterExchange(it, this) }
        )
    }

    /**
     * Work id reported to the teacher when a requested save fails in onReceiveWorkMessage; it is
     * cleared right after sending, so one value is sent at most once.
     */
    var failWorkId: String? = null

    /**
     * Latest call status pushed by receiveAgoraVoiceCallState; it starts at IDLE, and the init
     * pipeline drops that first value.
     */
    private val _callStateFlow: MutableStateFlow<VCStatus> = MutableStateFlow(VCStatus.IDLE)
    private val callStateFlow: StateFlow<VCStatus> = _callStateFlow.asStateFlow()

    /**
     * True from onStepShowInFront until onBeforeStepHide; gates whether call-state changes touch
     * playback.
     */
    private val _stepActiveFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val stepActiveFlow: StateFlow<Boolean> = _stepActiveFlow.asStateFlow()

    /**
     * Gives CourseTipManager the anchor positions and lifecycle hooks, and is also asked by
     * initLongTimeNoTouchHelper whether the task popup should show.
     */
    private val taskTipHelper =
        object : TaskTipHelper(this) {
            override fun getTaskTipViewRect(result: (Rect) -> Unit) {
                // The permanent task panel reports its rect only once it is expanded. Task tips
                // are positioned against that rect.
                // With a permanent taskbar, an expanded panel points at the help button and a closed
                // one at the task button; otherwise the tips button.
                cppToolsHelper?.getPermanentTaskExpanded { expanded ->
                    val type = if (isTaskbarPermanent()) {
                        if (expanded) CMButtonType.HELP else CMButtonType.TASKS
                    } else {
                        CMButtonType.TIPS
                    }
                    // The rect arrives asynchronously; if cppToolsHelper is null at either lookup,
                    // result is never invoked.
                    cppToolsHelper?.getButtonLocation(type) { rect -> result.invoke(rect) }
                }
            }

            // Once the last tip finishes unlocking, the idle helper is rebuilt so the reminder
            // counts down again.
            override fun lastUnlockedTipCompleteUnlocking() {
                initLongTimeNoTouchHelper()
            }

            // The base dismissal runs first, then the idle helper restarts against the freshly
            // measured complete button.
            override fun onTaskDismiss(showType: Long) {
                super.onTaskDismiss(showType)
                initLongTimeNoTouchHelper()
            }
        }

    /**
     * drop(1) skips the initial IDLE, so nothing reacts until the call state really changes.
     * Because combine re-emits when either flow changes, showing the step again replays the latest
     * call state. Example: while active, IDLE→INCOMING_VOICE pauses everything; a later change
     * back to IDLE resumes it; a change while the step is hidden is filtered out.
     */
    init {
        // 步骤在前台时，根据通话状态暂停或恢复播放
        callStateFlow
            .drop(1)
            .combine(stepActiveFlow) { callState, active ->
                callState to active
            }
            .filter { (_, active) -> active }
            .map { (callState, _) ->
                callState
            }.onEach { callState ->
                if (callState == VCStatus.INCOMING_VOICE || callState == VCStatus.INCOMING_VIDEO) {
                    // Both branches show the same warning, and only while some video is playing;
                    // the pause calls below run for every incoming call.
                    if (isVideoPlaying() || (taskTipManager?.isTaskVideoPlaying() == true)) {
                        toastWarn(R.string.disconnect_call_course)
                    } else if (taskTipManager?.isTaskTipsVideoPlaying() == true) {
                        toastWarn(R.string.disconnect_call_course)
                    }
                    togglePlayVideo(false)
                    audioManager?.stopSidebarTaskMedia()
                    taskTipManager?.onPause()
                    taskTipManager?.pause()
                }
                // 变成空闲状态才播放
                if (callState.isIdle()) {
                    // This also runs when the step turns active again while the call state is
                    // idle, so returning to the step restarts playback.
                    togglePlayVideo(true)
                    taskTipManager?.onResume()
                    taskTipManager?.resume()
                }
            }
            .launchIn(lifecycleScope)
    }

    /**
     * A permanent taskbar means the flag is exactly 0; null or any other value gives false.
     * Example: isTaskbarPermanent = 1 → false → the tips button is used instead of the task and
     * help buttons.
     */
    fun isTaskbarPermanent(): Boolean {
        return if (currentStepData?.cppDetail?.taskV2?.isTaskbarPermanent == 0) {
            true
        } else {
            false
        }
    }

    /**
     * Wires the sidebar buttons; each handler except exit stops the sidebar task audio first so it
     * does not keep playing over the next screen.
     */
    override fun initView(view: View?) {
        super.initView(view)
        setButtonCallback(object : DefaultButtonCallback() {
            override fun onExit() {
                topQuitMenu?.show()
            }

            override fun onComplete() {
                SensorsCustomReport.reportEditorCompleteClick(
                    reportParams,
                    currentStepData?.getEditorType()
                )
                audioManager?.stopSidebarTaskMedia()
                // isStudyPartnerChecking follows the EXECUTE_REGEXP_STATUS events, so completion
                // is refused while the tool is still checking the work.
                if (isStudyPartnerChecking) {
                    toastError(com.melberix.lunar.R.string.cs_partner_checking_wait)
                } else {
                    clickComplete()
                }
            }

            override fun onViewBack() {
                audioManager?.stopSidebarTaskMedia()
                clickViewBack()
            }

            override fun onTips() {
                audioManager?.stopSidebarTaskMedia()
                taskTipManager?.onClickTipsView()
            }
        })
    }

    override fun initData() {
        super.initData()
        // Must come after the base initData, because AudioManager captures cppToolsHelper as it is
        // at this moment.
        audioManager = AudioManager(cppToolsHelper)
        viewmodel = ViewModelProvider(this).get(CppViewModel::class.java)
        imHelper.init(this.lifecycle)
        // Answers the tool's microphone and camera queries from the live call state; priority is
        // ignored, and a missing anchor reports false.
        cppToolsHelper?.setCallStateListener(
            ToolsSdkMediaCallback(
                microphoneStateCallback = { priority, callback ->
                    callback(courseAnchor?.currentCallState?.isConnected() ?: false, null)
                },
                cameraStateCallback = { priority, callback ->
                    callback(courseAnchor?.currentCallState?.isConnectedVideo() ?: false, null)
                }
            )
        )
        // Resolves which saved work to open. A non-empty cloud work id wins, then the local work
        // detail id; 0 means none. Example: cloud "123" → 123; cloud empty and workDetail 45 → 45;
        // both missing → 0.
        var workId = if (parser?.dynamicLink?.cloudWorkDetail?.workId.isNullOrEmpty()) {
            parser?.dynamicLink?.workDetail?.workId ?: 0L
        } else {
            parser?.dynamicLink?.cloudWorkDetail?.workId?.toLong() ?: 0L
        }
        if (workId == 0L) {
            // Falls back to the id cached by material id when a commit succeeded earlier (see
            // commitCppWork); a null material id looks up key 0.
            workId =
                KnWorkIdCacheHelper.getCacheWordId(currentStepData?.cppDetail?.bcmContent?.materialId?.toInt() ?: 0)
        }
        if (workId == 0L) {
            firstWorkName = "${parser?.staticCourse?.courseName}-${parser?.staticLink?.name}"
        }
        // Retry repeats the whole load, spinner and loadSuccess reset included.
        setRetryCallback { loadCppTools() }
        setCppWorkInfo(
            workId.toString(),
            currentStepData?.cppDetail?.bcmContent?.bcmUrl,
            null
        )
        setCppToolListener(this)
        loadCppTools()
    }

    /**
     * Does nothing while the fragment has no context; otherwise it clears loadSuccess before
     * loading so a stale success cannot push the rule early.
     */
    private fun loadCppTools() {
        context?.let {
            loadSuccess = false
            showLoading()
            loadCppTools(it)
        }
    }

    /**
     * The tool receives the report parameters before each work loads, so its reports carry the
     * course context.
     */
    override fun beforeLoadWork() {
        cppToolsHelper?.setCourseInfo(reportParams)
    }

    override fun onResume() {
        super.onResume()
        // The idle countdown restarts only while the fragment is visible; the tip manager resumes
        // either way.
        if (!isHidden) {
            longTimeNoTouchHelper?.start()
        }
        taskTipManager?.onResume()
    }

    override fun onPause() {
        super.onPause()
        audioManager?.stopSidebarTaskMedia()
        longTimeNoTouchHelper?.pause()
        taskTipManager?.onPause()
    }

    /**
     * Any touch-down hides a showing idle reminder. While the link is unfinished it also restarts
     * the countdown and tells the tip manager the learner is active.
     */
    override fun handActTouchEvent(event: MotionEvent?) {
        super.handActTouchEvent(event)
        if (event?.action == MotionEvent.ACTION_DOWN) {
            if (longTimeNoTouchHelper?.isShow() == true) {
                longTimeNoTouchHelper?.dismiss()
            }
            if (courseAnchor?.isLinkFinished == false) {
                longTimeNoTouchHelper?.start()
                taskTipManager?.onUserInteract()
            }
        }
    }

    /**
     * The idle countdown runs only in landscape and pauses in portrait; it reads the current
     * resources configuration, not newConfig.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            longTimeNoTouchHelper?.start()
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            longTimeNoTouchHelper?.pause()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            longTimeNoTouchHelper?.pause()
        } else {
            longTimeNoTouchHelper?.start()
        }
    }

    /**
     * Suspends until the tip manager reports the task tip is ready. If taskTipManager is null, no
     * listener is registered and the coroutine waits until lifecycleScope is cancelled.
     * onAllGuidesFinished calls it only when task tips are configured and auto-show.
     */
    private suspend fun doShowTaskTipsGuide() {
        suspendCancellableCoroutine<Unit> { cont ->
            taskTipManager?.onTaskTipReady {
                cont.resume(Unit)
            }
        }
    }

    /**
     * Same suspension pattern for the tips guide; it returns after the guide reports done.
     */
    private suspend fun doShowTipsGuide() {
        suspendCancellableCoroutine<Unit> { cont ->
            taskTipManager?.doShowTipGuide {
                cont.resume(Unit)
            }
        }
    }

    override fun onStepShowInFront() {
        super.onStepShowInFront()
        _stepActiveFlow.value = true
        imHelper.onStepShowInFront()
        // Stored so the base class can run it again; it runs once right away and clears
        // stepHasReport so the step can report anew.
        completeLinkCallback = {
            checkCompleteLink(this)
            stepHasReport = false
        }
        completeLinkCallback?.invoke()
        if (isTaskTipsConfigured()) {
            // A new manager is built on every show because onStepHide drops the previous one.
            taskTipManager = createTipManager()
        }
        // 来自作业时不显示返回按钮
        val linkId = parser?.courseDetailLink?.isFromHomework ?: false
        // Only when the tool has already loaded; otherwise onCppLoadFinish does the same sidebar
        // setup later.
        if (cppToolsHelper?.isLoadComplete == true) {
            cppToolsHelper?.resetSidebarTaskStatus()
            cppToolsHelper?.setTaskVisible(isTaskbarPermanent())
            cppToolsHelper?.setPromptVisible(
                !currentStepData?.cppDetail?.tipsV2List.isNullOrEmpty() == true &&
                isTaskbarPermanent()
            )
            setResidentTask()
        }
        // Help appears only with a non-empty tips list and a permanent taskbar. Example: two tips
        // and flag 0 → shown; two tips and flag 1 → hidden, and the tips button appears instead.
        setPermanentTaskHelp(!currentStepData?.cppDetail?.tipsV2List.isNullOrEmpty() == true && isTaskbarPermanent())
        // View-back is hidden when coming from homework or on the first step. Tips and task
        // buttons never show together, since they depend on opposite results of
        // isTaskbarPermanent.
        setSidebarButtons(
            hasExit = true,
            hasComplete = true,
            hasViewBack = !linkId && !isFirstStep,
            hasTips = isTaskTipsConfigured() && !isTaskbarPermanent(),
            hasTask = isTaskbarPermanent()
        )
        csController.onResume()
        // If loading finishes later, onCppLoadFinish pushes the rule instead.
        if (loadSuccess) stepLoadComplete()
    }

    override fun onBeforeStepHide() {
        super.onBeforeStepHide()
        // Cleared first so call-state changes during and after hiding no longer touch playback.
        _stepActiveFlow.value = false
        audioManager?.stopSidebarTaskMedia()
        // Stops the running program and resets its run state so a hidden step is not left
        // executing.
        cppToolsHelper?.stopWork()
        cppToolsHelper?.resetWorkStatus()
    }

    override fun onStepHide() {
        super.onStepHide()
        // Clears a check that was still running, so completion is not blocked when the step comes
        // back.
        isStudyPartnerChecking = false
        csController.onPause()
        taskTipManager?.onStepHide()
        taskTipManager = null
        longTimeNoTouchHelper?.pause()
        longTimeNoTouchHelper = null
        removeView(noTouchEmptyView)
        imHelper.onStepHide()
    }

    /**
     * Reloads the tool for new step data with the same work id resolution as initData, and clears
     * guidesChecked so the guides run again.
     */
    override fun reload(detailStep: NormalDetailStep?) {
        super.reload(detailStep)
        guidesChecked = false
        var workId = if (parser?.dynamicLink?.cloudWorkDetail?.workId.isNullOrEmpty()) {
            parser?.dynamicLink?.workDetail?.workId ?: 0L
        } else {
            parser?.dynamicLink?.cloudWorkDetail?.workId?.toLong() ?: 0L
        }
        if (workId == 0L) {
            workId =
                KnWorkIdCacheHelper.getCacheWordId(currentStepData?.cppDetail?.bcmContent?.materialId?.toInt() ?: 0)
        }
        if (workId == 0L) {
            firstWorkName = "${parser?.staticCourse?.courseName}-${parser?.staticLink?.name}"
        }
        setCppWorkInfo(
            workId.toString(),
            currentStepData?.cppDetail?.bcmContent?.bcmUrl,
            null
        )
        setCppToolListener(this)
        loadCppTools()
    }

    /**
     * Hands the step's check rule to the loaded tool; it is called only once loading has
     * succeeded.
     */
    private fun stepLoadComplete() {
        val cppRule = currentStepData?.cppDetail?.cppRule
        this.cppToolsHelper?.setRegExpRule(cppRule)
    }

    /**
     * Reports through function whether the work passes. An empty rule fails at once without asking
     * the tool. passValidate "0" (or missing) selects the "program correct" mode. Null result,
     * match error or empty regexp give false, and a full match gives true. Any other result defers
     * the answer until the partner submit confirmation arrives, and function may never be called
     * if it does not.
     */
    fun checkCppResult(
        deepCheckForEmptyRegExp: Boolean,
        function: (pass: Boolean) -> Unit
    ) {
        val cppRule = this.currentStepData?.cppDetail?.cppRule
        if (cppRule.isNullOrEmpty()) {
            function(false)
            return
        }
        val passValidate = this.currentStepData?.cppDetail?.passValidate ?: "0"
//        是否是“程序正确”
        val isProcedureCorrect = passValidate == "0"
        this.cppToolsHelper?.checkRegexpResult(
            isProcedureCorrect,
            deepCheckForEmptyRegExp
        ) { resData ->
            this.reportCrmIfIsLastTartStep(resData)
            // Reports false for a null result; a result without totalMatchResult counts as true
            // here.
            this.classBoardReportHelper.reportStudyPartnerCheckResult(
                if (resData == null) false else resData.totalMatchResult ?: true,
                resData?.isMatchError,
                resData == null
            )
            when {
                resData == null -> {
                    function(false)
                }
                resData.isMatchError == true -> {
                    function(false)
                }
                resData.totalMatchResult == true -> {
                    function(true)
                }
                resData.isEmptyRegExp == true -> {
                    function(false)
                }
                else -> {
                    // Replaces any earlier pending callback; onCppSessionEvent runs it once on
                    // XUE_BAN_SUBMIT_CONFIRM and then clears it.
                    submitEventCallback = { function(true) }
                }
            }
        }
    }

    /**
     * 最后一个步骤时上报CRM接口
     */
    private fun reportCrmIfIsLastTartStep(data: CppExecuteRegExpRspData?) {
        // CRM reporting happens only on the course's last step.
        if (currentStepData?.cppDetail?.isLast() == true) {
            reportCRM(data)
        }
    }

    /**
     * Builds the study-partner record. A null result means not correct, no tips and
     * supportEngineerCourse true. Otherwise the tips list holds exactly one entry, matchResult or
     * "". The positional arguments must keep StudyPartnerRecordReq's constructor order; the fourth
     * is always null.
     */
    private fun reportCRM(data: CppExecuteRegExpRspData?) {
        val courseId = parser?.courseItem.let { courseItem -> courseItem?.courseId }
        val isWorkCorrect = if (data == null) false else data.totalMatchResult ?: true
        var correctTips: ArrayList<String>? = null
        if (data != null) {
            correctTips = ArrayList()
            correctTips.add(data.matchResult ?: "")
        }
        val itemId = this.parser?.staticLink?.id
        val stepId = this.currentStepData?.id
        val courseType = this.parser?.courseItem?.termId
        val isExceptionPass = data?.isMatchError
        val supportEngineerCourse = data == null
        val requestBean = StudyPartnerRecordReq(
            courseId,
            isWorkCorrect,
            correctTips,
            null,
            itemId,
            stepId,
            courseType,
            isExceptionPass,
            supportEngineerCourse
        )
        viewmodel?.reportCRM(requestBean)
    }

    @Throws(JSONException::class)
    override fun reportExitEvent() {
        super.reportExitEvent()
        // Runs after the base exit report, which may throw JSONException as declared.
        SensorsCustomReport.reportEditorExitClick(
            reportParams,
            currentStepData?.getEditorType()
        )
    }

    /**
     * Saves with inSpected = true, which the backend receives as isKillProcess. A failed save
     * shows a retry dialog whose retry calls clickComplete again. A successful save completes only
     * if a run was recorded before or the tool reports one now; otherwise the run prompt bubble
     * appears and the learner stays on the step.
     */
    fun clickComplete() {
        cppToolsHelper?.runStage(false)
        // Guide work (isGuideWork == 1) uses submit wording and goes through the commit path in
        // completeCppWork.
        val engineeringChecked = currentStepData?.cppDetail?.isGuideWork == 1
        // Read before saving; a null step id reads the empty key.
        val lastSaveRunSate = stepRunRecord.getBoolean(currentStepData?.id ?: "", false)
        saveWork(
            simulateRun = false,
            inSpected = true,
            submitEventCallback = { result ->
                // 保存失败
                if (result == null) {
                    csController.showCommonDialog(
                        contentStr = if (engineeringChecked) {
                            if (isSupportEngineerCourse()) {
                                "程序提交失败，重新提交吗？"
                            } else {
                                "作品提交失败，重新提交吗？"
                            }
                        } else {
                            if (isSupportEngineerCourse()) {
                                "程序保存失败，重新保存吗？"
                            } else {
                                "作品保存失败，重新保存吗？"
                            }
                        },
                        leftBtnStr = "继续学习",
                        leftClick = { next() },
                        rightBtnStr = if (engineeringChecked) {
                            "重新提交"
                        } else {
                            "重新保存"
                        },
                        rightClick = {
                            clickComplete()
                        }
                    )
                } else {
                    cppToolsHelper?.checkRunResult { hasRun ->
                        if (lastSaveRunSate || hasRun == true) {
                            // A missing or non-numeric work id becomes 0.
                            completeCppWork(result.work_id?.toLongOrNull() ?: 0L, engineeringChecked)
                        } else {
                            showPlayPrompt()
                        }
                    }
                }
            }
        )
    }

    /**
     * Saves without inspection and goes back only after a successful save; on failure the learner
     * may continue with next() or retry.
     */
    fun clickViewBack() {
        this.saveWork(
            submitEventCallback = {
                if (it == null) {
                    csController.showCommonDialog(
                        contentStr = if (isSupportEngineerCourse()) {
                            "程序保存失败，重新保存吗？"
                        } else {
                            "作品保存失败，重新保存吗？"
                        },
                        leftBtnStr = "继续学习",
                        leftClick = { next() },
                        rightBtnStr = "重新保存",
                        rightClick = { clickViewBack() }
                    )
                } else {
                    goViewBack()
                }
            }
        )
    }

    /**
     * Saves only after the link passes its finish checks; finishLink then runs whatever the save
     * result, null included.
     */
    override fun clickQuit() {
        audioManager?.stopSidebarTaskMedia()
        this.checkStatesBeforeFinishLink(context) { canFinishLink ->
            if (checkLinkCanFinish(canFinishLink)) {
                saveWork(
                    withPadding = true,
                    text = if (isSupportEngineerCourse()) {
                        "正在保存程序并退出课堂"
                    } else {
                        "正在保存作品并退出课堂"
                    },
                    submitEventCallback = { finishLink() }
                )
            }
        }
    }

    /**
     * After confirmation, the work resets to the step's bcmUrl content and the spinner hides when
     * the reset reports back.
     */
    override fun clickRedo() {
        csController.checkSureRedo {
            cppToolsHelper?.resetWorkStatus()
            showLoading()
            resetCppWork(currentStepData?.cppDetail?.bcmContent?.bcmUrl) {
                hideLoading()
            }
        }
    }

    /**
     * The share record is sent before the null check; a null result or a non-numeric id yields 0
     * through runCatching.
     */
    override fun clickShare() {
        shareWork(submitEventCallback = { it ->
            putShareWork(runCatching { it?.work_id?.toLong() ?: 0L }.getOrDefault(0L))
            if (it == null) {
                toastError("生成分享链接失败，请重试~")
            } else {
                csController.showShare(it)
            }
        })
    }

    /**
     * Repeats the sidebar setup from onStepShowInFront for a step shown before loading finished,
     * then marks success and pushes the rule.
     */
    override fun onCppLoadFinish(webView: IToolsWebView) {
        cppToolsHelper?.setCourseInfo(reportParams)
        hideLoading()
        loadResourceSuccess()
        cppToolsHelper?.resetSidebarTaskStatus()
        cppToolsHelper?.setTaskVisible(isTaskbarPermanent())
        cppToolsHelper?.setPromptVisible(
            !currentStepData?.cppDetail?.tipsV2List.isNullOrEmpty() == true &&
            isTaskbarPermanent()
        )
        setResidentTask()
        loadSuccess = true
        stepLoadComplete()
    }

    override fun onCppLoadFailed(code: Int, msg: String?) {
        cppToolsHelper?.setCourseInfo(reportParams)
        hideLoading()
        // The code and message are passed into the failure text for the load-failure handling.
        loadResourceFail("C++加载失败-code:$code,msg:$msg")
    }

    /**
     * Dispatches on the event name; unknown names fall through to the resident-task reload check
     * at the end.
     */
    override fun onCppSessionEvent(event: ToolsEvent) {
        when (event.name) {
            "PLAY_VIDEO" -> {
                // Sidebar and chat audio stop before the task video plays; a missing url or cover
                // becomes "".
                audioManager?.stopSidebarTaskMedia()
                CvIMManager.stopAudio()
                val value = event.value
                context?.let { ctx ->
                    playVideo(
                        ctx,
                        From.TASK,
                        ClickVideoEvent(
                            videoUrl = value?.get("url") as? String ?: "",
                            videoCover = value?.get("cover") as? String ?: ""
                        )
                    )
                }
            }
            "EXECUTE_REGEXP_RESULT" -> {
                // Only a Boolean true counts as a pass; a missing key or other value is false.
                val playResult = event.value?.get("totalMatchResult") == true
                val match_error = event.value?.get("isMatchError") as? Boolean
                //  课堂看板相关上报
                classBoardReportHelper.reportStudyPartnerCheckResult(playResult, match_error, false)
            }
            "EXECUTE_REGEXP_STATUS" -> {
                // "begin" blocks completion; any other status, or none, unblocks it.
                isStudyPartnerChecking = event.value?.get("status") == "begin"
            }
            "XUE_BAN_SUBMIT_CONFIRM" -> {
                // Delivers a pass deferred by checkCppResult exactly once.
                submitEventCallback?.invoke()
                submitEventCallback = null
            }
            "TASK_AUDIO_PLAY" -> {
                CvIMManager.stopAudio()
            }
            "CHANGE_IM_VISIBLE" -> {
                // A missing or non-Boolean value returns from the whole method, so the
                // resident-task reload below is skipped for that event.
                val visible = event.value?.get("visible").let { obj -> obj as? Boolean } ?: return
                if (visible) {
                    if (isImEnable()) {
                        imHelper.resumeShowImView()
                    }
                } else {
                    imHelper.hideNewClassImView(true)
                }
            }
        }
        // Reached by every event that did not return early; the event decides whether the resident
        // task content is fetched again.
        event.isReloadSidebarTaskContent {
            setResidentTask()
        }
    }

    /**
     * Two-stage save: the tool saves the work and returns a result, then saveToBackend records it
     * on the server. A null tool result hides the spinner and reports null; otherwise the backend
     * callback hides it and passes the tool result on.
     */
    fun saveWork(
        withPadding: Boolean = true,
        text: String? = getString(com.melberix.lunar.R.string.cs_saving_work),
        simulateRun: Boolean = false,
        inSpected: Boolean = false,
        submitEventCallback: ((result: SaveWorkResult?) -> Unit)? = null
    ) {
        if (withPadding) showLoading(text)
        saveCppToolWork(firstWorkName, { result ->
            if (result != null) {
                saveToBackend(result, withPadding, submitEventCallback, simulateRun, inSpected)
            } else {
                if (withPadding) hideLoading()
                submitEventCallback?.invoke(null)
            }
        })
    }

    fun supportNewMiaoCoin(): Boolean = parser?.dynamicCourse?.supportNewMiaoCoin == true

    /**
     * False when the static link or its flag is missing.
     */
    fun isInCompleteStep(): Boolean = parser?.staticLink?.isComplete ?: false

    /**
     * Returns null without calling back when the viewmodel is not yet created. inSpected true
     * sends isKillProcess true, otherwise null. The callback receives the tool's result, not a
     * backend response.
     */
    fun saveToBackend(
        result: SaveWorkResult,
        withPadding: Boolean,
        submitEventCallback: ((result: SaveWorkResult?) -> Unit)?,
        simulateRun: Boolean = false,
        inSpected: Boolean = false
    ): Unit? {
        return viewmodel?.saveCppWork(
            workId = result.work_id.toString(),
            termId = parser?.courseItem?.termId.toString(),
            courseId = parser?.courseItem?.courseId.toString(),
            linkId = parser?.staticLink?.id.toString(),
            stepId = currentStepData?.id.orEmpty(),
            isKillProcess = if (inSpected) true else null
        ) {
            if (withPadding) hideLoading()
            submitEventCallback?.invoke(result)
        }
    }

    /**
     * Same spinner handling as saveWork, but the tool's share call returns the result directly
     * with no backend save.
     */
    private fun shareWork(
        withPadding: Boolean = true,
        text: String? = getString(com.melberix.lunar.R.string.cs_saving_work),
        submitEventCallback: ((result: SaveWorkResult?) -> Unit)? = null
    ) {
        if (withPadding) showLoading(text)
        shareCppToolWork(firstWorkName) {
            if (withPadding) hideLoading()
            submitEventCallback?.invoke(it)
        }
    }

    /**
     * Stops the running program before returning to the earlier step.
     */
    fun goViewBack() {
        cppToolsHelper?.runStage(false)
        lookBack()
    }

    /**
     * Guide work goes through the commit checks. Other work moves on, with the coin animation
     * first when new coins are supported. reportStepUnlock runs right after starting that path,
     * not in its callback.
     */
    fun completeCppWork(workId: Long, engineeringChecked: Boolean) {
        if (engineeringChecked) checkCommitStatus(workId, true) else {
            if (parser?.dynamicCourse?.supportNewMiaoCoin == true) {
                val courseItem = parser?.courseItem
                CatCoinHelper.checkShowCatCoinAnim(
                    context,
                    CatCoinTypeEnum.GENERAL_WORK_SUBMIT.type,
                    courseItem?.courseId,
                    parser?.currentLinkId,
                    courseItem?.packageId,
                    courseItem?.termId,
                    currentStepData?.id
                ) { next() }
            } else {
                next()
            }
            reportStepUnlock(this)
        }
    }

    /**
     * When no commit exists yet (no work detail or NOT_COMMIT), the learner may submit now or
     * later; its only caller passes engineeringChecked true. After a commit, the tool is asked
     * whether the work changed: a change offers a resubmit, and no change moves on.
     */
    private fun checkCommitStatus(workId: Long, engineeringChecked: Boolean) {
        val workDetail = parser?.dynamicLink?.workDetail
        if (workDetail == null || workDetail.workState == "NOT_COMMIT") {
            if (engineeringChecked) {
                val content = if (isSupportEngineerCourse()) {
                    "完成程序后，记得尽快提交程序哦~"
                } else {
                    "作品完成啦，尽快提交哦～"
                }
                csController.showCommonDialog(
                    contentStr = content,
                    leftBtnStr = "以后再说",
                    leftClick = {
                        reportStepUnlock(this)
                        if (supportNewMiaoCoin() && isInCompleteStep()) {
                            val courseItem = parser?.courseItem
                            CatCoinHelper.checkShowCatCoinAnim(
                                context,
                                CatCoinTypeEnum.GENERAL_WORK_SUBMIT.type,
                                courseItem?.courseId,
                                parser?.currentLinkId,
                                courseItem?.packageId,
                                courseItem?.termId,
                                currentStepData?.id
                            ) {
                                next()
                            }
                        } else {
                            next()
                        }
                    },
                    rightBtnStr = if (isSupportEngineerCourse()) "提交程序" else "提交作品",
                    rightClick = { commitCppWork(workId) }
                )
            } else {
                commitCppWork(workId)
            }
        } else {
            // updateCommitData sets NOT_REVIEW after a successful commit, so later completions
            // land in this branch.
            cppToolsHelper?.checkIsChanged { isChanged: Boolean ->
                if (isChanged) {
                    csController.showCommonDialog(
                        leftBtnStr = "以后再说",
                        leftClick = {
                            reportStepUnlock(this)
                            next()
                        },
                        rightBtnStr = "重新提交",
                        rightClick = { commitCppWork(workId) },
                        title = if (isSupportEngineerCourse()) {
                            "重新提交程序吗？"
                        } else {
                            "重新提交作品吗？"
                        },
                        contentStr =
                        if (isSupportEngineerCourse()) {
                            "提交后将会替换上一份已提交的程序"
                        } else {
                            "提交后将会替换上一份已提交的作品"
                        }
                    )
                } else {
                    reportStepUnlock(this)
                    next()
                }
            }
        }
    }

    /**
     * Returns early while the bubble is still showing. runCatching swallows errors from the
     * location request, and the bubble appears only while a context exists.
     */
    fun showPlayPrompt() {
        if (playPromptBubble?.isShow() == true) {
            return
        }
        runCatching {
            cppToolsHelper?.getButtonLocation(CMButtonType.CPP_PLAY) {
                this.context?.let { ctx ->
                    playPromptBubble = showBubble(ctx, it, BubbleLocationByTipsBtn.RIGHT)
                }
            }
        }
    }

    /**
     * Commits the work and logs the attempt with the report parameters. On failure a dialog lets
     * the learner continue or retry. On success the work id is cached by material id, shared,
     * marked NOT_REVIEW locally and toasted, and the step unlocks and moves on, with the
     * WORK_SUBMIT coin animation when eligible.
     */
    fun commitCppWork(workId: Long) {
        showLoading()
        viewmodel?.commitCppWork(
            workId = workId.toString(),
            termId = parser?.courseItem?.termId.toString(),
            courseId = parser?.courseItem?.courseId.toString(),
            linkId = parser?.staticLink?.id.toString(),
            stepId = currentStepData?.id.orEmpty()
        ) { state ->
            CMLog.createCustomLog().add(
                "TartStep",
                "基础数据: " + GsonUtil.parseGson(reportParams) + "\n workId:$workId"
            ).commitLog("提交作品")
            hideLoading()
            if (!state) {
                csController.showCommonDialog(
                    contentStr = if (isSupportEngineerCourse()) {
                        "程序提交失败，重新提交吗？"
                    } else {
                        "作品提交失败，重新提交吗？"
                    },
                    leftBtnStr = "继续学习",
                    leftClick = {
                        reportStepUnlock(this)
                        next()
                    },
                    rightBtnStr = "重新提交",
                    rightClick = { commitCppWork(workId) }
                )
            } else {
                // initData and reload fall back to this cache to reopen the committed work.
                KnWorkIdCacheHelper.putCacheData(
                    currentStepData?.cppDetail?.bcmContent?.materialId?.toInt() ?: 0,
                    workId
                )
                putShareWork(workId)
                updateCommitData(workId)
                toastSuccess(if (isSupportEngineerCourse()) com.melberix.lunar.R.string.cs_submit_success_engineer else com.melberix.lunar.R.string.cs_submit_success_program)
                reportStepUnlock(this)
                if (supportNewMiaoCoin() && isInCompleteStep()) {
                    val courseItem = parser?.courseItem
                    CatCoinHelper.checkShowCatCoinAnim(
                        context,
                        CatCoinTypeEnum.WORK_SUBMIT.type,
                        courseItem?.courseId,
                        parser?.currentLinkId,
                        courseItem?.packageId,
                        courseItem?.termId,
                        currentStepData?.id
                    ) {
                        next()
                    }
                } else {
                    next()
                }
            }
        }
    }

    /**
     * Keeps the in-memory work detail in step with the commit, creating one if needed, so
     * checkCommitStatus sees the work as already committed.
     */
    private fun updateCommitData(workId: Long) {
        val workDetail = parser?.dynamicLink?.workDetail
        if (workDetail == null) {
            parser?.dynamicLink?.let { dynamicLink ->
                dynamicLink.workDetail = WorkDetail().also {
                    it.workId = workId
                    it.workState = "NOT_REVIEW"
                }
            }
        } else {
            workDetail.workId = workId
            workDetail.workState = "NOT_REVIEW"
        }
    }

    /**
     * Marks the step completed and leaves it, then pauses and dismisses the idle reminder and
     * hides tips; the managers themselves are dropped later in onStepHide.
     */
    fun next() {
        cppToolsHelper?.runStage(false)
        currentStepData?.cppDetail?.completed = true
        this.goNextStep("None")
        longTimeNoTouchHelper?.pause()
        longTimeNoTouchHelper?.dismiss()
        taskTipManager?.onStepHide()
    }

    private fun isTaskTipsConfigured(): Boolean {
        return currentStepData?.isTaskTipConfigured() == true
    }

    /**
     * With a permanent taskbar, the task config is passed as null (setResidentTask fetches the
     * content from the server instead). An interceptor then places each bubble above the expanded
     * panel or to the right of the collapsed one. The tips list is always passed as JSON.
     */
    private fun createTipManager(): CourseTipManager {
        val taskTipConfig = currentStepData?.cppDetail?.taskV2
        val tipsList = currentStepData?.cppDetail?.tipsV2List
        return run {
            CourseTipManager(
                context,
                taskTipHelper,
                if (isTaskbarPermanent()) null else GsonUtil.parseGson(taskTipConfig),
                GsonUtil.parseGson(tipsList),
                isTaskTipsAutoShow(),
                false
            )
        }.apply {
            // The inner check runs again when a bubble shows, and falls back to the right side
            // when the tool is gone.
            if (isTaskbarPermanent()) onInterceptBubblePresenter = (object : OnInterceptBubblePresent {
                override fun intercept(presenter: BubblePresenter) {
                    if (isTaskbarPermanent() && cppToolsHelper != null) {
                        cppToolsHelper?.getPermanentTaskExpanded { expanded ->
                            presenter.show(if (expanded) BubbleLocationByTipsBtn.TOP else BubbleLocationByTipsBtn.RIGHT)
                        }
                    } else {
                        presenter.show(BubbleLocationByTipsBtn.RIGHT)
                    }
                }
            })
        }
    }

    private fun isTaskTipsAutoShow(): Boolean {
        // Missing configuration means no auto-show.
        return this.currentStepData?.cppDetail?.taskV2?.isAutoShow ?: false
    }

    /**
     * Pauses the current helper, waits for the complete button's rect, replaces the overlay view
     * and starts a new helper on it. The old helper is only paused, then replaced.
     */
    private fun initLongTimeNoTouchHelper() {
        longTimeNoTouchHelper?.pause()
        this.cppToolsHelper?.getButtonLocation(CMButtonType.COMPLETE) {
            removeView(noTouchEmptyView)
            noTouchEmptyView = addLongTimeNoTouchView(binding?.cppRoot, it)
            longTimeNoTouchHelper = LongTimeNoTouchHelper(
                view = noTouchEmptyView,
                fragment = this,
                reportmap = this.reportParams,
                isLinkFinished = this.courseAnchor?.isLinkFinished ?: false,
                currentStepData = this.currentStepData,
                courseDetailLink = this.parser?.courseDetailLink,
                shouldShowTaskPopup = this.taskTipHelper.shouldShowTaskPopup() && this.isTaskTipsConfigured()
            ).apply {
                init()
                start()
            }
        }
    }

    /**
     * Only a permanent taskbar loads its content from the server. Failure, network error or a null
     * body all send an empty StepTaskDetail flagged false.
     */
    private fun setResidentTask() {
        val stepId = this.currentStepData?.id ?: return
        // 仅常驻任务栏从接口获取任务栏内容
        if (!isTaskbarPermanent()) return
        mCommonService.getTaskDetail(stepId).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<StepTaskDetail>() {
                override fun onSuccess(detail: StepTaskDetail?) {
                    cppToolsHelper?.setTaskContent(
                        detail != null,
                        detail ?: StepTaskDetail()
                    )
                }

                override fun onFailure(code: String?, msg: String?) {
                    cppToolsHelper?.setTaskContent(
                        false,
                        StepTaskDetail()
                    )
                }

                override fun onNetError(code: String?, msg: String?) {
                    cppToolsHelper?.setTaskContent(
                        false,
                        StepTaskDetail()
                    )
                }
            })
    }

    /**
     * On tablets the rect grows by dp_5 on each side. Example: left 100, right 200, padding 10 →
     * 90 to 210, width 120. The caller's rect is changed in place. With a null parent the view is
     * still returned but not attached.
     */
    private fun addLongTimeNoTouchView(parent: ViewGroup?, rect: Rect): View {
        val padding = if (ScreenUtils.isPad(parent?.context)) com.melberix.live.R.dimen.dp_5.dimen() else 0
        rect.left -= padding
        rect.right += padding
        return View(context).apply {
            x = rect.left.toFloat()
            y = rect.top.toFloat()
            layoutParams = ViewGroup.LayoutParams(rect.width(), rect.height())
            parent?.addView(this)
        }
    }

    /**
     * Does nothing when the view is null or has no ViewGroup parent.
     */
    private fun removeView(targetView: View?) {
        val parent = targetView?.parent as? ViewGroup
        parent?.removeView(targetView)
    }

    /**
     * home_work is the inverse of isHideTeacher, so it defaults to true. The request follows the
     * activity lifecycle when the context is an RxActivity, and its result is ignored.
     */
    private fun putShareWork(workId: Long?, isHideTeacher: Boolean = false) {
        mCommonService
            .signCppHomework(CppShareReqBean(work_id = workId, home_work = !isHideTeacher))
            .compose(ThreadScheduler.compose())
            .let {
                when (context) {
                    is RxActivity -> it.compose((context as RxActivity).bindRxLifeCycle())
                    else -> it
                }
            }
            .subscribe {
            }
    }

    override fun onAllGuidesFinished() {
        // Once true, unread-count changes reach the chat entrance (see onUnreadCountChange).
        guidesChecked = true
        currentStepData?.cppDetail?.taskV2
        initLongTimeNoTouchHelper()

        lifecycleScope.launch {
            // Auto-showing task tips run in order, task tip then tips guide, and the chat cat
            // guide shows after them. In every other case the cat guide shows at once.
            if (isTaskbarPermanent() || !isTaskTipsConfigured() || !isTaskTipsAutoShow()) {
                showImCatGuide()
                return@launch
            }
            doShowTaskTipsGuide()
            doShowTipsGuide()
            showImCatGuide()
        }
    }

    override fun adaptNotch() {
        // Posts false through the event bus for notch adaptation.
        EventBus.getDefault().post(AdaptNotchEvent(false))
    }

    private fun isImEnable(): Boolean {
        return parser?.dynamicCourse?.im?.imEnabled == true
    }

    override fun getScreenShotRootView(hasTeacher: Boolean?): View {
        // Falls back to a new empty view when the binding is gone.
        return binding?.cppWebview ?: View(context)
    }

    /**
     * Handles a request for the learner's work. A step not in front reports status 1 with the
     * current work id at once. Otherwise the work saves silently: success sends the saved id with
     * no status, and failure sends failWorkId with status 2, or 1 if the step left the front
     * meanwhile.
     */
    override fun onReceiveWorkMessage(msg: Message) {
        CMLog.createCustomLog()
            .addIndex("msgID", msg.id)
            .addIndex("step", "开始保存作品")
            .commitLogAndException("onReceiveWorkMessage", "CSTartFragment")
        val editorType = parser?.staticCourse?.editorType.toString()

        // Logs, then sends; a missing link name or work id is sent as "".
        fun sendWorkMsg(message: Message, ideType: String, workId: String?, status: Int?) {
            CMLog.createCustomLog()
                .addIndex("msgID", message.id)
                .addIndex("workId", workId)
                .addIndex("errorType", status?.toString())
                .addIndex("step", "发送消息给老师")
                .commitLogAndException("onReceiveWorkMessage", "CSTartFragment")
            CvIMManager.sendWorkMessage(
                parser?.staticLink?.name ?: "",
                workId ?: "",
                ideType,
                status,
                message.id
            )
        }

        if (!isStepShowInFront()) {
            sendWorkMsg(msg, editorType, getWorkId(), 1)
            return
        }
        saveWork(
            withPadding = false,
            submitEventCallback = {
                if (it != null) {
                    sendWorkMsg(msg, editorType, it.work_id, null)
                } else {
                    sendWorkMsg(
                        msg,
                        editorType,
                        failWorkId,
                        status = if (isStepShowInFront()) 2 else 1
                    )
                    failWorkId = null
                }
            }
        )
    }

    override fun onUnreadCountChange(unreadCount: Int, imState: Boolean) {
        // 上报IM出现埋点
        reportImExposure()
        if (guidesChecked) {
            imHelper.onUnreadCountChange(unreadCount, imState)
        }
    }

    override fun onImAutoSaveWork() {
        super.onImAutoSaveWork()
        CMLog.createCustomLog().commitLogAndException("onImAutoSaveWork", "CSTartFragment")
        // Silent save; the result is ignored.
        saveWork(withPadding = false, submitEventCallback = { })
    }

    fun destroyImView() {
        imHelper.hideNewClassImView()
        imHelper.hideIMEntranceView(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on to the controller, which started the related activities.
        csController.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        audioManager?.stopSidebarTaskMedia()
        guidesChecked = false
        imHelper.release()
    }

    private fun showImCatGuide() {
        // The unread count is read through the lambda, so the guide sees the value current at
        // display time.
        IMCatGuideHelper.showIMGuideBubbleNewStyle(
            context,
            parser?.courseItem?.courseId,
            imHelper.iMEntranceView
        ) {
            imHelper.unreadMsgCount
        }
    }

    /**
     * When chat is enabled, the entrance is placed at the sidebar position the tool reports.
     * Outside a guide this marks guides checked, shows the cat guide and does not call callback.
     * Inside a guide, after a position failure, or with chat disabled, callback runs.
     */
    override fun setImEntranceView(isGuide: Boolean, callback: () -> Unit) {
        super.setImEntranceView(isGuide, callback)
        if (isImEnable()) {
            cppToolsHelper?.getSidebarImPosition(
                resultCallback = { topPx, dotStartPx, titleWidthDp, titleHeightDp ->
                    imHelper.showIMEntranceView(
                        imViewPosition = ImPosition(
                            topPx = topPx,
                            dotStartPx = dotStartPx,
                            titleWidthDp = titleWidthDp,
                            titleHeightDp = titleHeightDp
                        )
                    )
                    if (!isGuide) {
                        guidesChecked = true
                        showImCatGuide()
                    } else {
                        callback()
                    }
                },
                failCall = { _, _ ->
                    callback()
                }
            )
        } else {
            callback()
        }
    }

    override fun compareTo(detailData: NormalDetailStep?): Boolean {
        // Steps are treated as the same when their material ids match; two missing ids also count
        // as equal.
        return this.currentStepData?.cppDetail?.bcmContent?.materialId == detailData?.cppDetail?.bcmContent?.materialId
    }

    override fun onCurrentDataChangedWhenReuse() {
        super.onCurrentDataChangedWhenReuse()
        // New data on a reused fragment means the guides must run again, so the entrance is hidden
        // until then.
        guidesChecked = false
        imHelper.hideIMEntranceView(true)
    }

    /**
     * The work id comes from the course-material cache, then the commit cache; 0 is reported when
     * neither has one.
     */
    fun reportRunResult() {
        var workId = CourseMaterialWorkCache.getWorkId(
            parser?.staticCourse?.courseId,
            currentStepData?.cppDetail?.bcmContent?.materialId
        )
        if (workId == 0L) {
            workId =
                KnWorkIdCacheHelper.getCacheWordId(
                    currentStepData?.cppDetail?.bcmContent?.materialId?.toInt() ?: 0
                )
        }
        val staticLink = parser?.staticLink
        val courseItem = parser?.courseItem
        SensorsCustomReport.reportRunResult(
            courseItem?.packageName,
            courseItem?.packageId.toString(),
            courseItem?.termName,
            courseItem?.termId.toString(),
            courseItem?.courseName,
            courseItem?.courseId.toString(),
            staticLink?.name,
            staticLink?.id.toString(),
            currentStepData?.name,
            currentStepData?.id,
            workId.toString(),
            "c++"
        )
    }

    override fun receiveAgoraVoiceCallState(callStateModel: VCStatus) {
        // Pushing the status drives the init pipeline. The tool is then told about voice and video
        // from the anchor's current state, not from the value passed in.
        _callStateFlow.value = callStateModel
        courseAnchor?.currentCallState.let { callState ->
            val voice = callState?.isConnected() ?: false
            val video = callState?.isConnectedVideo() ?: false
            cppToolsHelper?.onCallStateChange(voice, video)
        }
    }

    override fun handNextBtnSelf(): Boolean {
        return true
    }

    override fun handPreBtnSelf(): Boolean {
        return true
    }

    override fun isLocalCpp(): Boolean {
        return false
    }

    override fun isNeedQuitBtn(): Boolean {
        return false
    }

    companion object
}
