package com.melberix.lunar.coursemodule.step

import android.graphics.Rect
import android.view.View
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import cn.melberix.cv.imview.ui.CvIMView
import cn.melberix.ui.tasktip.CourseTipManager
import com.melberix.live.R
import com.melberix.lunar.IMAssistWindowManager
import com.melberix.lunar.bean.course.StepTaskDetail
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.coursemodule.CSPythonController
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMWorkMsgInterface
import com.melberix.lunar.fragment.PythonFragment
import com.melberix.lunar.fragment.PythonToolListener
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.LongTimeNoTouchHelper
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.BcmQuitTopPopupView
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class CSPythonFragment : PythonFragment(), ICourseStep, IMDataAwareStep, IMWorkMsgInterface,
    PythonToolListener {
    private val csControllerDelegate: Lazy<CSPythonController> =
        lazy { CSPythonController(this) }

    val csController get() = csControllerDelegate.value
    private val mCommonServiceDelegate: Lazy<CommonService> = lazy {
        CommonService.getService()
    }
    val mCommonService get() = mCommonServiceDelegate.value
    private val _stepActiveFlow = MutableStateFlow(false)

    private val isPad = isTabletMobile()

    private var loadSuccess = false

    private var assistWindowManager: IMAssistWindowManager? = null

    private var guideHasFinished = false
    private var isAssistInitial = false
    private var stepShowing = false
    private var isImOldView = false
    private var imOldShowView: View? = null

    /**
     * True only when the task's value is exactly 0; a missing step, detail or task gives false.
     */
    val isTaskbarPermanent: Boolean
        get() = getCurrentStepData()?.pythonDetail?.taskV2?.isTaskbarPermanent == 0

    private var guidesChecked = false

    fun initAssistWindowManagerIfNeed(afterInitial: ((IMAssistWindowManager) -> Unit)? = null) {
        assistWindowManager?.let {
            it.updateCommonReportParams(getReportParams())
            afterInitial?.invoke(it)
            return
        }

        // Deferred with post so the root has been measured. It re-checks the field because another
        // queued post may already have created the manager.
        getPythonRoot()?.post {
            if (assistWindowManager != null) {
                assistWindowManager?.updateCommonReportParams(getReportParams())
                afterInitial?.invoke(assistWindowManager!!)
                return@post
            }

            val pythonRootView = getPythonRoot() ?: return@post
            val localContext = context ?: return@post

            // With a zero width or height, no manager is created and afterInitial is never called,
            // so the caller's action is dropped.
            if (assistWindowManager == null && pythonRootView.width > 0 && pythonRootView.height > 0) {
                // Also used as the right inset. For example, a width of 1000 px and 32 px here
                // give a right edge of 968.
                val topDistance = (if (isPad) R.dimen.pad_dp_16.dimen() else R.dimen.dp_16.dimen())

                val manager = IMAssistWindowManager(
                    localContext,
                    this@CSPythonFragment,
                    pythonRootView,
                    rect = Rect(
                        if (isPad) R.dimen.pad_dp_20.dimen() else R.dimen.dp_30.dimen(),
                        topDistance,
                        pythonRootView.width - topDistance,
                        pythonRootView.height
                    ),
                    reportParams = getReportParams(),
                    { stopImAudio() }
                )
                assistWindowManager = manager
                afterInitial?.invoke(manager)
            }
        }
    }

    /**
     * Suspends until the tip manager invokes the callback. If getTaskTipManager() returns null,
     * nothing resumes it and only cancellation of the scope ends the wait. A second callback
     * invocation would make resume throw.
     */
    suspend fun showNoNeedShowTipGuide(): Unit =
        suspendCancellableCoroutine<Unit> { continuation ->
            getTaskTipManager()?.noNeedShowTipGuide {
                continuation.resume(Unit)
            }
        }

    suspend fun showOnTaskTipReady(): Unit =
        suspendCancellableCoroutine<Unit> { continuation ->
            getTaskTipManager()?.onTaskTipReady {
                continuation.resume(Unit)
            }
        }

    private var taskTipManager: CourseTipManager? = null

    private var longTimeNoTouchHelper: LongTimeNoTouchHelper? = null

    private var currentStepHasSetPythonRule = false

    override fun onStepHide() {
        super<ICourseStep>.onStepHide()
        longTimeNoTouchHelper?.pause()
        longTimeNoTouchHelper?.dismiss()

        resetEditorStatus { }

        // Clear the marked editor line.
        getPythonToolsHelper()?.setEditorClearMarkLine { }

        currentStepHasSetPythonRule = false

        destroyPartner()

        // Reset so the next onStepShowInFront runs the guide check again.
        guidesChecked = false

        taskTipManager?.onStepHide()
        taskTipManager = null
        longTimeNoTouchHelper?.pause()
        longTimeNoTouchHelper = null
        stepShowing = false

        bluetoothKeyBoardManager?.setToastEnabled(false)
        // Cleared so a hidden step no longer runs the completion check.
        setCompleteLinkCallback(null)
    }

    override fun onReceiveAutoAssistMessage(msg: AutoAssistMessage) {
        // Marked before the manager exists. If the root is not laid out yet, the message is not
        // shown.
        isAssistInitial = true
        initAssistWindowManagerIfNeed { manager ->
            manager.showAutoAssistMessage(msg)
        }
    }

    override fun onStepShowInFront() {
        super<ICourseStep>.onStepShowInFront()
        _stepActiveFlow.value = true
        stepShowing = true

        bluetoothKeyBoardManager?.setToastEnabled(true)



        setCompleteLinkCallback {
            checkCompleteLink(this@CSPythonFragment)
            setStepHasReport(false)
        }

        // Runs the completion check once immediately on every show.
        getCompleteLinkCallback()?.invoke()
        // Left null when tips are not configured. The delayed block in checkGuides then skips the
        // tip guides.
        if (isTaskTipsConfigured()) {
            taskTipManager = getTaskTipManager()
        }
        checkGuides()
        stepLoadComplete()
        setImConfig()
        handleIM()
        // Raises the quit popup so it draws above the other root children.
        getPythonRoot()?.children?.firstOrNull { it is BcmQuitTopPopupView }
            ?.elevation = R.dimen.dp_17.dimen().toFloat()
        // The sidebar task and prompt state is touched only after the tools helper has finished
        // loading.
        if (getPythonToolsHelper()?.isLoadComplete() == true) {
            getPythonToolsHelper()?.resetSidebarTaskStatus()
            getPythonToolsHelper()?.setTaskVisible(isTaskbarPermanent)
            getPythonToolsHelper()?.setPromptVisible(
                !getCurrentStepData()?.pythonDetail?.tipsV2List.isNullOrEmpty() &&
                        isTaskbarPermanent
            )
            setResidentTask()
        }

        // A null isFromHomework counts as homework, which hides the video button.
        val showVideoBtn =
            !isLocalPython() && isShowVideoBtn() && !isFirstStep() && !(getParser()?.courseDetailLink?.isFromHomework
                ?: true)
        setSidebarButtons(
            resetSidebarPlacement = true,
            showMusicAndSoundEffect = true,
            showVideoBtn = showVideoBtn,
            showQuestionBtn = isTaskTipsConfigured() && !isTaskbarPermanent
        )
    }

    fun setResidentTask() {
        // Fetches only for a permanent taskbar with a known step id. Failure and network errors
        // both mark the content as absent with an empty detail.
        if (isTaskbarPermanent && getCurrentStepData()?.id != null) {
            mCommonService.getTaskDetail(getCurrentStepData()!!.id)
                .compose(ThreadScheduler.compose())
                .subscribe(object : CommonSubcriber<StepTaskDetail>() {
                    override fun onSuccess(detail: StepTaskDetail?) {
                        getPythonToolsHelper()?.setTaskContent(detail != null, detail ?: StepTaskDetail())
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        getPythonToolsHelper()?.setTaskContent(false, StepTaskDetail())
                    }

                    override fun onNetError(code: String?, msg: String?) {
                        getPythonToolsHelper()?.setTaskContent(false, StepTaskDetail())
                    }
                })
        }
    }

    fun handleIM() {


        // IM views stay as they are when dynamic IM is on or the step has a python rule. Otherwise
        // any IM view on the root is hidden.
        if (getParser()?.dynamicCourse?.im?.imEnabled == true) {
            return
        }
        if (!getCurrentStepData()?.pythonDetail?.pythonRule.isNullOrEmpty()) {
            return
        }
        getPythonRoot()?.children?.firstOrNull { it is CvIMView }?.apply {
            CvIMManager.hideIMView()
        }
    }

    fun checkGuides() {
        if (!loadSuccess) {
            return
        }

        if (guidesChecked) {
            return
        }
        guideHasFinished = false

        bluetoothKeyBoardManager?.setToastEnabled(false)

        if (!isTaskTipsConfigured()) {
            if (!checkGuidesShouldShowPartnerGuide()) {
                onAllGuidesComplete()
            }
            return
        }

        val pythonRoot = getPythonRoot()

        // Deferred by 1000 ms. guideHasFinished becomes true once this block runs, without waiting
        // for the launched coroutine.
        pythonRoot?.postDelayed(
            {
                if (taskTipManager != null) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        // The two waits run in order: the tip-ready callback is registered only
                        // after the no-need-guide callback has fired.
                        flow<Unit> {
                            // has Task and Tip
                            showNoNeedShowTipGuide()
                            showOnTaskTipReady()
                        }.collectLatest {
                            withContext(Dispatchers.Main) {
                                getPythonToolsHelper()?.setQuestionVisible(true)
                                if (!checkGuidesShouldShowPartnerGuide()) {
                                    onAllGuidesComplete()
                                }
                            }
                        }
                    }
                }
                guideHasFinished = true
            }, 1000
        )
    }

    fun setImPartnerVisibileConcatOldView() {
        // isImOldView is private and never reset, so this body runs at most once per fragment.
        if (isImOldView) {
            return
        }
        isImOldView = true
        // showing old ImView

        val showingImView =
            getPythonRoot()?.children?.firstOrNull { it is CvIMView }?.visibility == View.VISIBLE

        // Keeps the visible IM view so it can be hidden here. If it is not visible, the cat view
        // is hidden instead.
        if (showingImView) {
            imOldShowView = getPythonRoot()?.children?.firstOrNull { it is CvIMView }
        } else {
            imOldShowView = null
            hideImCatView()
        }
        stopImAudio()
        imOldShowView?.gone()
    }
}
