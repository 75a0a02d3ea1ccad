/*
 * Hosts one course step in which the learner builds a work inside an embedded tool, reached
 * through knFragment() and the KNSdk delegate. The flow is: initData wires the tool callbacks and
 * attaches the tool fragment, onToolLoadFinish pushes course info, and initKNNewClass switches the
 * tool into its new work mode. From there, save, submit and complete actions chain through saveKN,
 * validateBlocks, checkCommitStatus, checkEventBlock, commitKnWork and reportUnlockAndNext. The
 * step lifecycle hooks onStepShowInFront and onStepHide start and stop the task-tip manager, IM
 * helper, sidebar, no-operation reminders and report helpers. Several fields carry state across
 * these paths: cacheXbResult, isShow, isInitKN, isFullScreenShow, and two state flows that pause
 * or resume media on incoming calls.
 */
package com.melberix.lunar.coursemodule.step

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.KNPartnerResultV2
import cn.melberix.cv.imview.entity.KnPartnerErrorType
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.msg.KNNewPartnerMessage
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.ui.tasktip.CourseTipManager

import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.assist.bean.RuleListItem
import com.melberix.lunar.bean.StudyPartnerRecordReq
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseGrayManager
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.course.WorkDetail
import com.melberix.lunar.catcoin.CatCoinTypeEnum
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.coursemodule.CourseStepHelper
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.data.KnWorkIdCacheHelper
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStepHelper
import com.melberix.lunar.coursemodule.im.IMWorkMsgInterface
import com.melberix.lunar.coursemodule.im.IOnIMMessage
import com.melberix.lunar.coursemodule.im.KnPartnerHighLightHelper
import com.melberix.lunar.coursemodule.utils.CMButtonType
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.coursemodule.utils.DefaultButtonCallback
import com.melberix.lunar.coursemodule.utils.TaskTipHelper
import com.melberix.lunar.coursemodule.utils.isTaskTipConfigured
import com.melberix.lunar.coursemodule.view.CSKNNewClassController
import com.melberix.lunar.data.ToolsSdkMediaCallback
import com.melberix.lunar.databinding.FragmentKnBinding
import com.melberix.lunar.dialog.pop.commonpopup.CvAudioCenterPopupView
import com.melberix.lunar.event.AdaptNotchEvent
import com.melberix.lunar.fragment.BaseFragment2
import com.melberix.lunar.pop.KNNewClassCompletePopView
import com.melberix.lunar.retro2.rxlive.RxActivity
import com.prinetia.xzz.http.RetrofitManager
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.studypartner.knstudypartner.PluginMessageUtil
import com.melberix.lunar.ui.KnViewModel
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.IMPlayTipsSoundHelper
import com.melberix.lunar.util.KNNewClassIMHelper
import com.melberix.lunar.util.KNNewClassSidebarHelper
import com.melberix.lunar.util.KNNewClassTaskFlowManager
import com.melberix.lunar.util.KNNewClassTaskFlowRunningTrigger
import com.melberix.lunar.util.NewClassLongTimeNoOperateHelper
import com.melberix.lunar.util.NewClassTipReportStrategyHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.toastWarn
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.lunar.view.KnNewClassQuitCourseTopPopupView
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.model.dsbridge.SaveResult
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.utils.util.CuLog

import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import org.greenrobot.eventbus.EventBus

/**
 * KN课新模式
 */
