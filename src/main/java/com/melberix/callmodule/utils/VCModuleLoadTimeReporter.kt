/*
 * Measures how long the call and screen-share loading phases take and passes each phase's duration
 * to the injected dependencies as a named step with a status. Each start time is stored in a field
 * as a SystemClock.elapsedRealtime value, with 0 meaning "not started". Each report method returns
 * early while its start is 0, so events that arrive out of order or after a reset are dropped.
 * Reports go through reportInbound or reportScreenShare, which read the current context from
 * providers set by bind, and then through reportSafe. bind must run before anything can be
 * reported, and clear drops the dependencies, providers and all timings together.
 */
package com.melberix.callmodule.utils

import android.os.SystemClock
import com.melberix.callmodule.interfaces.IVCDependencies
import com.melberix.rtcsdk.enums.RemoteState

/**
 * 音视频模块加载耗时上报。
 * - 单次通话与屏幕共享各自独立计时。
 * 在 bind 时注入 inbound / screenShare 上下文提供者与屏幕共享状态查询。
 */
class VCModuleLoadTimeReporter(private var dependencies: IVCDependencies?) {

    /**
     * These step names, status values, default failure messages and module types are passed
     * unchanged to reportModuleLoadTime. Of the module types, only TYPE_SCREEN_SHARE is used in
     * this class; the call's module type comes from InboundContext.
     */
    companion object {
        const val STEP_START = "start"
        const val STEP_WAITING = "waiting"
        const val STEP_RESPONSE = "response"
        const val STEP_INITIALIZATION = "initialization"
        const val STEP_TOTAL = "total"
        const val STEP_REJECT = "reject"
        /** 通话从「已连接」到结束的时长 */
        const val STEP_RTC_TOTAL = "rtcTotal"
        const val STEP_LAG_LOADING = "lagLoading"

        const val REJECT_MSG_CLICK = "点击拒绝"
        const val REJECT_MSG_TIMEOUT = "超时未响应"
        const val REJECT_MSG_NO_PERMISSION = "未授权"

        const val STATUS_SUCCESS = "success"
        const val STATUS_FAIL = "fail"

        const val TYPE_SCREEN_SHARE = "屏幕共享"
        const val TYPE_VOICE = "语音通话"
        const val TYPE_VIDEO = "视频通话"

        const val STEP_WAITING_SYS = "waiting_sys"
    }


    /**
     * Inbound call timings: inboundLoadT0 is the origin for waiting and total, and the other two
     * are the origins for response and initialization. All three return to 0 once a total is
     * reported.
     */
    private var inboundLoadT0: Long = 0L
    private var inboundTokenReqStart: Long = 0L
    private var inboundPostTokenTime: Long = 0L
    /** 本次通话进入「已连接」状态时的 [SystemClock.elapsedRealtime]；未连接或已上报结束后为 0 */
    private var connectedSessionT0: Long = 0L
    /** 本段 frozen/failed 起始时刻；不在 stall 内为 0 */
    private var stallT0: Long = 0L

    /**
     * The screen-share timings are kept apart from the inbound fields, so both can run at the same
     * time.
     */
    private var screenShareLoadT0: Long = 0L
    private var screenShareTokenReqStart: Long = 0L

    /** 用于计算 initialization 耗时的起点 */
    private var screenShareStartCaptureInvokedAt: Long = 0L

    /** 本轮屏幕共享加载是否已上报 total（成功或失败） */
    private var screenShareLoadOutcomeReported: Boolean = false
    /**
     * These flags make the waiting and waiting_sys steps report once per round. They are reset by
     * a new invite and by clearScreenShareLoadTiming.
     */
    private var screenShareWaitingReported: Boolean = false
    private var screenShareWaitingSysReported: Boolean = false

    /**
     * The providers are called on every report rather than read once, so each report carries
     * whatever rtcId and teacher the caller holds at that moment. A null provider or a null result
     * silently drops the report.
     */
    private var inboundContextProvider: (() -> InboundContext?)? = null
    private var screenShareContextProvider: (() -> ScreenShareContext?)? = null
    private var isScreenShareActiveCheck: (() -> Boolean)? = null

