package com.melberix.lunar.util

import cn.melberix.cv.imview.entity.KNPartnerResultV2
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.step.CSKNNewClassFragment
import com.melberix.lunar.studypartner.knstudypartner.PluginMessageUtil
import com.melberix.toolssdk.model.dsbridge.ToolsEvent

/**
 * The task flow of a KN new-class step: each run of the student's work (the tool's NEKO runtime
 * starting) opens a run with its own process id, and the judge's result on that run decides what
 * follows. A pass shows the complete popup by itself. A fail runs the study partner's check, when
 * the step has one, and highlights its worst error (the verdict is kept for the submit report);
 * without a study partner the task's learning videos are shown. A judge result may carry a tip
 * audio, which is played. Once the flow is stopped (quit menu, work submitted) it acts on nothing
 * until the next run starts.
 *
 * @param stepData the step as it is now
 * @param showLearningVideos shows the task's learning videos
 * @param playTipsSound plays a tip audio from its URL
 * @param showCompletePopup shows the complete popup (true: shown by the flow, not the student)
 * @param clearCacheXbResult drops the step's own cached study-partner verdict
 * @param showKNPartnerHighlight highlights the worst error of a study-partner check
 * @param updateEmulateIcon refreshes the run icon after the runtime started or stopped
 * @param exeXbStrategy tells the step's tip strategy that the study partner was asked
 * @param studyPartnerCheck reports a study-partner verdict (passed, result JSON)
 */
class KNNewClassTaskFlowManager(
    private val stepData: () -> CSKNNewClassFragment.StepData,
    private val showLearningVideos: () -> Unit,
    private val playTipsSound: (String) -> Unit,
    private val showCompletePopup: (Boolean) -> Unit,
    private val clearCacheXbResult: () -> Unit,
    private val showKNPartnerHighlight: (KNPartnerResultV2?) -> Unit,
    private val updateEmulateIcon: () -> Unit,
    private val exeXbStrategy: () -> Unit = {},
    private val studyPartnerCheck: (Boolean, String?) -> Unit = { _, _ -> }
) {
    companion object {
        private const val TAG = "KNNewClassTaskFlow"

        /** Logs one step of the flow: what happened, an optional value, and the part of the flow. */
        @JvmStatic
        @JvmOverloads
        fun log(msg: String, value: Any? = null, module: String = "任务流") {
            MLog.i(TAG, if (value == null) "[$module] $msg" else "[$module] $msg: $value")
        }
    }

    /** What started a tip: the lesson's own tip, or the student asking for help. */
    enum class TriggerType(val value: Int) {
        TIP(0),
        HELP(1)
    }

    private var runningTrigger: KNNewClassTaskFlowRunningTrigger? = null
    private var stopped = false

    /** The id of the run now judged, null before the first run of the showing. */
    val workRunProcessId: String?
        get() = runningTrigger?.processId

    /** The study partner's verdict from the flow's check of the last failed run. */
    var cacheXbResult: KNNewClassTaskFlowRunningTrigger.XBCheckResult? = null
        private set

    fun initData() {
        stopped = false
        clearTaskFlowIds()
    }

    /** The tool's runtime started (true) or stopped; a start opens a new run. */
    fun switchNekoRuntimeStatus(isRunning: Boolean) {
        log("作品运行状态", if (isRunning) "start" else "stop")
        if (isRunning) {
            stopped = false
            runningTrigger = KNNewClassTaskFlowRunningTrigger("${stepData().stepId}_${System.currentTimeMillis()}")
        }
        updateEmulateIcon()
    }

    /**
     * The judge's result on the current run: its value holds "result" (Boolean) and may hold
     * "audioUrl". A result without a verdict, or one after the flow stopped, is ignored.
     */
    fun judgeResult(event: ToolsEvent) {
        val value = event.value
        val pass = value?.get("result") as? Boolean
        log("判题结果", pass)
        if (stopped || pass == null) return
        (value["audioUrl"] as? String)?.takeIf { it.isNotEmpty() }?.let(playTipsSound)
        if (pass) {
            cacheXbResult = null
            clearCacheXbResult()
            showCompletePopup(true)
            return
        }
        val data = stepData()
        if (!data.haveXb) {
            showLearningVideos()
            return
        }
        val trigger = runningTrigger
        exeXbStrategy()
        PluginMessageUtil.checkBlockForNewClassTaskFlow(
            data.toolsWebView,
            data.ruleUrl,
            data.ruleList,
            trigger?.processId
        ) { processId, xbPass, checkResult ->
            // An answer that comes after the flow stopped, or for an earlier run, is dropped.
            if (stopped || processId != runningTrigger?.processId) return@checkBlockForNewClassTaskFlow
            log("任务流学伴检查", xbPass)
            cacheXbResult = KNNewClassTaskFlowRunningTrigger.XBCheckResult(xbPass, checkResult)
            // A check that failed to run (no verdict) is not reported.
            if (xbPass != null) studyPartnerCheck(xbPass, checkResult)
            if (xbPass == false && stepData().isStepShowInFront) {
                showKNPartnerHighlight(GsonUtil.parseGson(checkResult, KNPartnerResultV2::class.java))
            }
        }
    }

    /** The work was handed in: the flow ends here. */
    fun submitWorkSuccess() {
        log("作品提交成功")
        stopAllFlow()
        clearTaskFlowIds()
    }

    fun stopAllFlow() {
        stopped = true
    }

    /** Forgets the runs of this showing and their verdicts. */
    fun clearTaskFlowIds() {
        runningTrigger = null
        cacheXbResult = null
    }

    fun release() {
        stopAllFlow()
        clearTaskFlowIds()
    }
}
