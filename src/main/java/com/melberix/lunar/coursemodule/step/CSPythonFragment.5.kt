package com.melberix.lunar.coursemodule.step

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.ui.tasktip.CourseTipManager
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.bean.StudyPartnerStatus
import com.melberix.lunar.bean.course.checkLinkCanFinish
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMWorkMsgInterface
import com.melberix.lunar.coursemodule.im.ImCatViewConfig
import com.melberix.lunar.coursemodule.utils.AudioManager
import com.melberix.lunar.coursemodule.utils.CourseGuider
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.download.resourcedb.PythonDB
import com.melberix.lunar.fragment.PythonFragment
import com.melberix.lunar.fragment.PythonToolListener
import com.melberix.lunar.pythonpartner.PythonPartnerManager
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.LongTimeNoTouchHelper
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.DragType
import com.melberix.lunar.view.PositionType
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpResultItem

// The code below covers the full-screen handling, the quit and redo flows,
// the run and emptiness checks, and the step setup for rules, input and report info.
//
// Members of the class used here that are declared elsewhere in it:
// val csController: CSPythonController
// fun checkGuides()
// fun addPartner()
// fun resetPartner()
// fun setImPartnerVisibile()
// fun canShowImCatView(): Boolean
// fun isTaskTipsConfigured(): Boolean
// fun loadPython()
// fun saveWork(z: Boolean, integer: Int?, b: Boolean?, function: (SaveWorkResult?) -> Unit)
// fun reset()
// fun checkStatesBeforeFinishLink(context: Context?, function: (Int) -> Unit)
// fun finishLink()
// val currentStepData: NormalDetailStep?
// fun getIsShowImView(): Boolean
// fun getReportParams(): HashMap<String, String>
// fun hasShowImView(rootView: ViewGroup): Boolean
// fun hideImCatView()
// fun hideImView()
// fun isStepShowInFront(): Boolean
// fun isSupportEngineerCourse(): Boolean
// fun setImCatViewConfig(config: ImCatViewConfig)
// fun setIsShowImView(z: Boolean)
class CSPythonFragment : PythonFragment(), ICourseStep, IMDataAwareStep, IMWorkMsgInterface,
    PythonToolListener {

    companion object

    private val partnerOperation = CSPythonFragmentPartnerOperation(this)

    private var fullScreenShow = false
    private var studyPartnerVisible = false
    private var courseGuider: CourseGuider? = null
    private var longTimeNoTouchHelper: LongTimeNoTouchHelper? = null
    private var partnerManager: PythonPartnerManager<CppExecuteRegExpResultItem>? = null

    private fun showFullScreenStatus() {
        if (fullScreenShow) {
            // A running guide is dismissed temporarily and dropped, so the dismissAll below does
            // nothing in that case. The flag lets the guides be rebuilt when full screen ends.
            if (courseGuider?.isRunning() == true) {
                courseGuideHiddenByFullScreen = true
                courseGuider?.dismissAllTemporary()
                courseGuider = null
            }
            courseGuider?.dismissAll()
            longTimeNoTouchHelper?.pause()
            taskTipManager?.onFullScreenStage(true)
        } else {
            if (courseGuideHiddenByFullScreen) {
                courseGuideHiddenByFullScreen = false
                // Clearing guidesChecked makes checkGuides run the guide check again instead of
                // skipping it.
                guidesChecked = false
                checkGuides()
            }
            longTimeNoTouchHelper?.start(true)
            taskTipManager?.onFullScreenStage(false)
        }

        // The status is posted on entering full screen, or on leaving it only if the partner was
        // visible, so a hidden partner is not shown on exit.
        if (fullScreenShow || studyPartnerVisible) {
            viewmodel?.studyPartnerStatus
                ?.postValue(StudyPartnerStatus(!fullScreenShow, ""))
        }
    }

    override fun initPythonData(): PythonDB? {
        // Null when the step has no pythonContent or no viewmodel. The step's pythonFileUrl
        // overrides the one stored for that material.
        return currentStepData?.pythonDetail?.pythonContent?.let {
            viewmodel?.getPythonDbBySucaiId(it.materialId)?.apply {
                pythonFileUrl = it.pythonFileUrl
            }
        }
    }

    /**
     * With task tips configured, this returns false without saving. Otherwise the callback runs
     * after saveWork finishes, whatever the save result.
     */
    override fun interruptReload(callback: () -> Unit): Boolean {
        if (isTaskTipsConfigured()) return false
        saveWork { callback() }
        return true
    }

    override fun reload(step: NormalDetailStep) {
        super<ICourseStep>.reload(step)
        // loadSuccess is cleared so that stepLoadComplete does nothing until the new load
        // succeeds.
        loadSuccess = false
        showLoading()
        // The DB has to be rebuilt from the new step before loadPython runs.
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

    override fun clickQuite() {
        // Sidebar audio stops even when the state check then refuses to finish the link.
        audioManager?.stopSidebarTaskMedia()
        checkStatesBeforeFinishLink(context) { status ->
            if (status.checkLinkCanFinish()) {
                // 发送退出课堂埋点
                CmHelper.sendPyClassQuit(context)
                CvIMManager.stopAudio()
                doQuite()
            }
        }
    }

    /**
     * On save failure the dialog offers quitting anyway or "重新保存", which calls doQuite again.
     * Retries have no limit.
     */
    private fun doQuite() {
        saveWork { workResult ->
            if (workResult != null) {
                finishLink()
            } else {
                csController.showCommonDialog(
                    content = if (isSupportEngineerCourse()) "程序保存失败，继续退出课堂吗？" else "作品保存失败，继续退出课堂吗？",
                    cancelText = "退出课堂",
                    cancelCallback = { finishLink() },
                    sureText = "重新保存",
                    sureCallback = { doQuite() }
                )
            }
        }
    }

    override fun clickRedo() {
        csController.checkSureRedo { needRedo ->
            if (needRedo) {
                pythonToolsHelper?.resetWorkStatus()
                showLoading()
                resetEditorStatus { }
                reset()
                hideImView()
                val needShowImView =
                    currentStepData?.pythonDetail?.pythonRule.isNullOrEmpty()
                // A non-empty pythonRule means the partner, not the IM view, is shown.
                // canShowImCatView is checked after this, so the cat view wins when both apply.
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

    /**
     * The buttons are crossed: the sure button runs cancelCallback and the cancel button runs
     * infoCallback. The cancel button gets text only when isSupportSave is true. Returns without
     * showing anything when the fragment has no context.
     */
    private fun showQuitPop(
        desc: String?,
        isSupportSave: Boolean,
        cancelName: String?,
        infoCallback: () -> Unit,
        cancelCallback: () -> Unit,
    ) {
        val context = context ?: return
        val isSupportEngineerCourse = isSupportEngineerCourse()
        hideLoading()
        CvCommonCenterPopupViewV2.showPopup(
            context,
            popupOptions = CvCommonCenterPopupViewV2.defaultPopupOptions
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true),
            popupViewParams = PopupViewParams(
                checkBoxChecked = true,
                showTitle = string(
                    if (isSupportEngineerCourse) R.string.csm_python_qite_engineer_title
                    else R.string.csm_python_qite_title
                ),
                showContent = cancelName,
                sureText = string(R.string.csm_python_qite_sure),
                sureCallback = { cancelCallback() },
                cancelText = desc.takeIf { isSupportSave },
                cancelCallback = { infoCallback() },
            )
        )
    }

    fun checkRunResult(callback: (Boolean) -> Unit) {
        // A null status counts as false.
        pythonToolsHelper?.checkWorkStatus { status -> callback(status?.isRunSuccess == true) }
    }

    fun checkIsChanged(callback: (Boolean) -> Unit) {
        pythonToolsHelper?.checkWorkStatus { status -> callback(status?.isChanged == true) }
    }

    fun checkIsEmpty(callback: () -> Unit) {
        // The callback runs only for a non-empty project. When the project is empty, loading is
        // hidden and an error toast is shown instead.
        pythonToolsHelper?.checkIfCurrentWoodProjectEmpty { isEmpty ->
            if (isEmpty) {
                hideLoading()
                toastError(if (isSupportEngineerCourse()) "程序未完成，不能继续哦" else "作品未完成，不能继续哦")
            } else {
                callback()
            }
        }
    }

    fun stepLoadComplete() {
        // Runs only after a successful load. Course info is set first, then the rule, then the
        // fast input.
        if (!loadSuccess) return
        setReportCourseInfo()
        setCurrentStepRule()
        setFastInput()
    }

    var loadSuccess = false

    private fun showImCatViewWithConfig() {
        val rootView = pythonRoot ?: return

        setImCatViewConfig(
            ImCatViewConfig()
                .setRootView(rootView)
                .setCatViewLayoutId(R.layout.cm_learning_unlock_fragment_python_float_view)
                .setDragType(DragType.NONE)
                .setInitPositionType(PositionType.RIGHT_BOTTOM)
                .isAdsorption(true)
        )

        // The config is applied even when xuebanShowing is false; only the showing is skipped.
        if (!xuebanShowing) return
        showImCatView(onEnter = {
            val needShowImView = currentStepData?.pythonDetail?.pythonRule.isNullOrEmpty()
            if (needShowImView) {
                setIsShowImView(false)
                showImCatView()
            } else {
                partnerManager?.visible()
            }
        })
    }

    private fun setImConfig() {
        val rootView = pythonRoot ?: return
        if (canShowImCatView()) {
            showImCatViewWithConfig()
            if (hasShowImView(rootView)) {
                hideImCatView()
            }
            partnerManager?.gone()
            // The unread count is read after 1000 ms. runCatching drops any exception thrown by
            // the count or its handler.
            python_view?.postDelayed({
                runCatching {
                    onUnreadCountChange(CvIMManager.getUnreadMsgCount())
                }
            }, 1000)
            if (getIsShowImView()) {
                setImPartnerVisibile()
            }
        }
    }

    private fun setReportCourseInfo() {
        val reportParams = getReportParams()
        pythonToolsHelper?.setCourseInfo(
            reportParams,
            callback = { }
        )
    }

    private var guidesChecked = false
    private var xuebanShowing = false
    private var currentStepHasSetPythonRule = false
    private var hasReportTools = false
    private var courseGuideHiddenByFullScreen = false

    private fun setCurrentStepRule() {
        // The flag is cleared first and set true only inside the callback, so it stays false when
        // the step has no rule and setRegexpConfig is never called.
        currentStepHasSetPythonRule = false
        val stepRule = currentStepData?.pythonDetail?.pythonRule
        pythonToolsHelper?.takeIf { !stepRule.isNullOrEmpty() }
            ?.setRegexpConfig(stepRule) { needCommit, errorDetail ->
                if (needCommit && isStepShowInFront()) {
                    addPartner()
                    hideImCatView()
                    //添加成功后，取消悬浮窗的显示，学伴显示
                    val rootView = pythonRoot ?: return@setRegexpConfig
                    if (hasShowImView(rootView)) {
                        partnerManager?.gone()
                        partnerOperation.setIMViewVisibility(true)
                    }
                }
                currentStepHasSetPythonRule = true
                // The regular-match report is sent only when needCommit is false.
                if (!needCommit) {
                    CmHelper.sendPythonRegularMatch(getReportParams(), errorDetail)
                }
            }
    }

    private fun setFastInput() {
        val inputContent =
            currentStepData?.pythonDetail?.fastInput ?: ""
        pythonToolsHelper?.setPresetWord(
            inputContent,
            callback = { }
        )
    }

    private var hasStepShow = false
    private var audioManager: AudioManager? = null

    private var taskTipManager: CourseTipManager? = null

}