    data class InboundContext(
        val statModuleType: String,
        val rtcId: String,
        val rtcType: String,
        val teacherId: String?
    )

    data class ScreenShareContext(
        val rtcId: String,
        val rtcType: String,
        val teacherId: String?
    )

    /**
     * Stores the three callbacks. Before this runs, or after clear, every report is skipped.
     */
    fun bind(
        inboundContext: () -> InboundContext?,
        screenShareContext: () -> ScreenShareContext?,
        isScreenShareActive: () -> Boolean
    ) {
        inboundContextProvider = inboundContext
        screenShareContextProvider = screenShareContext
        isScreenShareActiveCheck = isScreenShareActive
    }

    fun updateDependencies(dependencies: IVCDependencies?) {
        this.dependencies = dependencies
    }

    /**
     * After this, every report is a no-op until bind and updateDependencies are called again.
     */
    fun clear() {
        dependencies = null
        inboundContextProvider = null
        screenShareContextProvider = null
        isScreenShareActiveCheck = null
        clearInboundLoadTiming()
        clearScreenShareLoadTiming()
        clearCallSessionMetrics()
    }

    // region 单次通话

    fun onInboundCallSignalReceived() {
        // Starts a new round. It overwrites any unfinished timing from an earlier signal and
        // clears the token and post-token marks, so their durations cannot span two calls.
        inboundLoadT0 = SystemClock.elapsedRealtime()
        inboundTokenReqStart = 0L
        inboundPostTokenTime = 0L
        reportInbound(STEP_START, status = null, errorMsg = null)
    }

    /**
     * Waiting is measured from the signal. For example, a signal at 10 000 ms and an accept at 13
     * 250 ms reports 3.25 s. Accept, click-reject and timeout use the same formula and differ only
     * in status and message.
     */
    fun recordInboundCallUserAccepted() {
        if (inboundLoadT0 == 0L) return
        val waitingSeconds = (SystemClock.elapsedRealtime() - inboundLoadT0) / 1000.0
        reportInbound(STEP_WAITING, waitingSeconds, STATUS_SUCCESS)
    }

    fun recordInboundCallUserRejected() {
        if (inboundLoadT0 == 0L) return
        val waitingSeconds = (SystemClock.elapsedRealtime() - inboundLoadT0) / 1000.0
        reportInbound(STEP_WAITING, waitingSeconds, STATUS_FAIL, REJECT_MSG_CLICK)
    }

    fun reportInboundWaitingTimeout() {
        if (inboundLoadT0 == 0L) return
        val waitingSeconds = (SystemClock.elapsedRealtime() - inboundLoadT0) / 1000.0
        reportInbound(STEP_WAITING, waitingSeconds, STATUS_FAIL, REJECT_MSG_TIMEOUT)
    }

    /**
     * Reports the rejection with no duration or status and leaves the timing in place, so a later
     * total failure still measures from the signal.
     */
    fun reportInboundReject(errorMsg: String) {
        if (inboundLoadT0 == 0L) return
        reportInbound(STEP_REJECT, errorMsg = errorMsg)
    }

    fun markInboundTokenRequestStart() {
        inboundTokenReqStart = SystemClock.elapsedRealtime()
    }

    /**
     * Requires both the signal and the token request to be marked. The duration runs from the
     * request, not from the signal.
     */
    fun reportInboundTokenResponseSuccess() {
        if (inboundLoadT0 == 0L || inboundTokenReqStart == 0L) return
        val responseSeconds = (SystemClock.elapsedRealtime() - inboundTokenReqStart) / 1000.0
        reportInbound(STEP_RESPONSE, responseSeconds, STATUS_SUCCESS)
    }

    fun reportInboundTokenResponseFailed(errorMsg: String?) {
        if (inboundLoadT0 == 0L || inboundTokenReqStart == 0L) return
        val responseSeconds = (SystemClock.elapsedRealtime() - inboundTokenReqStart) / 1000.0
        reportInbound(STEP_RESPONSE, responseSeconds, STATUS_FAIL, errorMsg)
    }

    fun markInboundPostTokenTime() {
        inboundPostTokenTime = SystemClock.elapsedRealtime()
    }

