package com.melberix.lunar.coursemodule.step

import android.graphics.Rect
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import cn.melberix.core.CuKV
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.ui.CvIMView
import cn.melberix.ui.tasktip.CourseTipManager
import com.melberix.callmodule.constant.VCStatus
import com.melberix.lunar.IMAssistWindowManager
import com.melberix.lunar.R
import com.melberix.lunar.assist.view.AssistWindowMode
import com.melberix.lunar.assist.view.AssistWindowSuppressReason
import com.melberix.lunar.coursemodule.CSPythonController
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMWorkMsgInterface
import com.melberix.lunar.coursemodule.utils.AudioManager
import com.melberix.lunar.coursemodule.utils.TaskTipHelper
import com.melberix.lunar.fragment.PythonFragment
import com.melberix.lunar.fragment.PythonToolListener
import com.melberix.lunar.pythonpartner.IPythonStudyPartner
import com.melberix.lunar.studypartner.bean.PromptModel
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.PythonWorkCollectUtil
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.toastWarn
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpResultItem
import com.melberix.utils.util.CuScreenUtils
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.SPUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowCombine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class CSPythonFragment : PythonFragment(), ICourseStep, IMDataAwareStep, IMWorkMsgInterface, PythonToolListener {

    var assistWindowManager: IMAssistWindowManager? = null
    var audioManager: AudioManager? = null
    var pythonWorkCollectUtil: PythonWorkCollectUtil? = null
    var shouldGoNext = false

    var taskTipManager: CourseTipManager? = null
    var isAssistInitial = false

    var time = System.currentTimeMillis()

    var stepRunRecord = CuKV.get("step_run_record")

    // 是否显示视频通话界面
    private var showImView = false

    private val isPad = isPadDevice()

    /**
     * Cancelling only saves and advances when shouldGoNext is set. This variant shows a loading
     * indicator while saving.
     */
    val submitPopupCancelCallback: (View) -> Unit = {
        if (shouldGoNext)
            saveWork(needShowLoading = true) { next(it) }
    }

    val submitPopupConfirmCallback: (View) -> Unit = {
        uploadWork()
    }

    /**
     * Unlike the submit popup, this save runs without a loading indicator.
     */
    val coverPopupCancelCallback: (View) -> Unit = {
        if (shouldGoNext)
            saveWork { next(it) }
    }

    val coverPopupConfirmCallback: (View) -> Unit = {
        uploadWork()
    }

    private val csController by lazy { CSPythonController(this) }

    val partnerOperation = object : IPythonStudyPartner<CppExecuteRegExpResultItem> {
        override fun shouldShowGuide(): Boolean = false

        override fun setIMViewVisibility(isVisible: Boolean, isCanAnimate: Boolean, isForceMoveAway: Boolean) {
            val child = pythonRoot?.children?.firstOrNull { it is CvIMView }

            if (child != null) {
                // A forced move-away hides through the manager and ignores isVisible.
                if (isForceMoveAway) {
                    showImView = false
                    CvIMManager.hideIMView()
                } else {
                    showImView = isVisible
                    child.visibility = if (!isVisible) View.GONE else View.VISIBLE
                }
            } else {
                // With no IM view attached, only a visible-and-animatable request creates one.
                // Hide requests do nothing here.
                if (isVisible && isCanAnimate) {
                    showImView = true
                    val width = dimen(R.dimen.dp_260)
                    // The height leaves room for the dp_60 top and bottom margins. For example, a
                    // 1080px screen with dp_60 = 90px gives 1080 - 180 = 900px.
                    val height = (CuScreenUtils.getScreenHeight() - dimen(R.dimen.dp_60) * 2)
                    val layoutParams = ConstraintLayout.LayoutParams(width, height)
                    val marginHorizontal = CuScreenUtils.dp2px(12f)
                    val marginVertical = dimen(R.dimen.dp_60)
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.setMargins(
                        marginHorizontal,
                        marginVertical,
                        marginHorizontal,
                        marginVertical
                    )
                    pythonRoot?.let {
                        // This is -1 when no BcmQuitTopPopupView is present. The popup's raised
                        // elevation keeps it drawn above siblings with lower elevation.
                        val index = it.children.toList().indexOfLast { view -> view is BcmQuitTopPopupView }
                        pythonRoot?.children?.firstOrNull { view -> view is BcmQuitTopPopupView }?.apply {
                            elevation = dimen(com.melberix.live.R.dimen.dp_17).toFloat()
                        }
                        assistWindowManager?.showAssistWindow(false)
                        assistWindowManager?.pause()
                        CvIMManager.showIMView(
                            context, pythonRoot,
                            index,
                            layoutParams,
                            R.anim.cv_view_slide_out_from_right,
                            R.anim.cv_view_slide_in_from_right
                        ) {
                            // This resets the flag from the last callback passed to showIMView,
                            // keeping it in step with the view.
                            showImView = false
                        }
                    }
                }
            }
        }

        override fun highLightBlock(errorItem: CppExecuteRegExpResultItem) {
            pythonToolsHelper?.setEditorCodeMarkRegexpLine(
                errorItem.regExp ?: ""
            ) { }
        }

        override fun removeHighLight(item: CppExecuteRegExpResultItem) {
            pythonToolsHelper?.setEditorClearMarkLine { }
        }

        override fun runWork() {
            // The run is recorded before the work is played.
            pythonWorkCollectUtil?.markRunClicked()
            pythonToolsHelper?.playWork()
        }

        override fun checkBlock(checkMethod: String, callBack: (List<PromptModel>) -> Unit) {
            (currentStepData?.pythonDetail?.passValidate ?: "0").let { passValidate ->
                val isOnlyEditor = passValidate == "0"
                pythonToolsHelper?.checkRegexpResult(
                    isOnlyEditor,
                    false
                ) { result -> callBack(result) }
            }
        }

        override fun onGuideShown() {
            // The guide flag is keyed by user id. With no cached user nothing is stored, but
            // onAllGuidesComplete still runs.
            MelbeRixHelper.getCachedUserInfo()?.let { userInfo ->
                SPUtil.getInstance().put("${userInfo.id}_py_assist_guide", false)
            }
            onAllGuidesComplete()
        }
    }

    private val mCommonService by lazy { CuServiceRoute.common() }

    val taskTipHelper = object : TaskTipHelper(this) {
        override fun lastUnlockedTipCompleteUnlocking() {
            initLongTimeNoTouchHelper()
        }

        override fun onTaskAppear() {
            super.onTaskAppear()
            // Suppression is keyed by reason, so TASK and TIPS can be lifted independently. Each
            // true must be paired with a false for the same reason.
            assistWindowManager?.suppressAssistWindow(AssistWindowSuppressReason.TASK, true)
            assistWindowManager?.pause()
        }

        override fun onTaskDismiss(firstAppearanceTime: Long) {
            super.onTaskDismiss(firstAppearanceTime)
            assistWindowManager?.suppressAssistWindow(AssistWindowSuppressReason.TASK, false)
            assistWindowManager?.resume()
            initLongTimeNoTouchHelper()
        }

        override fun getTaskTipViewRect(result: (Rect) -> Unit) {
            pythonToolsHelper?.getPermanentTaskExpanded {
                // The result is always an empty Rect, whatever the expanded state.
                result(Rect())
            }
        }

        override fun onTipsOpen() {
            assistWindowManager?.suppressAssistWindow(AssistWindowSuppressReason.TIPS, true)
            assistWindowManager?.pause()
        }

        override fun onTipsClose() {
            assistWindowManager?.suppressAssistWindow(AssistWindowSuppressReason.TIPS, false)
            assistWindowManager?.resume()
        }
    }

    private val _callStateFlow = MutableStateFlow(VCStatus.IDLE)
    private val callStateFlow = _callStateFlow.asStateFlow()

    private val _stepActiveFlow = MutableStateFlow(false)
    private val stepActiveFlow = _stepActiveFlow.asStateFlow()

    var xuebanShowing = true

    init {
        // drop(1) skips the initial IDLE value, so playback is not resumed before any real call
        // event. The combine with stepActiveFlow then drops events while the step is inactive.
        // Because combine re-emits on either input, re-activating the step replays the latest call
        // state.
        val specialCallFlow = callStateFlow.drop(1).flowCombine(
            stepActiveFlow
        ) { callState, stepActive -> callState to stepActive }
            .filter { it.second }
            .map { it.first }
        specialCallFlow.onEach { callState ->
            if (callState == VCStatus.INCOMING_VOICE || callState == VCStatus.INCOMING_VIDEO) {
                if (isVideoPlaying || taskTipManager?.isTaskVideoPlaying() == true || taskTipManager?.isTaskTipsVideoPlaying() == true) {
                    toastWarn(2131888668)
                }
                togglePlayVideo(false)
                audioManager?.stopSidebarTaskMedia()
                taskTipManager?.pause()
                taskTipManager?.onPause()
            }

            // This resumes media when the call state returns to idle after an incoming call was
            // handled.
            if (callState.isIdle()) {
                togglePlayVideo(true)
                taskTipManager?.resume()
                taskTipManager?.onResume()
            }
        }.launchIn(lifecycleScope)

        // This collector has no drop or step filter, so an incoming call pauses the assist window
        // even when this step is not active.
        callStateFlow.onEach { callStatus ->
            if (callStatus == VCStatus.INCOMING_VOICE || callStatus == VCStatus.INCOMING_VIDEO) {
                assistWindowManager?.pause()
                if (assistWindowManager?.mode == AssistWindowMode.SMALL) {
                    assistWindowManager?.showAssistWindow(false)
                }
            }
        }.launchIn(lifecycleScope)

        // Showing the IM view hides and pauses the assist window so the two do not overlap.
        imVisibilityFlow.onEach { showIMView ->
            if (showIMView) {
                assistWindowManager?.showAssistWindow(false)
                assistWindowManager?.pause()
            }
        }.launchIn(lifecycleScope)

        // A StateFlow delivers its current value on collection, so the initial false pauses the
        // assist window if it is already initialised.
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

    companion object
}
