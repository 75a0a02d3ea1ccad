package com.melberix.lunar.coursemodule.step

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import cn.melberix.ui.tasktip.CourseTipManager
import com.melberix.cmlog.CMLog
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMWorkMsgInterface
import com.melberix.lunar.coursemodule.utils.AudioManager
import com.melberix.lunar.coursemodule.utils.CMButtonType
import com.melberix.lunar.coursemodule.utils.CourseGuider
import com.melberix.lunar.coursemodule.utils.PythonGuides.HelpTipGuide
import com.melberix.lunar.coursemodule.utils.getEditorType
import com.melberix.lunar.fragment.PythonFragment
import com.melberix.lunar.fragment.PythonToolListener
import com.melberix.lunar.pythonpartner.PythonPartnerManager
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.LongTimeNoTouchHelper
import com.melberix.lunar.util.PythonWorkCollectUtil
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.python.ExportDialogHelper
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.toolssdk.evolving.web.callnative.events.CMTSdkEvent
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpResultItem
import com.melberix.utils.util.isPadDevice
import org.json.JSONException

class CSPythonFragment : PythonFragment(), ICourseStep,  IMDataAwareStep, IMWorkMsgInterface, PythonToolListener {

    companion object

    @Throws(JSONException::class)
    override fun reportExitEvent() {
        super.reportExitEvent()
        SensorsCustomReport.reportEditorExitClick(getReportParams(), getCurrentStepData()?.getEditorType())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAssistWindowManagerIfNeed()
        startLoadResource()
    }

    private lateinit var taskTipHelper: TaskTipHelper

    private var taskTipManager : CourseTipManager? = null

    private var fullScreenShow = false

    var courseGuider: CourseGuider? = null

    
    // 长时间未操作弹窗
    private var longTimeNoTouchHelper: LongTimeNoTouchHelper? = null

    private var partnerManager: PythonPartnerManager<CppExecuteRegExpResultItem>? = null

    private var audioManager: AudioManager? = null

    private var exportDialogHelper: ExportDialogHelper? = null

    private var shouldGoNext = false

    private var pythonWorkCollectUtil: PythonWorkCollectUtil? = null

    //监听上报运行作品
    fun registerPythonWorkCollectListener() {
        // The listener returns false for every event, including the ones it reports. Only a
        // WorkPlayResult with a non-null result is passed to reportRun.
        getPythonToolsHelper()?.getPythonToolsManager()?.setSdkCommonEventListener { sdkEvent: CMTSdkEvent ->
            if (sdkEvent is CMTSdkEvent.WebEvent.WorkPlayResult) {
                sdkEvent.result?.also {
                    pythonWorkCollectUtil?.reportRun(it)
                }
            }
            false
        }
    }

    // 引导流程的下一步：伙伴引导、左下角tip引导，或直接结束引导
    private fun checkGuidesOnNext() {
        // Order matters here. The partner guide wins first. The left-bottom tip guide runs only
        // when the taskbar is permanent and tips are configured. Otherwise the guides end at once.
        if (checkGuidesShouldShowPartnerGuide()) {
            partnerManager?.showGuide()
        } else if (isTaskbarPermanent() && isTipsConfigured()) {
            showLeftBottomTipGuide { onAllGuidesComplete() }
        } else {
            onAllGuidesComplete()
        }
    }

    // 根据任务栏是否常驻，获取任务或提示按钮的位置
    private fun checkGuidesLocateButton() {
        // The located rect is ignored; the callback only triggers the next guide step. If the
        // lookup throws, runCatching swallows it and checkGuidesOnNext is never reached.
        runCatching {
            if (isTaskbarPermanent()) {
                getPythonToolsHelper()?.getButtonLocation(CMButtonType.TASKS) {
                    checkGuidesOnNext()
                }
            } else {
                getPythonToolsHelper()?.getButtonLocation(CMButtonType.TIPS) {
                    checkGuidesOnNext()
                }
            }
        }
    }