    /**
     * Initialization is measured from markInboundPostTokenTime and total from the signal, both
     * against the same now so they line up. Each is skipped if its mark is missing. The timings
     * are then cleared, so a later reportInboundTotalFailIfNeeded finds inboundLoadT0 at 0 and
     * reports nothing.
     */
    fun onInboundRtcJoinSuccess() {
        val now = SystemClock.elapsedRealtime()
        if (inboundPostTokenTime > 0L) {
            val initSeconds = (now - inboundPostTokenTime) / 1000.0
            reportInbound(STEP_INITIALIZATION, initSeconds, STATUS_SUCCESS)
        }
        if (inboundLoadT0 > 0L) {
            val totalSeconds = (now - inboundLoadT0) / 1000.0
            reportInbound(STEP_TOTAL, totalSeconds, STATUS_SUCCESS)
        }
        clearInboundLoadTiming()
    }

    /**
     * Only initialization is reported as failed here. The timings are not cleared, so a later
     * reportInboundTotalFailIfNeeded still finds inboundLoadT0 set and reports total as failed.
     */
    fun onInboundRtcJoinFailed() {
        val now = SystemClock.elapsedRealtime()
        if (inboundPostTokenTime > 0L) {
            reportInbound(
                STEP_INITIALIZATION,
                (now - inboundPostTokenTime) / 1000.0,
                STATUS_FAIL,
                "join_rtc_failed"
            )
        }
    }

    /**
     * 在通话生命周期结束且尚未形成 RTC 就绪闭环前调用：上报 total 失败并清空本轮计时。
     */
    fun reportInboundTotalFailIfNeeded(errorMsg: String?) {
        // Returns if total was already reported by onInboundRtcJoinSuccess or an earlier call, so
        // total is sent at most once per signal.
        if (inboundLoadT0 == 0L) return
        val totalSeconds = (SystemClock.elapsedRealtime() - inboundLoadT0) / 1000.0
        reportInbound(
            STEP_TOTAL,
            totalSeconds,
            STATUS_FAIL,
            errorMsg ?: "ended_before_connected"
        )
        clearInboundLoadTiming()
    }

    private fun clearInboundLoadTiming() {
        inboundLoadT0 = 0L
        inboundTokenReqStart = 0L
        inboundPostTokenTime = 0L
    }

    /**
     * 通话进入「已连接」状态时调用：开始统计本通话从连接到结束的时长（rtcTotal），
     * 并清空 stall 计时。
     */
    fun onCallSessionConnected() {
        // Marks the start of rtcTotal. A second call restarts it and discards any open stall.
        connectedSessionT0 = SystemClock.elapsedRealtime()
        stallT0 = 0L
    }

    /**
     * 远端媒体状态增量回调（[RemoteState]）。在「已连接」会话内把 frozen/failed 段按阈值上报为 lagLoading；
     * [isLagLoadingReportingEnabled] 决定阈值为 500ms 或 200ms。
     */
    fun handleRemoteMediaStallTransition(
        prevRemoteState: RemoteState?,
        current: RemoteState,
        isLagLoadingReportingEnabled: Boolean
    ) {
        // Outside a connected session, state changes are ignored and no stall is opened.
        if (connectedSessionT0 == 0L) {
            return
        }
        // Example: FROZEN at 1 000 ms, then PLAYING at 1 300 ms, is a 300 ms stall. It is reported
        // as 0.3 s when the threshold is 200 ms and dropped when it is 500 ms.
        val minLagMs = if (isLagLoadingReportingEnabled) 500L else 200L
        val prevStalled = prevRemoteState.isStallState()
        val newStalled = current.isStallState()
        val newRecovered = current.isRecoverState()
        when {
            // A stall opens only on a change from a known non-stalled state. A first callback with
            // no previous state does not open one, even if it is FROZEN.
            !prevStalled && newStalled && prevRemoteState != null -> {
                if (stallT0 == 0L) {
                    stallT0 = SystemClock.elapsedRealtime()
                }
            }
            prevStalled && newStalled -> {
                // 同级 frozen（或 failed↔frozen）内部抖动，保持单段
            }
            // PLAYING, STOPPED and LOADING close the stall. Any other new state falls to else and
            // leaves stallT0 running.
            prevStalled && newRecovered -> {
                flushStallIfAboveThreshold(minLagMs)
            }
            else -> Unit
        }
    }

