package com.melberix.lunar.coursemodule.step

import android.view.View
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.ui.tasktip.BubblePresenter
import cn.melberix.ui.tasktip.CourseTipManager
import cn.melberix.ui.tasktip.OnInterceptBubblePresent
import com.melberix.lunar.IMAssistWindowManager
import com.melberix.lunar.assist.view.AssistWindowMode
import com.melberix.lunar.assist.view.AssistWindowSuppressReason
import com.melberix.lunar.bean.StudyPartnerStatus
import com.melberix.lunar.bean.course.IMInfo
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMWorkMsgInterface
import com.melberix.lunar.coursemodule.utils.AudioManager
import com.melberix.lunar.coursemodule.utils.isTaskTipConfigured
import com.melberix.lunar.fragment.PythonFragment
import com.melberix.lunar.fragment.PythonToolListener
import com.melberix.lunar.pythonpartner.PythonPartnerManager
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.LongTimeNoTouchHelper
import com.melberix.lunar.util.string
import com.melberix.lunar.view.ClassQuitTopItem
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpResultItem
import kotlinx.coroutines.flow.MutableStateFlow

class CSPythonFragment : PythonFragment(), ICourseStep, PythonToolListener, IMDataAwareStep,
    IMWorkMsgInterface {
    /**
     * The idle timer runs only while the fragment is visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            longTimeNoTouchHelper?.pause()
        } else {
            startLongTimeNoTouchHelper()
        }
    }


    /**
     * Marks the step inactive and stops media and running work before it hides.
     */
    override fun onBeforeStepHide() {
        super<ICourseStep>.onBeforeStepHide()
        _stepActiveFlow.value = false
        audioManager?.stopSidebarTaskMedia()
        getPythonToolsHelper()?.stopWork()
        getPythonToolsHelper()?.resetWorkStatus()
    }

    private var taskTipManager: CourseTipManager? = null
    private val _stepActiveFlow = MutableStateFlow(false)

    private var assistWindowManager: IMAssistWindowManager? = null
    private var longTimeNoTouchHelper: LongTimeNoTouchHelper? = null
    private lateinit var taskTipHelper: TaskTipHelper

    private var audioManager: AudioManager? = null
    private var partnerManager: PythonPartnerManager<CppExecuteRegExpResultItem>? = null
    private var getStudyPartnerCatViewCallback: ((View) -> Unit)? = null
    private var getStudyPartnerCatViewIgnoreVisibilityCallback: ((View) -> Unit)? = null
    var currentStepHasSetPythonRule = false

    private var isImOldView = false
    private var showImView = false

    /**
     * The idle timer is not restarted once the link is finished.
     */
    fun startLongTimeNoTouchHelper() {
        if (courseAnchor?.isLinkFinished == true) {
            return
        }
        longTimeNoTouchHelper?.start()
    }

    override fun onTopMenuAssistClick(view: ClassQuitTopItem) {
        partnerManager?.run {
            getPythonToolsHelper()?.setEditorClearMarkLine { }
            if (assistVisible.value == true) {
                setStudyPartnerVisibility(false)
                view.setName(string(R.string.del_open_assist))
            } else {
                setStudyPartnerVisibility(true)
                view.setName(string(R.string.del_close_assist))
            }
        }
    }

    fun addPartner() {
        val container = getPythonRoot() ?: return
        if (partnerManager == null) {
            partnerManager =
                PythonPartnerManager(container, partnerOperation, parser?.dynamicCourse?.im ?: IMInfo(),
                    reportParams).apply {
                    setShowContactTeacherCallback {
                        reportImExposure()
                    }
                    init()
                }
        } else {
            partnerManager?.reset()
        }
        partnerManager?.setIsClickRedo(false)
        partnerManager?.assistVisible?.observe(this@CSPythonFragment) {
            // The label names the next action. A null LiveData value throws here.
            val text = if (it!!) string(R.string.del_close_assist) else string(R.string.del_open_assist)
            setTopMenuAssistText(text)
        }
        setTopMenuAssistVisible(true)
        // Set after the observer is attached so the menu label updates right away.
        partnerManager?.assistVisible?.value = true

        if (showImView == true) {
            partnerManager?.showIMView()
        }

        // Callbacks requested before the partner existed are delivered once, then cleared.
        getStudyPartnerCatViewCallback?.let {
            partnerManager?.getCatView(it)
            getStudyPartnerCatViewCallback = null
        }
        getStudyPartnerCatViewIgnoreVisibilityCallback?.let {
            partnerManager?.getCatViewIgnoreVisibility(it)
            getStudyPartnerCatViewIgnoreVisibilityCallback = null
        }
    }

    /**
     * The partner survives a redo only when the step has a Python rule. Otherwise it is torn down.
     */
    fun resetPartner() {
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
        setTopMenuAssistVisible(false)
        // Set to false before the observers are removed so the menu label resets. Nulling the
        // field makes the next addPartner build a fresh manager.
        partnerManager?.assistVisible?.value = false
        partnerManager?.assistVisible?.removeObservers(this)
        partnerManager?.destroy()
        partnerManager = null
    }

    /**
     * A null status or a null visible flag is ignored entirely.
     */
    override fun onReceiveXuebanEvent(status: StudyPartnerStatus?) {
        if (null == status) {
            return
        }
        status.visible?.let {
            val isVisible = it
            // In small mode the assist window is suppressed and paused while xueban is hidden, and
            // resumed when it is shown.
            if (assistWindowManager?.getMode() == AssistWindowMode.SMALL) {
                assistWindowManager?.suppressAssistWindow(AssistWindowSuppressReason.XUEBAN, !isVisible)
                if (isVisible) assistWindowManager?.resume() else assistWindowManager?.pause()
            }
            if (status.trigger == "IO_CONSOLE") {
                partnerManager?.reset()

                getPythonToolsHelper()?.setEditorClearMarkLine { }
            }

            // Cat and IM updates run only on a real visibility change, not on repeated events.
            if (xuebanShowing != isVisible) {
                xuebanShowing = isVisible

                partnerManager?.onReceiveHideShowCatEvent(isVisible)
                if (canShowImCatView()) {
                    setImPartnerVisibile()
                }
            }

            // IM audio stops on every hide event, even one that changes nothing.
            if (!isVisible) {
                CvIMManager.stopAudio()
            }
        }
    }

    private var xuebanShowing: Boolean = false


    private var imOldShowView: View? = null

    fun setImPartnerVisibile() {
        if (xuebanShowing) {
            isImOldView = false
            // Reuses the previously shown view if there is one, otherwise builds it from config.
            imOldShowView?.visible() ?: showImCatViewWithConfig()
        } else {
            setImPartnerVisibileConcatOldView(this)
        }
    }


    /**
     * True only when IM is enabled and the step has no Python rule (null or empty).
     */
    fun canShowImCatView() = parser?.dynamicCourse?.im?.imEnabled == true && currentStepData?.pythonDetail?.pythonRule.isNullOrEmpty()

    fun isTaskTipsConfigured(): Boolean = currentStepData.isTaskTipConfigured()


    /**
     * Created lazily. When tips are not configured the result is null and not cached, so every
     * call tries again.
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
        val taskData = currentStepData?.pythonDetail?.taskV2
        val tipData = currentStepData?.pythonDetail?.tipsV2List

        val taskJson = GsonUtil.parseGson(taskData)
        val tipJson = GsonUtil.parseGson(tipData)

        val autoShowTask = isTaskTipsAutoShow()
        // With a permanent taskbar the task JSON is withheld from the tip manager, so it handles
        // tips only.
        val manager = CourseTipManager(context = this.context, taskTipHelper, taskJson = if (isTaskbarPermanent()) null else taskJson, tipJson = tipJson, autoShowTask = autoShowTask,
            isOngoingActivity = false)
        if (isTaskbarPermanent()) {
            manager.setOnInterceptBubblePresenter(object : OnInterceptBubblePresent {
                override fun intercept(presenter: BubblePresenter) {
                    // This interceptor is installed only when the taskbar is permanent, so the
                    // check is repeated at show time. If the taskbar is no longer permanent and
                    // there is no tools helper, the bubble shows at once. Otherwise it waits on
                    // the panel state, and a null expanded value counts as collapsed.
                    if (!isTaskbarPermanent() && getPythonToolsHelper() == null) {
                        presenter.show()
                    } else {
                        // Only show the bubble once the permanent task panel is collapsed
                        getPythonToolsHelper()?.getPermanentTaskExpanded { expanded ->
                            if (expanded != true) {
                                presenter.show()
                            }
                        }
                    }
                }
            })
        }
        return manager
    }

    fun isTaskTipsAutoShow(): Boolean {
        return currentStepData?.pythonDetail?.taskV2?.isAutoShow ?: false
    }

    fun isTipsConfigured(): Boolean = !currentStepData?.pythonDetail?.tipsV2List.isNullOrEmpty()
}