class CSKNNewClassFragment : BaseFragment2(),
    KNSdk by KNFragment(),
    ICourseStep by CourseStepHelper(),
    ToolsSdkListener,
    IMDataAwareStep by IMDataAwareStepHelper(),
    IMWorkMsgInterface, IOnIMMessage {

    companion object {

        /**
         * Turns the worst error of a study-partner check into a short Chinese label. A null
         * result, a null worstErrorItem or an unlisted type all give "". Callers read "" as no
         * error: checkBlock sends an empty error list in that case.
         */
        fun getKNPartnerErrorStr(result: KNPartnerResultV2?): String {
            if (result?.worstErrorItem == null) {
                return ""
            }
            return when (result.worstErrorItem?.errorPositoinType) {
                KnPartnerErrorType.LESS_ENTITY -> "缺少角色"
                KnPartnerErrorType.EMPTY_ENTITY -> "角色无积木"
                KnPartnerErrorType.LESS_BLOCKS_GROUP -> "缺积木组"
                KnPartnerErrorType.MORE_BLOCKS -> "多余积木"
                KnPartnerErrorType.LESS_BLOCKS -> "缺少积木"
                KnPartnerErrorType.ORDER_BLOCKS -> "顺序错误"
                KnPartnerErrorType.INPUT_BLOCKS -> "积木参数错误"
                KnPartnerErrorType.CONTROLS_IF_BLOCKS -> "分支数量错误"
                else -> ""
            }
        }
    }

    /**
     * Holds the last study-partner check. checkBlock sets it to pass plus raw JSON on success, or
     * to a null pass and "{}" on failure. validateBlocks copies it from taskFlowManager on the
     * cached path. It is cleared on step hide and by the task flow. uploadStudyPartnerData skips
     * the upload when it or its pass is null.
     */
    private var cacheXbResult: KNNewClassTaskFlowRunningTrigger.XBCheckResult? = null

    override fun contentViewId(): Int = R.layout.fragment_kn

    /**
     * Stays null until initView binds the view, so every access goes through a safe call.
     */
    var binding: FragmentKnBinding? = null

    /**
     * Records whether the IM view was open when checkShowIm(false) hid it, so the next
     * checkShowIm(true) can reopen it once. Only the first hide in a row records the value. A
     * second hide would otherwise overwrite it with false, because the view is already gone by
     * then.
     */
    private var isLastShowIMViewForNewClass = false

    /**
     * True from onStepShowInFront until onStepHide. onStop saves only while it is true, onStart
     * replays the guide music only while it is true, and StepData reports it as isStepShowInFront.
     */
    private var isShow = false

    val csController: CSKNNewClassController by lazy { CSKNNewClassController(this) }

    private var time = System.currentTimeMillis()

    /**
     * Sent as the work id when a save triggered by a work message fails, then reset to null.
     */
    private var failWorkId: String? = null

    /**
     * Built in loadKN as "course name-material name" and passed to knToolsSave as the work name. A
     * null part is written as "null" by string interpolation.
     */
    var firstWorkName: String? = null

    val mCommonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    /**
     * Assigned in initData. commitKnWork reaches it only through a safe call.
     */
    var viewmodel: KnViewModel? = null
        private set

    /**
     * Becomes false at the first onStop. From then on, onStart replays the guide music only when
     * the step comes back from the background, not on the very first start.
     */
    private var isFirstTimeStart = true

    /**
     * Guards initKNNewClass so the tool's new work mode is set once per showing. onStepHide and
     * onCurrentDataChangedWhenReuse reset it, so the next showing or reused step runs the setup
     * again.
     */
    private var isInitKN = false

    private var taskTipManager: CourseTipManager? = null

    /**
     * Created lazily on first use in initData. Before the complete popup opens, its callbacks
     * close any open tip popup. Closing the complete popup dismisses strategyPopup.
     */
    val imHelper by lazy {
        KNNewClassIMHelper(
            courseFragmentGetter = { this },
            onShowCompletePopup = {
                taskTipManager?.dismissTipsPopup()
                showCompletePopup(false)
            },
            closeCompletePopup = {
                strategyPopup?.dismiss()
            },
            playTipSound = ImTipSoundPlayer(this)
        )
    }

    /**
     * Each provider is given this fragment. Null step ids fall back to "" and a null call state
     * falls back to VCStatus.IDLE, so the sidebar always receives non-null values.
     */
    val sidebarHelper by lazy {
        KNNewClassSidebarHelper(
            getParentView = SidebarContainerProvider(this),
            getCurrentStepId = { SidebarStepIdProvider(this).invoke() ?: "" },
            getCurrentVoiceState = { SidebarCallStateProvider(this).invoke() ?: VCStatus.IDLE },
            showIMCallback = SidebarImEntranceCallback(this),
            playTipAudioCallback = SidebarTipSoundCallback(this),
            nextStepCallback = SidebarNextStepCallback(this)
        )
    }

    /**
     * Its flags are computed once, on first access in initData. The previous-step entry is hidden
     * when the step comes from homework or is the first step. The submit entry shows only when
     * isGuideWork() returns 1. reload does not recompute these flags.
     */
    val topQuitMenu: KnNewClassQuitCourseTopPopupView by lazy {
        var isFromPlay: Boolean = parser?.courseDetailLink?.isFromHomework == true
        KnNewClassQuitCourseTopPopupView(
            requireContext(),
            isSupportEngineCourse = isSupportEngineerCourse(),
            needShowPreviousStep = !isFromPlay && !isFirstStep,
            needShowSubmitWorkBtn = currentStepData?.kittenNDetail?.isGuideWork() == 1
        ).apply {
            knClickCallback = TopQuitMenuCallback(this@CSKNNewClassFragment)
        }
    }

    /**
     * Binds only when a view is given; otherwise binding stays null.
     */
    override fun initView(view: View?) {
        view ?: return
        binding = FragmentKnBinding.bind(view)
    }

    /**
     * Order matters here: the view model, tool callbacks, quit menu and work URL are all set
     * before the tool fragment is committed into R.id.knView. The loading view stays up until
     * onToolLoadFinish or onToolLoadFailed.
     */
    override fun initData() {
        CMToolsHelper.setFromCourse(true)
        viewmodel = ViewModelProvider(this).get(KnViewModel::class.java)
        // Answers the tool's microphone and camera queries from the live call state. A missing
        // anchor or call state answers false.
        CMToolsHelper.setCallStateListener(
            ToolsSdkMediaCallback(
                microphoneStateCallback = { _, reply ->
                    reply(courseAnchor?.currentCallState?.isConnected() == true, null)
                },
                cameraStateCallback = { _, reply ->
                    reply(courseAnchor?.currentCallState?.isConnectedVideo() == true, null)
                }
            )
        )

        // Adds the quit menu over the whole root, using -1 for both width and height, which is
        // ViewGroup.LayoutParams.MATCH_PARENT.
        binding?.knRoot?.addView(topQuitMenu, ViewGroup.LayoutParams(-1, -1))

        // Hands the work id and URL to knUrl before the child fragment is committed below.
        loadKN()
        knFragment().setToolsSdkListener(this)
        knFragment().setGuidesListener(object : KnGuidesListener {
            override fun onAllGuidesFinished() {
                this@CSKNNewClassFragment.onAllGuidesFinished()
            }
        })
        // On retry, shows the loading view again and reloads the tools with the force flag set to
        // true.
        knFragment().knRetryCallback {
            showLoading()
            context?.let { knFragment().loadCMTools(it, true) }
        }
        // 控制工具层新手引导是否显示
        knFragment().setNeedShowGuide(false)
        showLoading()
        // commitAllowingStateLoss lets the commit go through even after the host state has been
        // saved, without throwing.
        childFragmentManager.beginTransaction().replace(R.id.knView, knFragment())
            .commitAllowingStateLoss()

        imHelper.init(lifecycle)
        taskFlowManager.initData()
        // These hooks live on CvIMManager rather than on this fragment. onDestroy sets both back
        // to null so they stop pointing at a dead fragment.
        CvIMManager.showTipsClickCallback = {
            taskTipManager?.onClickTipsView()
        }
        CvIMManager.taskFlowStartCallback = TaskFlowTriggerTip(this)
        // Whenever an activity is attached, the tool's camera request is answered with true on the
        // UI thread. The device model and OS version are then logged.
        CMToolsHelper.setPrepareUseCameraListener {
            activity?.runOnUiThread {
                it.invoke(true)
            }
            CMLog.createCustomLog().addIndex("设备类型", Build.MODEL)
                .addIndex("系统版本", "Android ${Build.VERSION.RELEASE}")
                .commitLogAndException(s = "CSKNNewClassFragment#initData", s1 = "工具准备使用相机~")
        }
        CMToolsHelper.setCompleteUseCameraListener {
        }

        // The tool reports full-screen changes here. They are stored and then applied through
        // showFullScreenStatus.
        CMToolsHelper.setViewHierarchyChangeListener {
            isFullScreenShow = it
            showFullScreenStatus()
        }
    }
    /**
     * Set by the tool's view-hierarchy listener and by the FULL_SCREEN_REMOTE_CONTROL event. While
     * it is true, touches neither restart the no-operation timer nor notify the tip manager, and
     * IM is kept hidden.
     */
    private var isFullScreenShow = false

    /**
     * Entering full screen stops no-operation reminders, tells the tip manager, and hides IM and
     * the complete button through checkShowIm(false). Leaving restarts the reminders and lets
     * checkShowIm(true) bring IM back.
     */
    fun showFullScreenStatus() {
        if (isFullScreenShow) {
            noOperateHelper?.stop()
            taskTipManager?.onFullScreenStage(true)
        } else {
            noOperateHelper?.start()
            taskTipManager?.onFullScreenStage(false)
        }
        checkShowIm(!isFullScreenShow)
    }

    /**
     * Looks up the saved work id in CourseDataCache by course id and material id. If that gives 0,
     * it falls back to KnWorkIdCacheHelper keyed by the material id as an Int, or 0 when missing.
     * If both give 0, knUrl receives "0".
     */
    fun loadKN() {
        val packageId = parser?.staticCourse?.courseId
        val stepId = currentStepData?.kittenNDetail?.bcmContent?.materialId
        var wordId =
            CourseDataCache.getWorkId(packageId, stepId)
        firstWorkName = "${parser?.staticCourse?.courseName}-${currentStepData?.kittenNDetail?.bcmContent?.materialName}"
        if (wordId == 0L) {
            wordId =
                KnWorkIdCacheHelper.getCacheWordId(
                    currentStepData?.kittenNDetail?.bcmContent?.materialId?.toInt() ?: 0
                )
        }
        // Drops the last highlighted blocks so an earlier highlight is not applied to the work
        // being loaded.
        knPartnerHighLightHelper.lastHighLightKNPartnerParams = null
        knUrl("$wordId", null, currentStepData?.kittenNDetail?.bcmContent?.bcmUrl)
    }

    /**
     * Stops the tip-report helper and nulls it, so initTipReportStrategyHelper builds a new one
     * for the reloaded step. It then resets the sidebar's modification time and force-reloads the
     * tools.
     */
    override fun reload(step: NormalDetailStep?) {
        tipReportStrategyHelper?.stop(true)
        tipReportStrategyHelper = null
        super.reload(step)
        loadKN()
        showLoading()
        startLoadResource()
        imHelper.hideIMEntranceView()
        sidebarHelper.hideCompleteBtn()
        sidebarHelper.lastWorkModifiedTime = 0
        context?.let { knFragment().loadCMTools(it, true) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both left-bar actions stop any playing audio first. Exit opens the top quit menu, and
        // tips forwards to the tip manager.
        knButtonCallback(object : DefaultButtonCallback() {
            override fun onExit() {
                stopCurrentAudio()
                topQuitMenu.show()
            }

            override fun onTips() {
                stopCurrentAudio()
                taskTipManager?.onClickTipsView()
            }
        })
    }

    /**
     * Saves first. On success it goes back. On failure a dialog lets the user go back anyway or
     * retry, and retry calls this method again. The sidebar check below runs right after saveKN is
     * started, without waiting for its callback.
     */
    fun clickViewBack() {
        saveKN { result ->
            if (result != null) {
                goViewBack()
            } else {
                csController.showCommonDialog(
                    contentStr = if (isSupportEngineerCourse()) {
                        "程序保存失败，重新保存吗？"
                    } else {
                        "作品保存失败，重新保存吗？"
                    },
                    leftBtnStr = "继续学习",
                    leftClickListener = {
                        goViewBack()
                    },
                    rightBtnStr = "重新保存",
                    rightClickListener = {
                        clickViewBack()
                    }
                )
            }
        }
        sidebarHelper.checkAndUpdateIsModifyWork()
    }

    fun goViewBack() {
        // Stops the running program before stepping back.
        CMToolsHelper.runStage(false)
        lookBack()
    }

    /**
     * Saves with a loading message. On success it shows a toast, hides IM and finishes the link.
     * On failure the user can still leave, or retry by re-entering this method.
     */
    fun clickQuite() {
        saveKN(
            loading = true,
            laodingTips = if (isSupportEngineerCourse()) "正在保存程序并退出课堂" else "正在保存作品并退出课堂"
        ) { result ->
            if (result != null) {
                toastSuccess(if (isSupportEngineerCourse()) com.melberix.lunar.R.string.cs_submit_success_engineer else com.melberix.lunar.R.string.cs_submit_success_program)
                destroyImView()
                finishLink()
            } else {
                csController.showCommonDialog(
                    contentStr = if (isSupportEngineerCourse()) {
                        "程序保存失败，继续退出课堂吗？"
                    } else {
                        "作品保存失败，继续退出课堂吗？"
                    },
                    leftBtnStr = "退出课堂",
                    leftClickListener = {
                        destroyImView()
                        finishLink()
                    },
                    rightBtnStr = "重新保存",
                    rightClickListener = {
                        clickQuite()
                    }
                )
            }
        }
        sidebarHelper.checkAndUpdateIsModifyWork()
    }

    /**
     * Leaves full screen and stops the program before goNextStep("None"). It then stops the tip
     * manager, no-operation reminders and tip reporting, so nothing keeps firing for the step
     * being left.
     */
    fun next() {
        CMToolsHelper.quitFullScreen()
        CMToolsHelper.runStage(false)
        goNextStep("None")

        taskTipManager?.onStepHide()
        // 停止掉所有的无操作提醒
        noOperateHelper?.stop()
        tipReportStrategyHelper?.stop(true)
    }

    override fun onStepShowInFront() {
        super.onStepShowInFront()
        // Marks the step active, which lets the call-state collector in init act.
        _stepActiveFlow.value = true
        knFragment().isShowInFront = true
        // Stores the completion check and runs it at once. After each check stepHasReport is reset
        // to false.
        completeLinkCallback = {
            checkCompleteLink(this)
            stepHasReport = false
        }
        completeLinkCallback?.invoke()

        isShow = true
        if (isTaskTipsConfigured()) {
            // A new tip manager is built on every showing; onStepHide drops the previous one.
            taskTipManager = createTipManager()
        }

        // Passes false for every built-in left-bar entry.
        knLeftBarStatus(hasExit = false, hasReturn = false, hasComplete = false, hasViewBack = false, hasTips = false)
        knFragment().isShowInFront = true
        csController.onResume()
        // 将顶部退出菜单提升层级
        binding?.knRoot?.children?.firstOrNull {
            it is BcmQuitTopPopupView || it is KnNewClassQuitCourseTopPopupView
        }?.elevation = dimen(com.melberix.live.R.dimen.dp_17).toFloat()

        // If the tools are still loading, onToolLoadFinish calls initKNNewClass instead.
        if (CMToolsHelper.isLoadComplete) {
            initKNNewClass()
        }
        // Call-state changes may have arrived while the step was hidden, so IM's calling flag is
        // synced from the current state.
        imHelper.isVoiceCalling = courseAnchor?.currentCallState?.isConnected() == true
        imHelper.onStepShowInFront()

        tipReportStrategyHelper?.start(true, currentStepData?.id)
        CMToolsHelper.changeToolsPageShow(true)
    }

    /**
     * Runs once per showing because of isInitKN. In the new-work-mode callback the tag text is
     * chosen this way: "" when taskV2 is null, "查看任务" when its description is null or empty,
     * otherwise the description itself.
     */
    fun initKNNewClass() {
        if (isInitKN) return
        isInitKN = true
        CMToolsHelper.setNewWorkMode(true) {
            CMToolsHelper.getNekoRuntimeStatus()
            sidebarHelper.checkShowCompleteAndIM(CourseGrayManager.isEnableKnCompleteButtonUpdate(), isImEnable())
            val taskV2 = currentStepData?.kittenNDetail?.taskV2
            val tagText = if (taskV2 != null) {
                val describe = taskV2.taskDescribe
                if (describe.isNullOrEmpty()) "查看任务" else describe
            } else {
                ""
            }
            CMToolsHelper.setNewWorkModeTagText(tagText)
        }
    }

    /**
     * When the fragment is reused for new step data, the init flag is cleared and the plugin is
     * re-initialized if the tool's web view exists. Course info and the work step are pushed
     * again. businessSeq is parsed with toIntOrNull, so "3" gives 3 and a non-numeric value gives
     * null.
     */
    override fun onCurrentDataChangedWhenReuse() {
        super.onCurrentDataChangedWhenReuse()
        isInitKN = false
        CMToolsHelper.getToolController()?.getWRCppView()?.let {
            initPlugin(it)
        }
        val ruleVideoUrl = currentStepData?.kittenNDetail?.ruleUrl
        val ruleList = currentStepData?.kittenNDetail?.ruleList
        CMToolsHelper.setCourseInfo(
            map = getKNToolReportParams(),
            bcmUrl = ruleVideoUrl,
            rule = ruleList
        )
        CMToolsHelper.setCurrentWorkStep(currentStepData?.kittenNDetail?.businessSeq?.toIntOrNull())
    }

    /**
     * Writes class_id and class_name into the map returned by reportParams, using "" when the
     * teacher info is missing, and returns that same map.
     */
    fun getKNToolReportParams(): Map<String, String> {
        val params = reportParams
        params["class_id"] = CvIMManager.teacherInfo?.classId?.toString() ?: ""
        params["class_name"] = CvIMManager.teacherInfo?.className ?: ""
        return params
    }

    /**
     * Undoes onStepShowInFront: it clears the show and init flags and drops the tip manager.
     * cacheXbResult is cleared so a check from this step cannot be uploaded for the next one.
     */
    override fun onStepHide() {
        super.onStepHide()
        isShow = false
        isInitKN = false
        csController.onPause()
        knFragment().isShowInFront = false
        knFragment().setShowGuideView(false)
        taskTipManager?.onStepHide()
        taskTipManager = null
        closeToolGuide()
        imHelper.onStepHide()
        noOperateHelper?.stop()
        tipReportStrategyHelper?.stop(false)
        taskFlowManager.clearTaskFlowIds()
        strategyPopup?.dismiss()
        CvIMManager.resetNewUI()
        cacheXbResult = null
        CMToolsHelper.changeToolsPageShow(false)
    }

    /**
     * 关闭工作指导引导
     */
    fun closeToolGuide() {
        CMToolsHelper.closeWorkGuide()
    }

    /**
     * Forwards results both to the tool and to the controller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        knOnActivityResult(requestCode, resultCode, data)
        csController.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        if (isShow && !isFirstTimeStart) {
            // 切回前台引导音播放
            CMToolsHelper.playGuideBgm()
        }
    }

    /**
     * Stops tip audio and the running program. While the step is showing it saves silently: the
     * positional false is saveKN's loading flag, so no loading view appears.
     */
    override fun onStop() {
        playTipsSoundHelper.stop()
        super.onStop()
        isFirstTimeStart = false
        CMToolsHelper.runStage(false)
        if (isShow) {
            saveKN(false)
        }
    }

    /**
     * Releases every helper. runCatching keeps an exception from the tip manager from skipping the
     * rest of the teardown. The CvIMManager hooks are cleared here.
     */
    override fun onDestroy() {
        super.onDestroy()
        playTipsSoundHelper.release()
        imHelper.release()
        taskFlowManager.release()
        csController.onDestroy()
        runCatching { taskTipManager?.onDestroy() }
        CvIMManager.showTipsClickCallback = null
        CvIMManager.taskFlowStartCallback = null
        noOperateHelper?.stop()
        noOperateHelper = null
        tipReportStrategyHelper?.stop(true)
        sidebarHelper.release()
    }

    override fun onResume() {
        super.onResume()
        taskTipManager?.onResume()
        tipReportStrategyHelper?.resume()
    }

    override fun onPause() {
        super.onPause()
        taskTipManager?.onPause()
        tipReportStrategyHelper?.pause()
    }

    /**
     * Reacts only to ACTION_DOWN while the link is known to be unfinished; a null anchor or flag
     * is ignored. In full screen the tip manager and no-operation timer are left alone, but tip
     * reporting still records the touch.
     */
    override fun handActTouchEvent(ev: MotionEvent?) {
        super.handActTouchEvent(ev)
        if (ev?.action == MotionEvent.ACTION_DOWN && courseAnchor?.isLinkFinished == false) {
            if (!isFullScreenShow) {
                taskTipManager?.onUserInteract()
                noOperateHelper?.start()
            }
            tipReportStrategyHelper?.touchEvent()
        }
    }

    /**
     * Pushes the same course info as onCurrentDataChangedWhenReuse. It then enters new work mode,
     * hides loading, reports a successful resource load and sets up the plugin.
     */
    override fun onToolLoadFinish(webView: IToolsWebView) {
        val ruleVideoUrl = currentStepData?.kittenNDetail?.ruleUrl
        val ruleList = currentStepData?.kittenNDetail?.ruleList
        CMToolsHelper.setCourseInfo(
            map = getKNToolReportParams(),
            bcmUrl = ruleVideoUrl,
            rule = ruleList
        )
        CMToolsHelper.setCurrentWorkStep(currentStepData?.kittenNDetail?.businessSeq?.toIntOrNull())
        initKNNewClass()
        hideLoading()
        loadResourceSuccess()
        initPlugin(webView)
    }

    /**
     * The plugin is set up only when isStudyPartnerConfigured is true. Its two callbacks do
     * nothing.
     */
    fun initPlugin(webView: IToolsWebView) {
        fun initPlugin() {
            PluginMessageUtil.initPlugin(
                webView,
                parser?.staticCourse?.toolUrl ?: "",
                {
                },
                {
                }
            )
        }

        if (isStudyPartnerConfigured()) {
            initPlugin()
        }
    }

    override fun onToolLoadFailed(code: Int, errorMsg: String?) {
        hideLoading()
        // The failure text passed on includes the tool's code and message.
        loadResourceFail("新KN加载失败-code:$code,msg:$errorMsg")
    }

    /**
     * Dispatches first on the "type" entry of event.value, then separately on event.name. An
     * IM_VISIBLE or FULL_SCREEN_REMOTE_CONTROL event whose value is not a Boolean returns from the
     * whole method, so the name checks are skipped too.
     */
    override fun onSessionEvent(event: ToolsEvent) {
        CuLog.dTag("KN", "onSessionEvent: ${event.value}")
        if (event.value?.get("type") == "IM_VISIBLE") {
            val showIM = event.value?.get("value") as? Boolean ?: return
            // Hiding IM is always applied, but showing is ignored while in full screen. For
            // example, showIM true with isFullScreenShow true does nothing.
            if (!showIM || !isFullScreenShow) {
                checkShowIm(showIM)
            }
        } else if (event.value?.get("type") == "NEW_WORK_MODE_TAG_SHOW") {
            stopCurrentAudio()
            taskTipManager?.showTaskPopup()
            // Refreshes the tag location from the tool instead of the cache.
            getNewKnTaskTipLocation(false)
        } else if (event.value?.get("type") == "NEKO_RUNTIME_STATUS") {
            // Only the string "start" counts as running; any other value or a missing value means
            // stopped.
            val runCodeStatus = (event.value?.get("value") as? String) == "start"
            CvIMManager.setWorkPlayStatus(runCodeStatus)
            taskFlowManager.switchNekoRuntimeStatus(runCodeStatus)
            tipReportStrategyHelper?.clickRunWork(runCodeStatus)
            if (runCodeStatus) {
                // 运行时关闭任务和提示弹窗
                taskTipManager?.dismissTaskPopup()
                taskTipManager?.dismissTipsPopup()

                // Records that the work was run, which the sidebar keeps together with the
                // modified flag.
                sidebarHelper.saveIsRunWork(true)
            }
        } else if (event.value?.get("type") == "FULL_SCREEN_REMOTE_CONTROL") {
            isFullScreenShow = (event.value?.get("value") as? Boolean) ?: return
            showFullScreenStatus()
        }
        // A redo requested by the tool skips the confirmation dialog.
        if (event.name == "REMAKE_WORK") {
            // 重做
            clickRedo(needActionLog = false)
        } else if (event.name == "JUDGE_RESULT") {
            // 判题结果监听
            taskFlowManager.judgeResult(event)
        }
    }

    /**
     * For example, if IM is open and a hide arrives, the flag becomes true and IM is destroyed. A
     * later show with IM enabled reopens the view and clears the flag. The complete button is
     * re-evaluated on every show.
     */
    fun checkShowIm(showIM: Boolean) {
        if (showIM) {
            sidebarHelper.checkShowCompleteAndIM(CourseGrayManager.isEnableKnCompleteButtonUpdate(), isImEnable())
            if (isImEnable() && isLastShowIMViewForNewClass) {
                isLastShowIMViewForNewClass = false
                imHelper.showNewClassImView()
            }
        } else {
            if (!isLastShowIMViewForNewClass) {
                isLastShowIMViewForNewClass = CvIMManager.isShowIMView()
            }
            destroyImView()
            sidebarHelper.hideCompleteBtn()
        }
    }

    override fun onCreateViewEvent() {
        startLoadResource()
    }

    /**
     * Caches the task-tag button's on-screen rectangle. It is the end point of the tip animation
     * and is refreshed when the task appears or the tag is tapped.
     */
    private var newKnTaskTipLocation: Rect? = null
    /**
     * Connects the tip manager to this fragment's layout, audio and reminder timer.
     */
    private val taskTipHelper = object : TaskTipHelper(this) {
        override fun getTaskTipViewRect(result: (Rect) -> Unit) {
            getNewKnTaskTipLocation(true) { result(it) }
        }

        override fun onTaskAppear() {
            super.onTaskAppear()
            getNewKnTaskTipLocation(false)
        }

        // No-operation reminders start only once the last tip has finished unlocking.
        override fun lastUnlockedTipCompleteUnlocking() {
            initLongTimeNoOperateHelper()
        }

        // Guide music is paused while tips are open and resumed when they close.
        override fun onTipsOpen() {
            super.onTipsOpen()
            CMToolsHelper.stopGuideBgm()
        }

        override fun onTipsClose() {
            CMToolsHelper.playGuideBgm()
        }

        override fun getAnimEndLocation(): Rect? {
            return newKnTaskTipLocation
        }
    }

    /**
     * With needTakeFromCache set and a cached rectangle, it answers at once. Otherwise it asks the
     * tool, stores the answer and then calls back. Calling it with false and no callback just
     * refreshes the cache.
     */
    fun getNewKnTaskTipLocation(needTakeFromCache: Boolean = true, callback: ((Rect) -> Unit)? = null) {
        val location = newKnTaskTipLocation
        if (needTakeFromCache && location != null) {
            callback?.invoke(location)
            return
        }
        CMToolsHelper.getButtonLocation(CMButtonType.NEW_KN_TASK_TIP, {
            newKnTaskTipLocation = it
            callback?.invoke(it)
        })
    }

    override fun onUnreadCountChange(unreadCountForStaticLink: Int, update: Boolean) {
        reportImExposure()
        imHelper.onUnreadCountChange(unreadCountForStaticLink, update)
    }

    /**
     * False when there is no dynamic course, no IM config or no flag.
     */
    fun isImEnable(): Boolean =
        parser?.dynamicCourse?.im?.imEnabled ?: false

    /**
     * True only when the step has kittenNDetail and ruleList, ruleUrl and the course toolUrl are
     * all non-empty. For example, an empty ruleList gives false even if both URLs are set.
     * isComeFromCourseSide plays no part in the result.
     */
    fun isStudyPartnerConfigured(): Boolean {
        if (currentStepData == null || currentStepData!!.kittenNDetail == null) {
            return false
        }
        val isComeFromCourseSide =
            parser?.courseDetailLink?.isFromHomework == true
        val toolUrlIsEmpty = parser?.staticCourse?.toolUrl.isNullOrEmpty()
        val ruleUrlIsEmpty = currentStepData?.kittenNDetail?.ruleUrl.isNullOrEmpty()
        val ruleList = currentStepData?.kittenNDetail?.ruleList
        return !(ruleList.isNullOrEmpty() || ruleUrlIsEmpty || toolUrlIsEmpty)
    }

    /**
     * Reports "" when the tool has no current guide step.
     */
    fun getCurrentGuideStep(result: (String) -> Unit) {
        CMToolsHelper.getCurrentGuideStep {
            result(it?.step ?: "")
        }
    }

    /**
     * 工作指导检测是否指导完成
     */
    fun checkToolGuideFinished(result: (Boolean) -> Unit) {
        CMToolsHelper.getWorkGuideFinish(ToolGuideFinishedCallback(result))
    }

    /**
     * 作业模式以外启动工具指导
     * @param regenerate 为true时取当前环节中截至当前步骤的所有guideId，否则只取本步骤的
     */
    fun configureToolGuide(regenerate: Boolean = false) {
        // Returns when isFromHomework is true or unknown; only an explicit false starts the guide.
        if (parser?.courseDetailLink?.isFromHomework != false) return
        CMToolsHelper.startWorkGuide(getToolGuideData(regenerate))
    }

    /**
     * 是否有工具指导
     */
    fun haveToolGuide(): Boolean {
        // True when any step up to and including the current one has a tool guide id.
        return getToolGuideData(needAction = true)?.isNotEmpty() == true
    }

    /**
     * With needAction, dropLastWhile trims trailing steps until the current one. For steps [A, B,
     * C] with current B, it keeps [A, B] and then their non-empty guide ids. If the current id is
     * not in the list, every step is dropped and the result is empty. Without needAction, only the
     * current step's id is returned, or null if it has none.
     */
    fun getToolGuideData(needAction: Boolean): Array<String>? {
        return if (needAction) {
            // 获取当前环节中截至当前步骤的所有guideId
            parser?.allStepOfCurrentLink?.dropLastWhile {
                it.id != currentStepData?.id
            }?.filter {
                !it.kittenNDetail?.toolGuideId.isNullOrEmpty()
            }?.map {
                it.kittenNDetail?.toolGuideId ?: ""
            }?.toTypedArray()
        } else {
            currentStepData?.kittenNDetail?.toolGuideId?.let { arrayOf(it) }
        }
    }

    override fun firstSaveWork(workId: String) {
        super.firstSaveWork(workId)
    }

    /**
     * Stops both IM audio and the tip-sound player.
     */
    fun stopCurrentAudio() {
        CvIMManager.stopAudio()
        playTipsSoundHelper.stop()
    }

    fun clickRedo(needActionLog: Boolean = true) {
        // Closes the guide and hides IM first. The complete button is re-shown only when no tool
        // guide will take over. The sidebar's modified and run flags are reset, the work is
        // reloaded from bcmUrl, and after loading the guide restarts with regenerate set to true,
        // covering the whole link so far.
        fun realRedo() {
            // 调用重做关掉工具指导
            closeToolGuide()
            imHelper.hideNewClassImView()
            if (!haveToolGuide()) {
                sidebarHelper.checkShowCompleteAndIM(CourseGrayManager.isEnableKnCompleteButtonUpdate(), isImEnable())
            }
            showLoading()
            sidebarHelper.saveIsModifyWork(false)
            sidebarHelper.saveIsRunWork(false)
            knRedo(currentStepData?.kittenNDetail?.bcmContent?.bcmUrl, loadCallback = {
                hideLoading()
                configureToolGuide(true)
            })
        }

        // 是否弹窗提示
        if (needActionLog) {
            // Asks for confirmation before redoing.
            csController.checkSureRedo {
                realRedo()
            }
        } else {
            realRedo()
        }
    }

    /**
     * isFromTaskFlow makes validateBlocks reuse the task flow's cached check.
     * canShowStudyPartnerFailedDialog set to false means completion goes ahead even when the check
     * fails.
     */
    fun clickComplete(isFromTaskFlow: Boolean = false, canShowStudyPartnerFailedDialog: Boolean = false) {
        fun realComplete() {
            CMToolsHelper.runStage(false)
            // isGuideWork() equal to 1 sends completion down the commit path; any other value only
            // unlocks and moves on.
            val isGuideWork = currentStepData?.kittenNDetail?.isGuideWork() == 1
            // needBreak marks the save as a completion in the save report. A failed save still
            // goes on to validation and completion, with workId 0.
            saveKN(needBreak = true) { result ->
                validateBlocks("完成课程", isFromTaskFlow) { pass ->
                    if (pass || !canShowStudyPartnerFailedDialog) {
                        completeKnWork(result?.workId ?: 0L, isGuideWork)
                    }
                }
            }
            sidebarHelper.checkAndUpdateIsModifyWork()
        }

        // Completion waits for the tool guide. If the guide is unfinished but the tool reports no
        // current guide step, completion still proceeds; otherwise a toast blocks it.
        checkToolGuideFinished {
            CMToolsHelper.stopGuideBgm()
            if (it) {
                realComplete()
            } else {
                getCurrentGuideStep { step ->
                    if (step.isEmpty()) {
                        realComplete()
                    } else {
                        toastError("拖动角色完成选中引导后，才可提交或完成课程")
                    }
                }
            }
        }
    }

    override fun onBeforeStepHide() {
        super.onBeforeStepHide()
        // Deactivates the call-state collector before the hide steps run.
        _stepActiveFlow.value = false
    }

    fun completeKnWork(workId: Long, needCommit: Boolean) {
        if (needCommit) {
            checkCommitStatus(workId)
        } else {
            reportUnlockAndNext()
        }
    }

    fun supportNewMiaoCoin(): Boolean = parser?.dynamicCourse?.supportNewMiaoCoin == true

    fun isInCompleteStep(): Boolean {
        // Reads the static link's isComplete, or false when unknown.
        return parser?.staticLink?.isComplete ?: false
    }

    /**
     * Commits only after both a successful save and a passing check. On save failure, "继续学习" just
     * hides loading and "重新提交" re-enters this method.
     */
    fun clickSubmit() {
        CMToolsHelper.runStage(false)
        saveKN { result ->
            if (result != null) {
                validateBlocks("提交作业") { pass ->
                    if (pass) {
                        checkCommitStatus(result.workId)
                    }
                }
            } else {
                csController.showCommonDialog(
                    contentStr = if (isSupportEngineerCourse()) {
                        "程序提交失败，重新提交吗？"
                    } else {
                        "作品提交失败，重新提交吗？"
                    },
                    leftBtnStr = "继续学习",
                    leftClickListener = {
                        hideLoading()
                    },
                    rightBtnStr = "重新提交",
                    rightClickListener = {
                        clickSubmit()
                    }
                )
            }
        }
    }

    /**
     * The work counts as submitted when workDetail exists and its state is not "NOT_COMMIT".
     * Submitted work gets a confirmation that the new work replaces the old one, with an audio
     * prompt for younger users. For unsubmitted work, isAutoNextStep asks first; otherwise it
     * commits straight away. Every "以后再说" reports the unlock and moves on without committing.
     */
    fun checkCommitStatus(workId: Long, isAutoNextStep: Boolean = false) {
        val isSubmitted = parser?.dynamicLink?.workDetail != null &&
            parser?.dynamicLink?.workDetail?.workState != "NOT_COMMIT"
        if (isSubmitted) {
            val audioConfig = if (SettingConfigHelper.isYoungerAgeUser()) {
                CvAudioCenterPopupView.AudioConfig.create()
                    .setRawResource(R.raw.cs_kn_guide_replay_confirm_submit_homework_younger)
            } else {
                null
            }
            csController.showCommonDialog(
                contentStr = if (isSupportEngineerCourse()) {
                    "重新提交程序吗？提交后将会替换上一份已提交的程序"
                } else {
                    "确认提交吗？新作品会替换掉上一份作品哦～"
                },
                leftBtnStr = "以后再说",
                leftClickListener = {
                    reportStepUnlock(this)
                    next()
                },
                rightBtnStr = "确认提交",
                rightClickListener = {
                    checkEventBlock(workId)
                },
                config = audioConfig
            )
        } else {
            if (isAutoNextStep) {
                csController.showCommonDialog(
                    contentStr = if (isSupportEngineerCourse()) {
                        "完成程序后，记得尽快提交程序哦~"
                    } else {
                        "完成作品后，记得尽快提交作品哦~"
                    },
                    leftBtnStr = "以后再说",
                    leftClickListener = {
                        reportStepUnlock(this)
                        next()
                    },
                    rightBtnStr = if (isSupportEngineerCourse()) "提交程序" else "提交作品",
                    rightClickListener = {
                        checkEventBlock(workId)
                    }
                )
            } else {
                checkEventBlock(workId)
            }
        }
    }

    /**
     * Holds the complete popup so it can be checked for visibility and dismissed from imHelper and
     * onStepHide.
     */
    private var strategyPopup: CustomPopup? = null
    /**
     * Returns early if the popup is already showing. The popup cannot be closed by back, outside
     * touch or auto-dismiss, so it stays until its own button is used. That button stops audio and
     * calls clickComplete(true), which reuses the task flow's cached check. The show event is
     * reported even when no context is attached.
     */
    fun showCompletePopup(autoShow: Boolean) {
        if (strategyPopup?.isShow() == true) return
        val isGuideWork = currentStepData?.kittenNDetail?.isGuideWork() == 1
        val courseType = parser?.courseDetailLink?.isFromHomework == true
        strategyPopup = context?.let {
            CvPopup.with(it).config(
                PopupOptions()
                    .isDestroyOnDismiss(true)
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .isViewMode(true)
                    // 禁用back
                    .dismissOnBackPressed(false)
                    // 禁用外触
                    .dismissOnTouchOutside(false)
                    // 禁用自动dismiss
                    .autoDismiss(false)
                    .shadowBgColor(ContextCompat.getColor(it, R.color.transparent))
            )
                .asCustom(
                    KNNewClassCompletePopView(
                        it,
                        isGuideWork,
                        courseType,
                        autoShow,
                        nextStepCallback = {
                            stopCurrentAudio()
                            clickComplete(true)
                        }
                    )
                ).show()
        }

        // 埋点
        SensorsCustomReport.reportNextStepWindowShow(
            reportParams,
            taskFlowManager.workRunProcessId,
            "kn",
            System.currentTimeMillis()
        )
    }

    /**
     * Logs how long the tool's event-block check took, then commits.
     */
    fun checkEventBlock(workId: Long) {
        val startTime = System.currentTimeMillis()
        CMToolsHelper.checkEventBlock {
            KNNewClassTaskFlowManager.log("检查事件积木", "耗时：${System.currentTimeMillis() - startTime}ms")
            commitKnWork(workId)
        }
    }

    fun commitKnWork(workId: Long) {
        SensorsTimerReport.trackNetLoadStart("newkn_submit")

        // On success, the local work detail is updated first so a later checkCommitStatus sees the
        // work as submitted. Then the work is shared and the step unlocks and advances. On
        // failure, loading is hidden and the failure is reported.
        fun commit() {
            showLoading()
            viewmodel?.commitKnWork(
                workId.toString(),
                parser?.courseItem?.termId.toString(),
                parser?.courseItem?.courseId.toString(),
                parser?.staticLink?.id.toString(),
                currentStepData?.id ?: "",
                currentStepData?.kittenNDetail?.bcmContent?.materialId
            ) { success ->
                hideLoading()
                SensorsTimerReport.trackNetLoadFinish(
                    "newkn_submit",
                    reportParams,
                    hashMapOf("status" to if (success) "success" else "fail")
                )
                if (success) {
                    updateCommitData(workId)
                    putShareWork(workId)
                    reportUnlockAndNext()
                }
            }
        }

        // The study-partner result is uploaded before the commit request.
        uploadStudyPartnerData {
            commit()
        }
    }

    /**
     * When the new coin flow is on, next() waits for the coin animation callback; otherwise it
     * runs at once.
     */
    fun reportUnlockAndNext() {
        reportStepUnlock(this)
        if (supportNewMiaoCoin()) {
            val item = parser?.courseItem
            CatCoinHelper.checkShowCatCoinAnim(
                context,
                CatCoinTypeEnum.GENERAL_WORK_SUBMIT.type,
                item?.courseId,
                parser?.currentLinkId,
                item?.packageId,
                item?.termId,
                currentStepData?.id,
            ) {
                next()
            }
        } else {
            next()
        }
    }

    fun putShareWork(workId: Long?) {
        // The request is bound to the activity's Rx lifecycle only when the context is an
        // RxActivity.
        var observable =
            mCommonService.putKnShareWork(workId).compose(ThreadScheduler.compose())
                .run {
                    context?.let { context ->
                        if (context is RxActivity) {
                            compose(context.bindRxLifeCycle())
                        } else {
                            this
                        }
                    } ?: this
                }
        observable.subscribe(
            {
            },
            {
            }
        )
    }

    /**
     * Marks the work "NOT_REVIEW" with the given id, creating a WorkDetail if none exists. With no
     * dynamic link, nothing changes.
     */
    fun updateCommitData(workId: Long) {
        val workDetail = parser?.dynamicLink?.workDetail
        if (workDetail == null) {
            parser?.dynamicLink?.let {
                it.workDetail = WorkDetail().apply {
                    this.workId = workId
                    workState = "NOT_REVIEW"
                }
            }
        } else {
            workDetail.workId = workId
            workDetail.workState = "NOT_REVIEW"
        }
    }

    fun destroyImView() {
        imHelper.hideNewClassImView()
        imHelper.hideIMEntranceView()
    }

    /**
     * Loading shows only when loading is true, using laodingTips or the default saving text. The
     * save is timed and reported with success or fail status and is_complete set from needBreak.
     * The callback receives null when the save fails.
     */
    fun saveKN(
        loading: Boolean = true,
        laodingTips: String? = getString(com.melberix.lunar.R.string.cs_saving_work),
        needBreak: Boolean? = null,
        callback: ((SaveResult?) -> Unit)? = null
    ) {
        if (loading) {
            showLoading(laodingTips)
        }
        SensorsTimerReport.trackNetLoadStart("newkn_save")
        knToolsSave(firstWorkName) { result ->
            if (loading) {
                hideLoading()
            }
            SensorsTimerReport.trackNetLoadFinish(
                "newkn_save",
                reportParams,
                hashMapOf(
                    "status" to if (result != null) "success" else "fail",
                    "is_complete" to (needBreak == true).toString()
                )
            )
            callback?.invoke(result)
        }
    }

    fun clickShare() {
        // Clears the last share URL before saving so an old link is not reused.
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
     * Runs on the UI thread and does nothing when there is no activity or binding. A null tip
     * falls back to R.string.imageLoad.
     */
    fun showLoading(laodingTips: String? = null) {
        activity?.runOnUiThread {
            binding?.loading?.let {
                it.setText(com.melberix.live.R.id.ftv_tip, laodingTips ?: getString(R.string.imageLoad))
                it.showLoading()
            }
        }
    }

    fun hideLoading() {
        activity?.runOnUiThread {
            binding?.loading?.let {
                it.hide()
            }
        }
    }

    override fun compareTo(other: NormalDetailStep?): Boolean {
        // Two steps count as the same when their material ids match, including when both are null.
        return currentStepData?.kittenNDetail?.bcmContent?.materialId == other?.kittenNDetail?.bcmContent?.materialId
    }

    private var noOperateHelper: NewClassLongTimeNoOperateHelper? = null

    /**
     * Stops any running timer, creates the helper the first time, then starts it. Each call
     * therefore restarts the no-operation countdown.
     */
    fun initLongTimeNoOperateHelper() {
        noOperateHelper?.stop()
        if (noOperateHelper == null) {
            noOperateHelper = NewClassLongTimeNoOperateHelper(
                stepDataCallback = stepDataCallback,
                reportParamsCallback = {
                    reportParams
                })
        }
        noOperateHelper?.start()
    }

    override fun onImAutoSaveWork() {
        super.onImAutoSaveWork()
        CMLog.createCustomLog()
            .commitLogAndException(s = "onImAutoSaveWork", s1 = "CSKNNewClassFragment")
        // Saves silently with no tip text and ignores the result.
        saveKN(false, null) {
        }
    }

    /**
     * Always returns null; the bitmap arrives later through result. Loading is shown only when
     * forWhatStep is true.
     */
    override fun screenShot(
        view: View?,
        forWhatStep: Boolean?,
        result: (Bitmap?) -> Unit
    ): Bitmap? {
        if (forWhatStep == true) {
            showLoading(getString(R.string.ai_ftb_with_work))
        }
        CMToolsHelper.startScreenShot(ScreenShotCallback(result, this))
        return null
    }

    /**
     * Feeds the state flow that the init collector watches and tells the tools whether audio and
     * video are connected. Tip audio stops for any state that is not idle, and also when the state
     * is unknown.
     */
    override fun receiveAgoraVoiceCallState(state: VCStatus) {
        _callStateFlow.value = state
        val currentCallState = courseAnchor?.currentCallState
        CMToolsHelper.onCallStateChange(
            currentCallState?.isConnected() == true,
            currentCallState?.isConnectedVideo() == true
        )
        imHelper.isVoiceCalling = currentCallState?.isConnected() == true
        if (currentCallState?.isIdle() != true) {
            playTipsSoundHelper.stop()
        }
    }

    override fun onReceiveKnPartnerMessage(msg: KNNewPartnerMessage) {
        // Ignores highlights meant for another step or arriving while hidden, and also when the
        // tool failed to load or has not finished loading.
        if (!msg.isSameStep(currentStepData?.id)) {
            return
        }
        if (!knFragment().isShowInFront) {
            return
        }
        if (isLoadComplete && !isLoadOccursException) {
            knPartnerHighLightHelper.highlightBlock(
                CMToolsHelper.getToolController()?.getWRCppView(),
                msg.content
            )
        }
    }

    /**
     * The fragment handles the next and previous buttons itself and shows no quit button.
     */
    override fun handNextBtnSelf(): Boolean = true

    override fun handPreBtnSelf(): Boolean = true

    override fun isNeedQuitBtn(): Boolean = false

    /**
     * Builds a fresh StepData on each call, so the task flow and report helpers always read the
     * current step and isShow values.
     */
    private val stepDataCallback: () -> StepData = {
        StepData(
            packageId = parser?.courseItem?.packageId ?: 0,
            packageName = parser?.courseItem?.packageName ?: "",
            courseId = parser?.courseItem?.courseId,
            courseName = parser?.courseItem?.courseName ?: "",
            linkId = parser?.staticLink?.id,
            termId = parser?.courseItem?.termId ?: 0,
            stepId = currentStepData?.id ?: "",
            stepName = currentStepData?.name ?: "",
            haveXb = isStudyPartnerConfigured(),
            ruleUrl = currentStepData?.kittenNDetail?.ruleUrl,
            ruleList = currentStepData?.kittenNDetail?.ruleList,
            toolsWebView = CMToolsHelper.getToolController()?.getWRCppView(),
            isStepShowInFront = isShow
        )
    }

    /**
     * Created lazily, so it exists only after initData's initData call reaches it. Its callbacks
     * route back into this fragment's popup, audio, highlight and cache state.
     */
    val taskFlowManager by lazy {
        KNNewClassTaskFlowManager(
            stepData = stepDataCallback,
            showLearningVideos = {
                taskTipManager?.showTaskPopup()
            },
            playTipsSound = { audioUrl ->
                playTipsSoundHelper.play(url = audioUrl)
            },
            showCompletePopup = TaskFlowShowCompletePopup(this),
            clearCacheXbResult = {
                cacheXbResult = null
            },
            showKNPartnerHighlight = { blocks ->
                if (knFragment().isShowInFront) {
                    knPartnerHighLightHelper.highlightBlock(
                        CMToolsHelper.getToolController()?.getWRCppView(),
                        blocks
                    )
                }
            },
            updateEmulateIcon = {
            },
            exeXbStrategy = TaskFlowExeXbStrategy(this),
            studyPartnerCheck = TaskFlowStudyPartnerCheck(this)
        )
    }
    val playTipsSoundHelper by lazy { IMPlayTipsSoundHelper() }

    /**
     * Both flows start from values the collector ignores. The drop(1) below skips the initial
     * IDLE, and the step stays inactive until onStepShowInFront.
     */
    private val _callStateFlow = MutableStateFlow(VCStatus.IDLE)
    private val callStateFlow: StateFlow<VCStatus> = _callStateFlow.asStateFlow()
    private val _stepActiveFlow = MutableStateFlow(false)
    private val stepActiveFlow: StateFlow<Boolean> = _stepActiveFlow.asStateFlow()

    /**
     * Must stay below the two flow declarations, because Kotlin runs property initializers and
     * init blocks in textual order. combine waits for a first call-state change and then re-emits
     * whenever either flow changes. For example, after one call has ended, each return to the
     * front with an IDLE state resumes video and tips again. The collector runs in lifecycleScope
     * and ends with the fragment.
     */
    init {
        // 步骤处于前台时，来电暂停视频与提示，挂断后恢复
        callStateFlow.drop(1)
            .combine(stepActiveFlow) { state, isActive -> state to isActive }
            .filter { (_, isActive) -> isActive }
            .map { (state, _) -> state }
            .onEach { state ->
                if (state == VCStatus.INCOMING_VOICE || state == VCStatus.INCOMING_VIDEO) {
                    if (isVideoPlaying() || taskTipManager?.isTaskVideoPlaying() == true) {
                        toastWarn(R.string.kn_new_class_chat_availably)
                    } else if (taskTipManager?.isTaskTipsVideoPlaying() == true) {
                        toastWarn(R.string.kn_new_class_chat_availably)
                    }
                    // On an incoming call, video and the tip manager are paused regardless of
                    // whether the warning toast was shown.
                    togglePlayVideo(false)
                    taskTipManager?.pause()
                    taskTipManager?.onPause()
                }
                if (state.isIdle()) {
                    togglePlayVideo(true)
                    taskTipManager?.resume()
                    taskTipManager?.onResume()
                }
            }.launchIn(lifecycleScope)
    }

    val knPartnerHighLightHelper by lazy {
        KnPartnerHighLightHelper()
    }

    /**
     * Runs the plugin's block check against the step's rules. On success the JSON is parsed into
     * KNPartnerResultV2, pass and the raw JSON are cached, and the outcome is reported. On failure
     * numResult gets null, the cached pass is null with "{}", and the report says the check passed
     * with a "超时" status. Because pass is null after a failure, uploadStudyPartnerData will skip
     * the upload.
     */
    fun checkBlock(checkMethod: String, numResult: (KNPartnerResultV2?) -> Unit) {
        showLoading()
        val ruleVideoUrl = currentStepData?.kittenNDetail?.ruleUrl
        val ruleList = currentStepData?.kittenNDetail?.ruleList
        val start = System.currentTimeMillis()
        PluginMessageUtil.checkBlockWithNewModel(
            CMToolsHelper.getToolController()?.getWRCppView(),
            ruleVideoUrl,
            ruleList,
            success = { _, pass, checkResult ->
                hideLoading()
                val cost = System.currentTimeMillis() - start
                val result = GsonUtil.parseGson(checkResult, KNPartnerResultV2::class.java)
                numResult(result)
                KNNewClassTaskFlowManager.log("检查学伴成功", "耗时：${cost}ms")
                CMLog.createCustomLog().add("from", "CSKNNewClassFragment#checkBlock")
                    .add("pass", pass.toString())
                    .add("检查学伴", "耗时：${cost}ms")
                    .commitLogAndException("KN", "KN学伴检查结束")
                classBoardReportHelper.reportStudyPartnerCheckResult(result?.worstErrorItem == null)
                cacheXbResult = KNNewClassTaskFlowRunningTrigger.XBCheckResult(pass, checkResult)
                val errorStr = getKNPartnerErrorStr(result)
                SensorsCustomReport.sendMateCheckClickEvent(
                    reportParams,
                    checkMethod,
                    if (errorStr.isEmpty()) emptyList() else listOf(errorStr),
                    null,
                    if (pass) "成功" else "失败",
                    cost
                )
            },
            fail = { code, msg ->
                hideLoading()
                numResult(null)
                classBoardReportHelper.reportStudyPartnerCheckResult(true)
                cacheXbResult = KNNewClassTaskFlowRunningTrigger.XBCheckResult(null, "{}")
                val cost = System.currentTimeMillis() - start
                KNNewClassTaskFlowManager.log("检查学伴失败", "耗时：${cost}ms, ")
                CMLog.createCustomLog().add("from", "CSKNNewClassFragment#checkBlock")
                    .addIndex("courseInfo", GsonUtil.parseGson(reportParams))
                    .add("code", code.toString())
                    .add("msg", msg)
                    .add("检查学伴", "耗时：${cost}ms")
                    .commitLogAndException("KN", "KN学伴检查失败")
                SensorsCustomReport.sendMateCheckClickEvent(
                    reportParams,
                    checkMethod,
                    emptyList(),
                    null,
                    "超时",
                    cost
                )
            }
        )
    }

    /**
     * 提交作品前上报学伴检查结果
     */
    fun uploadStudyPartnerData(action: () -> Unit) {
        // The upload happens only for a complete link whose step needs a submitted work and whose
        // cached result has a non-null pass. In every other case action runs at once. action runs
        // after both success and error, on an IO thread.
        if (!isInCompleteStep()) {
            action()
            return
        }
        if (currentStepData?.kittenNDetail?.needSubmitWork() != true) {
            action()
            return
        }
        val cacheXbResult1 = cacheXbResult
        if (cacheXbResult1 == null || cacheXbResult1.pass == null) {
            action()
            return
        }
        mCommonService.uploadStudyPartnerData(
            StudyPartnerRecordReq(
                courseId = parser?.courseItem?.courseId,
                result = cacheXbResult?.pass == true,
                errorMsg = arrayListOf(
                    getKNPartnerErrorStr(
                        cacheXbResult?.xbResult?.let { GsonUtil.parseGson(it, KNPartnerResultV2::class.java) }
                    )
                ),
                linkId = parser?.staticLink?.id,
                stepId = currentStepData?.id,
                termId = parser?.courseItem?.termId
            )
        ).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                action()
            }, {
                action()
            })
    }

    /**
     * Passes straight away when no study partner is configured, when the cached task-flow result
     * is to be reused, or when the step needs no submitted work. Otherwise it runs a live check.
     * Only a result with a worstErrorItem fails; a failed check with a null result counts as
     * passing. For example, a LESS_BLOCKS error gives false and reports its label.
     */
    fun validateBlocks(checkMethod: String, needUseCache: Boolean = false, numResult: (Boolean) -> Unit) {
        if (!isStudyPartnerConfigured()) {
            numResult(true)
            return
        }
        if (needUseCache) {
            cacheXbResult = taskFlowManager.cacheXbResult
            numResult(true)
            return
        }
        if (currentStepData?.kittenNDetail?.needSubmitWork() != true) {
            numResult(true)
            return
        }
        showLoading()
        SensorsTimerReport.trackNetLoadStart("newkn_studyCompanion")
        checkBlock(checkMethod) { result ->
            val success = result != null && result.worstErrorItem == null
            SensorsTimerReport.trackNetLoadFinish(
                "newkn_studyCompanion",
                reportParams,
                hashMapOf(
                    "status" to if (success) "success" else "fail",
                    "error_msg" to if (success) "" else getKNPartnerErrorStr(result)
                )
            )
            hideLoading()
            numResult(result == null || result.worstErrorItem == null)
        }
    }

    fun isTaskTipsConfigured(): Boolean = currentStepData?.isTaskTipConfigured() ?: false

    /**
     * Changes the tip entries in place, setting triggerType to 1 and clearing noOpsTime, before
     * passing the task and tips to the manager as JSON.
     */
    fun createTipManager(): CourseTipManager {
        val taskV2 = currentStepData?.kittenNDetail?.taskV2
        val tipsV2List = currentStepData?.kittenNDetail?.tipsV2List
        tipsV2List?.forEach {
            it.triggerType = 1
            it.noOpsTime = null
        }
        return CourseTipManager(
            context,
            taskTipHelper,
            GsonUtil.parseGson(taskV2),
            GsonUtil.parseGson(tipsV2List),
            isTaskTipsAutoShow(),
            false
        )
    }

    fun isTaskTipsAutoShow(): Boolean = currentStepData?.kittenNDetail?.taskV2?.isAutoShow ?: false

    /**
     * Every path ends with the same three calls: start the tool guide, start no-operation
     * reminders, and start tip reporting. Non-auto tasks wait for the tip guide, auto-shown tasks
     * wait for the task tip to be ready, and steps without tips run them at once.
     */
    fun onAllGuidesFinished() {
        if (isTaskTipsConfigured()) {
            if (!isTaskTipsAutoShow()) {
                taskTipManager?.doShowTipGuide {
                    configureToolGuide()
                    initLongTimeNoOperateHelper()
                    initTipReportStrategyHelper(haveToolGuide())
                }
                return
            }
            taskTipManager?.onTaskTipReady {
                configureToolGuide()
                initLongTimeNoOperateHelper()
                initTipReportStrategyHelper(haveToolGuide())
            }
        } else {
            configureToolGuide()
            initLongTimeNoOperateHelper()
            initTipReportStrategyHelper(haveToolGuide())
        }
    }

    @SuppressLint("CheckResult")
    override fun onReceiveWorkMessage(msg: Message) {
        CMLog.createCustomLog().addIndex("msgID", msg.id).addIndex("step", "开始保存作品")
            .commitLogAndException(s = "onReceiveWorkMessage", s1 = "CSKNNewClassFragment")
        // The editor type falls back to "6" when it is unknown.
        val ideType = courseAnchor?.parser?.courseItem?.editorType?.toString() ?: "6"

        fun sendWorkMsg(workId: String?, errorType: Int?) {
            CMLog.createCustomLog().addIndex("msgID", msg.id).addIndex("workId", workId)
                .addIndex("errorType", errorType?.toString()).addIndex("step", "保存完成,发送消息给老师")
                .commitLogAndException(s = "onReceiveWorkMessage", s1 = "CSKNNewClassFragment")
            CvIMManager.sendWorkMessage(parser?.staticLink?.name ?: "", workId ?: "", ideType, errorType, msg.id)
        }

        // Saves silently and then always answers the message. The new work id is sent on success.
        // On failure failWorkId is sent with error type 2 while the step is in front, otherwise 1.
        saveKN(false, null) { result ->
            if (result != null) {
                sendWorkMsg(result.workId.toString(), null)
            } else {
                sendWorkMsg(failWorkId, if (isStepShowInFront()) 2 else 1)
                failWorkId = null
            }
        }
    }

    override fun adaptNotch() {
        EventBus.getDefault().post(AdaptNotchEvent(false))
    }

    /**
     * Created once by initTipReportStrategyHelper and reused; reload nulls it so the next call
     * builds a new one.
     */
    var tipReportStrategyHelper: NewClassTipReportStrategyHelper? = null
    fun initTipReportStrategyHelper(hasGuide: Boolean) {
        if (tipReportStrategyHelper == null) {
            tipReportStrategyHelper = NewClassTipReportStrategyHelper(
                stepDataCallback = stepDataCallback,
                reportParamsCallback = {
                    reportParams
                }
            )
        }
        // Each call reports a first entry for the current step, telling the helper whether a tool
        // guide exists.
        tipReportStrategyHelper?.firstEnter(currentStepData?.id, hasGuide)
    }

    /**
     * A snapshot of the current step taken by stepDataCallback; later changes to the step do not
     * update it.
     */
    data class StepData(
        val packageId: Long,
        val packageName: String,
        val courseId: Long?,
        val courseName: String,
        val linkId: Long?,
        val termId: Long,
        val stepId: String,
        val stepName: String,
        val haveXb: Boolean,
        val ruleUrl: String?,
        val ruleList: List<RuleListItem>?,
        val toolsWebView: IToolsWebView?,
        val isStepShowInFront: Boolean
    )
}