    /**
     * 通话会话结束：若处于 stall 则先按阈值上报 lagLoading，
     * 再在「曾进入已连接」时上报 rtcTotal（成功）。未曾 [onCallSessionConnected] 则不上报。
     */
    fun reportCallSessionEndAndFlushStall(isLagLoadingReportingEnabled: Boolean) {
        // Zero here means the session never connected or has already ended, so repeated end calls
        // report only once.
        if (connectedSessionT0 == 0L) {
            return
        }
        val minLagMs = if (isLagLoadingReportingEnabled) 500L else 200L
        // The open stall is measured up to now and flushed before rtcTotal, so for the same
        // session the lagLoading step is sent ahead of rtcTotal.
        if (stallT0 != 0L) {
            val stallElapsedMs = SystemClock.elapsedRealtime() - stallT0
            stallT0 = 0L
            if (stallElapsedMs >= minLagMs) {
                reportInbound(
                    STEP_LAG_LOADING,
                    elapsedLoadingSeconds = stallElapsedMs / 1000.0,
                    status = STATUS_SUCCESS
                )
            }
        }
        val rtcTotalSeconds = (SystemClock.elapsedRealtime() - connectedSessionT0) / 1000.0
        // Reset before reporting, so the session closes even if the report is dropped because the
        // context is missing.
        connectedSessionT0 = 0L
        reportInbound(
            STEP_RTC_TOTAL,
            elapsedLoadingSeconds = rtcTotalSeconds,
            status = STATUS_SUCCESS
        )
    }

    /**
     * stallT0 is reset whether or not the stall is long enough, so a short stall is discarded
     * rather than added to the next one.
     */
    private fun flushStallIfAboveThreshold(minLagMs: Long) {
        if (stallT0 == 0L) {
            return
        }
        val stallElapsedMs = SystemClock.elapsedRealtime() - stallT0
        stallT0 = 0L
        if (stallElapsedMs < minLagMs) {
            return
        }
        reportInbound(
            STEP_LAG_LOADING,
            elapsedLoadingSeconds = stallElapsedMs / 1000.0,
            status = STATUS_SUCCESS
        )
    }

    /**
     * A null receiver is neither stalled nor recovered; this is how a missing previous state is
     * handled.
     */
    private fun RemoteState?.isStallState(): Boolean {
        return this == RemoteState.FROZEN || this == RemoteState.FAILED
    }

    private fun RemoteState?.isRecoverState(): Boolean {
        return this == RemoteState.PLAYING || this == RemoteState.STOPPED || this == RemoteState.LOADING
    }

    private fun clearCallSessionMetrics() {
        connectedSessionT0 = 0L
        stallT0 = 0L
    }

    private fun reportInbound(
        step: String,
        elapsedLoadingSeconds: Double? = null,
        status: String? = null,
        errorMsg: String? = null
    ) {
        // lagLoading and rtcTotal also go through here, so they carry the inbound context's module
        // type.
        val ctx = inboundContextProvider?.invoke() ?: return
        reportSafe(
            statModuleType = ctx.statModuleType,
            step = step,
            elapsedLoadingSeconds = elapsedLoadingSeconds,
            rtcId = ctx.rtcId,
            rtcType = ctx.rtcType,
            teacherId = ctx.teacherId,
            status = status,
            errorMsg = errorMsg
        )
    }

    // endregion 单次通话

    // region 屏幕共享

    /** 收到屏幕共享邀请时调用 */
    fun onScreenShareInviteReceived() {
        // Unlike ensureScreenShareLoadOriginForDirectSharing, this always restarts, even while an
        // earlier round is still open, and re-arms every once-per-round guard.
        screenShareLoadT0 = SystemClock.elapsedRealtime()
        screenShareTokenReqStart = 0L
        screenShareStartCaptureInvokedAt = 0L
        screenShareLoadOutcomeReported = false
        screenShareWaitingReported = false
        screenShareWaitingSysReported = false
        reportScreenShare(STEP_START)
    }

