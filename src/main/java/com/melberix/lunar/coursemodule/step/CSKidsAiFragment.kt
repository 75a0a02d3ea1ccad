/*
 * Runs one course step as a web-based tool that the tool SDK manager loads into this fragment's
 * content container, and turns the tool's events into saved works and step advances. The manager
 * is built in loadTools from the step's voiceToImageDetail url, and its session listener forwards
 * load progress and tool events back here. A save event flows through saveWork into the view
 * model, whose result lands in handleSaveWorkResult; that either advances through continueNext or
 * opens a dialog whose buttons retry, replace or advance. The fields isRequesting,
 * isLastTimeIsCover, workUrl and mediaType carry state between a save and its retries. Microphone
 * and camera availability come from the course's current call state, both when the tool asks and
 * when the call state changes.
 */
package com.melberix.lunar.coursemodule.step

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import cn.melberix.ui.web.MelberixWebConfig
import cn.melberix.ui.web.expand.toCmWebResourceRequest
import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.bean.course.checkLinkCanFinish
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.kidsai.KidAiWorkResp
import com.melberix.lunar.coursemodule.BaseCourseStepFragment
import com.melberix.lunar.data.ToolsSdkMediaCallback
import com.melberix.lunar.databinding.CsFragmentKidsAiBinding
import com.melberix.lunar.dialog.pop.KidsAiCenterPopupView
import com.melberix.lunar.event.AdaptNotchEvent
import com.melberix.lunar.ui.KidsAiViewModel
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.findLastPointStepData
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.webview.InterceptRequestHelper
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.ToolsEvent
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.view.CMToolSessionListener
import com.melberix.toolssdk.view.WebViewShouldInterceptRequestCallback
import com.melberix.toolssdk.view.pop.LoadingFullScreenPop
import com.melberix.utils.util.CuThreadUtils
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class CSKidsAiFragment : BaseCourseStepFragment() {
    private var binding: CsFragmentKidsAiBinding? = null
    private var viewmodel: KidsAiViewModel? = null
    private val TAG = "CSKidsAiFragment"
    private var woodToolManager: WoodToolsManager? = null
    private var commonPop: BasePopupView? = null
    /**
     * Set just before a save request is sent and cleared when its result arrives, so saveWork
     * drops any new save while one is still in flight.
     */
    private var isRequesting = false
    /**
     * True while the pending save replaces an existing work; it picks the toast and report in
     * handleSaveWorkResult and is passed again as the replace flag when a failed save is retried.
     */
    private var isLastTimeIsCover = false
    private var sessionId: String? = null
    /**
     * Url of the last saved work, kept so the retry and replace dialog buttons can resend it after
     * the original event is gone.
     */
    private var workUrl: String? = null
    private var mediaCallback: ToolsSdkMediaCallback? = null

    /**
     * Together with isToolsLoadCompleted this makes callClientReady run from whichever comes
     * later: the step showing in front or the tool finishing its load.
     */
    @Volatile
    private var isCurrentStepShowInFront = false

    @Volatile
    private var isToolsLoadCompleted = false

    /**
     * Starts at 2 but is overwritten by each save event, becoming null when the event carries no
     * Int mediaType; saveWork then falls back to 2.
     */
    private var mediaType: Int? = 2

    private val toolsLoadSessionListener = object : CMToolSessionListener {
        override fun toolLoadDidStart() {
            Log.i(TAG, "toolLoadDidStart")
            woodToolManager?.showStateLoading()

            // 埋点数据上报
            val log = CMLog.createCustomLog()
                .addIndex("openToolType", "KIDS_AI")
            // The course url index is added only when the step has one, so the log is still
            // committed without it.
            currentStepData?.voiceToImageDetail?.url?.let {
                log.addIndex("courseUrl", it)
            }
            log.commitLogAndException("KIDS_AI", "开始加载KIDS_AI")
        }

        override fun toolLoadDidFinish() {
            Log.i(TAG, "toolLoadDidFinish")
            // Set before loadResourceSuccess and the ready call so that a later onStepShowInFront
            // sees the load as done.
            isToolsLoadCompleted = true
            woodToolManager?.dismissStateView()
            loadResourceSuccess()
            if (isCurrentStepShowInFront) callClientReady()
        }

        override fun toolLoadDidFail(toolsError: IResult<ToolsError>, e: Exception?) {
            Log.i(TAG, "toolLoadDidFail: $toolsError")
            // A failure reported after a successful load is ignored, so an error state never
            // covers a tool that is already showing.
            if (isToolsLoadCompleted) return
            woodToolManager?.showStateError(toolsError.status)
            loadResourceFail("KidsAi加载失败-code:" + toolsError.status)

            // 埋点数据上报
            CMLog.createCustomLog().addIndex("openToolType", "KIDS_AI").apply {
                currentStepData?.voiceToImageDetail?.url?.let {
                    addIndex("courseUrl", it)
                }
            }.commitLogAndException(
                "KIDS_AI", "加载KIDS_AI失败"
            )
        }

        override fun toolSessionEvent(arg: ToolsEvent) {
            Log.i(TAG, "toolSessionEvent: $arg")
            // Every tool event goes to onSessionEvent, which acts only on back, session id and
            // save events and drops the rest.
            onSessionEvent(arg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewmodel = ViewModelProvider(this)[KidsAiViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = CsFragmentKidsAiBinding.inflate(
            inflater, container, false
        )
        return binding?.root
    }

    override fun isNeedQuitBtn(): Boolean {
        // 此处不需要退出按钮
        return false
    }

    override fun handNextBtnSelf(): Boolean {
        // 此处的下一步和完成，不执行默认的
        return true
    }

    override fun handPreBtnSelf(): Boolean {
        // 此处的上一步跟完成，不执行默认的
        return true
    }

    override fun getScreenShotRootView(shotEvent: Boolean?) = binding?.flContent

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Needs binding from onCreateView, because loadTools reads binding!!.flContent when it
        // builds the manager; with no context the tool is not loaded.
        loadTools(context ?: return)
    }

    override fun adaptNotch() {
        EventBus.getDefault()
            .post(AdaptNotchEvent(false))
    }

    override fun onStepShowInFront() {
        super.onStepShowInFront()
        Log.i(TAG, "onStepShowInFront")
        // The ready call is made before the front flag is set, so if the load has not finished
        // yet, toolLoadDidFinish sends it later instead.
        if (isToolsLoadCompleted) callClientReady()
        isCurrentStepShowInFront = true
    }

    fun callClientReady() {
        woodToolManager?.callAIKidsClientReady({
            Log.i(TAG, "callAIKidsClientReady success")
            CMLog.createCustomLog().commitLogAndException("KIDS_AI", "callAIKidsClientReady success")
        }, { code, msg ->
            Log.i(TAG, "callAIKidsClientReady fail: $code $msg")
            CMLog.createCustomLog().commitLogAndException("KIDS_AI", "callAIKidsClientReady fail: $code $msg")
        })
    }

    /**
     * Resets both readiness flags and destroys the old manager, then builds a new one, since
     * skipBuild is false, so the step restarts from a fresh tool load.
     */
    override fun reload(step: NormalDetailStep?) {
        super.reload(step)
        if (context == null) return
        isCurrentStepShowInFront = false
        isToolsLoadCompleted = false
        woodToolManager?.destroy()
        loadTools(requireContext(), false)
    }

    override fun onStepHide() {
        super.onStepHide()
        // Only a dialog that is still showing is dismissed, so hiding the step leaves no save or
        // replace prompt over another step.
        commonPop?.takeIf { it.isShow }?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        woodToolManager?.onResume()
    }

    override fun onStop() {
        super.onStop()
        woodToolManager?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaCallback = null
        woodToolManager?.destroy()
    }

    /**
     * With skipBuild true, as the retry button passes, the existing manager and its listeners are
     * kept and only the url is loaded again; otherwise a new manager is built first. A null url is
     * passed on as it is.
     */
    fun loadTools(context: Context, skipBuild: Boolean = false) {
        if (!skipBuild) {
            MelberixWebConfig.setWebContentsDebuggingEnabled(false)
            // The manager draws into flContent, reports to toolsLoadSessionListener and sends each
            // WebView request through InterceptRequestHelper.
            woodToolManager = WoodToolsManager.Builder().setContext(context)
                .setExternalContainerView(binding!!.flContent, "AI_KIDS")
                .setToolsData(ToolsData("AI_KIDS"))
                .setUserData(UserData(MelbeRixHelper.accountToken, MelbeRixHelper.userId))
                .setSessionListener(toolsLoadSessionListener)
                .setWebViewInterceptCallback(object : WebViewShouldInterceptRequestCallback {
                    override fun getResponse(
                        view: WebView?, request: WebResourceRequest?
                    ): WebResourceResponse? {
                        return InterceptRequestHelper.handShouldInterceptRequest(request?.toCmWebResourceRequest())
                    }
                }).build().apply {
                    setStateButtonsListener(object : LoadingFullScreenPop.ButtonOnClickListener {
                        override fun onBack() {
                            // The back button on the loading or error state leaves the same way as
                            // the tool's exit button does.
                            exitTools()
                        }

                        override fun onRetry() {
                            loadTools(context, true)
                        }
                    })
                }
        }
        Log.i(TAG, "loadTools: ${currentStepData?.voiceToImageDetail?.url}")
        woodToolManager?.loadUrl(null, null, currentStepData?.voiceToImageDetail?.url)

        // 麦克风、摄像头是否可用取决于当前通话状态
        mediaCallback = ToolsSdkMediaCallback(
            { _, reply ->
                reply.invoke(courseAnchor?.currentCallState?.isConnected() == true, null)
            }, { _, reply ->
                reply.invoke(courseAnchor?.currentCallState?.isConnectedVideo() == true, null)
            }
        )
        woodToolManager?.setMicrophoneStateCallback(mediaCallback?.microphoneStateCallback)
        woodToolManager?.setCameraStateCallback(mediaCallback?.cameraStateCallback)
    }

    fun exitTools() {
        // The link is finished only if the state check passed to the callback allows it; otherwise
        // the fragment stays open.
        checkStatesBeforeFinishLink(context) {
            if (checkLinkCanFinish(it)) finishLink()
        }
    }

    fun onSessionEvent(event: ToolsEvent) {
        Log.i(TAG, "onSessionEvent: $event")
        when {
            isBackEvent(event) -> {
                exitTools()
            }
            isSessionIdEvent(event) -> {
                // A session id event without a String sessionId returns from the whole method, so
                // the stored id and the upload are both left alone.
                sessionId = (event.value?.get("sessionId") as? String) ?: return
                val uploadSessionToMelbeRixUKnow = {
                    parser?.courseDetailLink?.courseInfo?.let { courseInfo ->
                        viewmodel?.uploadSession(
                            courseInfo.termId,
                            courseInfo.courseId,
                            sessionId.toString(),
                            parser?.currentLinkId,
                            currentStepData?.id,
                        )
                    }
                }

                uploadSessionToMelbeRixUKnow()
            }
            isSaveEvent(event) -> {
                // The completion report is sent for every save event, before the url is checked,
                // so it is sent even when no work is saved.
                SensorsCustomReport.reportGAIComplete(getCompleteReportData())
                workUrl = event.value?.get("url") as? String
                mediaType = event.value?.get("mediaType") as? Int
                val materialType = event.value?.get("materialType") as? String
                workUrl?.let {
                    // 上传ROKI素材
                    if (materialType == "actor" || materialType == "scene") {
                        CuThreadUtils.getIoPool().execute {
                            uploadRokiMaterial(it, materialType) { _ ->
                                Log.i(TAG, "onSessionEvent: 上传" + materialType + " " + it + "图成功")
                            }
                        }
                    }
                    saveWork(it, false, null) { success, resp ->
                        handleSaveWorkResult(success, resp)
                    }
                }
                // A missing or empty url means there is nothing to save, so the step advances at
                // once. For an empty url the let block still runs, but saveWork returns early
                // without a callback, so this check is the only path forward.
                if (TextUtils.isEmpty(workUrl)) {
                    continueNext()
                }
            }
        }
    }

    /**
     * The three checks below match on the event name and on String values in its value map; a null
     * map never matches.
     */
    fun isSessionIdEvent(event: ToolsEvent) = event.name == "WORK" && event.value?.get("type") == "SESSIONID"

    fun isBackEvent(event: ToolsEvent) =
        event.name == "UI" && event.value?.get("type") == "BUTTON" && event.value?.get("button") == "EXIT"

    fun isSaveEvent(event: ToolsEvent) = event.name == "WORK" && event.value?.get("type") == "SAVE"

    /**
     * Runs when the view model reports a save result and always clears the in-flight guard first.
     * A success marked exceed opens the replace dialog and does not advance; any other success
     * shows a toast and advances; a failure opens a dialog whose back button advances and whose
     * retry button saves again.
     */
    fun handleSaveWorkResult(success: Boolean, resp: KidAiWorkResp?) {
        isRequesting = false
        if (success) {
            if (resp?.exceed == true) {
                showExceedDialog(resp)
            } else {
                var toastMsg = getString(R.string.course_module_photo_has_add)
                if (isLastTimeIsCover) {
                    SensorsCustomReport.reportGAIAddPortfolioReplace(getReportData())
                    toastMsg = getString(R.string.cs_replace_portfolio)
                } else {
                    SensorsCustomReport.reportGAIAddPortfolio(getReportData())
                }
                // The toast is posted to the main dispatcher.
                lifecycleScope.launch(Dispatchers.Main) {
                    toastSuccess(toastMsg)
                }
                isLastTimeIsCover = false
                continueNext()
            }
        } else {
            lifecycleScope.launch(Dispatchers.Main) {
                showCommonDialog(
                    getString(R.string.course_module_save_portfolio_fail),
                    "",
                    getString(R.string.course_module_back),
                    {
                        isLastTimeIsCover = false
                        continueNext()
                    },
                    getString(R.string.course_module_retry)
                ) {
                    // Retry resends the stored workUrl with the current cover flag. Cover ids are
                    // null here, so a retried replace sends an empty id list.
                    saveWork(workUrl ?: "", isLastTimeIsCover, null) { success, resp ->
                        handleSaveWorkResult(success, resp)
                    }
                }
            }
        }
    }

    fun continueNext() {
        // Marks the step as reported and unlocked, then rebuilds the tool through reload before
        // moving on, so a return to this step finds a fresh tool.
        stepHasReport = true
        reportStepUnlock(this)
        reload(currentStepData)
        goNextStep()
    }

    /**
     * The cancel button replaces an existing work and the confirm button advances without saving.
     */
    fun showExceedDialog(resp: KidAiWorkResp?) {
        val msg = resp?.errUploadMsg ?: ""
        showCommonDialog(msg,
            getString(R.string.course_module_work_replace),
            getString(R.string.course_module_photo_replace),
            {
                // Only the first existing resource is replaced, with id 0 when the response lists
                // none. For example, existing ids [42, 57] give coverWorkIds [42].
                val coverWorkIds = listOf(resp?.existResources?.firstOrNull()?.id ?: 0L)
                isLastTimeIsCover = true
                workUrl?.let { saveWork(it, true, coverWorkIds) { success, resp -> handleSaveWorkResult(success, resp) } }
            },
            getString(R.string.course_module_write_new_photo)
        ) {
            isLastTimeIsCover = false
            continueNext()
        }
    }

    /**
     * Each early return below skips the callback, so isRequesting stays unchanged and
     * handleSaveWorkResult is not called for that attempt.
     */
    fun saveWork(
        paintUrl: String, replace: Boolean, coverWorkIds: List<Long>?, block: (success: Boolean, resp: KidAiWorkResp?) -> Unit
    ) {
        if (TextUtils.isEmpty(paintUrl)) {
            Log.i(TAG, "save work url is empty")
            CMLog.createCustomLog().commitLogAndException(TAG, "save work url is empty")
            return
        }
        val courseInfo = parser?.courseDetailLink?.courseInfo ?: return
        // A second save while one is pending is logged and dropped, which keeps a double tap on a
        // dialog button from sending two requests.
        if (isRequesting) {
            CMLog.createCustomLog().commitLogAndException(TAG, "save work is requesting")
            return
        }
        isRequesting = true
        viewmodel?.saveWork(
            courseInfo.termId,
            courseInfo.courseId,
            paintUrl,
            mediaType ?: 2,
            coverWorkIds ?: emptyList(),
            replace,
            block
        )
    }

    /**
     * Runs on the IO pool from onSessionEvent. The material id comes from the course's first kids
     * step, not from the current step; a missing step or course info reports false right away.
     */
    fun uploadRokiMaterial(url: String, type: String?, block: (success: Boolean) -> Unit) {
        try {
            val stepData = parser?.stepFinder?.getFirstKidsStep()
            if (stepData == null) {
                Log.i(TAG, "getKidsStepData is null")
                CMLog.createCustomLog().commitLogAndException(TAG, "getKidsStepData is null")
                block.invoke(false)
                return
            }
            val courseDetailLink = parser?.courseDetailLink?.courseInfo

            if (courseDetailLink == null) {
                Log.i(TAG, "getCourseDetailLink is null")
                CMLog.createCustomLog().commitLogAndException(TAG, "getCourseDetailLink is null")
                block.invoke(false)
                return
            }
            viewmodel?.saveRokiMaterial(
                courseDetailLink.courseId,
                stepData.kidsDetail?.kidsContent?.materialId?.toLong(),
                url,
                type
            ) { flag, msg ->
                // 如果上传成功
                if (flag == true) {
                    Log.i(TAG, "save roki material success")
                    CMLog.createCustomLog().commitLogAndException(TAG, "save roki material success")
                    block.invoke(true)
                } else {
                    Log.i(TAG, "save roki material fail $msg")
                    CMLog.createCustomLog().commitLogAndException(TAG, "save roki material fail $msg")
                    block.invoke(false)
                }
            }
        } catch (e: Exception) {
            Log.i(TAG, "save roki material fail $e")
        }
    }

    fun showCommonDialog(
        title: String, content: String, cancelTxt: String, cancelCallback: ((View) -> Unit)?, confirmTxt: String, confirmCallback: ((View) -> Unit)?
    ) {
        // Any dialog already showing is dismissed first, so only one dialog from this fragment is
        // held in commonPop at a time.
        commonPop?.dismiss()
        // Back press and outside taps cannot close the dialog, so the user has to pick one of its
        // two buttons.
        commonPop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false).hasStatusBar(false)
            .hasNavigationBar(false)
            .popupAnimation(PopupAnimation.NoAnimation).asCustom(
                KidsAiCenterPopupView(requireContext()).also {
                    it.setTitle(title)
                    it.setContent(content)
                    it.setCancelTxt(cancelTxt)
                    it.setCancelCallback { v ->
                        it.dismiss()
                        cancelCallback?.invoke(v)
                    }
                    it.setConfirmTxt(confirmTxt)
                    it.setConfirmCallback { v ->
                        it.dismiss()
                        confirmCallback?.invoke(v)
                    }
                }
            ).show()
    }

    /**
     * Builds the shared report fields for portfolio reports; any missing course, link or step
     * value is sent as an empty string.
     */
    fun getReportData(): HashMap<String, Any> {
        val courseInfo = parser?.courseDetailLink?.courseInfo
        val staticLink = parser?.staticLink
        return hashMapOf<String, Any>().apply {
            put("package_id", courseInfo?.packageId ?: "")
            put("package_name", courseInfo?.packageName ?: "")
            put("term_id", courseInfo?.termId ?: "")
            put("term_name", courseInfo?.termName ?: "")
            put("course_id", courseInfo?.courseId ?: "")
            put("course_name", courseInfo?.courseName ?: "")
            put("link_id", staticLink?.id ?: "")
            put("link_name", staticLink?.name ?: "")
            put("step_id", currentStepData?.id ?: "")
            put("step_name", currentStepData?.name ?: "")
            put("step_type", currentStepData?.type ?: "")
        }
    }

    fun getCompleteReportData(): HashMap<String, Any> {
        val courseInfo = parser?.courseDetailLink?.courseInfo
        return getReportData().apply {
            val reportData = this
            // The key step is looked up among the link's steps from the current step id; with none
            // found, its id and name are sent as empty strings.
            val keyStep = findLastPointStepData(parser?.staticLink?.normalDetail?.stepList, currentStepData?.id)
            reportData["key_step_id"] = keyStep?.id ?: ""
            reportData["key_step_name"] = keyStep?.name ?: ""
            reportData["material_id"] = currentStepData?.voiceToImageDetail?.materialId ?: ""
            reportData["material_name"] = currentStepData?.voiceToImageDetail?.materialName ?: ""
            reportData["tool_type"] = "幼儿语音生图"
            // term_name is written again with the same value, and lesson_package_id repeats the
            // term id.
            reportData["lesson_package_id"] = courseInfo?.termId ?: ""
            reportData["term_name"] = courseInfo?.termName ?: ""
        }
    }

    /**
     * The state argument is not read; the current call state is queried again and both results are
     * pushed to the tool, matching the answers mediaCallback gives when the tool asks.
     */
    override fun receiveAgoraVoiceCallState(state: VCStatus) {
        val isConnected = courseAnchor?.currentCallState?.isConnected() == true
        val isConnectedVideo = courseAnchor?.currentCallState?.isConnectedVideo() == true
        woodToolManager?.notifyMicrophoneStateChange(isConnected)
        woodToolManager?.notifyCameraStateChange(isConnectedVideo)
    }
}
