/*
 * Runs the Python editor page as one step of a lesson. onViewCreated prepares the assist window
 * and starts loading resources, initData builds the tool helpers and loads the tools, and
 * onPyLoadFinish applies the step's rule, fast input and resident task, checks guides, handles the
 * IM and saves any pending work. Showing and hiding the step flips stepActiveFlow, which the init
 * block combines with callStateFlow to pause and resume media, tips and the assist window during
 * calls. Completion goes through checkPythonResult, checkHasUpdateContent, saveWork, uploadWork
 * and handleCommitResult, and shouldGoNext decides whether a successful save or commit moves on.
 * The study partner and the IM cat share the tool's root view, and the xuebanShowing, showImView
 * and isImOldView flags decide which of them is visible.
 */
package com.melberix.lunar.coursemodule.step

import android.Manifest
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cn.melberix.core.CuKV
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.OnlineStatus
import cn.melberix.cv.imview.entity.event.AudioPlayEvent
import cn.melberix.cv.imview.entity.event.AudioPlayFrom
import cn.melberix.cv.imview.entity.event.ClickVideoEvent
import cn.melberix.cv.imview.entity.event.ClickVideoFrom
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import cn.melberix.cv.imview.ui.CvIMView
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.ui.tasktip.bean.BubbleLocationByTipsBtn
import cn.melberix.ui.tasktip.BubblePresenter
import cn.melberix.ui.tasktip.CourseTipManager
import cn.melberix.ui.tasktip.OnInterceptBubblePresent
import cn.melberix.ui.tasktip.widget.TipVideoCtrlView
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.IMAssistWindowManager
import com.melberix.lunar.R
import com.melberix.lunar.assist.view.AssistWindowMode
import com.melberix.lunar.assist.view.AssistWindowSuppressReason
import com.melberix.lunar.bean.StudyPartnerRecordReq
import com.melberix.lunar.bean.StudyPartnerStatus
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.IMInfo
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.course.StepTaskDetail
import com.melberix.lunar.bean.course.WorkDetail
import com.melberix.lunar.bean.course.checkLinkCanFinish
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.coursemodule.CSPythonController
import com.melberix.lunar.coursemodule.CourseStepHelper
import com.melberix.lunar.coursemodule.From
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.data.PythonWorkIdCacheHelper
import com.melberix.lunar.coursemodule.im.IMCatGuideHelper
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStepHelper
import com.melberix.lunar.coursemodule.im.IMWorkMsgInterface
import com.melberix.lunar.coursemodule.im.ImCatViewConfig
import com.melberix.lunar.coursemodule.showBubble
import com.melberix.lunar.coursemodule.utils.AudioManager
import com.melberix.lunar.coursemodule.utils.CMButtonType
import com.melberix.lunar.coursemodule.utils.CourseGuider
import com.melberix.lunar.coursemodule.utils.GuideArrowSide
import com.melberix.lunar.coursemodule.utils.PythonGuides.HelpTipGuide
import com.melberix.lunar.coursemodule.utils.RectAnchoredGuideOverlay
import com.melberix.lunar.coursemodule.utils.TaskTipHelper
import com.melberix.lunar.coursemodule.utils.getEditorType
import com.melberix.lunar.coursemodule.utils.isTaskTipConfigured
import com.melberix.lunar.data.ToolsSdkMediaCallback
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.download.resourcedb.PythonDB
import com.melberix.lunar.event.AdaptNotchEvent
import com.melberix.lunar.event.HomeEV
import com.melberix.lunar.event.UploadPythonSuccessEv
import com.melberix.lunar.fragment.PythonFragment
import com.melberix.lunar.fragment.PythonToolListener
import com.melberix.lunar.pythonpartner.IPythonStudyPartner
import com.melberix.lunar.pythonpartner.PythonPartnerManager
import com.melberix.lunar.retro2.CommonService
import com.prinetia.xzz.http.RetrofitManager
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.studypartner.bean.PromptModel
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.LongTimeNoTouchHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.PythonWorkCollectUtil
import com.melberix.lunar.util.RequestPermissionHelperV2
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.python.ExportDialogHelper
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.toastWarn
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.lunar.view.ClassQuitTopItem
import com.melberix.lunar.view.DragType
import com.melberix.lunar.view.PositionType
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.evolving.web.callnative.events.CMTSdkEvent
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpResultItem
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult
import com.melberix.utils.util.CuScreenUtils
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.NetworkHelper
import com.prinetia.xzz.utils.SPUtil
import io.reactivex.schedulers.Schedulers
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 * Course step for the Python editor: the Python tool page (PythonFragment) run as one step of a
 * lesson. It loads the step's material work, checks the work against the step's Python rule
 * (study partner), saves and submits it as homework, and drives the task/tip bubbles, guides,
 * the assist window and the class IM.
 *
 * Each fragment gets its own CourseStepHelper and IMDataAwareStepHelper, and the ICourseStep and
 * IMDataAwareStep members are delegated to them; the helper is also kept for the video popup it
 * holds.
 */