    /** 未收到邀请而直接发起共享时，补记 start 作为 loading 起点 */
    fun ensureScreenShareLoadOriginForDirectSharing() {
        // Does nothing while a round is open, so calling it after an invite keeps the invite as
        // the origin. It does not reset the token or capture marks.
        if (screenShareLoadT0 == 0L) {
            screenShareLoadT0 = SystemClock.elapsedRealtime()
            screenShareLoadOutcomeReported = false
            screenShareWaitingReported = false
            screenShareWaitingSysReported = false
            reportScreenShare(STEP_START)
        }
    }

    fun reportScreenShareReject(errorMsg: String) {
        if (screenShareLoadT0 == 0L || screenShareLoadOutcomeReported) return
        reportScreenShare(STEP_REJECT, errorMsg = errorMsg)
    }

    fun reportScreenShareWaitingIfNeeded() {
        // The flag is set before reporting, so waiting is sent once per round even if the context
        // is missing at that moment.
        if (screenShareLoadOutcomeReported || screenShareLoadT0 == 0L || screenShareWaitingReported) return
        screenShareWaitingReported = true
        val waitingSeconds = (SystemClock.elapsedRealtime() - screenShareLoadT0) / 1000.0
        reportScreenShare(STEP_WAITING, waitingSeconds, STATUS_SUCCESS)
    }

    fun reportScreenShareInviteWaitingTerminatedFail(errorMsg: String) {
        // Sends a failed waiting only if no successful waiting was sent. It leaves
        // screenShareWaitingReported unchanged.
        if (screenShareLoadT0 == 0L || screenShareLoadOutcomeReported) return
        if (screenShareWaitingReported) return
        val waitingSeconds = (SystemClock.elapsedRealtime() - screenShareLoadT0) / 1000.0
        reportScreenShare(STEP_WAITING, waitingSeconds, STATUS_FAIL, errorMsg)
    }

    fun markScreenShareTokenRequestStart() {
        screenShareTokenReqStart = SystemClock.elapsedRealtime()
    }

    fun reportScreenShareTokenResponseSuccess() {
        // Unlike the inbound token steps, this is gated only on the request mark, not on
        // screenShareLoadT0.
        if (screenShareTokenReqStart == 0L) return
        val responseSeconds = (SystemClock.elapsedRealtime() - screenShareTokenReqStart) / 1000.0
        reportScreenShare(STEP_RESPONSE, responseSeconds, STATUS_SUCCESS)
    }

    fun reportScreenShareTokenResponseFailed(errorMsg: String?) {
        if (screenShareTokenReqStart == 0L) return
        val responseSeconds = (SystemClock.elapsedRealtime() - screenShareTokenReqStart) / 1000.0
        reportScreenShare(STEP_RESPONSE, responseSeconds, STATUS_FAIL, errorMsg)
    }

    /** 记录启动屏幕采集的时刻，用于上报 initialization */
    fun markScreenShareStartCaptureInvoked() {
        screenShareStartCaptureInvokedAt = SystemClock.elapsedRealtime()
    }

    /**
     * 系统屏幕录制授权的等待时长；本轮加载在 [onScreenShareCaptureStarted] 或异常结束之前只上报一次。
     */
    fun reportScreenShareWaitingSys(waitingSysSeconds: Double, success: Boolean, errorMsg: String?) {
        // The duration comes from the caller, not from stored times. On failure, a null message
        // becomes REJECT_MSG_NO_PERMISSION.
        if (screenShareLoadT0 == 0L || screenShareLoadOutcomeReported || screenShareWaitingSysReported) {
            return
        }
        screenShareWaitingSysReported = true
        reportScreenShare(
            step = STEP_WAITING_SYS,
            elapsedLoadingSeconds = waitingSysSeconds,
            status = if (success) STATUS_SUCCESS else STATUS_FAIL,
            errorMsg = if (success) null else (errorMsg ?: REJECT_MSG_NO_PERMISSION)
        )
    }