    // 显示左下角tip引导
    fun showLeftBottomTipGuide(onNext: (() -> Unit)?) {
        fun next() {
            onNext?.invoke()
        }
        getPythonToolsHelper()?.getButtonLocation(CMButtonType.HELP) { rect: Rect ->
            val maskView: View? = generateMaskView(rect)
            val helpTipGuide = HelpTipGuide(maskView)
            if (helpTipGuide.shouldShowGuide()) {
                // The mask is made visible only when the help guide will show.
                maskView?.visible()


                // next() runs when the guider finishes. If the guide is skipped, it runs right
                // away, so onNext always fires once the help button is located.
                courseGuider = CourseGuider(activity, pythonRoot) {
                    next()
                }.apply {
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
        // A null rect yields no view, and nothing is added to python_view.
        rect ?: return null
        val maskView = View(context).apply {
            id = View.generateViewId()
        }
        // The mask grows by padding on every side. With a 100x40 rect at (20,30) and a padding of
        // 8, it is 116x56 with margins 12 and 22.
        val padding = if (isPadDevice()) dimen(R.dimen.pad_dp_4) else dimen(R.dimen.dp_4)
        val width = rect.width() + 2 * padding
        val height = rect.height() + 2 * padding
        val left = rect.left - padding;
        val top = rect.top - padding;
        val layoutParams = FrameLayout.LayoutParams(width, height).apply {
            marginStart = left
            topMargin = top
        }
        python_view?.addView(maskView, layoutParams)
        return maskView
    }

    override fun supportEngineerCourse(): Boolean {
        return isSupportEngineerCourse()
    }

    fun isShowVideoBtn(): Boolean {
        val parser = getParser()
        // With no parser, or in live mode, the video button is hidden.
        return parser != null && !parser.isLiveMode()
    }

    // 初始化弹窗辅助类（长时间不操作）
    fun initLongTimeNoTouchHelper() {
        // The new helper is created later, inside the location callback. The running one is paused
        // first so two helpers never count idle time at once.
        longTimeNoTouchHelper?.pause()
        getPythonToolsHelper()?.getButtonLocation(CMButtonType.COMPLETE) {
            val maskView: View? = generateMaskView(it)
           longTimeNoTouchHelper = LongTimeNoTouchHelper(
                maskView,
                this,
                getReportParams(),
                false,
                getCourseAnchor()?.isLinkFinished() ?: false,
                getCurrentStepData(),
                getParser()?.getCourseDetailLink(),
                 taskTipHelper.shouldShowTaskPopup()&&isTaskTipsConfigured()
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


    // 检测步骤内容是否有修改
    fun checkHasUpdateContent(){
        shouldGoNext = true
        // Elapsed milliseconds since time is reported as the class duration.
        CmHelper.sendPyClassComplete(context, System.currentTimeMillis() - time, getReportParams())
        hideLoading()

        val currentStepData = getCurrentStepData()
        // State 3 shows submit without saving. State 2 with repeat submit off saves with grading,
        // then shows submit. Any other state saves only when the work changed, then moves on.
        if (currentStepData?.pythonDetail?.isGuideWork() == 1){
            val allowRepeatSubmit = getParser()?.getDynamicCourse()?.allowRepeatSubmit == 1

            // A missing course or link id falls back to 0L.
            viewmodel?.checkState(getParser()?.getCourseItem()?.courseId ?: 0L, getParser()?.getStaticLink()?.id ?: 0L){
                state ->
                when {
                    state == 3 -> { //已完成
                        getCsController().showSubmit()
                    }
                    state == 2 && !allowRepeatSubmit -> {
                        saveWork(needGrade = true) {
                            // A null save result means the save failed, so the step stays and an
                            // error toast is shown.
                            if (it == null) {
                                toastError(R.string.save_work_error)
                            } else {
                                getCsController().showSubmit()
                            }
                        }
                    }
                    else -> {
                        checkIsChanged{
                            if (it){//点击前检测是否有修改，有的话才保存
                                saveWork(needGrade = true) {
                                    if (it == null) {
                                        toastError(R.string.save_work_error)
                                    } else {
                                        reportStepUnlock(this)
                                        next("Nemo")
                                    }
                                }
                            }else{
                                reportStepUnlock(this)
                                next("Nemo")
                            }
                        }
                    }
                }
            }
        }else{
            //不是上传编程未完成的review逻辑
            saveWork(needGrade = true) {
                if (it != null){
                    reportStepUnlock(this)
                    next("Nemo")
                }else{
                    toastError(R.string.save_work_error)
                }
            }

        }
    }

    fun next(nextStepTips: String) {
        // Collection state is reset before leaving the step. The idle helper and tips are stopped
        // after goNextStep.
        pythonWorkCollectUtil?.resetStepState()
        goNextStep(nextStepTips)

        longTimeNoTouchHelper?.pause()
        longTimeNoTouchHelper?.dismiss()
        taskTipManager?.onStepHide()
    }

    private var  time : Long = 0

    override fun initData() {
        setShouldShowGuide(false)
        super.initData()


        audioManager = AudioManager(getPythonToolsHelper())

        pythonWorkCollectUtil = PythonWorkCollectUtil(this) { getPythonToolsHelper() }
        context?.let { exportDialogHelper = ExportDialogHelper(it) }
        topQuitMenu?.setQuitText(string(R.string.exit_python_course))



        setButtonCallback(object : PythonButtonCallback {
            override fun reset() {}
            override fun exit() {
                //退出 审核交互和完成交互
                exitOnLeave()
            }
            override fun finishEdit() {
                checkStepFinish()
            }

            override fun onOverrideUrlLoading(url: String) {
               // Only a URL ending in this suffix starts the review and save flow.
               if (url.endsWith("course-review-r1")) {
                    checkHasUpdateContent()
                }
            }

            override fun runCallback(status: Int, message: String) {
                // Status 0 counts as the end of a run, which closes run tracking and refreshes the
                // tasks. Any other status counts as the start of a run.
                isRunning = if (status == 0) {
                    isRunning = false
                    BCMTrackUtil.endRun(IconAction.FINISH_RUN)
                    taskTipHelper.forceRefreshTasks()
                    false
                } else {
                    BCMTrackUtil.beginRun()
                    true
                }
            }

            override fun toggleFloatVideo(needShow: Boolean) {
                super.toggleFloatVideo(needShow)

            }

            override fun interruptCallback(status: Int) {
                BCMTrackUtil.endRun(IconAction.CLICK_ON_CONFIGURE_KEYBOARD)
            }
            override fun saveWork() {}
            override fun changeCourseCallback(index: Int) {
            }

            override fun toggleFullScreen(isFullScreen: Boolean, status: WebPlayStatus?) {
                // Exactly one of the two views stays in rootView. python_view is shown when full
                // screen, pythonViewBackup otherwise.
                rootView?.removeAllViews()
                if (isFullScreen) {
                    rootView?.addView(python_view)
                    python_view?.visible()
                } else {
                    rootView?.addView(pythonViewBackup)
                    pythonViewBackup?.visible()
                }

            }

            override fun exportCallback(needGoActivity: Boolean) {
                exportDialogHelper?.checkExportPermission()
            }
        })
        loadPython()
        setPythonToolListener(this)
        context?.let { loadPythonTools(it, isPlayMode = true) }
        // The latest hierarchy flag is stored before the full-screen status is redrawn from it.
        getPythonToolsHelper()?.setViewHierarchyChangeListener {
            fullScreenShow = it
            showFullScreenStatus()
        }
    }



}
