/*
 * Hosts the KN tool in a course step: the SDK's fragment is put into content_frame, and the left
 * bar buttons, the tool's session events and the top quit menu all lead into the save, redo,
 * complete, submit, share and quit flows below. Each flow saves first with saveKN, then hands the
 * SaveResult to a small callback class that decides what comes next. toolsWebView stays null until
 * onToolLoadFinish, so the plugin, block checks and highlights need the tool loaded first. isShow,
 * set by onStepShowInFront and cleared by onStepHide, controls the save in onStop and when
 * creation time is recorded. The study partner cat and the contact view live on knRoot and are
 * built and torn down together.
 */
package com.melberix.lunar.coursemodule.step

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.ui.tasktip.CourseTipManager
import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.course.WorkDetail
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.coursemodule.CSKNController
import com.melberix.lunar.coursemodule.CourseStepHelper
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.data.KnWorkIdCacheHelper
import com.melberix.lunar.coursemodule.data.UserAction
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStepHelper
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.coursemodule.utils.DefaultButtonCallback
import com.melberix.lunar.coursemodule.utils.KnStudyPartnerManager
import com.melberix.lunar.coursemodule.utils.KnWorkCollectUtil
import com.melberix.lunar.coursemodule.utils.TaskTipHelper
import com.melberix.lunar.coursemodule.utils.isTaskTipConfigured
import com.melberix.lunar.databinding.FragmentKnBinding
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.fragment.BaseFragment2
import com.melberix.lunar.pythonpartner.view.PythonContactLayout
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.studypartner.bean.BlockErrorItem
import com.melberix.lunar.studypartner.knstudypartner.IStudyPartner
import com.melberix.lunar.studypartner.knstudypartner.PluginMessageUtil
import com.melberix.lunar.ui.KnViewModel
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.LongTimeNoTouchHelper
import com.melberix.lunar.assist.bean.RuleCheckText
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.toolssdk.model.dsbridge.SaveResult
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.prinetia.xzz.http.RetrofitManager

/**
 * KN（Kitten N）编程步骤：在课程里打开 KN 工具，保存、重做、完成、提交作品，
 * 学伴（检查积木）与联系老师，工具指导与任务提示。
 * 新课模式（框架课）的 KN 步骤见 CSKNNewClassFragment。
 */