    /**
     * 屏幕采集已启动：上报 initialization + total（成功）。
     */
    fun onScreenShareCaptureStarted() {
        // Initialization is measured from markScreenShareStartCaptureInvoked, and total from the
        // invite or direct-sharing origin. The outcome flag then blocks every later waiting,
        // reject, waiting_sys and total report until a new round starts.
        if (screenShareLoadOutcomeReported || screenShareLoadT0 == 0L) return
        val now = SystemClock.elapsedRealtime()
        if (screenShareStartCaptureInvokedAt > 0L) {
            reportScreenShare(
                STEP_INITIALIZATION,
                (now - screenShareStartCaptureInvokedAt) / 1000.0,
                STATUS_SUCCESS
            )
        }
        reportScreenShare(STEP_TOTAL, (now - screenShareLoadT0) / 1000.0, STATUS_SUCCESS)
        screenShareLoadOutcomeReported = true
        clearScreenShareLoadTiming()
    }

    /**
     * 加载/捕获链路异常结束：上报 total 失败。
     */
    fun reportScreenSharePipelineFailed(errorMsg: String) {
        reportScreenShareTotalFail(errorMsg)
    }

    /** 与 [reportScreenSharePipelineFailed] 行为一致 */
    fun reportScreenShareEarlyFailure(errorMsg: String) {
        reportScreenShareTotalFail(errorMsg)
    }

    /**
     * 仅在尚未进入「共享中」且尚有未闭环的加载计时时，上报 total 失败。
     */
    fun reportScreenShareAbortedIfInviting(reason: String) {
        if (screenShareLoadOutcomeReported || screenShareLoadT0 == 0L) return
        // If no check is bound, the share counts as inactive and the failure is reported.
        val active = isScreenShareActiveCheck?.invoke() ?: false
        if (active) return
        reportScreenShareTotalFail(reason)
    }

    private fun reportScreenShareTotalFail(errorMsg: String?) {
        // Shared by the three failure entry points. It uses the same guard as the success path, so
        // each round reports at most one total, whether success or failure.
        if (screenShareLoadOutcomeReported || screenShareLoadT0 == 0L) return
        reportScreenShare(
            STEP_TOTAL,
            (SystemClock.elapsedRealtime() - screenShareLoadT0) / 1000.0,
            STATUS_FAIL,
            errorMsg
        )
        screenShareLoadOutcomeReported = true
        clearScreenShareLoadTiming()
    }

    /**
     * Leaves screenShareLoadOutcomeReported untouched; it is reset only when a new round starts.
     */
    private fun clearScreenShareLoadTiming() {
        screenShareLoadT0 = 0L
        screenShareTokenReqStart = 0L
        screenShareStartCaptureInvokedAt = 0L
        screenShareWaitingReported = false
        screenShareWaitingSysReported = false
    }

    private fun reportScreenShare(
        step: String,
        elapsedLoadingSeconds: Double? = null,
        status: String? = null,
        errorMsg: String? = null
    ) {
        // The module type is always TYPE_SCREEN_SHARE, whatever the context holds.
        val ctx = screenShareContextProvider?.invoke() ?: return
        reportSafe(
            statModuleType = TYPE_SCREEN_SHARE,
            step = step,
            elapsedLoadingSeconds = elapsedLoadingSeconds,
            rtcId = ctx.rtcId,
            rtcType = ctx.rtcType,
            teacherId = ctx.teacherId,
            status = status,
            errorMsg = errorMsg
        )
    }

    // endregion 屏幕共享

    private fun reportSafe(
        statModuleType: String,
        step: String,
        elapsedLoadingSeconds: Double?,
        rtcId: String,
        rtcType: String,
        teacherId: String?,
        status: String?,
        errorMsg: String? = null
    ) {
        // A null dependencies skips the call, and any exception thrown by reportModuleLoadTime is
        // caught here and does not reach the caller.
        runCatching {
            dependencies?.reportModuleLoadTime(
                statModuleType = statModuleType,
                step = step,
                elapsedLoadingSeconds = elapsedLoadingSeconds,
                rtcId = rtcId,
                rtcType = rtcType,
                teacherId = teacherId,
                status = status,
                errorMsg = errorMsg
            )
        }
    }
}