class CSPythonFragment private constructor(
    private val courseStepHelper: CourseStepHelper
) : PythonFragment(),
    ICourseStep by courseStepHelper,
    IMDataAwareStep by IMDataAwareStepHelper(),
    IMWorkMsgInterface,
    PythonToolListener {

    /**
     * Fragments are recreated through a no-argument constructor, so this one builds a fresh
     * CourseStepHelper. The private constructor both delegates ICourseStep to that helper and
     * keeps it, so calls such as playVideo and receiveAgoraVoiceCallState can reach it directly.
     */
    constructor() : this(CourseStepHelper())

    companion object {
        /**
         * 检查指导是否应该显示合作伙伴指导
         * @return true 如果应该显示合作伙伴指导，否则为 false
         */
        @JvmStatic
        fun checkGuidesShouldShowPartnerGuide(): Boolean {
            // Always false, so checkGuides goes straight to onAllGuidesComplete when no task tips
            // are set, and checkGuidesOnNext never takes its partner-guide branch.
            return false
        }

        /** The left-bottom tip guide's end: hands on to the next step of the guide chain. */
        @JvmStatic
        fun showLeftBottomTipGuideOnNext(onNext: () -> Unit) {
            onNext()
        }
    }

    // ------------------------------------------------------------------ state

    val csController by lazy { CSPythonController(this) }

    /**
     * Built on first use and shared by setResidentTask, which fetches the resident task, and
     * reportCRM, which uploads study-partner results.
     */
    val mCommonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    /**
     * Stays null until initAssistWindowManagerIfNeed finds the root laid out with a non-zero size,
     * so every use here is null-safe and may do nothing early in the step.
     */
    var assistWindowManager: IMAssistWindowManager? = null
    /**
     * Built in initData from the current tools helper. Step hide, pause, quit, an incoming call
     * and task video playback stop its sidebar task media, and onDestroy releases it.
     */
    var audioManager: AudioManager? = null
    /**
     * Receives run reports from the SDK listener and the run marks, and is reset on each move to
     * the next step.
     */
    var pythonWorkCollectUtil: PythonWorkCollectUtil? = null
    var exportDialogHelper: ExportDialogHelper? = null
    /**
     * Created lazily by getTaskTipManager only when the step has task tips, and dropped on step
     * hide so the next show builds one for that step's data.
     */
    private var taskTipManager: CourseTipManager? = null
    /**
     * Replaced each time showLeftBottomTipGuide starts a guide, and set to null when full screen
     * hides a running guide.
     */
    var courseGuider: CourseGuider? = null
    /**
     * Exists only while a step with a python rule is shown. addPartner creates it and
     * destroyPartner tears it down and nulls it.
     */
    var partnerManager: PythonPartnerManager<CppExecuteRegExpResultItem>? = null//学习伙伴
    /**
     * Rebuilt by initLongTimeNoTouchHelper once the complete button is located, and nulled on step
     * hide so a hidden step holds no idle prompt.
     */
    private var longTimeNoTouchHelper: LongTimeNoTouchHelper? = null
    /**
     * Kept so showPlayPrompt can skip a second bubble while the first is still showing.
     */
    private var playPromptBubble: CustomPopup? = null

    var stepRunRecord: CuKV = CuKV.get("step_run_record")

    /**
     * Set by checkHasUpdateContent(). The submit and cover popup cancel callbacks save and advance
     * only when it is true, and handleCommitResult moves to the next step instead of toasting.
     */
    var shouldGoNext = false
    /**
     * Set when the first auto-assist message arrives. The stepActiveFlow collector resets or
     * pauses the assist window only after that.
     */
    var isAssistInitial = false
    /**
     * checkGuides clears it. It becomes true again once the delayed guide block has run or
     * onAllGuidesComplete finishes.
     */
    var guideHasFinished = false
    /**
     * checkGuides returns early while it is true. onStepHide and the return from full screen clear
     * it so the guides can be checked again.
     */
    var guidesChecked = false
    /**
     * Tracks whether the step is in front. onPyLoadFinish checks guides on load only when this is
     * true, so a step that finishes loading in the background waits for onStepShowInFront.
     */
    var stepShowing = false//当前步骤是否显示在前台
    /**
     * Gates stepLoadComplete and checkGuides, because rules, fast input and button locations need
     * the loaded tools. reload sets it back to false.
     */
    var loadSuccess = false//加载结果
    /**
     * Read by onReceiveWorkMessage when a save fails and sent to the teacher in place of a new id,
     * then cleared.
     */
    var failWorkId: String? = null//加载失败的 id
    /**
     * Set true inside the setRegexpConfig callback, whether the rule needs a commit or not.
     * checkPythonResult passes at once while it is false, and resetPartner destroys the partner
     * when it is false.
     */
    var currentStepHasSetPythonRule = false//当前步骤是否修改了编程规则
    /**
     * Written by the tool's view-hierarchy listener and the FULL_SCREEN_REMOTE_CONTROL event.
     * While it is true, guides, the idle helper and the study partner are held back.
     */
    var fullScreenShow = false//是否全屏显示
    var studyPartnerVisible = false//是否显示学习伙伴
    /**
     * Starts true and changes only on transitions in onReceiveXuebanEvent. The IM cat and its
     * bubble placeholder follow it.
     */
    var xuebanShowing = true
    /**
     * Mirrors whether an IM view is open over the step. addPartner forwards it to a new partner,
     * and openImFromCat reads it to learn whether the IM opened.
     */
    var showImView = false// 是否显示视频通话界面
    /**
     * Remembers that entering full screen cut a running guide short, so leaving full screen can
     * run checkGuides again.
     */
    private var courseGuideHiddenByFullScreen = false
    private var hasStepShow = false
    private var hasReportTools = false
    /**
     * Together with imOldShowView, this lets setImPartnerVisibileConcatOldView hide the IM view
     * only once and setImPartnerVisibile bring back the same view.
     */
    private var isImOldView = false
    private var imOldShowView: View? = null
    /**
     * Taken when the fragment is constructed. checkHasUpdateContent() reports the milliseconds
     * from here to the completion click.
     */
    private var time = System.currentTimeMillis()

    private val isPad = isPadDevice()

    /**
     * Holds a partner cat request made before any partner exists. addPartner hands it over and
     * clears it, and only the latest request is kept.
     */
    var getStudyPartnerCatViewCallback: ((View) -> Unit)? = null
    var getStudyPartnerCatViewIgnoreVisibilityCallback: ((View) -> Unit)? = null


    /**
     * Starts at IDLE and is written by receiveAgoraVoiceCallState. Collectors in init react to
     * incoming calls.
     */
    private val _callStateFlow = MutableStateFlow(VCStatus.IDLE)
    val callStateFlow: StateFlow<VCStatus> = _callStateFlow.asStateFlow()

    /**
     * onStepShowInFront sets it true and onBeforeStepHide sets it false. Call reactions that must
     * respect the step's visibility are filtered on it.
     */
    private val _stepActiveFlow = MutableStateFlow(false)
    val stepActiveFlow: StateFlow<Boolean> = _stepActiveFlow.asStateFlow()

    /** Whether the class IM view shows over this step. */
    val imVisibilityFlow = MutableStateFlow(false)

    /**
     * Cancelling the submit popup saves and advances only when shouldGoNext is set, with a
     * loading indicator while saving.
     */
    val submitPopupCancelCallback: (View) -> Unit = {
        if (shouldGoNext)
            saveWork(hasLoading = true, callback = CSPythonFragmentSubmitPopupCancelCallback(this))
    }

    /**
     * Submitting from the submit popup goes through uploadWork, which first checks that the work
     * changed.
     */
    val submitPopupConfirmCallback: (View) -> Unit = {
        uploadWork()
    }

    /**
     * Keeping the earlier work (the cover popup's cancel) saves and advances when shouldGoNext is
     * set.
     */
    val coverPopupCancelCallback: (View) -> Unit = {
        if (shouldGoNext)
            saveWork(callback = CoverPopupCancelCallback(this))
    }

    /**
     * Covering with the new work runs the same upload path as the submit popup.
     */
    val coverPopupConfirmCallback: (View) -> Unit = {
        uploadWork()
    }

    /**
     * True exactly when taskV2.isTaskbarPermanent equals 0. A missing pythonDetail or taskV2 gives
     * null, which is not 0, so the result is false. When true, the task panel stays in the tool
     * and the sidebar task button is hidden.
     */
    val isTaskbarPermanent: Boolean
        get() = currentStepData?.pythonDetail?.taskV2?.isTaskbarPermanent == 0

    /** 是否是最后一个带 Python 规则的编程步骤 */
    val isLastHasPythonRuleProgramStep: Boolean
        get() {
            // Scans the whole link and keeps the last step of type 12 with a non-empty rule. For
            // steps A (rule), B (no rule) and C (rule), C is chosen, and only C answers true. With
            // no such step the answer is false.
            val lastRuleStep = parser?.allStepOfCurrentLink?.lastOrNull {
                (it.type == 12 && !it.pythonDetail?.pythonRule.isNullOrEmpty())
            } ?: return false
            return currentStepData?.id == lastRuleStep.id
        }

    // ------------------------------------------------------------------ study partner

    val partnerOperation = object : IPythonStudyPartner<CppExecuteRegExpResultItem> {
        // The partner never asks to show its own guide, which matches
        // checkGuidesShouldShowPartnerGuide.
        override fun shouldShowGuide(): Boolean = false

        override fun setIMViewVisibility(isShow: Boolean, withAnimation: Boolean, forceDisplay: Boolean) {
            // Looks for an IM view already attached to the root. If one is there it is toggled in
            // place. If none is there, a new one is added only for an animated show, and any other
            // request changes nothing, not even the flags.
            val child = getPythonRoot()?.children?.firstOrNull { it is CvIMView }

            if (child != null) {
                // A forced display hides through the manager and ignores isShow.
                if (forceDisplay) {
                    showImView = false
                    CvIMManager.hideIMView()
                } else {
                    showImView = isShow
                    child.visibility = if (!isShow) View.GONE else View.VISIBLE
                }
                imVisibilityFlow.value = showImView
            } else {
                if (isShow && withAnimation) {
                    showImView = true
                    imVisibilityFlow.value = true
                    // The new IM panel is a fixed dp_260 wide and pinned to the root's end, top
                    // and bottom.
                    val width = dimen(com.melberix.live.R.dimen.dp_260)
                    // The height leaves room for the dp_60 top and bottom margins.
                    val height = (CuScreenUtils.getScreenHeight() - dimen(com.melberix.live.R.dimen.dp_60) * 2)
                    val layoutParams = ConstraintLayout.LayoutParams(width, height)
                    // Side margins are 12dp, while the top and bottom margins use dp_60 to match
                    // the height subtracted above.
                    val marginHorizontal = CuScreenUtils.dp2px(12f)
                    val marginVertical = dimen(com.melberix.live.R.dimen.dp_60)
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical)
                    getPythonRoot()?.let {
                        // The insertion index for the IM view is the last top quit popup's
                        // position, or -1 when the root has none.
                        val index = it.children.toList().indexOfLast { view -> view is BcmQuitTopPopupView }
                        it.children.firstOrNull { view -> view is BcmQuitTopPopupView }?.apply {
                            // Raising the quit popup's elevation draws it over sibling views with
                            // lower elevation once the IM view is added.
                            elevation = dimen(com.melberix.live.R.dimen.dp_17).toFloat()
                        }
                        // The assist window is hidden and paused before the IM opens. The
                        // imVisibilityFlow collector does the same when the flag turns true.
                        assistWindowManager?.showAssistWindow(false)
                        assistWindowManager?.pause()
                        CvIMManager.showIMView(
                            context, it,
                            index,
                            layoutParams,
                            R.anim.cv_view_slide_out_from_right,
                            R.anim.cv_view_slide_in_from_right,
                            {
                                // Keeps the flag in step with the view once it closes.
                                showImView = false
                                imVisibilityFlow.value = false
                            }
                        )
                    }
                }
            }
        }

        override fun highLightBlock(promptBlock: CppExecuteRegExpResultItem) {
            // A null regExp is passed as an empty pattern, and the result callback is ignored.
            pythonToolsHelper?.setEditorCodeMarkRegexpLine(promptBlock.regExp ?: "") { }
        }

        override fun removeHighLight(promptBlock: CppExecuteRegExpResultItem) {
            pythonToolsHelper?.setEditorClearMarkLine { }
        }

        override fun runWork() {
            // The run is counted for work collection before playback starts, the same as the
            // WORK_PLAYING_CHANGED event does.
            pythonWorkCollectUtil?.markRunClicked()
            pythonToolsHelper?.playWork()
        }

        /**
         * The study partner's check: the step's rule is run against the editor's code and the
         * failed items become the partner's prompts.
         */
        override fun checkBlock(xmlString: String, onResult: (List<PromptModel>) -> Unit) {
            // A missing passValidate counts as "0", so the check is then made on the editor only.
            // Any other value turns it off.
            val isOnlyEditor = (currentStepData?.pythonDetail?.passValidate ?: "0") == "0"
            showLoading()
            // The second argument is false here, while checkPythonResult passes true. A null
            // result reaches the partner as an empty list of prompts.
            pythonToolsHelper?.checkRegexpResult(
                isOnlyEditor,
                false,
                PartnerCheckBlockCallback(this@CSPythonFragment) { result -> onResult(result ?: emptyList()) }
            )
        }

        override fun onGuideShown() {
            // Stores false under this user's own key. Without cached user info nothing is stored,
            // but the guide chain still completes.
            MelbeRixHelper.getCachedUserInfo()?.let { userInfo ->
                SPUtil.getInstance().put("${userInfo.id}_py_assist_guide", false)
            }
            onAllGuidesComplete()
        }
    }

    /**
     * Task, tips and video each suppress the assist window under their own reason and lift only
     * that reason when they close, pairing pause with resume.
     */
    val taskTipHelper = object : TaskTipHelper(this) {
        override fun lastUnlockedTipCompleteUnlocking() {
            // After the last tip unlocks, the idle helper is rebuilt so its prompt reflects the
            // new state.
            initLongTimeNoTouchHelper()
        }

        override fun onTaskAppear() {
            super.onTaskAppear()
            assistWindowManager?.suppressAssistWindow(AssistWindowSuppressReason.TASK, true)
            assistWindowManager?.pause()
        }

        override fun onTaskDismiss(duration: Long) {
            super.onTaskDismiss(duration)
            assistWindowManager?.suppressAssistWindow(AssistWindowSuppressReason.TASK, false)
            assistWindowManager?.resume()
            // The idle helper is rebuilt after the task closes, taking in the task popup state at
            // that moment.
            initLongTimeNoTouchHelper()
        }

        /**
         * The bubble points at the task or tips button, whichever the permanent task panel's
         * state leaves on screen.
         */
        override fun getTaskTipViewRect(callback: (Rect) -> Unit) {
            // CSPythonFragmentTaskTipViewRect receives the panel's expanded state and is given the
            // callback to report the rectangle.
            pythonToolsHelper?.getPermanentTaskExpanded(CSPythonFragmentTaskTipViewRect(this@CSPythonFragment, callback))
        }

        override fun onTipsOpen() {
            super.onTipsOpen()
            assistWindowManager?.suppressAssistWindow(AssistWindowSuppressReason.TIPS, true)
            assistWindowManager?.pause()
        }

        override fun onTipsClose() {
            super.onTipsClose()
            assistWindowManager?.suppressAssistWindow(AssistWindowSuppressReason.TIPS, false)
            assistWindowManager?.resume()
        }
    }

    init {
        // drop(1) skips the call flow's current value, so nothing fires until a call state
        // changes. combine then pairs each new call state with step activity, and filter keeps
        // only pairs where the step is active. When the step becomes active again, combine
        // re-emits the last call state, so an idle state then resumes video and tips.
        val specialCallFlow = CSPythonFragmentSpecialMap(
            callStateFlow.drop(1).combine(stepActiveFlow) { callState, stepActive -> callState to stepActive }
                .filter { it.second }
        )
        specialCallFlow.onEach { callState ->
            if (callState == VCStatus.INCOMING_VOICE || callState == VCStatus.INCOMING_VIDEO) {
                // The toast only shows if a step video, task video or tips video was actually
                // playing. The pauses below run in every case.
                if (isVideoPlaying() || taskTipManager?.isTaskVideoPlaying() == true || taskTipManager?.isTaskTipsVideoPlaying() == true) {
                    toastWarn(R.string.cs_call_incoming_media_paused)
                }
                togglePlayVideo(false)
                audioManager?.stopSidebarTaskMedia()
                taskTipManager?.pause()
                taskTipManager?.onPause()
            }

            // Back to idle, the step video and the tip manager resume. This also runs when the
            // step turns active during an idle call state.
            if (callState.isIdle()) {
                togglePlayVideo(true)
                taskTipManager?.resume()
                taskTipManager?.onResume()
            }
        }.launchIn(lifecycleScope)

        // Unlike the flow above, this one neither skips the current value nor checks step
        // activity. Any incoming call pauses the assist window, and hides it only in SMALL mode.
        callStateFlow.onEach { callStatus ->
            if (callStatus == VCStatus.INCOMING_VOICE || callStatus == VCStatus.INCOMING_VIDEO) {
                assistWindowManager?.pause()
                if (assistWindowManager?.getMode() == AssistWindowMode.SMALL) {
                    assistWindowManager?.showAssistWindow(false)
                }
            }
        }.launchIn(lifecycleScope)

        imVisibilityFlow.onEach { showIMView ->
            if (showIMView) {
                assistWindowManager?.showAssistWindow(false)
                assistWindowManager?.pause()
            }
        }.launchIn(lifecycleScope)

        // The step's activity matters here only after an auto-assist message has set
        // isAssistInitial: activation resets the window and deactivation pauses it.
        stepActiveFlow.onEach {
            if (isAssistInitial) {
                if (it) {
                    assistWindowManager?.reset()
                } else {
                    assistWindowManager?.pause()
                }
            }
        }.launchIn(lifecycleScope)
    }

    // ------------------------------------------------------------------ page set-up

    override fun isLocalPython() = false

    override fun isNeedQuitBtn() = false

    override fun handNextBtnSelf() = true

    override fun handPreBtnSelf() = true

    /**
     * The assist window is prepared before loading starts, so the manager can exist once the root
     * has been laid out.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAssistWindowManagerIfNeed()
        startLoadResource()
    }

    /**
     * The order matters: audioManager and the collection util wrap pythonToolsHelper, and the
     * button callback, python info and listener are all set before loadPythonTools starts the tool
     * in play mode.
     */
    override fun initData() {
        super.initData()

        audioManager = AudioManager(pythonToolsHelper)

        // The helper is supplied through a lambda, so the util always reads the current
        // pythonToolsHelper rather than a copy taken now.
        pythonWorkCollectUtil = PythonWorkCollectUtil(this) { pythonToolsHelper }
        context?.let { exportDialogHelper = ExportDialogHelper(it) }
        topQuitMenu?.setQuitText(string(R.string.exit_python_course))

        buttonCallback = CSPythonFragmentButtonCallback(this)
        loadPython()
        pythonToolListener = this
        context?.let { loadPythonTools(it, isPlayMode = true) }
        // The listener's boolean is taken as the full-screen state and applied at once.
        pythonToolsHelper?.setViewHierarchyChangeListener {
            fullScreenShow = it
            showFullScreenStatus()
        }
    }

    /**
     * Returns null when the step has no python content or the view model has no record for the
     * material id. Otherwise the record's file URL is replaced by the step's URL.
     */
    override fun initPythonData(): PythonDB? {
        return currentStepData?.pythonDetail?.pythonContent?.let {
            viewmodel?.getPythonDbBySucaiId(it.materialId)?.apply {
                pythonFileUrl = it.pythonFileUrl
            }
        }
    }

    fun loadPython() {
        // The video button needs a non-live parser, a step that is not the first one, and a link
        // known not to come from homework. A null isFromHomework hides it.
        val showVideoBtn = !isLocalPython() && isShowVideoBtn() && !isFirstStep &&
                parser?.courseDetailLink?.isFromHomework == false
        setSidebarButtons(
            showSave = true,
            showReset = true,
            showVideo = showVideoBtn,
            showTask = isTaskTipsConfigured() && !isTaskbarPermanent
        )
        // The title joins the course and material names with a hyphen. A null part prints as
        // "null", so a missing material name gives "Course-null".
        viewmodel?.courseTitle =
            "${parser?.courseDetailLink?.courseInfo?.courseName}-${currentStepData?.pythonDetail?.pythonContent?.materialName}"
        // A workId of 0 means the course cache has none. For example, with no course entry and a
        // material cache entry of 57, the work loads as "57". If neither cache has an id, it loads
        // as "0".
        var workId = CourseDataCache.getWorkId(
            parser?.staticCourse?.courseId,
            currentStepData?.pythonDetail?.pythonContent?.materialId
        )
        // 课程缓存里没有作品id时，再按素材id查本地缓存
        if (workId == 0L) {
            workId = PythonWorkIdCacheHelper.getCacheWordId(
                currentStepData?.pythonDetail?.pythonContent?.materialId?.toInt() ?: 0
            )
        }
        setFileName(viewmodel?.courseTitle ?: "")
        setPythonWorkInfo(workId.toString(), currentStepData?.pythonDetail?.pythonContent?.pythonFileUrl)
    }

    /**
     * Runs once the tool's web view has loaded. It finishes the load report, then repeats the
     * task-panel set-up that onStepShowInFront does for an already loaded tool.
     */
    override fun onPyLoadFinish(webView: IToolsWebView) {
        MLog.d("PythonFragment", "loadSuccess")
        hideLoading()
        loadResourceSuccess()
        registerPythonWorkCollectListener()
        pythonToolsHelper?.resetSidebarTaskStatus()
        pythonToolsHelper?.setTaskVisible(isTaskbarPermanent)
        pythonToolsHelper?.setPromptVisible(!currentStepData?.pythonDetail?.tipsV2List.isNullOrEmpty() && isTaskbarPermanent)
        setResidentTask()
        // Material classification is added only when the step has a materials URL. The callback's
        // result is ignored.
        currentStepData?.pythonDetail?.pythonContent?.materialsUrl?.let { materialsUrl ->
            pythonToolsHelper?.addMaterialClassification(
                currentStepData?.pythonDetail?.pythonContent?.materialsUrlTypeName,
                materialsUrl
            ) { }
        }
        // loadSuccess must be true before stepLoadComplete, which returns early otherwise.
        loadSuccess = true
        stepLoadComplete()
        if (isStepShowInFront() && stepShowing) {
            checkGuides()
        }
        handleIM()
        // Saved content left in the local record is saved to the cloud first. The local record is
        // deleted only when the result carries a work id above 0, so a failed save keeps it for
        // later.
        val pythonDBCache = viewmodel?.pythonDB?.savedContent
        //有未提交的作业，那么执行保存
        if (pythonDBCache != null && pythonDBCache.isNotEmpty()) {
            saveWork(loadingRes = R.string.loading_moderate) { saveWorkResult ->
                val parseLong = saveWorkResult?.work_id?.toLongOrNull() ?: 0L
                //workId大于0的话，说明有新的
                if (parseLong > 0) {
                    viewmodel?.deletePythonWork(viewmodel?.pythonDB)
                }
            }
        } else {
            //已有workId时就不要再创建了
            if (!hasWorkId()) {
                saveWork(loadingRes = R.string.loading_moderate) { }
            }
        }
    }

    /**
     * The parent handles the error first, then the step reports the failure with the code and
     * message.
     */
    override fun loadError(errCode: Int, errorMsg: String) {
        super.loadError(errCode, errorMsg)
        loadResourceFail("Python加载失败-code:$errCode,msg:$errorMsg")
    }

    /**
     * Clears the load and report flags, rebuilds the local python record for the new step data,
     * and reloads the tool. onPyLoadFinish then runs the set-up again.
     */
    override fun reload(stepData: NormalDetailStep?) {
        super<ICourseStep>.reload(stepData)
        loadSuccess = false
        showLoading()
        viewmodel?.pythonDB = initPythonData()
        hasStepShow = false
        hasReportTools = false
        loadPython()
        context?.let { loadPythonTools(it, true) }
        CMLog.createCustomLog()
            .addIndex("workId", workId)
            .addIndex("workUrl", workUrl)
            .commitLog("PythonFragment")
    }

    /**
     * Steps with task tips let the reload go ahead at once by returning false. Other steps save
     * first and run the reload callback after the save, returning true to show that they took
     * over.
     */
    override fun interruptReload(callback: () -> Unit): Boolean {
        if (isTaskTipsConfigured()) return false
        saveWork(callback = CSPythonFragmentReloadAfterSave(callback))
        return true
    }

    /**
     * Two steps count as the same content when their cover material ids match, and two nulls also
     * match.
     */
    override fun compareTo(step: NormalDetailStep?): Boolean {
        return currentStepData?.pythonDetail?.coverMaterialId == step?.pythonDetail?.coverMaterialId
    }

    override fun bindFragment(fragment: Fragment) {
        courseStepHelper.bindFragment(fragment)
        pythonToolsHelper?.bindFragment(this)
    }

    /**
     * Always posts false, whatever the device's cutout.
     */
    override fun adaptNotch() {
        EventBus.getDefault().post(AdaptNotchEvent(false))
    }

    /**
     * The screenshot always comes from python_view, whatever value isFullScreen has.
     */
    override fun getScreenShotRootView(isFullScreen: Boolean?): View? {
        return python_view
    }

    fun isShowVideoBtn(): Boolean {
        // The local copy lets the compiler smart-cast the parser for the live-mode check.
        val parser = parser
        return parser != null && !parser.isLiveMode()
    }

    fun supportEngineerCourse(): Boolean = isSupportEngineerCourse()

    fun supportNewMiaoCoin(): Boolean = parser?.dynamicCourse?.supportNewMiaoCoin == true

    fun isInCompleteStep(): Boolean = parser?.staticLink?.isComplete == true

    /** Stops the screen-record guide audio while another sound or popup takes over. */
    fun pauseRecordAudio() {
        screenRecordViewManager?.stopGuideAudio()
    }

    fun resetEditorStatus(callback: (Boolean?) -> Unit) {
        pythonToolsHelper?.resetEditorStatus { callback(it) }
    }

    //监听上报运行作品
    fun registerPythonWorkCollectListener() {
        // Only WorkPlayResult events with a non-null result are passed on as run reports. The
        // listener returns false for every event.
        pythonToolsHelper?.getPythonToolsManager()?.setSdkCommonEventListener { sdkEvent: CMTSdkEvent ->
            if (sdkEvent is CMTSdkEvent.WebEvent.WorkPlayResult) {
                sdkEvent.result?.also {
                    pythonWorkCollectUtil?.reportRun(it)
                }
            }
            false
        }
    }

    /**
     * 启动工作台，真正开始执行
     */
    fun checkToolsStartCreateTime() {
        pythonToolsHelper?.startCreate()
    }

    // ------------------------------------------------------------------ step lifecycle

    override fun onStepShow() {
        super<ICourseStep>.onStepShow()
        hasStepShow = true
        if (!hasReportTools) {
            hasReportTools = pythonToolsHelper != null
        }
    }

    override fun onStepShowInFront() {
        super<ICourseStep>.onStepShowInFront()
        // Setting the flow to true starts the call handling in init and resets an initialised
        // assist window.
        _stepActiveFlow.value = true
        stepShowing = true

        bluetoothKeyBoardManager?.setToastEnabled(true)

        // The callback checks the link for completion and then clears stepHasReport. It is invoked
        // right away and dropped again on step hide.
        completeLinkCallback = {
            checkCompleteLink(this@CSPythonFragment)
            stepHasReport = false
        }

        completeLinkCallback?.invoke()
        // The tip manager is created before checkGuides, whose delayed block skips the task guides
        // when it is still null.
        if (isTaskTipsConfigured()) {
            taskTipManager = getTaskTipManager()
        }
        checkGuides()
        stepLoadComplete()
        setImConfig()
        handleIM()
        getPythonRoot()?.children?.firstOrNull { it is BcmQuitTopPopupView }
            ?.elevation = dimen(com.melberix.live.R.dimen.dp_17).toFloat()
        // When the tool loaded while the step was hidden, this re-applies the task panel, prompt
        // and resident task that onPyLoadFinish set.
        if (pythonToolsHelper?.isLoadComplete == true) {
            pythonToolsHelper?.resetSidebarTaskStatus()
            pythonToolsHelper?.setTaskVisible(isTaskbarPermanent)
            pythonToolsHelper?.setPromptVisible(
                !currentStepData?.pythonDetail?.tipsV2List.isNullOrEmpty() && isTaskbarPermanent
            )
            setResidentTask()
        }

        setSidebarButtons(
            showSave = true,
            showReset = true,
            showVideo = isSidebarVideoShown(),
            showTask = isTaskTipsConfigured() && !isTaskbarPermanent
        )
    }

    /**
     * Same rule as in loadPython. A null isFromHomework counts as true here, so the button is
     * hidden then too.
     */
    private fun isSidebarVideoShown(): Boolean =
        !isLocalPython() && isShowVideoBtn() && !isFirstStep && !(parser?.courseDetailLink?.isFromHomework ?: true)

    /** The sidebar's task-tip (question) button, once the tips are ready. */
    private fun setQuestionVisible(visible: Boolean) {
        // The sidebar is rebuilt from scratch, and the task button also needs a non-permanent task
        // bar.
        setSidebarButtons(
            showSave = true,
            showReset = true,
            showVideo = isSidebarVideoShown(),
            showTask = visible && !isTaskbarPermanent
        )
    }

    /**
     * Runs before the hide: the step stops counting as active, and its task media and any running
     * program are stopped.
     */
    override fun onBeforeStepHide() {
        super<ICourseStep>.onBeforeStepHide()
        _stepActiveFlow.value = false
        audioManager?.stopSidebarTaskMedia()
        pythonToolsHelper?.stopWork()
        pythonToolsHelper?.resetWorkStatus()
    }

    override fun onStepHide() {
        super<ICourseStep>.onStepHide()
        // The idle prompt is paused and dismissed here, and later dropped so a new one is built on
        // the next show.
        longTimeNoTouchHelper?.pause()
        longTimeNoTouchHelper?.dismiss()

        resetEditorStatus { }

        // Clear the marked editor line.
        pythonToolsHelper?.setEditorClearMarkLine { }

        // Cleared so the next step's rule check does not inherit this step's state.
        currentStepHasSetPythonRule = false

        destroyPartner()

        // Cleared so guides are checked again the next time the step shows.
        guidesChecked = false

        taskTipManager?.onStepHide()
        taskTipManager = null
        longTimeNoTouchHelper?.pause()
        longTimeNoTouchHelper = null
        stepShowing = false

        bluetoothKeyBoardManager?.setToastEnabled(false)
        completeLinkCallback = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Hiding pauses the idle timer, and showing restarts it unless the link is finished.
        super.onHiddenChanged(hidden)
        if (hidden) {
            longTimeNoTouchHelper?.pause()
        } else {
            startLongTimeNoTouchHelper()
        }
    }

    override fun onResume() {
        super.onResume()
        csController.onResume()
        // The idle timer only restarts while the fragment is not hidden.
        if (!isHidden) {
            startLongTimeNoTouchHelper()
        }
        taskTipManager?.onResume()
    }

    override fun onPause() {
        super.onPause()
        csController.onPause()
        longTimeNoTouchHelper?.pause()
        taskTipManager?.onPause()
        audioManager?.stopSidebarTaskMedia()
    }

    override fun onDestroy() {
        super.onDestroy()
        audioManager?.release()
        csController.onDestroy()
        taskTipManager?.onDestroy()
        hasStepShow = false
        hasReportTools = false
    }

    override fun handActTouchEvent(ev: MotionEvent?) {
        super<ICourseStep>.handActTouchEvent(ev)
        ev ?: return
        // Only ACTION_DOWN counts as activity. A tap closes any idle prompt, and while the link is
        // unfinished and not in full screen it also tells the tip manager and restarts the idle
        // timer.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                if (longTimeNoTouchHelper?.isShow() == true) { // 长时间未操作的提示正在显示时，按下即关闭
                    longTimeNoTouchHelper?.dismiss()
                }
                if (courseAnchor?.isLinkFinished == false && !fullScreenShow) {
                    taskTipManager?.onUserInteract()
                    startLongTimeNoTouchHelper()
                }
            }
        }
    }

    fun stepLoadComplete() {
        // Does nothing until the tools report a successful load. After that the report info, the
        // rule and the fast input are sent in that order.
        if (!loadSuccess) return
        setReportCourseInfo()
        setCurrentStepRule()
        setFastInput()
    }

    private fun setReportCourseInfo() {
        pythonToolsHelper?.setCourseInfo(reportParams) { _, _ -> }
    }

    private fun setCurrentStepRule() {
        // Cleared first, so a step without a rule keeps it false and checkPythonResult passes at
        // once.
        currentStepHasSetPythonRule = false
        val stepRule = currentStepData?.pythonDetail?.pythonRule
        // takeIf skips the call entirely for a null or empty rule, so no callback runs and the
        // partner is not created.
        pythonToolsHelper?.takeIf { !stepRule.isNullOrEmpty() }
            ?.setRegexpConfig(stepRule) { needCommit, errorDetail ->
                if (needCommit && isStepShowInFront()) {
                    // The partner is added only when the rule needs a commit and the step is in
                    // front. The IM cat is hidden in favour of the partner.
                    addPartner()
                    hideImCatView()
                    //添加成功后，取消悬浮窗的显示，学伴显示
                    val rootView = getPythonRoot() ?: return@setRegexpConfig
                    // If an IM view is already open, the partner is hidden and the IM stays
                    // visible.
                    if (hasShowImView(rootView)) {
                        partnerManager?.gone()
                        partnerOperation.setIMViewVisibility(true)
                    }
                }
                currentStepHasSetPythonRule = true
                // A rule that does not need a commit is reported with its error detail.
                if (!needCommit) {
                    CmHelper.sendPythonRegularMatch(reportParams, errorDetail)
                }
            }
    }

    private fun setFastInput() {
        // With no fast input an empty string is sent, and the result is ignored.
        val inputContent = currentStepData?.pythonDetail?.fastInput ?: ""
        pythonToolsHelper?.setPresetWord(inputContent) { _, _ -> }
    }

    fun setResidentTask() {
        val stepId = currentStepData?.id
        // Only permanent task bars with a step id fetch the task. A success with null data, a
        // failure and a network error all show an empty task with false.
        if (isTaskbarPermanent && stepId != null) {
            mCommonService.getTaskDetail(stepId)
                .compose(ThreadScheduler.compose())
                .subscribe(object : CommonSubcriber<StepTaskDetail>() {
                    override fun onSuccess(data: StepTaskDetail?) {
                        pythonToolsHelper?.setTaskContent(data != null, data ?: StepTaskDetail())
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        pythonToolsHelper?.setTaskContent(false, StepTaskDetail())
                    }

                    override fun onNetError(code: String?, msg: String?) {
                        pythonToolsHelper?.setTaskContent(false, StepTaskDetail())
                    }
                })
        }
    }

    // ------------------------------------------------------------------ tool events

    override fun onPySessionEvent(event: ToolsEvent) {
        val value = event.value
        // Values are read from the event's map by key. A missing or mistyped value becomes an
        // empty string or false, so a malformed event acts as "not visible" or "not playing".
        when (event.name) {
            "PLAY_VIDEO" -> {
                audioManager?.stopSidebarTaskMedia()
                context?.let { ctx ->
                    val videoUrl = (value?.get("url") as? String) ?: ""
                    val videoCover = (value?.get("cover") as? String) ?: ""
                    // PLAY_VIDEO suppression is lifted only in the dismiss callback, so the assist
                    // window stays away for as long as the video plays.
                    assistWindowManager?.suppressAssistWindow(AssistWindowSuppressReason.PLAY_VIDEO, true)
                    assistWindowManager?.pause()
                    playVideo(ctx, From.TASK, ClickVideoEvent(videoCover, videoUrl = videoUrl)) {
                        assistWindowManager?.suppressAssistWindow(AssistWindowSuppressReason.PLAY_VIDEO, false)
                        assistWindowManager?.resume()
                    }
                }
            }

            "DOWNLOAD_CURRENT_FILE" -> {
                val fileUrl = (value?.get("fileUrl") as? String) ?: ""
                val fileName = (value?.get("fileName") as? String) ?: ""
                val fileType = (value?.get("fileType") as? String) ?: ""
                // From API 33 (TIRAMISU) media read permissions are asked for, and on earlier
                // levels the external storage pair is asked for.
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                } else {
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                }
                context?.let { ctx ->
                    RequestPermissionHelperV2.requestPermission(ctx, permission) { agreeToRequest ->
                        if (agreeToRequest) {
                            exportDialogHelper?.showDialog()
                            exportDialogHelper?.startExport(fileUrl, fileName, fileType)
                        }
                    }
                }
            }

            "STUDY_PARTNER_SET_VISIBLE" -> {
                studyPartnerVisible = (value?.get("visible") as? Boolean) ?: false
                val trigger = value?.get("trigger") as? String ?: ""

                //全屏时不显示学习伙伴
                if (!(studyPartnerVisible && fullScreenShow)) {
                    viewmodel?.studyPartnerStatus?.postValue(StudyPartnerStatus(studyPartnerVisible, trigger))
                }
            }

            //全屏
            "FULL_SCREEN_REMOTE_CONTROL" -> {
                fullScreenShow = (value?.get("visible") as? Boolean) ?: false
                showFullScreenStatus()
            }

            //虚拟键盘
            "VIRTUAL_KEYBOARD_VISIBLE_CHANGED" -> {
                val res = (value?.get("visible") as? Boolean) ?: false
                viewmodel?.keyBoardStatus?.postValue(res)
            }
            //作品编辑-》素材库弹窗打开/关闭
            "WORK_ASSET_DIALOG_VISIBLE_CHANGED" -> {
                val res = (value?.get("visible") as? Boolean) ?: false
                viewmodel?.suCaiStatus?.postValue(res)
            }
            //课堂任务语音播放
            "TASK_AUDIO_PLAY" -> CvIMManager.stopAudio()
            //课堂任务Python运行状态的改变 true运行中， false表示停止运行
            "WORK_PLAYING_CHANGED" -> {
                // A start of playback counts as a run click. Both starting and stopping are posted
                // to runStatus.
                val res = (value?.get("playing") as? Boolean) ?: false
                if (res) {
                    pythonWorkCollectUtil?.markRunClicked()
                }
                viewmodel?.runStatus?.postValue(res)
            }

            "WEBVIEW_INITIALIZE_FAILED" -> {
                initFailed()
            }
        }
        // Checked after every event, whatever its name. It reloads the resident task when the
        // event asks for it.
        event.isReloadSidebarTaskContent {
            setResidentTask()
        }
    }

    private fun showFullScreenStatus() {
        // Entering full screen stops a running guide for now and forgets it, remembering that it
        // was cut short. The dismissAll below then runs only for a guider that was not running.
        if (fullScreenShow) {
            if (courseGuider?.isRunning == true) {
                courseGuideHiddenByFullScreen = true
                courseGuider?.dismissAllTemporary()
                courseGuider = null
            }
            courseGuider?.dismissAll()
            longTimeNoTouchHelper?.pause()
            taskTipManager?.onFullScreenStage(true)
        } else {
            // Leaving full screen re-runs the guide check only if full screen interrupted a guide.
            if (courseGuideHiddenByFullScreen) {
                courseGuideHiddenByFullScreen = false
                guidesChecked = false
                checkGuides()
            }
            longTimeNoTouchHelper?.start(true)
            taskTipManager?.onFullScreenStage(false)
        }

        // In full screen the partner is posted as hidden. Out of full screen it is posted as shown
        // only if the tool last asked to show it.
        if (fullScreenShow || studyPartnerVisible) {
            viewmodel?.studyPartnerStatus?.postValue(StudyPartnerStatus(!fullScreenShow, ""))
        }
    }

    // 直接监听 HomeEV
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeEV(ev: HomeEV) {
        // Going to the background saves the work without a loading view, and the result is
        // ignored.
        if (!ev.isForeground) {
            saveWork(false) { }
        }
    }

    // ------------------------------------------------------------------ guides

    fun checkGuides() {
        // Guides need a loaded tool and run only once per showing.
        if (!loadSuccess) {
            return
        }

        if (guidesChecked) {
            return
        }
        guideHasFinished = false

        // Keyboard toasts stay off while guides run. onAllGuidesComplete turns them back on.
        bluetoothKeyBoardManager?.setToastEnabled(false)

        if (!isTaskTipsConfigured()) {
            if (!checkGuidesShouldShowPartnerGuide()) {
                onAllGuidesComplete()
            }
            return
        }

        // Waits 1000 ms on the root view. If there is no root, nothing is posted and
        // guideHasFinished stays false.
        getPythonRoot()?.postDelayed(
            {
                // The task guide chain runs only if the tip manager exists by then. Either way the
                // flag below is set right after the coroutine is launched, before its waits
                // finish.
                if (taskTipManager != null) {
                    // Both waits run one after the other on the IO dispatcher. Only the button
                    // work switches back to the main thread.
                    lifecycleScope.launch(Dispatchers.IO) {
                        flow<Unit> {
                            // has Task and Tip
                            showNoNeedShowTipGuide()
                            showOnTaskTipReady()
                            emit(Unit)
                        }.collectLatest {
                            withContext(Dispatchers.Main) {
                                setQuestionVisible(true)
                                // The task (or permanent task) button's guide, then the rest of
                                // the chain through checkGuidesOnNext.
                                checkGuidesLocateButton()
                            }
                        }
                    }
                }
                guideHasFinished = true
            }, 1000
        )
    }

    /**
     * Suspends until the tip manager invokes the callback. If getTaskTipManager() returns null,
     * nothing resumes it and only cancellation of the scope ends the wait.
     */
    suspend fun showNoNeedShowTipGuide(): Unit =
        suspendCancellableCoroutine { continuation ->
            getTaskTipManager()?.noNeedShowTipGuide {
                // isActive guards against resuming after cancellation or a second callback.
                if (continuation.isActive) continuation.resume(Unit)
            }
        }

    /**
     * Suspends until the tip manager reports that the task tip is ready. As with the function
     * above, a null manager leaves only cancellation to end the wait.
     */
    suspend fun showOnTaskTipReady(): Unit =
        suspendCancellableCoroutine { continuation ->
            getTaskTipManager()?.onTaskTipReady {
                if (continuation.isActive) continuation.resume(Unit)
            }
        }

    // 引导流程的下一步：伙伴引导、左下角tip引导，或直接结束引导
    fun checkGuidesOnNext() {
        // The partner branch never runs while the companion check returns false. A permanent task
        // bar with tips gets the left-bottom tip guide first, and anything else completes at once.
        if (checkGuidesShouldShowPartnerGuide()) {
            partnerManager?.showGuide()
        } else if (isTaskbarPermanent && isTipsConfigured()) {
            showLeftBottomTipGuide(AllGuidesCompleteCallback(this))
        } else {
            onAllGuidesComplete()
        }
    }

    // 根据任务栏是否常驻，获取任务或提示按钮的位置
    private fun checkGuidesLocateButton() {
        // If the lookup throws, runCatching swallows it and the guide chain stops here.
        runCatching {
            // A permanent task bar points the guide at the TASKS button, and otherwise at the TIPS
            // button.
            if (isTaskbarPermanent) {
                pythonToolsHelper?.getButtonLocation(CMButtonType.TASKS, PermanentTaskGuideHandler(this))
            } else {
                pythonToolsHelper?.getButtonLocation(CMButtonType.TIPS, TaskTipGuideHandler(this))
            }
        }
    }

    // 显示左下角tip引导
    fun showLeftBottomTipGuide(onNext: (() -> Unit)?) {
        // The wrapped next action runs either when the guider finishes or at once if the guide is
        // not needed. A null onNext makes it do nothing.
        val next = ShowLeftBottomTipGuideAction { onNext?.invoke() }
        pythonToolsHelper?.getButtonLocation(CMButtonType.HELP) { rect: Rect ->
            val maskView: View? = generateMaskView(rect)
            val helpTipGuide = HelpTipGuide(maskView)
            if (helpTipGuide.shouldShowGuide()) {
                maskView?.visible()
                // next runs when the guider finishes.
                courseGuider = CourseGuider(activity, getPythonRoot(), next).apply {
                    addGuide(helpTipGuide)
                    startGuide()
                }
            } else {
                next()
            }
        }
    }

    //生成镂空区域的view, 用于突出引导的控件
    fun generateMaskView(rect: Rect?): View? {
        // A null rect gives no mask. For example, with padding 8 px a rect from (100, 200) to
        // (180, 260) becomes a 96×76 view at start margin 92 and top margin 192.
        rect ?: return null
        val maskView = View(context).apply {
            id = View.generateViewId()
        }
        // The mask grows by padding on every side.
        val padding = if (isPadDevice()) dimen(com.melberix.live.R.dimen.pad_dp_4) else dimen(com.melberix.live.R.dimen.dp_4)
        val width = rect.width() + 2 * padding
        val height = rect.height() + 2 * padding
        val left = rect.left - padding
        val top = rect.top - padding
        val layoutParams = FrameLayout.LayoutParams(width, height).apply {
            marginStart = left
            topMargin = top
        }
        // Without python_view the mask is returned but not attached.
        python_view?.addView(maskView, layoutParams)
        return maskView
    }

    fun onAllGuidesComplete() {
        // The idle helper is built first. The coroutine then runs on the main thread.
        initLongTimeNoTouchHelper()
        lifecycleScope.launch {
            // With task tips, completion waits for the tip manager's matching signal: the no-guide
            // signal when tips do not auto-show, and the ready signal when they do. Without task
            // tips it goes straight on.
            if (isTaskTipsConfigured()) {
                if (!isTaskTipsAutoShow()) {
                    showNoNeedShowTipGuide()
                } else {
                    showOnTaskTipReady()
                }
            }
            bluetoothKeyBoardManager?.showGuide()
            bluetoothKeyBoardManager?.setToastEnabled(true)
            showImCatGuide()
            guideHasFinished = true
            // The GUIDE suppression is lifted last, so the assist window comes back only after the
            // keyboard guide and the IM cat guide.
            assistWindowManager?.suppressAssistWindow(AssistWindowSuppressReason.GUIDE, false)
            assistWindowManager?.resume()
        }
    }

    fun showImCatGuide() {
        // Nothing happens when the course has IM turned off.
        if (parser?.dynamicCourse?.im?.imEnabled != true) return
        // The bubble goes on the IM cat when the step allows it, and otherwise on the partner cat.
        // If no partner exists yet, the request waits in the pending callback.
        if (canShowImCatView()) {
            getImCatView { catView ->
                IMCatGuideHelper.showIMGuideBubble(context, parser?.courseItem?.courseId, catView)
            }
        } else {
            getStudyPartnerCatView { catView ->
                IMCatGuideHelper.showIMGuideBubble(context, parser?.courseItem?.courseId, catView)
            }
        }
    }

    /** 展示播放运行气泡逻辑 */
    fun showPlayPrompt() {
        // A bubble already showing is not stacked.
        if (playPromptBubble?.isShow() == true) return
        runCatching {
            pythonToolsHelper?.getButtonLocation(CMButtonType.PYTHON_PLAY) {
                context?.also { context ->
                    playPromptBubble = showBubble(context, it, BubbleLocationByTipsBtn.RIGHT)
                }
            }
        }
    }

    // ------------------------------------------------------------------ idle helper

    // 初始化弹窗辅助类（长时间不操作）
    fun initLongTimeNoTouchHelper() {
        // The old helper is paused, but it is replaced only when the COMPLETE button's location
        // arrives. The new helper then starts at once and the button position is logged.
        longTimeNoTouchHelper?.pause()
        pythonToolsHelper?.getButtonLocation(CMButtonType.COMPLETE) {
            val maskView: View? = generateMaskView(it)
            longTimeNoTouchHelper = LongTimeNoTouchHelper(
                maskView,
                this,
                reportParams,
                false,
                courseAnchor?.isLinkFinished ?: false,
                currentStepData,
                parser?.courseDetailLink,
                taskTipHelper.shouldShowTaskPopup() && isTaskTipsConfigured()
            ).apply {
                init()
                start()
            }
            CMLog.createCustomLog()
                .addIndex("key", "工具左侧完成按钮位置")
                .addIndex("left", "${it.left}")
                .addIndex("top", "${it.top}")
                .addIndex("width", "${it.width()}")
                .addIndex("height", "${it.height()}")
                .commitLog("CSPythonFragment")
        }
    }

    fun startLongTimeNoTouchHelper() {
        // A finished link never starts the idle prompt.
        if (courseAnchor?.isLinkFinished == true) {
            return
        }
        longTimeNoTouchHelper?.start()
    }

    // ------------------------------------------------------------------ task / tips

    fun isTaskTipsConfigured(): Boolean = currentStepData.isTaskTipConfigured()

    fun isTaskTipsAutoShow(): Boolean = currentStepData?.pythonDetail?.taskV2?.isAutoShow ?: false

    fun isTipsConfigured(): Boolean = !currentStepData?.pythonDetail?.tipsV2List.isNullOrEmpty()

    /**
     * The manager is built on first use. While no task tips are configured createTipManager
     * returns null, so later calls try again.
     */
    fun getTaskTipManager(): CourseTipManager? {
        if (taskTipManager == null) {
            taskTipManager = createTipManager()
        }
        return taskTipManager
    }

    fun createTipManager(): CourseTipManager? {
        if (!isTaskTipsConfigured()) {
            return null
        }
        // The task and tips are handed to the manager as JSON strings.
        val taskJson = GsonUtil.parseGson(currentStepData?.pythonDetail?.taskV2)
        val tipJson = GsonUtil.parseGson(currentStepData?.pythonDetail?.tipsV2List)

        val manager = CourseTipManager(
            context,
            taskTipHelper,
            if (isTaskbarPermanent) null else taskJson,
            tipJson,
            isTaskTipsAutoShow(),
            false
        )
        if (isTaskbarPermanent) {
            manager.onInterceptBubblePresenter = object : OnInterceptBubblePresent {
                override fun intercept(presenter: BubblePresenter) {
                    // Without a tools helper the bubble shows at once beside the tips button;
                    // otherwise its place follows the permanent task panel's state.
                    val helper = pythonToolsHelper
                    if (helper == null) {
                        presenter.show(BubbleLocationByTipsBtn.RIGHT)
                    } else {
                        helper.getPermanentTaskExpanded(CSPythonFragmentCreateTipManagerIntercept(this@CSPythonFragment, presenter))
                    }
                }
            }
        }
        return manager
    }

    // ------------------------------------------------------------------ assist window

    fun initAssistWindowManagerIfNeed(afterInitial: ((IMAssistWindowManager) -> Unit)? = null) {
        // An existing manager only gets fresh report parameters and the callback runs at once.
        assistWindowManager?.let {
            it.updateCommonReportParams(reportParams)
            afterInitial?.invoke(it)
            return
        }

        // Otherwise the build waits for a post on the root, where the manager is checked again in
        // case another post built it first.
        getPythonRoot()?.post {
            assistWindowManager?.let {
                it.updateCommonReportParams(reportParams)
                afterInitial?.invoke(it)
                return@post
            }

            val pythonRootView = getPythonRoot() ?: return@post
            val localContext = context ?: return@post

            // A root with no size yet builds nothing, and afterInitial is then never called.
            if (pythonRootView.width > 0 && pythonRootView.height > 0) {
                // Also used as the right inset.
                val topDistance =
                    if (isPad) dimen(com.melberix.live.R.dimen.pad_dp_16) else dimen(com.melberix.live.R.dimen.dp_16)

                // The bounds run from the left inset and dp_16 top to dp_16 short of the right
                // edge and the full height. For example, a 1000×600 px root with dp_30 = 60 px and
                // dp_16 = 32 px gives Rect(60, 32, 968, 600).
                val manager = IMAssistWindowManager(
                    localContext,
                    this@CSPythonFragment,
                    pythonRootView,
                    Rect(
                        if (isPad) dimen(com.melberix.live.R.dimen.pad_dp_20) else dimen(com.melberix.live.R.dimen.dp_30),
                        topDistance,
                        pythonRootView.width - topDistance,
                        pythonRootView.height
                    ),
                    reportParams,
                    CSPythonFragmentAssistWindowClose(this@CSPythonFragment)
                )
                assistWindowManager = manager
                afterInitial?.invoke(manager)
            }
        }
    }

    override fun onReceiveAutoAssistMessage(msg: AutoAssistMessage) {
        // Marks the assist window as initialised before the manager exists, so step activity
        // changes control it from now on.
        isAssistInitial = true
        initAssistWindowManagerIfNeed(AutoAssistWindowSetup(msg, this))
    }

    override fun receiveAgoraVoiceCallState(it: VCStatus) {
        // The helper is told first, then the flow updates, then the tool learns the anchor's
        // current voice and video connection state, which may differ from the value passed in.
        courseStepHelper.receiveAgoraVoiceCallState(it)
        _callStateFlow.value = it
        val state = courseAnchor?.currentCallState
        pythonToolsHelper?.onCallStateChange(state?.isConnected() == true, state?.isConnectedVideo() == true)
    }

    fun initVoiceCallListener() {
        // Both tool queries are answered from the anchor's current call state, with 0 as the
        // second value.
        pythonToolsHelper?.setCallStateListener(
            ToolsSdkMediaCallback(
                { _, reply -> reply(courseAnchor?.currentCallState?.isConnected() == true, 0) },
                { _, reply -> reply(courseAnchor?.currentCallState?.isConnectedVideo() == true, 0) }
            )
        )
    }

    // ------------------------------------------------------------------ media

    override fun playAudio(audioEvent: AudioPlayEvent) {
        courseStepHelper.playAudio(audioEvent)
        val message = audioEvent.message
        //自动应答，语音播放
        if (audioEvent.from == AudioPlayFrom.AUTO_ASSIST && message is AutoAssistMessage) {
            // Audio playback reports -1 for both video progress fields.
            reportCourseAutoMessageClick(
                message,
                -1,
                -1,
                "IM消息列表自动应答音频播放",
                if (audioEvent.isPlaying) "播放" else "暂停"
            )
        }
    }

    override fun playVideo(
        context: Context,
        from: From,
        clickVideoEvent: ClickVideoEvent,
        onDissCallback: () -> Unit
    ) {
        val message = clickVideoEvent.message
        // Only IM videos opened from an auto-assist message are reported here.
        val isIMAutoAssist = from == From.IM && clickVideoEvent.from == ClickVideoFrom.AUTO_ASSIST
        courseStepHelper.playVideo(context, from, clickVideoEvent) {
            // The popup is read when it closes, for the close report.
            PlayVideoDismissAction(courseStepHelper.videoPopup, isIMAutoAssist, message, this, onDissCallback)()
        }
        // The popup is read right after the helper has opened it, to attach the play listener.
        val videoPopup = courseStepHelper.videoPopup
        //自动应答，视频播放
        if (isIMAutoAssist && message is AutoAssistMessage) {
            // The exposure and the first play click are reported only when the message has info.
            if (message.info != null) {
                reportCourseAutoMessageExpose("IM消息列表自动应答讲解视频", message)
                reportCourseAutoMessageClick(message, -1, -1, "IM消息列表自动应答音频播放", "播放")
            }

            videoPopup?.setPlayClickListener(object : TipVideoCtrlView.IPlayClickListener {
                override fun togglePlay(isPlay: Boolean) {
                    // Progress is sent as a whole percent and a truncated position. For example,
                    // currentPercent 0.456 gives 45.
                    reportCourseAutoMessageClick(
                        message,
                        (videoPopup.currentPercent * 100).toInt(),
                        videoPopup.currentPosition.toInt(),
                        "IM消息列表自动应答讲解视频",
                        if (isPlay) "播放" else "暂停"
                    )
                }
            })
        }
    }

    // ------------------------------------------------------------------ top menu

    @Throws(JSONException::class)
    override fun reportExitEvent() {
        super.reportExitEvent()
        // The exit click is reported with this step's editor type after the parent's report.
        SensorsCustomReport.reportEditorExitClick(reportParams, currentStepData?.getEditorType())
    }

    override fun clickQuite() {
        audioManager?.stopSidebarTaskMedia()
        // Media stops before the link check. Only a status that lets the link finish sends the
        // quit report, stops IM audio and saves before quitting.
        checkStatesBeforeFinishLink(context) { status ->
            if (checkLinkCanFinish(status)) {
                // 发送退出课堂埋点
                CmHelper.sendPyClassQuit(context)
                CvIMManager.stopAudio()
                doQuite()
            }
        }
    }

    fun doQuite() {
        // A successful save finishes the link. A failed save asks the student to quit anyway or to
        // save again, with wording for engineer or ordinary courses.
        saveWork { workResult ->
            if (workResult != null) {
                finishLink()
            } else {
                csController.showCommonDialog(
                    null,
                    if (isSupportEngineerCourse()) "程序保存失败，继续退出课堂吗？" else "作品保存失败，继续退出课堂吗？",
                    "退出课堂",
                    CSPythonFragmentDoQuiteFinish(this),
                    "重新保存",
                    CSPythonFragmentDoQuiteRetry(this)
                )
            }
        }
    }

    override fun clickRedo() {
        // Redo first resets the tool's work status, clears the editor state and reloads the work,
        // then restores whichever of the partner or IM cat the step uses.
        csController.checkSureRedo { needRedo ->
            if (needRedo) {
                pythonToolsHelper?.resetWorkStatus()
                showLoading()
                resetEditorStatus { }
                reset()
                hideImView()
                // A step with a python rule gets its partner back and the IM cat hidden. A step
                // without one keeps the IM cat if allowed.
                val needShowImView = currentStepData?.pythonDetail?.pythonRule.isNullOrEmpty()
                if (!needShowImView) {
                    resetPartner()
                    partnerManager?.visible()
                    hideImCatView()
                }
                if (canShowImCatView()) {
                    showImCatView()
                    partnerManager?.gone()
                }
            }
        }
    }

    override fun clickShare() {
        // Sharing needs a network connection and a successful save. The saved work id is recorded
        // for the share view before the popup opens.
        if (!NetworkHelper.isConnect(requireContext())) {
            ToastUtil.showNetErrorToast(requireContext())
            return
        }
        saveWork { result ->
            if (result != null) {
                if (context != null) {
                    viewmodel?.pythonDB?.shareWorkId = result.work_id
                    // The popup uses the screen height as its width and the screen width as its
                    // height.
                    XPopup.Builder(requireContext()).hasStatusBar(false).hasNavigationBar(false)
                        .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                        .popupWidth(ScreenUtils.getScreenHeight())
                        .popupHeight(ScreenUtils.getScreenWidth())
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .setPopupCallback(SharePopupCallback(this, result))
                        .asCustom(bcmShareView).show()
                }
            } else {
                toastError("分享失败")
            }
        }
    }

    override fun onTopMenuAssistClick(view: ClassQuitTopItem) {
        // Works only while a partner exists. The editor's marked line is cleared and the partner
        // is toggled, and the label then names the next action.
        partnerManager?.run {
            pythonToolsHelper?.setEditorClearMarkLine { }
            if (assistVisible.value == true) {
                setStudyPartnerVisibility(false)
                view.setName(string(R.string.del_open_assist))
            } else {
                setStudyPartnerVisibility(true)
                view.setName(string(R.string.del_close_assist))
            }
        }
    }

    /**
     * The buttons are crossed: the primary button runs cancelCallback and the secondary button
     * runs infoCallback. The secondary button gets text only when isSupportSave is true. Returns
     * without showing anything when the fragment has no context.
     */
    fun showQuitPop(
        desc: String?,
        isSupportSave: Boolean,
        cancelName: String?,
        infoCallback: () -> Unit,
        cancelCallback: () -> Unit,
    ) {
        val context = context ?: return
        val isSupportEngineerCourse = isSupportEngineerCourse()
        // Any loading view is removed before the quit popup shows.
        hideLoading()
        CvCommonCenterPopupViewV2.showPopup(
            context,
            CvCommonCenterPopupViewV2.defaultPopupOptions
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true),
            PopupViewParams(
                title = string(
                    if (isSupportEngineerCourse) R.string.csm_python_qite_engineer_title
                    else R.string.csm_python_qite_title
                ),
                content = cancelName,
                primaryText = string(R.string.csm_python_qite_sure),
                primaryCallback = { cancelCallback() },
                secondaryText = desc.takeIf { isSupportSave },
                secondaryCallback = { infoCallback() },
            )
        )
    }

    // ------------------------------------------------------------------ save / check / submit

    /**
     * Saves the work in the tool, then signs it as homework and keeps it in the cloud
     * (SaveWorkCallback). The callback gets null when the save fails.
     *
     * @param hasLoading shows a loading view (with loadingRes) while saving
     * @param isTriggerByUser a save the student asked for (it may show the catcoin animation)
     * @param needCover the save of a step's final version
     */
    fun saveWork(
        hasLoading: Boolean = true,
        loadingRes: Int? = R.string.cs_saving_work,
        isTriggerByUser: Boolean? = null,
        needCover: Boolean = false,
        callback: ((SaveWorkResult?) -> Unit)? = null
    ) {
        // Loading shows only when asked for, using the given text. A null loadingRes is passed on
        // as null.
        if (hasLoading) {
            showLoading(loadingRes)
        }
        SensorsTimerReport.trackNetLoadStart("python_save")
        CMLog.createCustomLog()
            .addIndex("needCover", needCover.toString())
            .commitLog("CSPythonFragment")
        // The tool saves first, and SaveWorkCallback receives the result together with the loading
        // and trigger flags and the caller's callback.
        toolsSave(SaveWorkCallback(hasLoading, this, callback, isTriggerByUser))
    }

    fun reset() {
        // Without a work URL there is nothing to reload, so the reset is reported as failed.
        if (workUrl.isNullOrEmpty()) {
            viewmodel?.resetStatus?.postValue(false)
            CmHelper.sendPyClassRedo(context, "failure")
        } else {
            // On success the task panel, prompt and resident task are set up again and the work is
            // saved without loading. resetStatus gets the result either way.
            pythonToolsHelper?.reloadWork { success ->
                CmHelper.sendPyClassRedo(context, if (success) "success" else "failure")
                if (success) {
                    pythonToolsHelper?.resetSidebarTaskStatus()
                    pythonToolsHelper?.setTaskVisible(isTaskbarPermanent)
                    pythonToolsHelper?.setPromptVisible(!currentStepData?.pythonDetail?.tipsV2List.isNullOrEmpty() && isTaskbarPermanent)
                    setResidentTask()
                    saveWork(hasLoading = false) { }
                }
                CMLog.createCustomLog()
                    .addIndex("success", success.toString())
                    .addIndex("url", workUrl ?: "")
                    .commitLogAndException("Python", "resetByUrl")
                viewmodel?.resetStatus?.postValue(success)
            }
        }
    }

    fun checkRunResult(callback: (Boolean) -> Unit) {
        // A missing played or changed flag counts as false.
        pythonToolsHelper?.checkWorkStatus { status -> callback(status.played == true) }
    }

    fun checkIsChanged(callback: (Boolean) -> Unit) {
        pythonToolsHelper?.checkWorkStatus { status -> callback(status.changed == true) }
    }

    fun checkHasUpdateContent(callback: (Boolean) -> Unit) {
        pythonToolsHelper?.checkIfCurrentWoodProjectChanged { changed -> callback(changed) }
    }

    fun checkIsEmpty(callback: () -> Unit) {
        // Empty work hides the loading view and shows an error, and the callback runs only for
        // work that has content.
        pythonToolsHelper?.checkIfCurrentWoodProjectEmpty { isEmpty ->
            if (isEmpty) {
                hideLoading()
                toastError(if (isSupportEngineerCourse()) "程序未完成，不能继续哦" else "作品未完成，不能继续哦")
            } else {
                callback()
            }
        }
    }

    /**
     * Steps without a python rule pass at once. Otherwise the step's rule is run on the code and
     * PythonResultCallback reports the match and answers whether it passed.
     */
    fun checkPythonResult(clickComplete: Boolean, checkCallback: (Boolean) -> Unit) {
        if (currentStepHasSetPythonRule) {
            // A missing passValidate counts as "0", so a mismatch still passes. Any other value
            // makes a mismatch fail.
            val notMatchPass = (currentStepData?.pythonDetail?.passValidate ?: "0") == "0"
            pythonToolsHelper?.checkRegexpResult(
                notMatchPass,
                true,
                PythonResultCallback(clickComplete, this, checkCallback)
            )
        } else {
            checkCallback.invoke(true)
        }
    }

    // 检测步骤内容是否有修改
    fun checkHasUpdateContent() {
        // Set first, so that the popups' cancel paths and a successful commit advance to the next
        // step.
        shouldGoNext = true
        CmHelper.sendPyClassComplete(context, System.currentTimeMillis() - time, reportParams)
        hideLoading()

        // For guide work, state 3 shows submit without saving; state 2 with repeat submit off
        // saves, then shows submit; any other state asks about covering a changed work. Other work
        // saves and moves on.
        if (currentStepData?.pythonDetail?.isGuideWork() == 1) {
            // Only the value 1 allows a repeat submit. Missing course or link ids are sent as 0 to
            // checkState.
            val allowRepeatSubmit = parser?.dynamicCourse?.allowRepeatSubmit == 1

            viewmodel?.checkState(parser?.courseItem?.courseId ?: 0L, parser?.staticLink?.id ?: 0L) { state ->
                when {
                    state == 3 -> { //已完成
                        csController.showSubmit()
                    }

                    state == 2 && !allowRepeatSubmit -> {
                        saveWork { result ->
                            if (result == null) {
                                toastError(R.string.save_work_error)
                            } else {
                                csController.showSubmit()
                            }
                        }
                    }

                    else -> checkIsChanged(CheckUpdateCoverCallback(this))
                }
            }
        } else {
            //不是上传编程未完成的review逻辑
            saveWork(callback = CheckUpdateSaveResultCallback(this))
        }
    }

    fun next(nextStepTips: String) {
        // The collection state resets before moving on. The idle prompt and tip manager of the old
        // step are stopped after goNextStep.
        pythonWorkCollectUtil?.resetStepState()
        goNextStep(nextStepTips)

        longTimeNoTouchHelper?.pause()
        longTimeNoTouchHelper?.dismiss()
        taskTipManager?.onStepHide()
    }

    /**
     * 上报 crm
     */
    fun reportCRM(matchResult: Boolean, pyUrl: String) {
        // The URL is sent as the only entry in errorMsg. The request is subscribed and observed on
        // the IO scheduler, and both its success and its error are ignored.
        val req = StudyPartnerRecordReq(
            courseId = parser?.courseItem?.courseId,
            result = matchResult,
            errorMsg = arrayListOf(pyUrl),
            linkId = parser?.staticLink?.id,
            stepId = currentStepData?.id,
            termId = parser?.courseItem?.termId
        )
        mCommonService.uploadStudyPartnerData(req).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()).subscribe({}, {})
    }

    fun uploadWork() {
        val loadingRes =
            if (supportEngineerCourse()) R.string.loading_cs_engineer_pic_work else R.string.loading_cs_program_work
        showLoading(loadingRes)
        // The content check keeps the loading view. Unchanged work is refused with an error, and
        // changed work is uploaded.
        checkHasUpdateContent { has ->
            if (!has) {
                hideLoading()
                toastError(if (supportEngineerCourse()) "程序未完成，还不可以提交哦" else "作品未完成，还不可以提交哦")
            } else {
                showLoading(loadingRes)
                doUploadWork()
            }
        }
    }

    fun doUploadWork() {
        // The save counts as user-triggered. A failed save is reported as a failed commit with a
        // null work id.
        saveWork(isTriggerByUser = true, callback = { result ->
            if (result != null) {
                showLoading(
                    if (isSupportEngineerCourse()) R.string.loading_cs_engineer_pic_work
                    else R.string.loading_cs_program_work
                )

                SensorsTimerReport.trackNetLoadStart("python_submit")
                // A missing or non-numeric work id and missing course ids go out as 0, and a
                // missing step id goes out as an empty string.
                viewmodel?.pyCommitHomework(
                    result.work_id?.toLongOrNull() ?: 0L,
                    parser?.courseItem?.termId ?: 0L,
                    parser?.courseItem?.courseId ?: 0L,
                    parser?.staticLink?.id ?: 0L,
                    currentStepData?.id ?: "",
                    result.work_name ?: "",
                    result.work_url,
                    CSPythonFragmentCommitHomeworkResult(this)
                )
            } else {
                handleCommitResult(null, false)
            }
        })
    }

    /**
     * 上传作品的回调
     */
    fun handleCommitResult(workId: Long?, resultData: Boolean, needToast: Boolean = true) {
        // On success the work id is cached under the material id, with 0 for null. The step then
        // either advances, when shouldGoNext is set, or shows a success toast unless needToast is
        // false.
        if (resultData) {
            PythonWorkIdCacheHelper.putCacheData(
                currentStepData?.pythonDetail?.pythonContent?.materialId?.toInt() ?: 0,
                workId ?: 0L
            )
            CMLog.createCustomLog().addIndex("workId", workId.toString())
                .addIndex("workUrl", workUrl)
                .addIndex("pythonDB", GsonUtil.parseGson(viewmodel?.pythonDB))
                .addIndex("event", "提交python作业成功").commitLog("CSPythonFragment")
            CmHelper.sendPyClassSubmit(context, "success")
            hideLoading()
            if (shouldGoNext) {
                reportStepUnlock(this)
                next("Nemo")
            } else {
                if (needToast) toastSuccess(
                    if (isSupportEngineerCourse()) R.string.cs_submit_success_engineer else R.string.cs_submit_success_program
                )
            }

            // A blank or NOT_COMMIT review state becomes NOT_REVIEW. Any other state is kept.
            if (viewmodel?.mReviewState.isNullOrBlank() || viewmodel?.mReviewState == "NOT_COMMIT") {
                viewmodel?.mReviewState = "NOT_REVIEW"
            }

            // A work id of 0 leaves the link's work detail as it is. A null id still writes one,
            // storing 0.
            if (workId == null || workId != 0L) {
                val curWorkDetail = parser?.dynamicLink?.workDetail
                if (curWorkDetail == null) {
                    parser?.dynamicLink?.workDetail = WorkDetail().apply {
                        this.workId = workId ?: 0L
                        this.workState = viewmodel?.mReviewState
                    }
                } else {
                    curWorkDetail.workId = workId ?: 0L
                    curWorkDetail.workState = viewmodel?.mReviewState
                }
            }

            // The success event carries the link id, the review state and the work id, which may
            // be null.
            EventBus.getDefault()
                .post(UploadPythonSuccessEv(parser?.staticLink?.id ?: 0L, viewmodel?.mReviewState ?: "", workId))
        } else {
            CMLog.createCustomLog().addIndex("workId", workId.toString())
                .addIndex("workUrl", workUrl)
                .commitLogAndException("CSPythonFragment", "提交python作业失败")
            toastError(if (isSupportEngineerCourse()) R.string.cs_submit_fail_engineer else R.string.cs_submit_fail_program)
            CmHelper.sendPyClassSubmit(context, "failure")
            hideLoading()
        }
    }

    // ------------------------------------------------------------------ study partner

    fun addPartner() {
        // Without a root no partner is made. An existing partner is reset instead of rebuilt.
        val container = getPythonRoot() ?: return
        if (partnerManager == null) {
            partnerManager = PythonPartnerManager(
                container, partnerOperation, parser?.dynamicCourse?.im ?: IMInfo(), reportParams
            ).apply {
                setShowContactTeacherCallback {
                    reportImExposure()
                }
                init()
            }
        } else {
            partnerManager?.reset()
        }
        partnerManager?.setIsClickRedo(false)
        // The label always names the next action: close while the partner shows, open while it is
        // hidden.
        partnerManager?.assistVisible?.observe(this) {
            // The label names the next action.
            val text = if (it == true) string(R.string.del_close_assist) else string(R.string.del_open_assist)
            setTopMenuAssistText(text)
        }
        setTopMenuAssistVisible(true)
        // Setting true fires the observer, so the top menu reads "close" right away.
        partnerManager?.assistVisible?.value = true

        // An IM view already open is passed on to the new partner.
        if (showImView) {
            partnerManager?.showIMView()
        }

        // Requests for the cat that came in before the partner existed are served now and cleared.
        getStudyPartnerCatViewCallback?.let {
            partnerManager?.getCatView(it)
            getStudyPartnerCatViewCallback = null
        }
        getStudyPartnerCatViewIgnoreVisibilityCallback?.let {
            partnerManager?.getCatViewIgnoreVisibility(it)
            getStudyPartnerCatViewIgnoreVisibilityCallback = null
        }
    }

    fun resetPartner() {
        // Redo keeps the partner only when the step set a rule. Otherwise the partner is
        // destroyed.
        partnerManager?.setIsClickRedo(true)
        if (currentStepHasSetPythonRule) {
            setTopMenuAssistVisible(true)
            partnerManager?.assistVisible?.value = true
            partnerManager?.reset()
        } else {
            destroyPartner()
        }
    }

    fun destroyPartner() {
        // The value is set to false before the observers are removed, so the label updates one
        // last time. Then the partner is destroyed and dropped.
        setTopMenuAssistVisible(false)
        partnerManager?.assistVisible?.value = false
        partnerManager?.assistVisible?.removeObservers(this)
        partnerManager?.destroy()
        partnerManager = null
    }

    /** The top menu's study-partner item: shown with a partner, its label the next action. */
    fun setTopMenuAssistVisible(visible: Boolean) {
        topQuitMenu?.setBcmChangeAssistVisible(if (visible) View.VISIBLE else View.GONE)
    }

    fun setTopMenuAssistText(text: String) {
        topQuitMenu?.setBcmChangeAssistTest(text)
    }

    // 获取学伴猫界面
    fun getStudyPartnerCatView(callback: (View) -> Unit) {
        // Without a partner the request waits, and a newer request replaces an older one.
        if (partnerManager == null) {
            getStudyPartnerCatViewCallback = callback
        } else {
            partnerManager?.getCatView(callback)
        }
    }

    // 获取学伴猫界面（忽略用户可见状态）
    fun getStudyPartnerCatViewIgnoreVisibility(callback: (View) -> Unit) {
        if (partnerManager == null) {
            getStudyPartnerCatViewIgnoreVisibilityCallback = callback
        } else {
            partnerManager?.getCatViewIgnoreVisibility(callback)
        }
    }

    fun onReceiveXuebanEvent(status: StudyPartnerStatus?) {
        // A null status or a null visible value is ignored.
        if (null == status) {
            return
        }
        status.visible?.let {
            val isVisible = it
            // Only a SMALL assist window follows the partner's visibility, under the XUEBAN
            // reason.
            if (assistWindowManager?.getMode() == AssistWindowMode.SMALL) {
                assistWindowManager?.suppressAssistWindow(AssistWindowSuppressReason.XUEBAN, !isVisible)
                if (isVisible) assistWindowManager?.resume() else assistWindowManager?.pause()
            }
            // An IO_CONSOLE trigger resets the partner and clears the editor's marked line.
            if (status.trigger == "IO_CONSOLE") {
                partnerManager?.reset()
                pythonToolsHelper?.setEditorClearMarkLine { }
            }

            // Only a real change is passed to the partner and, where the step allows it, to the IM
            // cat.
            if (xuebanShowing != isVisible) {
                xuebanShowing = isVisible

                partnerManager?.onReceiveHideShowCatEvent(isVisible)
                if (canShowImCatView()) {
                    setImPartnerVisibile()
                }
            }

            // Hiding stops any IM audio.
            if (!isVisible) {
                CvIMManager.stopAudio()
            }
        }
    }

    // ------------------------------------------------------------------ class IM

    private var imCatViewConfig: ImCatViewConfig? = null
    private var imCatView: View? = null
    private var imCatOnEnter: (() -> Unit)? = null
    private var isShowImViewFlag = false
    private var unreadCount = 0

    /**
     * The IM cat needs IM enabled for the course and a step without a python rule.
     */
    fun canShowImCatView() =
        parser?.dynamicCourse?.im?.imEnabled == true && currentStepData?.pythonDetail?.pythonRule.isNullOrEmpty()

    fun handleIM() {
        // Nothing is hidden when IM is enabled or the step has a rule. Only otherwise is an
        // attached IM view hidden.
        if (parser?.dynamicCourse?.im?.imEnabled == true) {
            return
        }
        if (!currentStepData?.pythonDetail?.pythonRule.isNullOrEmpty()) {
            return
        }
        getPythonRoot()?.children?.firstOrNull { it is CvIMView }?.apply {
            CvIMManager.hideIMView()
        }
    }

    private fun setImConfig() {
        val rootView = getPythonRoot() ?: return
        // Steps that allow the cat show it, unless an IM view is already open, and hide the
        // partner.
        if (canShowImCatView()) {
            showImCatViewWithConfig()
            if (hasShowImView(rootView)) {
                hideImCatView()
            }
            partnerManager?.gone()
            // After 1000 ms the stored unread count is applied again through onUnreadCountChange,
            // which also updates the partner and reports exposure.
            python_view?.postDelayed({
                runCatching {
                    onUnreadCountChange(unreadCount, false)
                }
            }, 1000)
            // An IM view opened from the cat brings back the matching IM or cat state.
            if (getIsShowImView()) {
                setImPartnerVisibile()
            }
        }
    }

    fun showImCatViewWithConfig() {
        val rootView = getPythonRoot() ?: return

        setImCatViewConfig(
            ImCatViewConfig()
                .setRootView(rootView)
                .setCatViewLayoutId(R.layout.cm_learning_unlock_fragment_python_float_view)
                .setDragType(DragType.NONE)
                .setInitPositionType(PositionType.RIGHT_BOTTOM)
                .isAdsorption(true)
        )

        // The config is stored even when the partner is hidden, so a later showImCatView can still
        // place the cat.
        if (!xuebanShowing) return
        showImCatView(onEnter = SetImViewVisibilityAction(this))
    }

    fun setImCatViewConfig(config: ImCatViewConfig) {
        imCatViewConfig = config
    }

    /**
     * Puts the IM cat (the contact-the-teacher entry) on the configured root; a tap opens the IM
     * over the step and calls onEnter.
     */
    fun showImCatView(onEnter: (() -> Unit)? = imCatOnEnter) {
        // With no argument the previous onEnter is kept.
        imCatOnEnter = onEnter
        // Nothing shows before a config with a root is set.
        val config = imCatViewConfig ?: return
        val root = config.rootView ?: return
        // The cat is inflated and attached only once and then reused. A ConstraintLayout root pins
        // it to the bottom end, and any other root takes it with plain wrap-content params.
        val cat = imCatView ?: LayoutInflater.from(root.context).inflate(config.catViewLayoutId, root, false).also { view ->
            view.setOnClickListener { openImFromCat() }
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (root is ConstraintLayout) {
                root.addView(view, ConstraintLayout.LayoutParams(params).apply {
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    // The margins are 12dp from the end and 60dp from the bottom.
                    setMargins(0, 0, CuScreenUtils.dp2px(12f), CuScreenUtils.dp2px(60f))
                })
            } else {
                root.addView(view, params)
            }
            imCatView = view
        }
        cat.visibility = View.VISIBLE
        updateUnreadView()
    }

    private fun openImFromCat() {
        // The flag is set before the IM opens and cleared again if it fails.
        isShowImViewFlag = true
        hideImCatView()
        partnerOperation.setIMViewVisibility(true, true)
        if (!showImView) {
            // The IM could not open: the cat stays.
            isShowImViewFlag = false
            showImCatView()
            return
        }
        imCatOnEnter?.invoke()
    }

    fun hideImCatView() {
        // The cat stays attached and is only hidden, so showImCatView can reuse it.
        imCatView?.visibility = View.GONE
    }

    fun hideImView() {
        showImView = false
        imVisibilityFlow.value = false
        CvIMManager.hideIMView()
    }

    fun getImCatView(callback: (View) -> Unit) {
        // The callback runs only while the cat is visible. With no cat or a hidden cat, nothing is
        // called.
        imCatView?.takeIf { it.visibility == View.VISIBLE }?.let(callback)
    }

    fun getImCatViewIgnoreVisibility(callback: (View) -> Unit) {
        imCatView?.let(callback)
    }

    fun hasShowImView(rootView: ViewGroup): Boolean = CvIMManager.isShowIMView(rootView)

    fun getIsShowImView(): Boolean = isShowImViewFlag

    fun setIsShowImView(show: Boolean) {
        isShowImViewFlag = show
    }

    fun stopImAudio() {
        CvIMManager.stopAudio()
    }

    private fun updateUnreadView() {
        val unread = imCatView?.findViewById<TextView>(R.id.tv_unread_count) ?: return
        // Counts above 99 show as "99+" and 0 hides the badge. For example, 120 reads "99+" and 5
        // reads "5".
        unread.text = if (unreadCount > 99) "99+" else unreadCount.toString()
        unread.visibility = if (unreadCount > 0) View.VISIBLE else View.GONE
    }

    fun changeUnreadCount(count: Int, isVoiceMessage: Boolean) {
        unreadCount = count
        updateUnreadView()
    }

    fun changeTeacherStatusChange(status: OnlineStatus) {
        // The online dot shows only for ONLINE. Every other status hides it.
        imCatView?.findViewById<View>(R.id.iv_teacher_online)?.visibility =
            if (status == OnlineStatus.ONLINE) View.VISIBLE else View.GONE
    }

    fun hideUnreadView() {
        imCatView?.findViewById<View>(R.id.tv_unread_count)?.visibility = View.GONE
    }

    fun showUnreadView() {
        updateUnreadView()
    }

    fun setImPartnerVisibile() {
        // With the partner shown, an IM view saved by the hiding path is shown again. With none
        // saved, the IM cat is shown instead.
        if (xuebanShowing) {
            isImOldView = false
            imOldShowView?.visible() ?: showImCatViewWithConfig()
        } else {
            setImPartnerVisibileConcatOldView()
        }
    }

    fun setImPartnerVisibileConcatOldView() {
        // Runs once until setImPartnerVisibile clears the flag. An open IM view is remembered and
        // hidden. Otherwise the cat is hidden and nothing is remembered.
        if (isImOldView) {
            return
        }
        isImOldView = true
        // showing old ImView
        val showingImView = getPythonRoot()?.children?.firstOrNull { it is CvIMView }?.visibility == View.VISIBLE

        if (showingImView) {
            imOldShowView = getPythonRoot()?.children?.firstOrNull { it is CvIMView }
        } else {
            imOldShowView = null
            hideImCatView()
        }
        stopImAudio()
        imOldShowView?.gone()
    }

    override fun onUnreadCountChange(unreadCount: Int, isVisible: Boolean) {
        // The unread count goes to both the IM cat and the partner cat, and each change is
        // reported as an IM exposure.
        changeUnreadCount(unreadCount, isVisible)
        // 学伴猫未读数更新回调
        partnerManager?.updateUnreadCount(unreadCount, isVisible)
        reportImExposure()
    }

    override fun onTeacherStatusChange(status: OnlineStatus) {
        // The teacher's status goes to both the IM cat and the partner cat.
        changeTeacherStatusChange(status)
        // 学伴猫在线老师状态变换回调
        partnerManager?.updateOnlineStatus(status)
    }

    // 首次展示“联系老师”的引导气泡
    fun showImCatBubble() {
        // Shown only with the step in front, an activity present and the user's key still at its
        // default of true.
        if (!isStepShowInFront()) {
            return
        }
        val activity = activity ?: return
        val spKey = MelbeRixHelper.getUserId().toString() + "_video_assist_close_guide"
        val firstIn = SPUtil.getInstance().getBoolean(spKey, true)
        if (!firstIn) {
            return
        }
        fun show(catView: View, dismiss: (ImageView) -> () -> Unit) {
            // The placeholder sits at the cat's position and is added to the root only while the
            // partner is hidden. The overlay then highlights the placeholder instead of the cat.
            val imCatPlaceHolder = ImageView(context)
            imCatPlaceHolder.setImageResource(R.drawable.lunar_ic_xueban_error_bubble)
            imCatPlaceHolder.x = catView.x
            imCatPlaceHolder.y = catView.y
            if (!xuebanShowing) {
                getPythonRoot()?.addView(
                    imCatPlaceHolder,
                    ViewGroup.LayoutParams(dimen(com.melberix.live.R.dimen.dp_40), dimen(com.melberix.live.R.dimen.dp_40))
                )
            }
            // The unread badge is hidden while the bubble shows.
            hideUnreadView()
            RectAnchoredGuideOverlay.showWithOutMask(
                activity = activity,
                highlightView = if (xuebanShowing) catView else imCatPlaceHolder,
                title = "点击这里可以联系老师哦",
                arrowSide = GuideArrowSide.LEFT,
                onDismissed = dismiss(imCatPlaceHolder)
            )
        }
        // IM 猫能否显示，不能则使用学伴猫
        if (canShowImCatView()) {
            // The dismiss action gets the placeholder and the key, and runs when the overlay
            // closes.
            getImCatViewIgnoreVisibility { catView -> show(catView) { ImCatBubbleDismissA(this, it, spKey) } }
        } else {
            getStudyPartnerCatViewIgnoreVisibility { catView -> show(catView) { ImCatBubbleDismissB(this, it, spKey) } }
        }
    }

    @android.annotation.SuppressLint("CheckResult")
    override fun onReceiveWorkMessage(msg: Message) {
        CMLog.createCustomLog()
            .addIndex("msgID", msg.id)
            .addIndex("step", "开始保存作品")
            .commitLogAndException("onReceiveWorkMessage", "CSPythonFragment")

        /**
         * @param ideType 来源
         * @param workId 作品 id，为空时发送空串
         * @param errorType 错误类型，为空表示无错误
         */
        fun sendWorkMsg(ideType: String, workId: String?, errorType: Int?) {
            CMLog.createCustomLog()
                .addIndex("msgID", msg.id)
                .addIndex("workId", workId)
                .addIndex("errorType", errorType?.toString())
                .addIndex("step", "发送消息给老师")
                .commitLogAndException("onReceiveWorkMessage", "CSPythonFragment")
            val staticLink = parser?.staticLink?.name ?: ""
            CvIMManager.sendWorkMessage(staticLink, workId ?: "", ideType, errorType, msg.id)
        }

        val ideType = "2"
        // 如果没在 前台 直接发送
        if (!isStepShowInFront()) {
            sendWorkMsg(ideType, workId, 1)
            return
        }
        // In front, the work is saved first. Success sends the new id with no error. Failure sends
        // failWorkId with error type 2 if the step is still in front, or 1 if it has left by then.
        saveWork(isTriggerByUser = false) {
            if (it != null) {
                sendWorkMsg(ideType, it.work_id, null)
            } else {
                sendWorkMsg(ideType, failWorkId, if (isStepShowInFront()) 2 else 1)
                failWorkId = null
            }
        }
    }

    /**
     * @param action 0：上报发送消息，1：上报查看作品
     */
    fun reportPythonWorkCollectOnSendTextMessage(errorMsg: String?, action: Int?, isVoiceOrPictureMessage: String?) {
        // Nothing is reported for a step not in front. An action other than 0 or 1 is ignored.
        if (!isStepShowInFront()) {
            return
        }
        when (action) {
            0 -> pythonWorkCollectUtil?.reportImSendMessage(errorMsg, isVoiceOrPictureMessage)
            1 -> pythonWorkCollectUtil?.reportImCheckWork(errorMsg, isVoiceOrPictureMessage)
            else -> {}
        }
    }

    override fun onImAutoSaveWork() {
        // Saves a copy whose result is ignored.
        CMLog.createCustomLog().commitLogAndException("onImAutoSaveWork", "CSPythonFragment")
        // The save counts as not user-triggered, and its result is ignored.
        saveWork(isTriggerByUser = false) { }
    }

    // ------------------------------------------------------------------ reports

    /**
     * 上报代码运行结果
     */
    fun reportRunResult() {
        val materialId = currentStepData?.pythonDetail?.pythonContent?.materialId
        // The work id uses the same lookup as loadPython: the course cache first, then the
        // material cache when that gives 0.
        val courseWorkId = CourseDataCache.getWorkId(parser?.staticCourse?.courseId, materialId)
        // When no course work id is cached, fall back to the id cached under the material id.
        val currentWorkId = if (courseWorkId == 0L) {
            PythonWorkIdCacheHelper.getCacheWordId(materialId?.toInt() ?: 0)
        } else {
            courseWorkId
        }
        val courseLinkInfo = parser?.staticLink
        val courseItem = parser?.courseItem
        // Null ids turn into the string "null" through toString. For example, a missing package id
        // is reported as "null".
        SensorsCustomReport.reportRunResult(
            packageName = courseItem?.packageName,
            packageId = courseItem?.packageId.toString(),
            termName = courseItem?.termName,
            termId = courseItem?.termId.toString(),
            courseName = courseItem?.courseName,
            courseId = courseItem?.courseId.toString(),
            linkName = courseLinkInfo?.name,
            linkId = courseLinkInfo?.id.toString(),
            stepName = currentStepData?.name,
            stepId = currentStepData?.id,
            workId = currentWorkId.toString(),
            editorName = "python"
        )
    }

    fun reportCourseAutoMessageExpose(modeTrackName: String, message: AutoAssistMessage) {
        val info = message.info
        SensorsCustomReport.reportCourseAutoMessageExpose(
            resourceUrl = info?.videoUrl,
            audioUrl = info?.audioUrl,
            resourceDuration = info?.videoDuration,
            messageId = message.id,
            triggerType = info?.sendCause,
            triggerCondition = info?.sendCondition,
            visitKey = modeTrackName,
            messageType = getMessageType(info?.audioUrl, info?.videoUrl),
            teacherId = CvIMManager.cachedTeacherInfo?.teacherId,
            props = reportParams
        )
    }

    fun reportCourseAutoMessageClick(
        message: AutoAssistMessage,
        videoLength: Int,
        videoTime: Int,
        modeTrackName: String,
        elementKey: String
    ) {
        val info = message.info
        // A missing teacher id is sent as an empty string.
        SensorsCustomReport.reportCourseAutoMessageClick(
            visitKey = modeTrackName,
            actionKey = elementKey,
            videoPercent = videoLength,
            resourceDuration = info?.videoDuration,
            messageType = getMessageType(info?.audioUrl, info?.videoUrl),
            videoDuration = videoTime,
            resourceUrl = info?.videoUrl,
            audioUrl = info?.audioUrl,
            triggerType = info?.sendCause,
            triggerCondition = info?.sendCondition,
            teacherId = CvIMManager.cachedTeacherInfo?.teacherId?.toString() ?: "",
            messageId = message.id,
            props = reportParams
        )
    }

    fun getMessageType(audioUrl: String?, videoUrl: String?): String {
        // Both URLs give the combined label and a video alone gives the video label. Audio alone,
        // or neither, gives an empty string.
        val hasAudio = !audioUrl.isNullOrEmpty()
        val hasVideo = !videoUrl.isNullOrEmpty()
        return if (hasAudio && hasVideo) {
            "视频+音频"
        } else if (hasVideo) {
            "视频"
        } else {
            ""
        }
    }
}
