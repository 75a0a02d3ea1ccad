/*
 * Hosts an embedded editor child fragment for one course step and handles the work around it:
 * loading, saving, committing, sharing and reporting the student's project. initData registers the
 * editor event callback and attaches the editor. A load-finish event unlocks guides and the
 * plugin. onStepShowInFront then runs task tips, onAllGuidesComplete, the IM guide and finally
 * tryGetRokiMaterial and setToolSdkConfigs. Submit and complete go through saveKids, then
 * validateBlocks, then next. submitKids uploads study-partner results before committing the stored
 * saveResult. Shared mutable state (saveResult, hideCounter, the partner check fields and two
 * state flows) ties IM visibility, call handling and submission to the editor's events.
 */
package com.melberix.lunar.coursemodule.step

import com.prinetia.xzz.http.RetrofitManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.ui.CvIMView
import cn.melberix.ui.tasktip.CourseTipManager
import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.R
import com.melberix.lunar.bean.StudyPartnerRecordReq
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.coursemodule.CSKidsController
import com.melberix.lunar.coursemodule.CourseStepHelper
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.data.KidsWorkIdCacheHelper
import com.melberix.lunar.coursemodule.im.IMCatGuideHelper
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStepHelper
import com.melberix.lunar.coursemodule.im.IMWorkMsgInterface
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.coursemodule.utils.CourseGuider
import com.melberix.lunar.coursemodule.utils.KidsGuides
import com.melberix.lunar.coursemodule.utils.TaskTipHelper
import com.melberix.lunar.coursemodule.utils.isTaskTipConfigured
import com.melberix.lunar.coursemodule.utils.reportdata.StepKey
import com.melberix.lunar.data.ToolsSdkMediaCallback
import com.melberix.lunar.databinding.FragmentKidsBinding
import com.melberix.lunar.fragment.BaseFragment2
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.studypartner.bean.BlockErrorItem
import com.melberix.lunar.studypartner.bean.errorDescriptions
import com.melberix.lunar.studypartner.bean.filteredErrors
import com.melberix.lunar.studypartner.kidsstudypartner.KidsPluginMessageUtils
import com.melberix.lunar.ui.KidsViewMode
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.LongTimeNoTouchHelper
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastWarn
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.lunar.view.share.EditorSharePopupView
import com.melberix.toolssdk.constant.CMTStatus
import com.melberix.toolssdk.constant.ErrorLoadModel
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.model.dsbridge.SaveResult
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.view.pop.LoadingFullScreenPop
import com.melberix.toolssdk.view.pop.LoadingFullScreenView
import com.melberix.utils.util.CuScreenUtils
import com.prinetia.xzz.utils.NetworkHelper
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.*