class CSKNFragment : BaseFragment2(),
    KNSdk by KNFragment(),
    ICourseStep by CourseStepHelper(),
    ToolsSdkListener,
    IMDataAwareStep by IMDataAwareStepHelper(),
    IStudyPartner {

    override fun contentViewId(): Int = R.layout.fragment_kn

    /**
     * Set in initView. It stays null when no view was given, so every use goes through a safe
     * call.
     */
    var binding: FragmentKnBinding? = null
        private set

    /**
     * Created on first use. The step forwards onResume, onPause, onDestroy and activity results to
     * it, and it shows the common dialogs and the share panel.
     */
    val csController: CSKNController by lazy { CSKNController(this) }

    /**
     * Bound to the main looper. onDestroy clears every pending callback and message with a null
     * token.
     */
    val handler by lazy { Handler(Looper.getMainLooper()) }

    val trackUtil = KnWorkCollectUtil()

    /**
     * Built on first use, by putShareWork only.
     */
    val mCommonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    /**
     * Set in initData. When it is null, commitKnWork falls back to hideLoading so the spinner does
     * not stay up.
     */
    var viewmodel: KnViewModel? = null
        private set

    /** 作品名称：课程名-素材名 */
    var firstWorkName: String? = null
        /**
         * Built in loadKN and used as the work name in knToolsSave. A missing part prints as
         * "null" in the template, so a course "A" with no material name gives "A-null".
         */
        private set

    /** 保存失败的作品 id */
    var failWorkId: String? = null

    /** 学伴（检查积木的猫） */
    var studyPartnerManager: KnStudyPartnerManager? = null
        /**
         * Created once by addStudyPartner and cleared by destroyStudyPartner, so a later
         * addStudyPartner builds a fresh one.
         */
        private set

    /** 联系老师 / 帮我看看 入口 */
    var contactView: PythonContactLayout? = null
        /**
         * Added only when IM is enabled, and it starts gone.
         */
        private set

    /** 当前显示的是聊天界面（而不是学伴） */
    var showImView = false

    /** 工具页的 WebView，加载完成后才有 */
    var toolsWebView: IToolsWebView? = null
        /**
         * Assigned in onToolLoadFinish. Re-shows reuse it for initPlugin.
         */
        private set

    /** 学伴、联系老师等侧边视图挂在这里 */
    val sideRoot: ViewGroup?
        get() = binding?.knRoot

    /**
     * Exists only while the step is in front and has tips configured. onStepHide sets it back to
     * null.
     */
    private var taskTipManager: CourseTipManager? = null
    /**
     * Created only after the last tip unlocks (taskTipHelper). next, onStepHide and onDestroy
     * pause it.
     */
    private var longTimeNoTouchHelper: LongTimeNoTouchHelper? = null
    /**
     * Also gates the silent save in onStop, so a hidden step does not save.
     */
    private var isShow = false
    /**
     * Zero means creation has not started yet. The value is never reset, so it is recorded only
     * once per fragment.
     */
    private var toolsStartTime = 0L

    /**
     * Connects the tip manager to this step. It gives the rect of the tasks button, and it starts
     * the no-touch timer once the last tip has unlocked.
     */
    private val taskTipHelper = object : TaskTipHelper(this) {
        override fun getTaskTipViewRect(result: (Rect) -> Unit) {
            // The rect comes back asynchronously from the tool, and CSKNFragmentTaskTipViewRect
            // adapts it before it reaches result.
            CMToolsHelper.getButtonLocation(com.melberix.lunar.coursemodule.utils.CMButtonType.TASKS, { rect ->
                CSKNFragmentTaskTipViewRect({ result(it) }, this@CSKNFragment).invoke(rect)
            })
        }

        override fun lastUnlockedTipCompleteUnlocking() {
            initLongTimeNoTouchHelper()
        }
    }

    /**
     * Lazy, because requireContext needs an attached fragment. It is first touched in initData, so
     * showSubmit and showAssistButton are read from the step data of that moment, and a later
     * reload does not rebuild them.
     */
    val topQuitMenu: BcmQuitTopPopupView by lazy {
        BcmQuitTopPopupView(
            requireContext(),
            isLocalModel = false,
            showSubmit = currentStepData?.kittenNDetail?.needSubmitWork() == true,
            showAssistButton = isStudyPartnerConfigured(),
            showFeedback = true,
            isSupportEngineerCourse = isSupportEngineerCourse(),
            callback = TopQuitCallback(this)
        )
    }

    override fun initView(view: View?) {
        view ?: return
        binding = FragmentKnBinding.bind(view)
    }

    /**
     * The order matters: the view model, the quit menu and the KN URL are ready before the SDK
     * fragment is committed at the end. commitAllowingStateLoss lets the commit go ahead even
     * after the state was saved.
     */
    override fun initData() {
        CMToolsHelper.setFromCourse(true)
        viewmodel = ViewModelProvider(this).get(KnViewModel::class.java)
        // -1 is MATCH_PARENT, so the menu spans the whole root.
        binding?.knRoot?.addView(topQuitMenu, ViewGroup.LayoutParams(-1, -1))
        loadKN()
        knFragment().setToolsSdkListener(this)
        // A retry reloads the tools with the flag true. It is skipped when the fragment has no
        // context.
        knFragment().knRetryCallback {
            showLoading()
            context?.let { knFragment().loadCMTools(it, true) }
        }
        // Each button stops IM audio first, so a playing message does not keep going into the next
        // screen.
        knButtonCallback(object : DefaultButtonCallback() {
            override fun onExit() {
                stopImAudio()
                topQuitMenu.show()
            }

            override fun onComplete() {
                stopImAudio()
                clickComplete()
            }

            override fun onViewBack() {
                stopImAudio()
                clickViewBack()
            }

            override fun onTips() {
                stopImAudio()
                taskTipManager?.onClickTipsView()
            }
        })
        showLoading()
        childFragmentManager.beginTransaction().replace(R.id.content_frame, knFragment())
            .commitAllowingStateLoss()
    }

    /**
     * The cached work of this step's material is opened, or the material itself when the student
     * has none yet.
     */
    fun loadKN() {
        // A missing material id becomes 0, which is the key for the cached work id.
        val materialId = currentStepData?.kittenNDetail?.bcmContent?.materialId?.toInt() ?: 0
        val workId = KnWorkIdCacheHelper.getCacheWordId(materialId)
        firstWorkName = "${parser?.staticCourse?.courseName}-${currentStepData?.kittenNDetail?.bcmContent?.materialName}"
        knUrl("$workId", null, currentStepData?.kittenNDetail?.bcmContent?.bcmUrl)
    }

    /**
     * After the step data changes, the URL is rebuilt and the tools are reloaded, as in the retry
     * path.
     */
    override fun reload(step: NormalDetailStep?) {
        super.reload(step)
        loadKN()
        showLoading()
        context?.let { knFragment().loadCMTools(it, true) }
    }

    override fun onStepShowInFront() {
        super.onStepShowInFront()
        isShow = true
        knFragment().isShowInFront = true
        // Kept so the link check can run again later. It is invoked once right now, and after each
        // check stepHasReport goes back to false.
        completeLinkCallback = {
            checkCompleteLink(this)
            stepHasReport = false
        }
        completeLinkCallback?.invoke()
        // Return is shown for every step but the first. View-back is shown only when the step has
        // a related step.
        knLeftBarStatus(
            hasExit = true,
            hasReturn = !isFirstStep,
            hasComplete = true,
            hasViewBack = parser?.stepFinder?.getRelationStepData(currentStepData) != null,
            hasTips = isTaskTipsConfigured()
        )
        if (isTaskTipsConfigured()) {
            // A new tip manager for every showing, because onStepHide drops the old one.
            taskTipManager = createTipManager()
        }
        csController.onResume()
        // onToolLoadFinish fires once, so on a re-show with the tools already loaded, the start
        // time, the plugin and the guide are set up again here.
        if (CMToolsHelper.isLoadComplete) {
            checkToolsStartCreateTime()
            toolsWebView?.let { initPlugin(it) }
            configureToolGuide()
        }
    }

    /**
     * Undoes the per-showing setup from onStepShowInFront, and also closes the guide and the IM
     * view.
     */
    override fun onStepHide() {
        super.onStepHide()
        isShow = false
        csController.onPause()
        knFragment().isShowInFront = false
        taskTipManager?.onStepHide()
        taskTipManager = null
        longTimeNoTouchHelper?.pause()
        closeToolGuide()
        destroyImView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        knOnActivityResult(requestCode, resultCode, data)
        csController.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The stage is stopped on every stop. The work is saved without a loading view only while the
     * step is in front.
     */
    override fun onStop() {
        super.onStop()
        CMToolsHelper.runStage(false)
        if (isShow) saveKN(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        csController.onDestroy()
        // Tip manager teardown errors are swallowed, so the cleanup below still runs.
        runCatching { taskTipManager?.onDestroy() }
        longTimeNoTouchHelper?.pause()
        destroyStudyPartner()
        handler.removeCallbacksAndMessages(null)
    }

    override fun handActTouchEvent(ev: MotionEvent?) {
        // Only a finger-down counts, and only while the anchor reports the link unfinished, so a
        // null anchor does nothing. Each touch restarts the no-touch timer.
        if (ev?.action == MotionEvent.ACTION_DOWN && courseAnchor?.isLinkFinished == false) {
            taskTipManager?.onUserInteract()
            longTimeNoTouchHelper?.start()
        }
    }

    // ----------------------------------------------------------------- tools

    override fun onToolLoadFinish(webView: IToolsWebView) {
        toolsWebView = webView
        hideLoading()
        // Reports the resource load as a success. onToolLoadFailed reports the failure with its
        // code and message.
        loadResourceSuccess()
        checkToolsStartCreateTime()
        initPlugin(webView)
        configureToolGuide()
    }

    override fun onToolLoadFailed(code: Int, errorMsg: String?) {
        hideLoading()
        loadResourceFail("KN加载失败-code:$code,msg:$errorMsg")
    }

    override fun onSessionEvent(event: ToolsEvent) {
        // A redo asked for from inside the tool takes the same confirm path as the left bar.
        if (event.name == "REMAKE_WORK") {
            clickRedo()
        }
    }

    override fun onCreateViewEvent() {
        startLoadResource()
    }

    /**
     * The moment the student can start creating in the tool: shown in front with the tool loaded.
     */
    fun checkToolsStartCreateTime() {
        // Called both from onToolLoadFinish and from onStepShowInFront, so whichever comes second
        // finds both conditions true. For example, if the tool loads while the step is hidden, the
        // time is recorded on the next show.
        if (isShow && CMToolsHelper.isLoadComplete && toolsStartTime == 0L) {
            toolsStartTime = System.currentTimeMillis()
            CMToolsHelper.startCreate()
        }
    }

    /**
     * The study partner's plugin is set up only for steps whose rules it can check.
     */
    private fun initPlugin(webView: IToolsWebView) {
        // Steps without rules get no cat or contact view, even if an earlier configuration had
        // built them.
        if (!isStudyPartnerConfigured()) {
            destroyStudyPartner()
            return
        }
        // A missing tool URL is passed as "". PluginSetupAction gets this fragment, the util and
        // the webView, and the completion lambda does nothing.
        PluginMessageUtil.initPlugin(
            webView,
            parser?.staticCourse?.toolUrl ?: "",
            PluginSetupAction(this, PluginMessageUtil, webView),
            {}
        )
    }

    // ----------------------------------------------------------------- tool guide

    /**
     * The tool's work guide for this step; force starts it again after a redo.
     */
    fun configureToolGuide(force: Boolean = false) {
        val guideId = currentStepData?.kittenNDetail?.toolGuideId
        // Nothing happens without a guide id.
        if (guideId.isNullOrEmpty()) return
        if (force) {
            // Forced starts skip the finished check.
            CMToolsHelper.startWorkGuide(arrayOf(guideId))
            return
        }
        CMToolsHelper.getWorkGuideFinish(ToolGuideFinishedCallback { finished ->
            if (!finished) CMToolsHelper.startWorkGuide(arrayOf(guideId))
        })
    }

    fun closeToolGuide() {
        CMToolsHelper.closeWorkGuide()
    }

    // ----------------------------------------------------------------- study partner

    fun isStudyPartnerConfigured(): Boolean {
        val detail = currentStepData?.kittenNDetail ?: return false
        // All three are needed: rule list, rule URL and the course tool URL. An empty value in any
        // of them turns the partner off.
        return !(detail.ruleList.isNullOrEmpty() || detail.ruleUrl.isNullOrEmpty() ||
            parser?.staticCourse?.toolUrl.isNullOrEmpty())
    }

    /** KN AI tutor steps in compatibility mode skip the study partner's completion check. */
    fun isKnAiTutorCompatMode(): Boolean = currentStepData?.kittenNDetail?.knAiTutor == 1

    fun addStudyPartner() {
        // Without a root view nothing is built.
        val root = sideRoot ?: return
        if (studyPartnerManager == null) {
            studyPartnerManager = KnStudyPartnerManager(root, this)
        }
        if (contactView == null && isImEnable()) {
            contactView = PythonContactLayout(root.context).apply {
                setClickCallback(
                    ShowKnContactIm(this@CSKNFragment, binding?.knRoot ?: return@apply),
                    ContactClickCheck(this@CSKNFragment),
                    ContactVisible(this@CSKNFragment)
                )
                gone()
            }
            root.addView(contactView)
        }
        // Applies the current showImView to the cat, whether it is new or reused.
        setStudyPartnerVisibile()
    }

    fun destroyStudyPartner() {
        studyPartnerManager?.destroy()
        studyPartnerManager = null
        // Both references are nulled, so addStudyPartner can rebuild them.
        contactView?.let { sideRoot?.removeView(it) }
        contactView = null
    }

    /** The cat shows unless the IM is open over it. */
    fun setStudyPartnerVisibile() {
        if (showImView) studyPartnerManager?.gone() else studyPartnerManager?.visible()
    }

    fun updateImCatLeftMargin(x: Int) {
        // Does nothing without a contact view or when its params carry no margins. Setting
        // layoutParams again makes the new margin take effect.
        val view = contactView ?: return
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.leftMargin = x
        view.layoutParams = params
    }

    override val ruleCheckVoice: RuleCheckText?
        get() = parser?.staticCourse?.ruleCheckVoice

    override val ruleCheckText: RuleCheckText?
        get() = parser?.staticCourse?.ruleCheckText

    /**
     * The guide is always allowed for this step.
     */
    override fun shouldShowGuide(): Boolean = true

    /**
     * The study partner checks the blocks against the step's rules; the callback gets the errors
     * (empty when the work passes).
     */
    override fun checkBlock(userAction: UserAction, isLocked: Boolean?, callback: (List<BlockErrorItem>) -> Unit) {
        // isLocked is not passed on and isRecheck is null here. Null errors become an empty list,
        // so the interface callback never gets null.
        checkBlock(userAction, null) { errors -> callback(errors ?: emptyList()) }
    }

    /**
     * Both overloads compile to the same JVM signature (UserAction, Boolean, Function1), so this
     * one gets a different JVM name.
     */
    @JvmName("checkBlockOrNull")
    fun checkBlock(userAction: UserAction, isRecheck: Boolean?, callBack: (List<BlockErrorItem>?) -> Unit) {
        showLoading()
        // The start time goes to both outcome handlers, so each can measure how long the check
        // took.
        val startTime = System.currentTimeMillis()
        val failure = CSKNFragmentCheckBlockFailure(this, callBack, startTime, userAction, isRecheck)
        // A null failure message is passed on as "".
        PluginMessageUtil.checkBlock(
            toolsWebView,
            currentStepData?.kittenNDetail?.ruleUrl,
            null,
            CSKNFragmentCheckBlockSuccess(this, callBack, startTime, userAction, isRecheck),
            { code, msg -> failure(code, msg ?: "") }
        )
    }

    override fun highLightBlock(errorItem: BlockErrorItem) {
        PluginMessageUtil.highlightBlock(toolsWebView, errorItem)
    }

    override fun removeHighLight(errorItem: BlockErrorItem) {
        PluginMessageUtil.cancelHighlightBlock(toolsWebView, errorItem)
    }

    override fun runWork() {
        // Runs the work on the tool's stage. next, goViewBack and onStop stop it with false.
        CMToolsHelper.runStage(true)
    }

    /**
     * The check result is logged with the step, so the class board and the report see it.
     */
    fun handlePartnerResult(hasInputError: Boolean, errors: List<BlockErrorItem>?) {
        CMLog.createCustomLog()
            .add("hasInputError", hasInputError.toString())
            .add("errors", GsonUtil.parseGson(errors))
            .commitLog("KN学伴检查结果")
    }

    /**
     * Completing needs the study partner's check to pass when the step has rules; the callback
     * gets whether it passed (always true without rules).
     */
    fun validateBlocks(userAction: UserAction, callback: (Boolean) -> Unit) {
        // Steps without a configured partner always pass.
        if (!isStudyPartnerConfigured()) {
            callback(true)
            return
        }
        // Passes when the errors are null or empty. For example, one BlockErrorItem gives false.
        checkBlock(userAction, null) { errors -> callback(errors.isNullOrEmpty()) }
    }

    fun showQuitPop(
        rightText: String,
        hideContinueLearning: Boolean,
        leaveBoltMessage: String,
        onClickSkip: () -> Unit,
        onClickContinue: () -> Unit
    ) {
        // Without a context nothing is shown, and the loading view stays as it is.
        val context = context ?: return
        hideLoading()
        // Back closes the popup but a touch outside does not. The secondary button is left out
        // when hideContinueLearning is true, and the primary button, with the look-suggestion
        // text, runs onClickContinue.
        CvCommonCenterPopupViewV2.showPopup(
            context,
            CvCommonCenterPopupViewV2.defaultPopupOptions
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true),
            PopupViewParams(
                content = leaveBoltMessage,
                secondaryText = if (hideContinueLearning) null else rightText,
                secondaryCallback = { onClickSkip() },
                primaryText = getString(R.string.kn_look_suggestion),
                primaryCallback = { onClickContinue() }
            )
        )
    }

    // ----------------------------------------------------------------- IM

    fun isImEnable(): Boolean = parser?.dynamicCourse?.im?.imEnabled == true

    fun hasShowImView(root: ViewGroup): Boolean = CvIMManager.isShowIMView(root)

    /** The IM opens over the editor; closing it calls back to show the cat again. */
    fun showImView(root: ConstraintLayout, onClose: () -> Unit) {
        // Only hides the cat. The showImView flag is not touched here, and showImCatView clears it
        // later.
        studyPartnerManager?.gone()
        CvIMManager.showIMView(context, root, closeCallback = onClose)
    }

    fun showImCatView() {
        showImView = false
        setStudyPartnerVisibile()
    }

    fun destroyImView() {
        CvIMManager.hideIMView()
    }

    fun stopImAudio() {
        CvIMManager.stopAudio()
    }

    override fun onUnreadCountChange(unreadCount: Int, isVisible: Boolean) {
        // Every change of the count also reports an IM exposure.
        reportImExposure()
        contactView?.setUnreadCount(unreadCount)
    }

    // ----------------------------------------------------------------- room

    fun isActivityDestroyed(): Boolean = activity?.isDestroyed != false

    /**
     * The stage's position, for placing the study partner beside it.
     */
    fun bindRoomInfo(width: Int, top: Int) {
        // A zero-height rect at the stage top. For example, width 1080 and top 200 give Rect(0,
        // 200, 1080, 200).
        studyPartnerManager?.onReceiveStageBounds(Rect(0, top, width, top))
    }

    // ----------------------------------------------------------------- flows

    fun next() {
        // The stage is stopped before moving on. Tips and the no-touch timer stop afterwards,
        // because they outlive the step change.
        CMToolsHelper.runStage(false)
        goNextStep("None")
        taskTipManager?.onStepHide()
        longTimeNoTouchHelper?.pause()
    }

    fun clickViewBack() {
        // A null result means the save failed. The dialog then offers to go back anyway or to save
        // again.
        saveKN { result ->
            if (result != null) {
                goViewBack()
            } else {
                csController.showCommonDialog(
                    contentStr = if (isSupportEngineerCourse()) "程序保存失败，重新保存吗？" else "作品保存失败，重新保存吗？",
                    leftBtnStr = "继续学习",
                    leftClickListener = GoViewBackClick(this),
                    rightBtnStr = "重新保存",
                    rightClickListener = ClickViewBackRetry(this)
                )
            }
        }
    }

    fun goViewBack() {
        CMToolsHelper.runStage(false)
        lookBack()
    }

    fun clickQuite() {
        // On success the same quit action as the dialog runs, with a throwaway View as its click
        // argument.
        saveKN(loadingTips = if (isSupportEngineerCourse()) "正在保存程序并退出课堂" else "正在保存作品并退出课堂") { result ->
            if (result != null) {
                QuitConfirmAction(this).invoke(View(requireContext()))
            } else {
                csController.showCommonDialog(
                    contentStr = if (isSupportEngineerCourse()) "程序保存失败，继续退出课堂吗？" else "作品保存失败，继续退出课堂吗？",
                    leftBtnStr = "退出课堂",
                    leftClickListener = QuitConfirmAction(this),
                    rightBtnStr = "重新保存",
                    rightClickListener = QuitCancelAction(this)
                )
            }
        }
    }

    fun clickRedo() {
        // Runs only after the student confirms. The guide is closed, and the work is rebuilt from
        // the material's URL, then RedoReloadHandler takes over.
        csController.checkSureRedo {
            closeToolGuide()
            showLoading()
            knRedo(currentStepData?.kittenNDetail?.bcmContent?.bcmUrl, RedoReloadHandler(this))
        }
    }

    fun clickComplete() {
        // Completes at once when the guide is finished or the step has no guide. Otherwise an
        // unfinished guide step prompts the student, and an empty one completes anyway.
        CMToolsHelper.getWorkGuideFinish(ToolGuideFinishedCallback { finished ->
            if (finished || currentStepData?.kittenNDetail?.toolGuideId.isNullOrEmpty()) {
                clickCompleteRealComplete()
            } else {
                CMToolsHelper.getCurrentGuideStep { step ->
                    val guide = step?.step
                    if (guide.isNullOrEmpty()) clickCompleteRealComplete() else GuideSkipPrompt(this).invoke(guide)
                }
            }
        })
    }

    fun clickCompleteRealComplete() {
        CMToolsHelper.runStage(false)
        // Read before saving, so that SaveResultHandler knows whether to go on to commit.
        val needCommitWork = currentStepData?.kittenNDetail?.needSubmitWork() == true
        saveKN(callback = SaveResultHandler(this, needCommitWork))
    }

    fun completeKnWork(workId: Long, needCommitWork: Boolean) {
        // Steps that need no submit report the unlock and go straight to the next step.
        if (needCommitWork) {
            checkCommitStatus(workId)
        } else {
            reportStepUnlock(this)
            next()
        }
    }

    fun clickSubmit() {
        CMToolsHelper.runStage(false)
        // Submit saves first, then runs the partner check with SubmitWork. The failure dialog has
        // no left listener.
        saveKN { result ->
            if (result != null) {
                validateBlocks(UserAction.SubmitWork, SubmitResultHandler(this, result))
            } else {
                csController.showCommonDialog(
                    contentStr = if (isSupportEngineerCourse()) "程序提交失败，重新提交吗？" else "作品提交失败，重新提交吗？",
                    leftBtnStr = "继续学习",
                    rightBtnStr = "重新提交",
                    rightClickListener = ClickSubmitRetry(this)
                )
            }
        }
    }

    /**
     * Submitted work is replaced only after the student confirms; unsubmitted work is committed
     * at once.
     */
    fun checkCommitStatus(workId: Long) {
        // Any workDetail whose state is not NOT_COMMIT counts as submitted. NOT_REVIEW, set by
        // updateCommitData, is one of them. "Later" reports the unlock and moves on without
        // committing.
        val isSubmitted = parser?.dynamicLink?.workDetail != null &&
            parser?.dynamicLink?.workDetail?.workState != "NOT_COMMIT"
        if (isSubmitted) {
            csController.showCommonDialog(
                contentStr = if (isSupportEngineerCourse()) "重新提交程序吗？提交后将会替换上一份已提交的程序" else "确认提交吗？新作品会替换掉上一份作品哦～",
                leftBtnStr = "以后再说",
                leftClickListener = ReportUnlockAndNext(this),
                rightBtnStr = "确认提交",
                rightClickListener = { commitKnWork(workId) }
            )
        } else {
            commitKnWork(workId)
        }
    }

    fun commitKnWork(workId: Long) {
        showLoading()
        // Starts the network timer for the commit. The result is handled by CommitKnWorkResult.
        SensorsTimerReport.trackNetLoadStart("kn_submit")
        viewmodel?.commitKnWork(
            workId.toString(),
            parser?.courseItem?.termId.toString(),
            parser?.courseItem?.courseId.toString(),
            parser?.staticLink?.id.toString(),
            currentStepData?.id ?: "",
            null,
            CommitKnWorkResult(this, workId)
        ) ?: hideLoading()
    }

    fun supportNewMiaoCoin(): Boolean = parser?.dynamicCourse?.supportNewMiaoCoin == true

    fun isInCompleteStep(): Boolean = parser?.staticLink?.isComplete ?: false

    fun putShareWork(workId: Long?) {
        mCommonService.putKnShareWork(workId).compose(ThreadScheduler.compose())
            .subscribe(PutShareWorkSubscriber())
    }

    /**
     * The local link data is updated after a successful commit, so a later submit asks before
     * replacing the work.
     */
    fun updateCommitData(workId: Long) {
        val workDetail = parser?.dynamicLink?.workDetail
        if (workDetail == null) {
            // Creates the record when the link has none yet. Either way the state becomes
            // NOT_REVIEW, which checkCommitStatus treats as submitted.
            parser?.dynamicLink?.workDetail = WorkDetail().apply {
                this.workId = workId
                workState = "NOT_REVIEW"
            }
        } else {
            workDetail.workId = workId
            workDetail.workState = "NOT_REVIEW"
        }
    }

    fun clickShare() {
        // Clears the old link before saving, which is done without a loading view.
        csController.shareUrl = null
        saveKN(false) { result ->
            if (result != null) {
                csController.showShare(result)
            } else {
                toastError("生成分享链接失败，请重试~")
            }
        }
    }

    /**
     * The tool saves the work, then the course records it as this step's work (SaveKnCallback);
     * the callback gets null when either fails.
     */
    fun saveKN(
        loading: Boolean = true,
        loadingTips: String? = null,
        isTriggerByUser: Boolean? = true,
        callback: ((SaveResult?) -> Unit)? = null
    ) {
        // The loading view shows before the save starts. SaveKnCallback gets the same flag, so it
        // can hide what was shown.
        if (loading) showLoading(loadingTips)
        SensorsTimerReport.trackNetLoadStart("kn_save")
        knToolsSave(firstWorkName) { result ->
            SaveKnCallback(loading, this, callback, isTriggerByUser).invoke(result)
        }
    }

    fun showLoading(loadingTips: String? = null) {
        // Posted to the UI thread. It is skipped while detached. Without tips, the default
        // imageLoad text is shown.
        activity?.runOnUiThread {
            binding?.loading?.let {
                it.setText(com.melberix.live.R.id.ftv_tip, loadingTips ?: getString(R.string.imageLoad))
                it.showLoading()
            }
        }
    }

    fun hideLoading() {
        activity?.runOnUiThread {
            binding?.loading?.hide()
        }
    }

    // ----------------------------------------------------------------- tips

    fun isTaskTipsConfigured(): Boolean = currentStepData?.isTaskTipConfigured() ?: false

    /**
     * Task and tips are passed as JSON. Auto-show defaults to false when no task is set.
     */
    fun createTipManager(): CourseTipManager = CourseTipManager(
        context,
        taskTipHelper,
        GsonUtil.parseGson(currentStepData?.kittenNDetail?.taskV2),
        GsonUtil.parseGson(currentStepData?.kittenNDetail?.tipsV2List),
        currentStepData?.kittenNDetail?.taskV2?.isAutoShow ?: false,
        false
    )

    fun initLongTimeNoTouchHelper() {
        // The old helper is paused before being replaced, so only one timer runs.
        longTimeNoTouchHelper?.pause()
        longTimeNoTouchHelper = LongTimeNoTouchHelper(
            null,
            this,
            reportParams,
            false,
            courseAnchor?.isLinkFinished ?: false,
            currentStepData,
            parser?.courseDetailLink,
            taskTipHelper.shouldShowTaskPopup()
        ).apply {
            init()
            start()
        }
    }

    // ----------------------------------------------------------------- ICourseStep

    override fun compareTo(step: NormalDetailStep?): Boolean =
        currentStepData?.kittenNDetail?.bcmContent?.materialId == step?.kittenNDetail?.bcmContent?.materialId

    override fun screenShot(view: View?, isFullScreen: Boolean?, callback: (Bitmap?) -> Unit): Bitmap? {
        // The bitmap arrives through callback. The return value is always null.
        if (isFullScreen == true) showLoading()
        CMToolsHelper.startScreenShot(ScreenShotCallback(callback, this))
        return null
    }

    override fun receiveAgoraVoiceCallState(it: VCStatus) {
        // The parameter is not read. When there is no call state, both flags are false.
        val callState = courseAnchor?.currentCallState
        CMToolsHelper.onCallStateChange(callState?.isConnected() == true, callState?.isConnectedVideo() == true)
    }

    /**
     * This step handles next and previous itself and shows no quit button.
     */
    override fun handNextBtnSelf(): Boolean = true

    override fun handPreBtnSelf(): Boolean = true

    override fun isNeedQuitBtn(): Boolean = false
}