class CSKidsFragment : BaseFragment2(), KidsSDk by KidsFragment(), ICourseStep by CourseStepHelper(),
    IMDataAwareStep by IMDataAwareStepHelper(), IMWorkMsgInterface {
    // Assigned in initView and null before that, so every read here goes through ?. and does
    // nothing while there is no view.
    var binding: FragmentKidsBinding? = null
    // Created on first use by requireAudioPlayer; the onDestroy lifecycle observer stops and
    // releases it.
    private var audioPlayer: AudioPlayer? = null
    // Read on the failed-save path of onReceiveWorkMessage and set back to null right after the
    // work message is sent.
    var failWorkId: String? = null
    // Assigned in initData; saveKids and submitKids do nothing through it before that.
    var viewmodel: KidsViewMode? = null
    // Replaced on each initLongTimeNoTouchHelper call and dropped in onStepHide; the lifecycle,
    // hidden-state and touch handlers pause or restart it.
    private var longTimeNoTouchHelper: LongTimeNoTouchHelper? = null
    // Set by the toolLoadDidFinish event; handleGuides returns early while it is false.
    var isSuccess = false
    // Written by clickSubmit and clickComplete from their save result; submitKids commits its
    // workId, and when it is null submitKids only hides the loading overlay.
    private var saveResult: SaveResult? = null
    var shareUrl: String? = null
    // Built once, on the first showLoadError, then detached and re-added on later errors.
    private var loadErrorView: LoadingFullScreenView? = null
    // Number of editor states currently asking to hide the IM panel; see doSessionEvent. handelIm
    // also checks it right after opening the panel.
    private var hideCounter = 0

    // Created on first access; onViewCreated uses it to bind the submit view to clickComplete.
    val csController: CSKidsController by lazy {
        CSKidsController(this)
    }
    // Reset to false at the start of every saveKids call that passes the network check.
    var shouldGoNext = false
    private var time: Long = System.currentTimeMillis()

    // Created on first use; in this class it is used only by uploadStudyPartnerData.
    private val mCommonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    // 收到新消息后，延时恢复IM入口头像状态
    private val MSG_DISSMISS_NEW_STATE = 1003
    // Bound to the main looper, so the avatar reset runs on the UI thread. onUnreadCountChange
    // schedules the message and the onDestroy observer drops anything still queued. Returning true
    // marks each message as handled.
    private val mHandler = Handler(
        Looper.getMainLooper()
    ) { msg ->
        if (msg.what == MSG_DISSMISS_NEW_STATE) {
            binding?.imEntryView?.setAvatarType(false)
        }
        true
    }

    // 任务提示
    private var taskTipManager: CourseTipManager? = null

    // 学伴插件
    fun isStudyPartnerConfigured(): Boolean {
        val currentStepData = currentStepData
        val childData = currentStepData?.kidsDetail ?: return false
        val homework = parser?.courseDetailLink?.isFromHomework
        //通过是否配置了插件才能初始化学伴
        val toolUrl = parser?.staticCourse?.toolUrl ?: ""
        // Despite its name, this is true when no plugin URL is set, and it blocks the result.
        val configurePlugin = toolUrl.isNullOrEmpty()

        val ruleUrl = currentStepData?.kidsDetail?.ruleUrl ?: ""
        val ruleList = childData.ruleList
        // A null ruleList counts the same as an empty one through the ?: true fallback.
        val configureRules = ruleList?.isNullOrEmpty() ?: true
        return !(configureRules || ruleUrl.isNullOrEmpty() || configurePlugin)
    }

    // This field and the two below are written by handlePartnerResult only for the last step of a
    // complete link. uploadStudyPartnerData sends them as one record.
    private var partnerParameterCorrect: Boolean = true

    private var partnerCheckFlag: Boolean = false
    private var partnerCheckResult: List<String>? = null

    // Starts at IDLE and is fed by receiveAgoraVoiceCallState; the init collector reacts to it.
    private val _callStateFlow = MutableStateFlow(VCStatus.IDLE)
    val callStateFlow: StateFlow<VCStatus> = _callStateFlow.asStateFlow()

    // True from onStepShowInFront until onBeforeStepHide; it gates the call-state reactions.
    private val _stepActiveFlow = MutableStateFlow(false)
    val stepActiveFlow: StateFlow<Boolean> = _stepActiveFlow.asStateFlow()

    // drop(1) skips the initial IDLE, so nothing resumes when the fragment is constructed. After
    // the first real call state arrives, combine re-emits on changes to either flow. Making the
    // step active again therefore replays the latest call state, and an idle state then resumes
    // playback. The collector lives in the fragment's lifecycleScope.
    init {
        // 步骤在前台时，来电暂停视频，通话结束后恢复
        callStateFlow.drop(1)
            .combine(stepActiveFlow) { state, active -> state to active }
            .filter { (_, active) -> active }
            .map { (state, _) -> state }
            .onEach { status ->
                if (status == VCStatus.INCOMING_VOICE || status == VCStatus.INCOMING_VIDEO) {
                    // The warning toast appears only if some video was playing, but all pause
                    // calls below run for every incoming call.
                    if (isVideoPlaying() || taskTipManager?.isTaskVideoPlaying() == true
                        || taskTipManager?.isTaskTipsVideoPlaying() == true
                    ) {
                        toastWarn(R.string.call_incoming_video_paused)
                    }
                    togglePlayVideo(false)
                    taskTipManager?.onPause()
                    taskTipManager?.pause()
                }
                // Any idle state resumes both the step video and the task-tip media, even if they
                // were not paused by a call.
                if (status.isIdle()) {
                    togglePlayVideo(true)
                    taskTipManager?.onResume()
                    taskTipManager?.resume()
                }
            }
            .launchIn(lifecycleScope)
    }

    override fun contentViewId(): Int = R.layout.fragment_kids

    override fun isNeedQuitBtn(): Boolean {
        return false
    }

    override fun handNextBtnSelf(): Boolean {
        return true
    }

    override fun handPreBtnSelf(): Boolean {
        return true
    }

    // Built lazily so requireContext is called only once the fragment is attached; initData adds
    // it full-size on top of kidsRoot with a high elevation.
    val topQuitMenu: BcmQuitTopPopupView by lazy {
        BcmQuitTopPopupView(
            requireContext(),
            isSupportEngineerCourse = isSupportEngineerCourse(),
            callback = KidsTopQuitMenuCallback(this),
        )
    }

    // One share popup instance is created lazily and reused by every clickShare.
    val bcmShareView: EditorSharePopupView by lazy {
        EditorSharePopupView(
            requireContext(), BcmShareCallback(this)
        )
    }

    // With no network, the callback gets false right away. Otherwise partner results may be
    // uploaded first, and only then is the stored saveResult committed with
    // SubmitKidsCommitCallback.
    fun submitKids(callBack: ((Boolean) -> Unit)?) {
        if (!NetUtils.isNetworkAvailable(requireContext())) {
            toastError(R.string.network_error)
            callBack?.invoke(false)
            return
        }

        uploadStudyPartnerData {
            // This runs inside the upload continuation, so the overlay appears only after any
            // partner upload has finished.
            showLoading(null)
            //这里要用saveWork返回的workId
            saveResult?.let { result ->
                viewmodel?.commitKidsWork(
                    "${result.workId}",
                    "${parser?.courseItem?.termId}",
                    "${parser?.courseItem?.courseId}",
                    "${parser?.staticLink?.id}",
                    currentStepData?.id ?: "",
                    SubmitKidsCommitCallback(this, result, callBack)
                )
            } ?: hideLoading()
        }
    }

    // saveKids also invokes its callback with null when there is no network or the editor returns
    // no result, so finishLink still runs on those paths.
    fun clickQuite() {
        //退出编辑器前自动保存作品
        saveKids(isShowLoading = true, isShowToast = true) {
            finishLink()
        }
    }

    // Order matters here. The view model and quit menu must exist before any editor event arrives.
    // The work id is resolved before kidsUrl is given the step's file and material URLs. The event
    // callback is registered before the child fragment is attached.
    override fun initData() {
        CMToolsHelper.setFromCourse(true)
        //设置通话状态监听器
        CMToolsHelper.setCallStateListener(
            ToolsSdkMediaCallback(
                microphoneStateCallback = { priority, reply ->
                    reply(courseAnchor?.currentCallState?.isConnected() == true, null)
                },
                cameraStateCallback = { priority, reply ->
                    reply(courseAnchor?.currentCallState?.isConnectedVideo() == true, null)
                }
            )
        )
        viewmodel = ViewModelProvider(this)[KidsViewMode::class.java]
        topQuitMenu.setElevation(1000f)
        binding?.kidsRoot?.addView(
            topQuitMenu, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // A non-empty cloud work id wins and is parsed as a Long. Otherwise workDetail's id is
        // used, or 0. For example, cloud "123" gives 123, and an empty cloud id with no workDetail
        // gives 0.
        var workId: Long = if (parser?.dynamicLink?.cloudWorkDetail?.workId.isNullOrEmpty()) {
            parser?.dynamicLink?.workDetail?.workId ?: 0L
        } else {
            parser?.dynamicLink?.cloudWorkDetail?.workId?.toLong() ?: 0L
        }
        // A zero id falls back to the id cached for the step's materialId, using 0 when the
        // material id is absent.
        if (workId == 0L) {
            workId = KidsWorkIdCacheHelper.getCacheWordId(
                currentStepData?.kidsDetail?.kidsContent?.materialId ?: 0
            )
        }
        kidsUrl(
            currentStepData?.kidsDetail?.kidsContent?.kidsFileUrl,
            currentStepData?.kidsDetail?.kidsContent?.materialsUrl,
            workId.toString(),
            currentStepData?.kidsDetail?.kidsContent?.materialName
        )

        // Every editor event is handled on the UI thread. Only the type strings below are acted
        // on, and any other type is ignored unless it is a sessionEvent carrying a ToolsEvent.
        kidsCallBack { eventInfo ->
            activity?.runOnUiThread {
                when {
                    "toolLoadDidFinish" == eventInfo?.type -> {
                        isSuccess = true
                        getActivity()?.runOnUiThread {
                            binding?.vWhiteBg?.isVisible = false
                        }
                        hideLoadError()
                        hideLoading()
                        loadResourceSuccess()
                        Log.e("fq", "toolLoadDidFinish: ")
                        // 学伴插件初始化
                        if (isStudyPartnerConfigured()) {
                            // The plugin gets the controller's web view, which may be null.
                            initPlugin(CMToolsHelper.getToolController()?.getWRCppView())
                        }
                        // 任务提示
                        if (isStepShowInFront() && binding?.ivTips?.isVisible == true) {
                            handleGuides()
                        }
                    }

                    "toolLoadDidFail" == eventInfo?.type -> {
                        getActivity()?.runOnUiThread {
                            binding?.vWhiteBg?.isVisible = false
                        }
                        (eventInfo?.data as? Int)?.let { code ->
                            loadResourceFail(code.toString())
                            showLoadError(code)
                        } ?: run {
                            loadResourceFail("toolLoadDidFail")
                        }
                        hideLoading()
                    }
                    // 作品保存
                    "SAVE" == eventInfo?.type -> {
                        // An editor-triggered save shows a toast but no loading overlay and has no
                        // follow-up callback.
                        saveKids(
                            isShowLoading = false,
                            isShowToast = true,
                            null
                        )
                    }

                    else -> {
                        val data = eventInfo?.data
                        if ("sessionEvent" == eventInfo?.type && data is ToolsEvent) {
                            doSessionEvent(data)
                        }
                    }
                }
            }
        }
        // The white background and loading overlay cover the editor until toolLoadDidFinish or
        // toolLoadDidFail clears them.
        binding?.vWhiteBg?.isVisible = true
        showLoading(null)
        // commit is asynchronous, so the editor fragment attaches on a later frame.
        childFragmentManager.beginTransaction().replace(R.id.kidsFragment, kidsFragment()).commit()
    }

    // Fetches the step's material list and adds it to the editor. Every path through the fetch
    // callback ends in setToolSdkConfigs. An exception thrown while starting the fetch is only
    // logged.
    fun tryGetRokiMaterial() {
        try {
            val courseInfo = parser?.courseDetailLink?.courseInfo
            val materialId = currentStepData?.kidsDetail?.kidsContent?.materialId
            viewmodel?.getRokiMaterial(courseId = courseInfo?.courseId, materialId = materialId) { success, data, error ->
                var materialType = ""
                if (success == true && !data.isNullOrEmpty()) {
                    val actors = mutableListOf<String>()
                    val scenes = mutableListOf<String>()
                    // The type of the last item becomes the config's materialType. For example,
                    // [actor a, scene s, actor b] gives actors [a, b], scenes [s] and materialType
                    // "actor".
                    materialType = data.last().imageType ?: ""

                    // 处理素材数据
                    for (item in data) {
                        // Items with any other imageType, or with no imageUrl, are left out.
                        when (item.imageType) {
                            "actor" -> item.imageUrl?.let { actors.add(it) }
                            "scene" -> item.imageUrl?.let { scenes.add(it) }
                        }
                    }

                    if (actors.isEmpty() && scenes.isEmpty()) {
                        setToolSdkConfigs(materialType)
                        return@getRokiMaterial
                    }
                    // 如果有数据需要添加到编辑器
                    CMToolsHelper.addMaterials(
                        actors.toTypedArray(),
                        scenes.toTypedArray(),
                        RokiMaterialAddedLog(courseInfo, actors, scenes),
                        RokiMaterialFailedLog(courseInfo, actors, scenes)
                    )
                    setToolSdkConfigs(materialType)
                    return@getRokiMaterial
                }
                // Reached when success is not true or the list is null or empty; materialType is
                // still "" here.
                Log.e("CSKidsFragment", "Failed to get Roki materials. Error: $error")
                CMLog.createCustomLog()
                    .addIndex("courseId", courseInfo?.courseId?.toString())
                    .commitLogAndException(
                        "CSKidsFragment",
                        "Failed to get Roki materials. return success= $success, data isEmpty=${data?.isEmpty()} Error: $error"
                    )
                setToolSdkConfigs(materialType)
            }
        } catch (e: Exception) {
            Log.e("CSKidsFragment", "Failed to get Roki materials. Error: " + e.message)
            CMLog.createCustomLog().commitLogAndException(
                "CSKidsFragment",
                "Failed to get Roki materials. return success= $isSuccess error= ${e.message}"
            )
        }
    }

    // Sends {"guide": {"runningGuide": true, "materialType": type}} to the editor; materialType is
    // left out when the type is empty. LinkedHashMap keeps the keys in insertion order. Both
    // result callbacks are empty.
    fun setToolSdkConfigs(materialType: String) {
        val guide = LinkedHashMap<String, Any>()
        guide["runningGuide"] = true
        if (!TextUtils.isEmpty(materialType)) {
            guide["materialType"] = materialType
        }
        kidsFragment().setConfigurations(mapOf("guide" to guide), {}, { _, _ -> })
    }

    // Created with the fragment and shared by every CourseTipManager built in createTipManager.
    private val taskTipHelper: TaskTipHelper = object : TaskTipHelper(this) {
        override fun getTaskTipViewRect(result: (Rect) -> Unit) {
            // An empty Rect is reported when the binding or tip icon is missing.
            val rect =
                Rect().also { binding?.ivTips?.getGlobalVisibleRect(it) }
            result.invoke(rect)
        }

        // Finishing the last unlocked tip restarts the idle reminder with fresh state.
        override fun lastUnlockedTipCompleteUnlocking() {
            initLongTimeNoTouchHelper()
        }

        /**
         * 任务提示看完弹窗关闭的回调
         */
        override fun onTaskDismiss(completedCount: Long) {
            super.onTaskDismiss(completedCount)
            initLongTimeNoTouchHelper()
        }
    }

    // Marking the step active also re-triggers the call-state collector in init.
    override fun onStepShowInFront() {
        super.onStepShowInFront()

        _stepActiveFlow.value = true

        // The callback is stored for later calls and also run once now, and each run clears
        // stepHasReport.
        completeLinkCallback = {
            checkCompleteLink(this)
            stepHasReport = false
        }
        completeLinkCallback?.invoke()
        // Shown only when this is not the first step and isFromHomework is explicitly false; a
        // null value hides it.
        binding?.ivVideo?.isVisible =
            (!isFirstStep && parser?.courseDetailLink?.isFromHomework == false)
        handelIm()
        // 显示“任务提示”
        if (isTaskTipsConfigured()) {
            // A new tip manager is built on each showing, because onStepHide discards the old one.
            taskTipManager = createTipManager()
            binding?.ivTips?.visible()
            handleGuides()
        } else {
            binding?.ivTips?.gone()
            onAllGuidesComplete()
        }
    }

    // A missing taskV2 or isAutoShow counts as false.
    fun isTaskTipsAutoShow() =
        currentStepData?.kidsDetail?.taskV2?.isAutoShow ?: false


    // A network failure calls back with null, and so does a null editor save. A non-null save is
    // passed to saveKidsWork, whose result goes through SaveKidsResultCallback.
    fun saveKids(
        isShowLoading: Boolean = true,
        isShowToast: Boolean = true,
        callBack: ((SaveResult?) -> Unit)? = null
    ) {
        if (!NetUtils.isNetworkAvailable(requireContext())) {
            toastError(R.string.network_error)
            callBack?.invoke(null)
            return
        }
        shouldGoNext = false
        if (isShowLoading) {
            showLoading(R.string.saving_work)
        }
        kidsSave { result ->
            if (result != null) {
                // The ids are string templates, so a missing termId, courseId or link id is sent
                // as the text "null".
                viewmodel?.saveKidsWork(
                    "${result.workId}",
                    "${parser?.courseItem?.termId}",
                    "${parser?.courseItem?.courseId}",
                    "${parser?.staticLink?.id}",
                    currentStepData?.id ?: "",
                    SaveKidsResultCallback(
                        this, result, callBack, isShowLoading, isShowToast
                    )
                )
            } else {
                callBack?.invoke(null)
            }
            // The overlay is hidden as soon as saveKidsWork has been called, on both branches.
            if (isShowLoading) {
                hideLoading()
            }
        }
    }

    // Saves first so the popup always has a saved work; a null save result only hides the loading
    // overlay.
    fun clickShare() {
        if (!NetworkHelper.isConnect(requireContext())) {
            ToastUtil.showNetErrorToast(requireContext())
            return
        }
        showLoading(null)
        kidsSave { result ->
            result?.let {
                // The popup cannot be closed by back or outside taps. Its width is set from the
                // screen height and its height from the screen width.
                XPopup.Builder(requireContext()).hasStatusBar(false).hasNavigationBar(false)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false).popupWidth(ScreenUtils.getScreenHeight())
                    .popupHeight(ScreenUtils.getScreenWidth())
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .setPopupCallback(ClickShareCallback(result, this)).asCustom(bcmShareView)
                    .show()
            }
            hideLoading()
        }
    }

    // Posts to the UI thread and does nothing when the fragment has no activity. A null text id
    // falls back to switch_ing.
    fun showLoading(@StringRes int: Int? = null) {
        activity?.runOnUiThread {
            binding?.loading?.setText(com.melberix.live.R.id.ftv_tip, int ?: R.string.switch_ing)
            binding?.loading?.showLoading()
        }
    }

    fun hideLoading() {
        activity?.runOnUiThread {
            binding?.loading?.hide()
        }
    }

    // A null view leaves the binding unset, so every later view access does nothing.
    override fun initView(view: View?) {
        if (null == view) {
            return
        }
        binding = FragmentKidsBinding.bind(view)
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        // Each click handler is registered once per view. The submit view goes through
        // csController, which calls clickComplete.
        binding?.ivExpand?.setOnClickListener {
            topQuitMenu.show()
        }
        binding?.ivVideo?.setOnClickListener {
            saveKids(true, isShowToast = true, ViewCreatedSaveCallback(this))
        }
        binding?.ivTips?.setOnClickListener {
            taskTipManager?.onClickTipsView()
        }
        csController.bindHelpAndDoneViews(helpView = null, doneView = binding?.ivSubmit) {
            clickComplete()
        }
        // On destroy, queued avatar resets are dropped and the audio player is stopped if it is
        // playing, then released.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                mHandler.removeCallbacksAndMessages(null)
                if (audioPlayer?.isPlaying() == true) {
                    audioPlayer?.stop()
                }
                audioPlayer?.release()
            }
        })
    }

    // The previous helper is paused before it is replaced, so two timers never run at once. The
    // new one takes a snapshot of isLinkFinished and shouldShowTaskPopup at this moment.
    fun initLongTimeNoTouchHelper() {
        longTimeNoTouchHelper?.pause()
        longTimeNoTouchHelper = LongTimeNoTouchHelper(
            view = binding?.ivSubmit,
            fragment = this,
            reportmap = reportParams,
            isLinkFinished = courseAnchor?.isLinkFinished ?: false,
            currentStepData = currentStepData,
            courseDetailLink = parser?.courseDetailLink,
            shouldShowTaskPopup = taskTipHelper.shouldShowTaskPopup()
        )
        longTimeNoTouchHelper?.init()
        longTimeNoTouchHelper?.start()
    }

    /**
     * 提交.
     */
    fun clickSubmit() {
        // Saves without a toast, keeps the result for submitKids, and moves on only if the save
        // returned a result and the block check passes.
        saveKids(isShowLoading = true, isShowToast = false) { result ->
            saveResult = result
            saveResult?.let {
                validateBlocks("提交作业") { canSubmit ->
                    if (canSubmit) {
                        clickSubmitNext()
                    }
                }
            }
        }
    }

    /**
     * 完成.
     */
    fun clickComplete() {
        // Same flow as clickSubmit, except for the text passed to the block check and the final
        // step, clickCompleteNext.
        saveKids(isShowLoading = true, isShowToast = false) { result ->
            saveResult = result
            saveResult?.let {
                validateBlocks("完成创作步骤") { canComplete ->
                    if (canComplete) {
                        clickCompleteNext()
                    }
                }
            }
        }
    }

    /**
     * 进入下一个Step
     */
    fun next() {
        // After moving on, this step's idle reminder and tip manager are stopped so they do not
        // fire over the next step.
        goNextStep("Kids")
        longTimeNoTouchHelper?.pause()
        longTimeNoTouchHelper?.dismiss()
        taskTipManager?.onStepHide()
    }

    // The retry button shows the white background and loading overlay again and reloads the editor
    // tools; the back button finishes the activity.
    fun showLoadError(code: Int) {
        if (loadErrorView == null) {
            loadErrorView = context?.let { ctx ->
                LoadingFullScreenView(ctx).apply {
                    listener = (object : LoadingFullScreenPop.ButtonOnClickListener {
                        override fun onRetry() {
                            binding?.vWhiteBg?.isVisible = true
                            showLoading(null)
                            kidsFragment().loadCMTools(ctx)
                        }

                        override fun onBack() {
                            activity?.finish()
                        }
                    })
                }
            }
        }
        (loadErrorView?.parent as? ViewGroup)?.removeView(loadErrorView)
        // The error view is inserted at the white background's index, so it draws below that
        // background. If the background is not found, the index is -1 and addView appends it at
        // the end.
        val index = binding?.kidsRoot?.children?.indexOfFirst {
            (it === binding?.vWhiteBg)
        }
        loadErrorView?.let { errorView ->
            binding?.kidsRoot?.addView(
                errorView, index ?: -1, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        // Code 31613 gets a fixed model with retry hidden; every other code is mapped by
        // CMTStatus.getLoadErrorStr.
        loadErrorView?.showError(
            if (code == 31613) {
                ErrorLoadModel(
                    errorCode = 31613,
                    errorString = "登录态失效，请退出后重新打开编辑器",
                    showRetry = false
                )
            } else {
                CMTStatus.getLoadErrorStr(code)
            }
        )
    }

    // Also called on every successful load, when there may be no error view at all.
    fun hideLoadError() {
        loadErrorView?.stopAnim()
        binding?.kidsRoot?.removeView(loadErrorView)
    }

    fun isTaskTipsConfigured(): Boolean =
        currentStepData?.run { isTaskTipConfigured() } == true

    // Both helpers are discarded, so the next onStepShowInFront starts from new instances.
    override fun onStepHide() {
        super.onStepHide()
        taskTipManager?.onStepHide()
        taskTipManager = null
        longTimeNoTouchHelper?.pause()
        longTimeNoTouchHelper = null
    }
    override fun onBeforeStepHide() {
        super.onBeforeStepHide()
        // Clearing this flag before the hide stops the call-state collector from pausing or
        // resuming media for a hidden step.
        _stepActiveFlow.value = false
    }

    // taskV2 and tipsV2List are serialized to JSON for the manager, and popups are created without
    // voice.
    fun createTipManager(): CourseTipManager = CourseTipManager(
        context,
        taskTipHelper,
        taskJson = GsonUtil.parseGson(currentStepData?.kidsDetail?.taskV2),
        tipsJson = GsonUtil.parseGson(currentStepData?.kidsDetail?.tipsV2List),
        isAutoShow = isTaskTipsAutoShow(),
        isPopupsWithVoice = false
    )

    // Called from both onStepShowInFront and toolLoadDidFinish, so the guide starts on whichever
    // of the two happens after the editor has loaded. The tip guide is added only when ivTips
    // exists.
    fun handleGuides() {
        if (!isSuccess) return
        val courseGuider =
            CourseGuider(activity, binding?.kidsRoot, HandleGuidesCallback(this@CSKidsFragment))
        binding?.ivTips?.let { courseGuider.addGuide(KidsGuides.TaskTipGuide(it)) }
        courseGuider.startGuide()
    }

    /**
     * 任务提示显示完毕，展示IM红点引导
     */
    fun onAllGuidesComplete() {
        // With tips configured, the IM guide waits either for doShowTipGuide, when tips do not
        // auto-show, or for onTaskTipReady; both use RokiMaterialAction as its dismiss action.
        // Without tips, the IM guide dismissal calls tryGetRokiMaterial directly.
        initLongTimeNoTouchHelper()
        if (isTaskTipsConfigured()) {
            if (!isTaskTipsAutoShow()) {
                taskTipManager?.doShowTipGuide { showImCatGuide(RokiMaterialAction(this)) }
                return
            }
            taskTipManager?.onTaskTipReady { showImCatGuide(RokiMaterialAction(this)) }
            return
        }
        showImCatGuide {
            tryGetRokiMaterial()
        }

    }

    // Calls dismissCallback at once when IM is off, so whatever is chained after the guide, such
    // as tryGetRokiMaterial, still runs.
    fun showImCatGuide(dismissCallback: () -> Unit) {
        if (!isImEnable()) {
            dismissCallback()
            return
        }
        // The bubble hides the group button, and the dismiss callback is passed through unchanged.
        IMCatGuideHelper.showIMGuideBubble(
            context = context,
            courseId = parser?.courseItem?.courseId,
            imEntryView = binding?.imEntryView,
            showGroupBtn = false,
            preventScreenShot = true,
            dismissCallback = dismissCallback
        )
    }

    // On reuse with new step data, the plugin is set up again, but only when the controller's web
    // view is present.
    override fun onCurrentDataChangedWhenReuse() {
        super.onCurrentDataChangedWhenReuse()
        if (isStudyPartnerConfigured()) {
            CMToolsHelper.getToolController()?.getWRCppView()?.let { initPlugin(it) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Every result is forwarded to kidsOnActivityResult.
        kidsOnActivityResult(requestCode, resultCode, intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // An exception from the tip manager's teardown is swallowed so it cannot break fragment
        // destruction.
        runCatching {
            taskTipManager?.onDestroy()
        }
    }

    override fun onResume() {
        super.onResume()
        // The idle reminder restarts only while the fragment is not hidden; the tip manager
        // resumes either way.
        if (!isHidden) {
            longTimeNoTouchHelper?.start()
        }
        taskTipManager?.onResume()
    }

    override fun onPause() {
        super.onPause()
        longTimeNoTouchHelper?.pause()
        taskTipManager?.onPause()
    }

    override fun handActTouchEvent(ev: MotionEvent?) {
        super.handActTouchEvent(ev)
        // Each touch-down closes a visible idle popup. While the link is unfinished, it also
        // restarts the idle timer and tells the tip manager. A missing anchor counts as finished.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            if (longTimeNoTouchHelper?.isShow() == true) {
                longTimeNoTouchHelper?.dismiss()
            }
            val isAllGuideFinished: Boolean =
                courseAnchor?.isLinkFinished ?: true
            if (!isAllGuideFinished) {
                longTimeNoTouchHelper?.start()
                taskTipManager?.onUserInteract()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Keeps the idle timer stopped while the fragment is hidden.
        if (hidden) {
            longTimeNoTouchHelper?.pause()
        } else {
            longTimeNoTouchHelper?.start()
        }
    }

    // Both cancel callbacks report the unlock and move on without submitting. Both confirm
    // callbacks submit with their own result callback.
    val coverPopupCancelCallback: (View) -> Unit = {
        reportStepUnlock(this)
        next()
    }

    val coverPopupConfirmCallback: (View) -> Unit = {
        submitKids(CoverPopupConfirmCallback(this))
    }

    val submitPopupCancelCallback: (View) -> Unit = {
        reportStepUnlock(this)
        next()
    }

    val submitPopupConfirmCallback: (View) -> Unit = {
        submitKids(SubmitPopupConfirmCallback(this))
    }

    // A missing IM config counts as disabled.
    fun isImEnable(): Boolean {
        val enable = parser?.dynamicCourse?.im?.imEnabled ?: false
        return enable
    }

    // Shows the IM entry only when IM is enabled and the IM panel is not already shown; in every
    // other case the entry is hidden. Clicking the entry opens the panel docked at the end.
    fun handelIm() {
        if (null == context) {
            return
        }
        if (!isImEnable()) {
            binding?.imEntryView?.hideUi()
            return
        }

        if (!CvIMManager.isShowIMView()) {
            binding?.imEntryView?.showUi(CvIMManager.unreadMsgCount)
            binding?.imEntryView?.setOnClickListener {
                binding?.imEntryView?.hideUi()
                binding?.imEntryView?.setAvatarType(false)
                // The panel is 360dp wide and as tall as the screen minus 20dp top and bottom. For
                // example, if dp_20 resolves to 40px on an 800px screen, it is 720px tall.
                val imMargin = CuScreenUtils.dp2px(12f)
                val imWidth = R.dimen.dp_360.dimen()
                val imHeight = CuScreenUtils.getScreenHeight() - R.dimen.dp_20.dimen() * 2

                val params: ConstraintLayout.LayoutParams =
                    ConstraintLayout.LayoutParams(imWidth, imHeight).apply {
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        this.setMargins(imMargin, R.dimen.dp_20.dimen(), imMargin, R.dimen.dp_20.dimen())
                    }
                val rootView = binding?.kidsRoot
                if (null != rootView) {
                    CvIMManager.showIMView(
                        context, rootView,
                        params = params,
                        animIn = R.anim.im_slide_open,
                        animOut = R.anim.im_slide_close,
                        callback = ImUnreadCallback(this)
                    )
                }
                reportImExposure()
                // If the editor is currently in a hiding state, the panel that just opened is
                // hidden right away.
                if (hideCounter != 0) {
                    showOrHideImView(false)
                }
            }
            return
        }
        binding?.imEntryView?.hideUi()
    }

    // The count is always updated and exposure is always reported. The new-message avatar, its
    // reset timer and the sound happen only for new messages while the step is in front and the
    // panel is not visible.
    override fun onUnreadCountChange(count: Int, isNewMsg: Boolean) {
        binding?.imEntryView?.setUnreadCount(count)
        val isImViewShow = binding?.kidsRoot?.children?.firstOrNull { it is CvIMView }?.isVisible
            ?: false
        if (isNewMsg && isStepShowInFront() && !isImViewShow) {
            binding?.imEntryView?.setAvatarType(true)
            // Removing the pending reset first means each new message restarts the 5-second
            // window.
            mHandler.removeMessages(MSG_DISSMISS_NEW_STATE)
            mHandler.sendEmptyMessageDelayed(MSG_DISSMISS_NEW_STATE, 5000L)
            playNewMessageSound()
        }
        reportImExposure()
    }

    fun playNewMessageSound() {
        // Checks the panel again, so no sound plays while it is visible.
        val isImViewShow = binding?.kidsRoot?.children?.firstOrNull { it is CvIMView }?.isVisible
            ?: false
        if (!isImViewShow) {
            requireAudioPlayer().startPlay(R.raw.i___i_message_tip_9345)
        }
    }

    // Toggles the IM panel if one has been added to kidsRoot, and otherwise toggles the entry
    // icon. With IM disabled, the entry is hidden whatever show is.
    fun showOrHideImView(show: Boolean) {
        if (!isImEnable()) {
            binding?.imEntryView?.gone()
            return
        }
        val cvIMView = binding?.kidsRoot?.children?.firstOrNull { it is CvIMView }
        if (cvIMView is CvIMView) {
            cvIMView.isVisible = show
        } else {
            binding?.imEntryView?.isVisible = show
        }
    }

    // hideCounter counts the editor states that should keep the IM hidden. An INTERFACE ENTER on
    // one of the attention types adds one, and EXIT removes one but never goes below zero. A WORK
    // RUN event adds one while playing and otherwise removes one, never going below zero. The view
    // is toggled only when the count changes, and it is shown only at zero. Example: ENTER ACTOR
    // gives 1, RUN play gives 2, EXIT gives 1 (still hidden), RUN stop gives 0 (shown).
    fun doSessionEvent(event: ToolsEvent) {
        val old = hideCounter
        // INTERFACE events whose type is not an attention type, or whose state is neither ENTER
        // nor EXIT, leave the count unchanged.
        if ("INTERFACE" == event.name && event.value?.get("type")
                ?.toString()?.isInAttentionType() == true
        ) {
            val state = event.value?.get("state")
            when (state) {
                "ENTER" -> {
                    hideCounter++
                }

                "EXIT" -> {
                    if (hideCounter > 0) {
                        hideCounter--
                    }
                }
            }
        }
        if ("WORK" == event.name) {
            if (event.value?.get("type") == "RUN") {
                // Only the Boolean true counts as playing; any other isPlay value is treated as a
                // stop.
                if (event.value?.get("isPlay") == true) {
                    hideCounter++
                } else if (hideCounter > 0) {
                    hideCounter--
                }
            }
        }
        val now = hideCounter
        if (old != now) {
            showOrHideImView(now == 0)
        }
    }

    // Exact, case-sensitive match against the six names.
    fun String.isInAttentionType(): Boolean =
        this == "ACTOR" || this == "SCENE" || this == "STAGE" || this == "PAINT" || this == "MUSIC" || this == "RECORD"

    // Creates the player on first call and returns the same instance until onDestroy releases it.
    fun requireAudioPlayer(): AudioPlayer {
        if (audioPlayer == null) {
            audioPlayer = AudioPlayer()
        }
        return audioPlayer!!
    }

    // The bitmap is delivered later through ScreenShotCallback, so this always returns null. The
    // loading overlay is shown only when sharing.
    override fun screenShot(
        view: View?, hasShare: Boolean?, result: (Bitmap?) -> Unit
    ): Bitmap? {
        if (hasShare == true) {
            showLoading(R.string.lunar_share_project)
        }
        CMToolsHelper.startScreenShot(ScreenShotCallback(result, this))
        return null
    }

    override fun onReceiveWorkMessage(msg: Message) {
        CMLog.createCustomLog().addIndex("msgID", msg.id).addIndex("step", "开始保存作品")
            .addIndex("from", "CSKidsFragment#onReceiveWorkMessage").commitLog("IM获取Kids作品")

        // Falls back to "3" when the course item or editor type is missing.
        val ideType = courseAnchor?.parser?.courseItem?.editorType?.toString() ?: "3"
        // Saves silently. On success, the new workId is sent with no error type. On failure,
        // failWorkId is sent with error type 2 if the step is in front or 1 if it is not, and is
        // then cleared.
        saveKids(false, false) {
            if (it != null) {
                sendWorkMsg(msg, this@CSKidsFragment, ideType, "${it.workId}", null)
            } else {
                sendWorkMsg(
                    msg, this@CSKidsFragment, ideType, failWorkId, if (isStepShowInFront()) 2 else 1
                )
                failWorkId = null
            }
        }
    }

    fun sendWorkMsg(
        message: Message,
        fragment: CSKidsFragment,
        ideType: String,
        workId: String?,
        workMsgErrorType: Int?
    ) {
        // The link name comes from the fragment argument's parser, and a null workId is sent as an
        // empty string.
        CMLog.createCustomLog().addIndex("msgID", message.id).addIndex("workId", workId)
            .addIndex("errorType", workMsgErrorType?.toString()).addIndex("step", "保存完成,发送消息给老师")
            .addIndex("from", "CSKidsFragment#onReceiveWorkMessage").commitLog("IM获取Kids作品")
        CvIMManager.sendWorkMessage(
            fragment.parser?.staticLink?.name ?: "",
            workId ?: "",
            ideType,
            workMsgErrorType,
            message.id
        )
    }

    override fun receiveAgoraVoiceCallState(state: VCStatus) {
        // Updating the flow drives the pause and resume logic in init. The connection flags sent
        // to the tools are read from the course anchor, not from state.
        _callStateFlow.value = state
        val courseAnchor = courseAnchor
        val isConnect = courseAnchor?.currentCallState?.isConnected() == true
        val isConnectVideo = courseAnchor?.currentCallState?.isConnectedVideo() == true
        CMToolsHelper.onCallStateChange(isConnect, isConnectVideo)
    }

    fun initPlugin(wrCppView: IToolsWebView?) {
        // The course toolUrl is passed as the plugin JSON, or an empty string when it is absent.
        val pluginJSON = parser?.staticCourse?.toolUrl ?: ""
        KidsPluginMessageUtils.initPlugin(
            wrCppView,
            pluginJSON,
            EmptyInitPluginCallback,
            InitPluginStringCallback
        )
    }


    private fun clickCompleteNext() {
        next()
    }

    private fun clickSubmitNext() {
        next()
    }
    // Without a study-partner setup, this passes at once and shows no overlay. Otherwise the
    // overlay covers checkBlock, and the result passes only when the error list is null or empty.
    fun validateBlocks(
        toast: String, callback: (Boolean) -> Unit
    ) {
        if (!isStudyPartnerConfigured()) {
            callback(true)
            return
        }
        showLoading(null)

        studyPartnerOperation.checkBlock(toast) { errorList ->
            hideLoading()
            if (errorList.isNullOrEmpty()) {
                callback(true)
            } else {
                callback(false)
            }
        }
    }

    // Created on first use by validateBlocks.
    private val studyPartnerOperation by lazy { StudyPartnerOperation(this) }

    // State changes only for the last step of a complete link. A null list sets the flag false.
    // Otherwise the flag is true only when filteredErrors is empty. For example, a list whose
    // items are all filtered out gives true, and the descriptions are still stored.
    fun handlePartnerResult(
        isLanguageType: Boolean,
        errorList: List<BlockErrorItem>?
    ) {
        if (errorList == null) {
            getStepKey()?.run {
                if (currentStepData?.kidsDetail?.isLast == true) {
                    partnerCheckFlag = false
                }
            }
        } else {
            getStepKey()?.run {
                if (currentStepData?.kidsDetail?.isLast == true) {
                    partnerCheckFlag = errorList.filteredErrors().isEmpty()
                }
            }
        }
        getStepKey()?.run {
            if (currentStepData?.kidsDetail?.isLast == true) {
                partnerParameterCorrect = !isLanguageType
                partnerCheckResult = errorList.errorDescriptions(isLanguageType)
            }
        }
    }

    // Returns a key only when both the static link and the course item exist and the link is
    // marked complete; in every other case it returns null.
    fun getStepKey(): StepKey? {
        val staticLink =
            parser?.staticLink

        val termInfo = parser?.courseItem
        if (staticLink != null && termInfo != null) {
            return if (staticLink.isComplete) {
                StepKey(
                    termId = termInfo.termId,
                    courseId = termInfo.courseId,
                    linkId = staticLink.id,
                    stepId = currentStepData?.id
                )
            } else {
                null
            }

        } else {
            return null
        }
    }

    // Non-last steps commit at once. On the last step, an upload happens only when a check passed
    // or descriptions were stored. Otherwise the commit runs without an upload.
    fun uploadStudyPartnerData(submitKidsCommit: () -> Unit) {

        val isLastStep = currentStepData?.kidsDetail?.isLast == true

        if (!isLastStep) {
            submitKidsCommit()
            return
        }

        val termId = parser?.courseItem?.termId
        val courseId = parser?.courseItem?.courseId
        val staticLinkId = parser?.staticLink?.id
        val workId = currentStepData?.id

        if (partnerCheckFlag || partnerCheckResult != null) {
            // stepId is filled from currentStepData.id. The request is made and observed on io
            // threads, so whatever UploadStudyPartnerObserver runs starts off the UI thread.
            // showLoading posts itself back to the UI thread.
            mCommonService.uploadStudyPartnerData(
                StudyPartnerRecordReq(
                    courseId = courseId,
                    result = partnerCheckFlag,
                    errorMsg = partnerCheckResult,
                    correctParameter = partnerParameterCorrect,
                    linkId = staticLinkId,
                    stepId = workId,
                    termId = termId
                )
            ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(
                UploadStudyPartnerObserver(submitKidsCommit)
            )
        } else {
            submitKidsCommit()
        }

    }
}
