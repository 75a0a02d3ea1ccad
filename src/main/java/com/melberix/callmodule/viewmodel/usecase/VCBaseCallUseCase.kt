/*
 * Runs one side of a voice or video call and of the screen share inside it, driven by IM
 * signalling messages, RTC engine callbacks and UI actions. Every entry point first reads
 * callStateManager.sdkCallState and compares it with the subclass's incomingStatus,
 * connectingStatus and connectedStatus, and most also check the message's rtcId against
 * currentCallManager.currentCallInfo, so stale or foreign events are dropped. A normal call goes
 * from an incoming message, through acceptIncomingCall, a token request, afterGetToken and
 * joinRtc, to onRtcJoinResult. Every ending funnels into setToIdle, which reports metrics, clears
 * timers and call info and returns both call and screen-share state to idle.
 * moduleLoadTimeReporter receives timing events at each step, and subclasses supply signalling,
 * token requests and the RTC join.
 */
package com.melberix.callmodule.viewmodel.usecase

import android.annotation.SuppressLint
import android.app.Application
import android.os.SystemClock
import cn.melberix.cu.toast.CvToastV2
import com.melberix.callmodule.R
import com.melberix.callmodule.constant.VCCallType
import com.melberix.callmodule.constant.VCInnerStatus
import com.melberix.callmodule.entity.VCCallMsgContent
import com.melberix.callmodule.entity.VCCaptureMsgContent
import com.melberix.callmodule.entity.VCCurrentCallInfo
import com.melberix.callmodule.entity.VCScreenShareInnerStatus
import com.melberix.callmodule.entity.VCViolationInfo
import com.melberix.callmodule.http.VCApiHelper
import com.melberix.callmodule.http.resp.VCTokenResp
import com.melberix.callmodule.interfaces.IVCDependencies
import com.melberix.callmodule.utils.VCBusinessLog
import com.melberix.callmodule.utils.VCModuleLoadTimeReporter
import com.melberix.callmodule.utils.secondsToDuration
import com.melberix.callmodule.viewmodel.manager.VCCallStateManager
import com.melberix.callmodule.viewmodel.manager.VCCurrentCallManager
import com.melberix.callmodule.viewmodel.manager.VCTimerManager
import com.melberix.callmodule.viewmodel.manager.VCToastManager
import com.melberix.callmodule.viewmodel.manager.VCToastManager.ToastConfig
import com.melberix.rtcsdk.bean.RTCCaptureParams
import com.melberix.rtcsdk.enums.RTCEngineType
import com.melberix.rtcsdk.enums.RemoteState
import com.melberix.rtcsdk.log.RTCLog
import com.melberix.videocall.engine.IVideoCallEngine
import com.melberix.videocall.entity.VCTokenParam

/**
 * Shared state lives in the injected managers. The nullable collaborators are cleared by destroy,
 * after which every call made through them with ?. does nothing.
 */
abstract class VCBaseCallUseCase(
    val application: Application,
    val callStateManager: VCCallStateManager,
    val currentCallManager: VCCurrentCallManager,
    val timerManager: VCTimerManager,
    val toastManager: VCToastManager,
    var callSdk: IVideoCallEngine?,
    var callLog: RTCLog?,
    var vcBusinessLog: VCBusinessLog?,
    var vcDependencies: IVCDependencies?,
    var vcApiHelper: VCApiHelper?,
) {

    /**
     * Chooses the report module label and decides which stall metrics apply: video state for
     * VIDEO_CALL, audio state for VOICE_CALL.
     */
    abstract val callKind: VCCallType

    /**
     * The subclass's state for a ringing call. The handlers compare the current state against it
     * with ==, so it must differ from the other two statuses and from IDLE.
     */
    abstract val incomingStatus: VCInnerStatus

    abstract val connectingStatus: VCInnerStatus

    abstract val connectedStatus: VCInnerStatus

    /**
     * Set only by handleScreenSharingMsg, from SystemClock.elapsedRealtime. reportBusinessLog
     * measures its loading time from this value.
     */
    private var acceptScreenShareStartTime = 0L

    /**
     * Copied from each successful token response, with 0 used when the response has no callType.
     */
    var callType = 0
        private set

    /**
     * Holds "1" or "0" and is sent as the isForeground field of every screen-share IM message.
     */
    private var isForeground = "1"

    /**
     * The last non-UNKNOWN remote media state seen while connected.
     * handleRemoteMediaStallTransition compares each new state against it. setToIdle and a
     * successful join reset it to null, so the first transition of a session starts from null.
     */
    private var prevRemoteVideoStateForStall: RemoteState? = null
    private var prevRemoteAudioStateForStall: RemoteState? = null

    /**
     * Copied from every successful token response. It starts as true before any response arrives.
     */
    var isBigFloatingWindowType = true
        private set

    /**
     * The three lambdas are evaluated lazily whenever the reporter asks for context, so they
     * always see the current call info. Reading the abstract callKind inside a lambda, instead of
     * during construction, avoids touching a subclass property before the subclass has been
     * initialized.
     */
    val moduleLoadTimeReporter = VCModuleLoadTimeReporter(vcDependencies).apply {
        bind(
            {
                // Without current call info there is no inbound context, so the provider returns
                // null.
                val info = currentCallManager.currentCallInfo ?: return@bind null
                VCModuleLoadTimeReporter.InboundContext(
                    statModuleType = when (callKind) {
                        VCCallType.VOICE_CALL -> "语音通话"
                        VCCallType.VIDEO_CALL -> "视频通话"
                    },
                    rtcId = info.rtcId ?: "",
                    rtcType = info.rtcEngineType.typeName,
                    teacherId = info.caller,
                )
            },
            {
                // The rtcId prefers the call info and falls back to the stored capture message.
                // The caller id below uses the opposite order and puts the capture message first.
                val rtcId = currentCallManager.currentCallInfo?.rtcId
                    ?: currentCallManager.currentSCaptureMsgContent?.rtcId
                    ?: ""
                val engine = currentCallManager.currentCallInfo?.rtcEngineType?.typeName
                    ?: ""
                val callerId = currentCallManager.currentSCaptureMsgContent?.caller
                    ?: currentCallManager.currentCallInfo?.caller
                VCModuleLoadTimeReporter.ScreenShareContext(
                    rtcId = rtcId,
                    rtcType = engine,
                    teacherId = callerId,
                )
            },
            { isInScreenShare() },
        )
    }

    /**
     * Sets isForeground before messaging, so the SHARE_SWITCH message sent while sharing carries
     * "0". The screen capture is muted instead of stopped.
     */
    open fun onAppBackground() {
        isForeground = "0"
        if (callStateManager.sdkScreenShareState
                .getValue() == VCScreenShareInnerStatus.STATUS_SHARING
        ) {
            callSdk?.muteScreenCapture(true)
            sendScreenShareImMessage(VCScreenShareInnerStatus.STATUS_SHARE_SWITCH)
        }
    }

    open fun onAppForeground() {
        isForeground = "1"
        if (callStateManager.sdkScreenShareState
                .getValue() == VCScreenShareInnerStatus.STATUS_SHARING
        ) {
            callSdk?.muteScreenCapture(false)
            sendScreenShareImMessage(VCScreenShareInnerStatus.STATUS_SHARE_SWITCH)
        }
    }

    /**
     * Acts only on a screen-share violation for the current call's rtcId. It stops the share,
     * which also notifies the peer while sharing, and then warns the user.
     */
    open fun handleViolation(violationInfo: VCViolationInfo) {
        if (violationInfo.scene == VCViolationInfo.Scene.SCREEN_SHARE.name &&
            violationInfo.rtcId == currentCallManager.currentCallInfo?.rtcId
        ) {
            stopScreenShare()
            CvToastV2.toast(application, CvToastV2.ToastType.WARN, false, R.string.vc_violation_student_toast)
        }
    }

    /**
     * After this, every ?.-guarded SDK, log, API and dependency call becomes a no-op. The managers
     * passed to the constructor are left untouched.
     */
    fun destroy() {
        callSdk = null
        callLog = null
        vcBusinessLog = null
        moduleLoadTimeReporter.clear()
        vcDependencies = null
        vcApiHelper = null
    }

    // region 通话消息对外方法
    fun handleIncomingMsg(message: VCCallMsgContent) {
        // A new incoming call is accepted only from IDLE. Any other state means a call is already
        // in progress, so the message is only logged.
        if (callStateManager.sdkCallState.getValue() != VCInnerStatus.IDLE) {
            callLog?.log(
                mapOf(
                    "callType" to callKind.name,
                    "message" to "ignore incoming message",
                    "rtcId" to message.rtcId,
                    "reason" to callStateManager.sdkCallState.getValue()?.toString(),
                )
            )
            return
        }

        // The subclass may return null for a message it cannot parse, and then nothing changes.
        val callInfo = parseCallInfoFromIncoming(message) ?: return
        currentCallManager.currentCallInfo = callInfo
        moduleLoadTimeReporter.onInboundCallSignalReceived()
        callStateManager.updateCallState(incomingStatus)
        // A null callTimeLimit falls back to 60.
        timerManager.startIncomingTimeout(message.callTimeLimit ?: 60) {
            // The timeout checks the state again when it fires, because by then the call may have
            // been answered or ended.
            if (callStateManager.sdkCallState.getValue() == incomingStatus) {
                sendCallMessage(4)
                moduleLoadTimeReporter.reportInboundWaitingTimeout()
                moduleLoadTimeReporter.reportInboundReject("超时未响应")
                setToIdle(ToastConfig.IncomingTimeout)
            }
        }
    }

    /**
     * Builds the call info for a ringing call from the signalling message, or returns null to drop
     * the message.
     */
    abstract fun parseCallInfoFromIncoming(message: VCCallMsgContent): VCCurrentCallInfo?

    fun handleInCallMsg(message: VCCallMsgContent) {
        // Another device has taken the call. That ends it only before the call is connected, so a
        // message that arrives after connecting is only logged.
        if (message.rtcId != currentCallManager.currentCallInfo?.rtcId) return

        val status = callStateManager.sdkCallState.getValue()
        if (status == incomingStatus || status == connectingStatus) {
            setToIdle(ToastConfig.AnsweredOnOtherDevice)
        } else {
            callLog?.log(
                mapOf(
                    "callType" to callKind.name,
                    "message" to "ignore in call message",
                    "rtcId" to message.rtcId,
                    "reason" to callStateManager.sdkCallState.getValue()?.toString(),
                )
            )
        }
    }

    fun handleCallRejectMsg(message: VCCallMsgContent) {
        if (message.rtcId != currentCallManager.currentCallInfo?.rtcId) return

        val status = callStateManager.sdkCallState.getValue()
        if (status == incomingStatus || status == connectingStatus) {
            setToIdle(ToastConfig.RejectedOnOtherDevice)
        } else {
            callLog?.log(
                mapOf(
                    "callType" to callKind.name,
                    "message" to "ignore reject call message",
                    "rtcId" to message.rtcId,
                    "reason" to callStateManager.sdkCallState.getValue()?.toString(),
                )
            )
        }
    }

    fun handleCallEndMsg(message: VCCallMsgContent) {
        if (message.rtcId != currentCallManager.currentCallInfo?.rtcId) return

        val status = callStateManager.sdkCallState.getValue()
        // While ringing or connecting, the call idles without a toast. Once connected,
        // stopConnectedCall(true, false) counts as a normal remote hang-up, so no end message is
        // sent back.
        when (status) {
            incomingStatus, connectingStatus -> {
                setToIdle(null)
            }
            connectedStatus -> {
                stopConnectedCall(true, false)
            }
            else -> {
                callLog?.log(
                    mapOf(
                        "callType" to callKind.name,
                        "message" to "ignore end call message",
                        "rtcId" to message.rtcId,
                        "reason" to callStateManager.sdkCallState.getValue()?.toString(),
                    )
                )
            }
        }
    }

    fun handleNoResponseMsg(message: VCCallMsgContent) {
        if (message.rtcId != currentCallManager.currentCallInfo?.rtcId) return

        when (callStateManager.sdkCallState.getValue()) {
            incomingStatus, connectingStatus -> {
                moduleLoadTimeReporter.reportInboundWaitingTimeout()
                moduleLoadTimeReporter.reportInboundReject("超时未响应")
                setToIdle(ToastConfig.IncomingTimeout)
            }
            // The message arriving while already connected is logged as abnormal. The call idles
            // with the abnormal-end toast and no signalling message. For example, a talking
            // duration of 125000 ms becomes 125 seconds.
            connectedStatus -> {
                callLog?.log(
                    mapOf(
                        "callType" to callKind.name,
                        "message" to "abnormalNoResponseMsg",
                        "rtcId" to message.rtcId,
                        "reason" to callStateManager.sdkCallState.getValue()?.toString(),
                    )
                )
                val durationSeconds = (callStateManager.talkingDurationMs.value ?: 0) / 1000
                setToIdle(ToastConfig.CallEndAbnormal, secondsToDuration(durationSeconds))
            }
            else -> {
                callLog?.log(
                    mapOf(
                        "callType" to callKind.name,
                        "message" to "ignore no response message",
                        "rtcId" to message.rtcId,
                        "reason" to callStateManager.sdkCallState.getValue()?.toString(),
                    )
                )
            }
        }
    }

    /**
     * Follows the same three-way state split as handleNoResponseMsg, with the IncomingCanceled
     * toast before connecting.
     */
    fun handleCallCanceledMsg(message: VCCallMsgContent) {
        if (message.rtcId != currentCallManager.currentCallInfo?.rtcId) return

        val status = callStateManager.sdkCallState.getValue()
        when (status) {
            incomingStatus, connectingStatus -> {
                setToIdle(ToastConfig.IncomingCanceled)
            }
            connectedStatus -> {
                callLog?.log(
                    mapOf(
                        "callType" to callKind.name,
                        "message" to "abnormalCanceledMsg",
                        "rtcId" to message.rtcId,
                        "reason" to callStateManager.sdkCallState.getValue()?.toString(),
                    )
                )
                val durationSeconds = (callStateManager.talkingDurationMs.value ?: 0) / 1000
                setToIdle(ToastConfig.CallEndAbnormal, secondsToDuration(durationSeconds))
            }
            else -> {
                callLog?.log(
                    mapOf(
                        "callType" to callKind.name,
                        "message" to "ignore cancel call message",
                        "rtcId" to message.rtcId,
                        "reason" to callStateManager.sdkCallState.getValue()?.toString(),
                    )
                )
            }
        }
    }

    /**
     * rejectIncomingCall passes true and stopCall passes false. Rejection metrics are recorded
     * only while still in incomingStatus, not during connecting. Both cases send msgType 5.
     */
    private fun stopIncomingCall(remoteRejected: Boolean) {
        when (callStateManager.sdkCallState.getValue()) {
            incomingStatus, connectingStatus -> {
                if (remoteRejected && callStateManager.sdkCallState.getValue() == incomingStatus) {
                    moduleLoadTimeReporter.recordInboundCallUserRejected()
                    moduleLoadTimeReporter.reportInboundReject("点击拒绝")
                }
                sendCallMessage(5)
                setToIdle(if (remoteRejected) ToastConfig.Rejected else null)
            }

            else -> {}
        }
    }

    /**
     * Acts only when connected. The talking duration is converted from milliseconds to whole
     * seconds, so 61999 ms becomes 61.
     */
    fun stopConnectedCall(remoteEnded: Boolean, abnormal: Boolean) {
        if (callStateManager.sdkCallState.getValue() != connectedStatus) return

        val durationSeconds = (callStateManager.talkingDurationMs.value ?: 0) / 1000

        // The end message goes out unless the remote side ended the call normally. For example,
        // (true, false) sends nothing, while (false, false), (true, true) and (false, true) all
        // send msgType 3 with the duration.
        if (!remoteEnded || abnormal) {
            sendCallMessage(3, durationSeconds)
        }

        if (abnormal) {
            setToIdle(ToastConfig.CallEndAbnormal, secondsToDuration(durationSeconds))
        } else {
            setToIdle(ToastConfig.CallEndNormal, secondsToDuration(durationSeconds))
        }
    }

    /**
     * Sends call signalling of the given numeric type, with an optional duration in seconds. The
     * implementation is left to the subclass.
     */
    abstract fun sendCallMessage(msgType: Int, duration: Long? = null)

    /**
     * The state is read before it is reset to IDLE, because the metric reports below depend on
     * whether the call was ringing, connecting or connected.
     */
    private fun setToIdle(config: ToastConfig?, vararg args: String) {
        val status = callStateManager.sdkCallState.getValue()
        val isIncoming = status == incomingStatus || status == connectingStatus

        // The toast gets currentCallInfo before it is cleared further down. Passing a null config
        // skips the toast.
        if (config != null) {
            toastManager.showToast(
                currentCallManager.currentCallInfo,
                config,
                *args
            )
        }

        if (isIncoming) {
            // The toast config's class simple name, or null when there is none, is passed on as
            // the failure reason.
            moduleLoadTimeReporter.reportInboundTotalFailIfNeeded(config?.javaClass?.simpleName)
        }
        if (status == connectedStatus) {
            moduleLoadTimeReporter.reportCallSessionEndAndFlushStall(
                isLagLoadingReportingEnabled = callKind == VCCallType.VIDEO_CALL,
            )
        }
        prevRemoteAudioStateForStall = null
        prevRemoteVideoStateForStall = null

        // Both timers are removed, so an incoming timeout cannot fire later against a new call.
        timerManager.removeIncomingTimeout()
        timerManager.removeCheckTeacherInRtc()
        callSdk?.endVideoCall()
        callStateManager.updateCallState(VCInnerStatus.IDLE)
        currentCallManager.currentCallInfo = null

        // Ending a call also forces the screen-share state to IDLE, whatever it was before.
        setScreenShareToIDLE()
    }

    // endregion

    // region SDK 对外方法
    private fun checkIsCurrentRtc(rtc: String?, method: String?): Boolean {
        // Logs the mismatch with the current id under rtcId and the event's id under reason. When
        // both ids are null, the check passes.
        if (rtc != currentCallManager.currentCallInfo?.rtcId) {
            callLog?.log(
                mapOf(
                    "callType" to callKind.name,
                    "message" to "notCurrentRtc ${method ?: ""}",
                    "rtcId" to currentCallManager.currentCallInfo?.rtcId,
                    "reason" to rtc
                )
            )
            return false
        }
        return true
    }

    /** 忽略本端屏幕共享流对应的用户，不计入远端卡顿埋点 */
    private fun shouldHandleRemoteStallMetricsUserId(userId: String?): Boolean {
        // If screenShareLocalUserId has not been set and userId is null, the two are equal, so the
        // event is skipped.
        return userId != currentCallManager.currentCallInfo?.screenShareLocalUserId
    }

    /**
     * The guards are applied in order: video calls only, not the local share stream, connected
     * state only, and known states only.
     */
    fun onRemoteVideoStateForStallMetrics(userId: String?, state: RemoteState) {
        if (callKind != VCCallType.VIDEO_CALL) return
        if (!shouldHandleRemoteStallMetricsUserId(userId)) return
        if (callStateManager.sdkCallState.getValue() != connectedStatus) return
        // An UNKNOWN state is dropped without overwriting the previous state, so the next
        // transition is compared against the last known state.
        if (state == RemoteState.UNKNOWN) return
        moduleLoadTimeReporter.handleRemoteMediaStallTransition(
            prevRemoteVideoStateForStall,
            state,
            isLagLoadingReportingEnabled = true,
        )
        prevRemoteVideoStateForStall = state
    }

    fun onRemoteAudioStateForStallMetrics(userId: String?, state: RemoteState) {
        if (callKind != VCCallType.VOICE_CALL) return
        if (!shouldHandleRemoteStallMetricsUserId(userId)) return
        if (callStateManager.sdkCallState.getValue() != connectedStatus) return
        if (state == RemoteState.UNKNOWN) return
        moduleLoadTimeReporter.handleRemoteMediaStallTransition(
            prevRemoteAudioStateForStall,
            state,
            isLagLoadingReportingEnabled = false,
        )
        prevRemoteAudioStateForStall = state
    }

    /**
     * Only a join that finishes while connecting and belongs to the current rtc counts. A late
     * result after a hang-up is dropped.
     */
    fun onRtcJoinResult(rtc: String, joinSuccess: Boolean) {
        if (callStateManager.sdkCallState.getValue() != connectingStatus) return
        if (!checkIsCurrentRtc(rtc, "onRtcJoinResult")) return

        // On success, the previous stall states are cleared before switching to connected, so
        // stall tracking starts fresh for this session.
        if (joinSuccess) {
            moduleLoadTimeReporter.onInboundRtcJoinSuccess()
            moduleLoadTimeReporter.onCallSessionConnected()
            prevRemoteAudioStateForStall = null
            prevRemoteVideoStateForStall = null
            callStateManager.updateCallState(connectedStatus)
            // resetWhenCallConnected receives a flag telling it whether this call's engine type is
            // RTCEngineType.Agora.
            val isAgora = currentCallManager.currentCallInfo?.rtcEngineType ==
                RTCEngineType.Agora
            callStateManager.resetWhenCallConnected(isAgora)
            sendCallMessage(2)
            checkRemoteUserIfAvailableAfterJoin(false)
        } else {
            moduleLoadTimeReporter.onInboundRtcJoinFailed()
            sendCallMessage(4)
            // A failed join sends msgType 4 and idles with the AnswerFailed toast.
            setToIdle(ToastConfig.AnswerFailed)
        }
    }

    fun onRtcTokenExpired(rtc: String) {
        if (callStateManager.sdkCallState.getValue() != connectedStatus) return
        if (!checkIsCurrentRtc(rtc, "onRtcTokenExpired")) return

        stopConnectedCall(false, true)
    }

    /**
     * Refreshes the call token before it expires. If the call info has no engine type or rtcId,
     * nothing is requested.
     */
    fun onRtcTokenWillExpire(rtc: String) {
        if (callStateManager.sdkCallState.getValue() != connectedStatus) return
        if (!checkIsCurrentRtc(rtc, "onRtcTokenWillExpire")) return
        val rtcType = currentCallManager.currentCallInfo?.rtcEngineType ?: return
        val rtcId = currentCallManager.currentCallInfo?.rtcId ?: return

        getRtcToken(
            rtcType,
            rtcId,
            { response ->
                isBigFloatingWindowType = response.isBigFloatingWindowType
                // callType and the window flag are updated before the state checks below, so even
                // a response that arrives after the call ended still sets them.
                callType = response.callType ?: 0
                // The response is asynchronous, so the state and rtcId are checked again before
                // the token is renewed.
                if (callStateManager.sdkCallState.getValue() != connectedStatus) return@getRtcToken
                if (rtcId != currentCallManager.currentCallInfo?.rtcId) return@getRtcToken
                val token = response.token
                // The token is renewed only for status 2 with a non-blank token. The false
                // argument renews the call token, not the screen-share token.
                if (response.status == 2 && !token.isNullOrBlank()) {
                    callSdk?.renewToken(token, false)
                }
            },
            { error ->
                callLog?.log(
                    mapOf(
                        "callType" to callKind.name,
                        "message" to "refresh token failed",
                        "rtcId" to rtcId,
                        "reason" to error
                    )
                )
            }
        )
    }

    /**
     * Mirrors onRtcTokenWillExpire but requests a screen-share token and renews it with true.
     */
    fun onScreenShareRtcTokenWillExpire(rtc: String) {
        if (callStateManager.sdkCallState.getValue() != connectedStatus) return
        if (!checkIsCurrentRtc(rtc, "onRtcTokenWillExpire")) return

        val rtcType = currentCallManager.currentCallInfo?.rtcEngineType ?: return
        val rtcId = currentCallManager.currentCallInfo?.rtcId ?: return

        getScreenShareToken(
            rtcType,
            rtcId,
            { response ->
                isBigFloatingWindowType = response.isBigFloatingWindowType
                callType = response.callType ?: 0
                if (callStateManager.sdkCallState.getValue() != connectedStatus) return@getScreenShareToken
                if (rtcId != currentCallManager.currentCallInfo?.rtcId) return@getScreenShareToken
                val token = response.token
                if (response.status == 2 && !token.isNullOrBlank()) {
                    callSdk?.renewToken(token, true)
                }
            },
            { error ->
                callLog?.log(
                    mapOf(
                        "callType" to callKind.name,
                        "message" to "refresh screen share token failed",
                        "rtcId" to rtcId,
                        "reason" to error
                    )
                )
            }
        )
    }

    fun onRtcRemoteUserOffline(rtc: String, abnormal: Boolean, isRejoining: Boolean) {
        if (callStateManager.sdkCallState.getValue() != connectedStatus) return
        if (!checkIsCurrentRtc(rtc, "onRtcRemoteUserOffline")) return

        // While the remote side is rejoining, its going offline does not end the call.
        if (isRejoining) return

        stopConnectedCall(true, abnormal)
    }

    fun onRtcLocalUserLost(rtc: String, isReconnecting: Boolean) {
        if (callStateManager.sdkCallState.getValue() != connectedStatus) return
        if (!checkIsCurrentRtc(rtc, "onRtcLocalUserLost")) return

        // Reconnecting only raises the reconnecting flag, which onRtcLocalUserRejoinSuccess clears
        // later. Losing the connection without reconnecting ends the call abnormally and sends the
        // end message.
        if (isReconnecting) {
            callStateManager.updateReconnecting(true)
        } else {
            stopConnectedCall(false, true)
        }
    }

    fun onRtcKickOff(rtc: String) {
        if (callStateManager.sdkCallState.getValue() != connectedStatus) return
        if (!checkIsCurrentRtc(rtc, "onRtcKickOff")) return

        // Sends no signalling message and idles with the AnsweredOnOtherDevice toast.
        setToIdle(ToastConfig.AnsweredOnOtherDevice)
    }

    fun onRtcLocalUserRejoinSuccess(rtc: String) {
        if (callStateManager.sdkCallState.getValue() != connectedStatus) return
        if (!checkIsCurrentRtc(rtc, "onRtcLocalUserRejoinSuccess")) return

        callStateManager.updateReconnecting(false)
        checkRemoteUserIfAvailableAfterJoin(true)
    }

    fun onRtcDuration(rtc: String, duration: Long) {
        if (callStateManager.sdkCallState.getValue() != connectedStatus) return
        if (!checkIsCurrentRtc(rtc, "onRtcLocalUserRejoinSuccess")) return
        // The engine reports whole seconds, stored here as milliseconds. For example, 90 becomes
        // 90000, and the end paths divide it back by 1000.
        callStateManager.updateTalkingDuration(duration * 1000)
    }

    fun onRtcScreenShareDuration(rtc: String, duration: Long) {
        if (callStateManager.sdkCallState.getValue() != connectedStatus) return
        if (!checkIsCurrentRtc(rtc, "onRtcLocalUserRejoinSuccess")) return

        callStateManager.updateScreenShareDuration(duration * 1000)
    }

    /**
     * The switch is logged in every state, but the audio flag is changed only while connected.
     */
    fun onLocalUserAudioSwitch(isOpen: Boolean) {
        callLog?.log(
            mapOf(
                "callType" to callKind.name,
                "message" to "onLocalUserAudioSwitch $isOpen",
                "rtcId" to currentCallManager.currentCallInfo?.rtcId,
                "callStatus" to callStateManager.sdkCallState.getValue().toString()
            )
        )
        if (callStateManager.sdkCallState.getValue() != connectedStatus) return

        callStateManager.updateLocalUserAudioOpen(isOpen)
    }

    /**
     * Called after a successful join with false, and after a rejoin with true.
     */
    abstract fun checkRemoteUserIfAvailableAfterJoin(isRejoin: Boolean)

    /**
     * When the IM connection is kicked off, the signalling that goes out and the toast depend on
     * the call's stage.
     */
    fun onImKickOff() {
        callLog?.log(
            mapOf(
                "callType" to callKind.name,
                "message" to "imKickOff",
                "state" to callStateManager.sdkCallState.getValue().toString()
            )
        )

        val status = callStateManager.sdkCallState.getValue()
        when (status) {
            incomingStatus -> {
                sendCallMessage(4)
                setToIdle(ToastConfig.IncomingTimeout)
            }

            connectingStatus -> {
                sendCallMessage(4)
                setToIdle(ToastConfig.AnswerFailed)
            }

            // Sends the end message with the duration, like stopConnectedCall, but uses the
            // IM-kickoff toast, which is given no duration argument.
            connectedStatus -> {
                val durationSeconds = (callStateManager.talkingDurationMs.value ?: 0) / 1000
                sendCallMessage(3, durationSeconds)
                setToIdle(ToastConfig.CallEndByImKickoff)
            }

            else -> {}
        }
    }
    // endregion

    // region UI 对外方法
    fun stopCall() {
        callLog?.log(
            mapOf(
                "callType" to callKind.name,
                "message" to "stopCall",
                "state" to callStateManager.sdkCallState.getValue().toString()
            )
        )

        // Local hang-up: while ringing or connecting it follows the non-reject path, and once
        // connected it sends the end message and shows the normal-end toast.
        when (callStateManager.sdkCallState.getValue()) {
            incomingStatus, connectingStatus -> stopIncomingCall(false)
            connectedStatus -> stopConnectedCall(false, false)
            else -> return
        }
    }

    fun rejectIncomingCall() {
        when (callStateManager.sdkCallState.getValue()) {
            incomingStatus, connectingStatus -> stopIncomingCall(true)
            else -> {}
        }
    }

    fun recordInboundCallUserAccepted() {
        moduleLoadTimeReporter.recordInboundCallUserAccepted()
    }

    fun reportInboundPermissionDeniedForLoadTime() {
        moduleLoadTimeReporter.reportInboundReject("未授权")
    }

    /**
     * Only a ringing call can be accepted, so a second tap while connecting returns at once.
     */
    fun acceptIncomingCall() {
        if (callStateManager.sdkCallState.getValue() != incomingStatus) return

        val rtcType = this.currentCallManager.currentCallInfo?.rtcEngineType
        if (rtcType == null) {
            callLog?.log(
                mapOf(
                    "callType" to callKind.name,
                    "message" to "acceptIncomingCall",
                    "reason" to "rtcType null"
                )
            )
            setToIdle(null)
            return
        }

        val rtcId = this.currentCallManager.currentCallInfo?.rtcId
        if (rtcId == null) {
            callLog?.log(
                mapOf(
                    "callType" to callKind.name,
                    "message" to "acceptIncomingCall",
                    "reason" to "rtcId null"
                )
            )
            setToIdle(null)
            return
        }

        // The incoming timeout is removed before connecting, so it cannot idle the call while the
        // token request is running.
        timerManager.removeIncomingTimeout()
        timerManager.removeCheckTeacherInRtc()
        callSdk?.endVideoCall()
        // The state changes to connecting before the request, because afterGetToken drops any
        // response that arrives outside connectingStatus.
        callStateManager.updateCallState(connectingStatus)

        // A failed request still goes through afterGetToken, with a null response, so the failure
        // ends up on the AnswerFailed path.
        moduleLoadTimeReporter.markInboundTokenRequestStart()
        getRtcToken(
            rtcType,
            rtcId,
            { response ->
                moduleLoadTimeReporter.reportInboundTokenResponseSuccess()
                isBigFloatingWindowType = response.isBigFloatingWindowType
                callType = response.callType ?: 0
                afterGetToken(rtcType, rtcId, response)
            },
            { error ->
                moduleLoadTimeReporter.reportInboundTokenResponseFailed(error)
                callLog?.log(
                    mapOf(
                        "callType" to callKind.name,
                        "message" to "get token failed",
                        "rtcId" to rtcId,
                        "reason" to error
                    )
                )
                afterGetToken(rtcType, rtcId, null)
            }
        )
    }

    /**
     * Drops results when the user has hung up or a different call has become current during the
     * request.
     */
    private fun afterGetToken(type: RTCEngineType, rtcId: String, response: VCTokenResp?) {
        if (callStateManager.sdkCallState.getValue() != connectingStatus) return
        if (rtcId != currentCallManager.currentCallInfo?.rtcId) return

        // A null status, whether from a failure or a missing field, sends msgType 4 and fails the
        // answer. Status 1 joins the RTC, and status 2 idles with the AnsweredOnOtherDevice toast.
        when (response?.status) {
            null -> {
                sendCallMessage(4)
                setToIdle(ToastConfig.AnswerFailed)
            }

            1 -> {
                moduleLoadTimeReporter.markInboundPostTokenTime()
                joinRtc(type, rtcId, response)
            }

            2 -> {
                setToIdle(ToastConfig.AnsweredOnOtherDevice)
            }

            else -> {
                callLog?.log(
                    mapOf(
                        "callType" to callKind.name,
                        "message" to "afterGetToken",
                        "rtcId" to rtcId,
                        "reason" to "abnormal status=${response.status}"
                    )
                )
                // For any other status the response's own predicates decide whether to join, to
                // treat the call as answered elsewhere, or to idle silently.
                if (response.isSpecialCaseIncoming()) {
                    moduleLoadTimeReporter.markInboundPostTokenTime()
                    joinRtc(type, rtcId, response)
                } else if (response.isSpecialCaseAnswerOnOtherDevice()) {
                    setToIdle(ToastConfig.AnsweredOnOtherDevice)
                } else {
                    setToIdle(null)
                }
            }
        }
    }

    abstract fun getRtcToken(
        rtcEngineType: RTCEngineType,
        rtcId: String,
        success: (VCTokenResp) -> Unit,
        failure: (String?) -> Unit
    )

    abstract fun getScreenShareToken(
        rtcEngineType: RTCEngineType,
        rtcId: String,
        success: (VCTokenResp) -> Unit,
        failure: (String?) -> Unit
    )

    /**
     * Joins the RTC channel with the token response. Its result should come back through
     * onRtcJoinResult.
     */
    abstract fun joinRtc(type: RTCEngineType, rtcId: String, response: VCTokenResp)
    // endregion

    // region ScreenShare 对外方法
    fun acceptScreenShare(params: RTCCaptureParams) {
        // When the call info has no engine type or rtcId, the peer is told
        // STATUS_SHARE_NO_RESPONSE, the local state matches it, and any capture is stopped.
        val rtcType = this.currentCallManager.currentCallInfo?.rtcEngineType
        if (rtcType == null) {
            callLog?.log(
                mapOf(
                    "callType" to callKind.name,
                    "message" to "acceptScreenShare",
                    "reason" to "rtcType null"
                ),
                "ScreenShare"
            )
            moduleLoadTimeReporter.reportScreenShareEarlyFailure("rtcType为空")
            val screenShareStatus = VCScreenShareInnerStatus.STATUS_SHARE_NO_RESPONSE
            sendScreenShareImMessage(screenShareStatus)
            updateScreenShareState(screenShareStatus)
            callSdk?.stopScreenCapture()
            return
        }

        val rtcId = this.currentCallManager.currentCallInfo?.rtcId
        if (rtcId == null) {
            callLog?.log(
                mapOf(
                    "callType" to callKind.name,
                    "message" to "acceptScreenShare",
                    "reason" to "rtcId null"
                ),
                "ScreenShare"
            )
            moduleLoadTimeReporter.reportScreenShareEarlyFailure("rtcId为空")
            val screenShareStatus = VCScreenShareInnerStatus.STATUS_SHARE_NO_RESPONSE
            sendScreenShareImMessage(screenShareStatus)
            updateScreenShareState(screenShareStatus)
            callSdk?.stopScreenCapture()
            return
        }

        moduleLoadTimeReporter.reportScreenShareWaitingIfNeeded()

        // This engine type starts capture straight away without a screen-share token. Every other
        // engine type fetches a token first.
        if (rtcType == RTCEngineType.Tencent) {
            callLog?.log(
                mapOf(
                    "callType" to callKind.name,
                    "message" to "调用startScreenCapture",
                    "rtcId" to rtcId
                ),
                "ScreenShare"
            )
            moduleLoadTimeReporter.markScreenShareStartCaptureInvoked()
            callSdk?.startScreenCapture(params)
            return
        }

        moduleLoadTimeReporter.markScreenShareTokenRequestStart()
        getScreenShareToken(
            rtcType,
            rtcId,
            { response ->
                moduleLoadTimeReporter.reportScreenShareTokenResponseSuccess()
                // 日志中不记录 token
                callLog?.log(
                    mapOf(
                        "callType" to callKind.name,
                        "message" to "调用startScreenCapture",
                        "params" to "status=${response.status}, uid=${response.uid}, rtcId=${response.rtcId}"
                    ),
                    "ScreenShare"
                )
                isBigFloatingWindowType = response.isBigFloatingWindowType
                callType = response.callType ?: 0
                // Records the share stream's uid, so stall metrics and remote microphone events
                // ignore this device's own share stream.
                currentCallManager.currentCallInfo?.screenShareLocalUserId = response.uid

                moduleLoadTimeReporter.markScreenShareStartCaptureInvoked()
                // The response's rtcId is used when present, otherwise the call's rtcId.
                callSdk?.startScreenCapture(
                    params,
                    breakParam = VCTokenParam(
                        status = response.status,
                        uid = response.uid,
                        rtcId = response.rtcId ?: rtcId,
                        token = response.token
                    )
                )
            },
            { error ->
                moduleLoadTimeReporter.reportScreenShareTokenResponseFailed(error)
                // On failure the user is warned about the network, the peer gets NO_RESPONSE, and
                // capture is stopped.
                moduleLoadTimeReporter.reportScreenShareEarlyFailure("get_screen_share_token_failed")
                callLog?.log(
                    mapOf(
                        "callType" to callKind.name,
                        "message" to "get screen share token failed",
                        "rtcId" to rtcId,
                        "reason" to error
                    ),
                    "ScreenShare"
                )
                CvToastV2.toast(
                    application,
                    CvToastV2.ToastType.WARN,
                    false,
                    R.string.vc_screen_share_fail_net_reason
                )
                val screenShareStatus = VCScreenShareInnerStatus.STATUS_SHARE_NO_RESPONSE
                sendScreenShareImMessage(screenShareStatus)
                updateScreenShareState(screenShareStatus)
                callSdk?.stopScreenCapture()
            }
        )
    }

    fun muteScreenCapture(mute: Boolean) {
        callSdk?.muteScreenCapture(mute)
    }

    /**
     * The end message goes out only while sharing or switching and when sendMessage is true, with
     * a null value treated like false. The local state becomes SHARE_END and capture stops either
     * way.
     */
    fun stopScreenShare(sendMessage: Boolean? = true) {
        if (isInScreenShare() && sendMessage == true) {
            val durationSeconds =
                (callStateManager.screenShareDurationMs.value ?: 0) / 1000
            sendScreenShareImMessage(VCScreenShareInnerStatus.STATUS_SHARE_END, durationSeconds)
        }

        updateScreenShareState(VCScreenShareInnerStatus.STATUS_SHARE_END)
        callSdk?.stopScreenCapture()
    }
    // end region

    // region Screen Share Message Handling
    fun handleScreenShareIncomingMsg(msg: VCCaptureMsgContent) {
        // Stores the invite so that sendScreenShareImMessage can copy its fields into later
        // replies.
        moduleLoadTimeReporter.onScreenShareInviteReceived()
        updateScreenShareState(VCScreenShareInnerStatus.STATUS_SHARE_CALLING)
        currentCallManager.currentSCaptureMsgContent = msg
    }

    fun handleScreenShareSwitchMsg(msg: VCCaptureMsgContent) {
    }

    fun handleScreenSharingMsg(msg: VCCaptureMsgContent) {
        // The start time is recorded before accepting, so reportBusinessLog measures from receipt
        // of this message.
        moduleLoadTimeReporter.ensureScreenShareLoadOriginForDirectSharing()
        acceptScreenShareStartTime = SystemClock.elapsedRealtime()
        currentCallManager.currentSCaptureMsgContent = msg
        acceptScreenShare(RTCCaptureParams())
    }

    fun handleScreenShareEndMsg(msg: VCCaptureMsgContent) {
        // The peer ended the share, so stopScreenShare(false) skips sending an end message back.
        moduleLoadTimeReporter.reportScreenShareAbortedIfInviting("屏幕共享结束")
        stopScreenShare(false)
        updateScreenShareState(VCScreenShareInnerStatus.STATUS_SHARE_END)
    }

    /**
     * Sends no message. It records the timeout metrics and leaves the state at NO_RESPONSE.
     */
    fun handleScreenShareNoResponseMsg(msg: VCCaptureMsgContent) {
        moduleLoadTimeReporter.reportScreenShareInviteWaitingTerminatedFail("超时未响应")
        moduleLoadTimeReporter.reportScreenShareReject("超时未响应")
        moduleLoadTimeReporter.reportScreenShareAbortedIfInviting("未响应屏幕共享")
        stopScreenShare(false)
        updateScreenShareState(VCScreenShareInnerStatus.STATUS_SHARE_NO_RESPONSE)
    }

    /**
     * Sets the state to REFUSE without stopping any capture or sending a message.
     */
    fun handleScreenShareRejectMsg(msg: VCCaptureMsgContent) {
        moduleLoadTimeReporter.reportScreenShareInviteWaitingTerminatedFail("点击拒绝")
        moduleLoadTimeReporter.reportScreenShareReject("点击拒绝")
        moduleLoadTimeReporter.reportScreenShareAbortedIfInviting("拒绝屏幕共享")
        updateScreenShareState(VCScreenShareInnerStatus.STATUS_SHARE_REFUSE)
    }

    fun handleScreenShareCanceledMsg(msg: VCCaptureMsgContent) {
        moduleLoadTimeReporter.reportScreenShareAbortedIfInviting("取消屏幕共享")
        updateScreenShareState(VCScreenShareInnerStatus.STATUS_SHARE_CANCEL)
    }
    // end region

    // region 屏幕共享
    fun sendScreenShareImMessage(
        shareStatus: VCScreenShareInnerStatus,
        duration: Long? = null
    ) {
        // With no stored capture message nothing is sent, because every field is copied from it.
        val msgContent = currentCallManager.currentSCaptureMsgContent ?: return

        val extra = mutableMapOf<String, Any?>().apply {
            this["rtcId"] = msgContent.rtcId
            this["status"] = shareStatus.value
            this["caller"] = msgContent.caller
            this["callee"] = msgContent.callee
            this["isForeground"] = isForeground
            this["callTimeLimit"] = msgContent.callTimeLimit
            this["screenUid"] = msgContent.screenUid
            this["teacherName"] = msgContent.teacherName
            this["avatar"] = msgContent.avatar
            // The duration field is added only when a value is given, for example on SHARE_END.
            duration?.let { this["duration"] = it }
        }

        callLog?.log(
            mapOf(
                "message" to "sendScreenShareMessage",
                "extra" to extra.toString()
            ),
            "ScreenShare"
        )

        // Null entries, such as a missing avatar, are removed, so the map handed on holds only
        // non-null values.
        vcDependencies?.sendScreenShareMessage(extra.filterValues { it != null }.mapValues { it.value!! })
    }

    /**
     * Events from this device's own share stream are dropped before logging, and the flag changes
     * only while connected.
     */
    fun onRemoteUserMicrophoneSwitch(isOpen: Boolean, userId: String?) {
        if (userId == currentCallManager.currentCallInfo?.screenShareLocalUserId) return

        callLog?.log(
            mapOf(
                "callType" to callKind.name,
                "message" to "onRemoteUserMicrophoneSwitch $isOpen",
                "rtcId" to currentCallManager.currentCallInfo?.rtcId,
                "callStatus" to callStateManager.sdkCallState.getValue().toString()
            )
        )
        if (callStateManager.sdkCallState.getValue() != connectedStatus) return

        callStateManager.updateRemoteUserMicrophoneOpen(isOpen)
    }

    fun onScreenShareCaptureStartedForLoadTime() {
        moduleLoadTimeReporter.onScreenShareCaptureStarted()
    }

    fun onScreenShareWaitingSysForLoadTime(
        durationSeconds: Double,
        sysWaiting: Boolean,
        terminalErrorType: String?,
    ) {
        moduleLoadTimeReporter.reportScreenShareWaitingSys(
            durationSeconds,
            sysWaiting,
            terminalErrorType,
        )
    }

    /**
     * A null error type is reported as "screen_share_error".
     */
    fun onScreenSharePipelineFailedForLoadTime(errorType: String?) {
        moduleLoadTimeReporter.reportScreenSharePipelineFailed(
            errorMsg = errorType ?: "screen_share_error",
        )
    }

    /** 系统未授权屏幕采集，等同于拒绝录屏共享（加载耗时埋点）。 */
    fun onScreenShareRejectUnauthorizedForLoadTime() {
        moduleLoadTimeReporter.reportScreenShareReject("未授权")
    }

    /**
     * Changes the state directly, without the log that updateScreenShareState writes.
     */
    fun setScreenShareToIDLE() =
        callStateManager.updateScreenShareState(VCScreenShareInnerStatus.STATUS_SHARE_IDLE)

    /**
     * Both SHARING and SHARE_SWITCH, the muted-in-background state, count as sharing.
     */
    fun isInScreenShare(): Boolean {
        return callStateManager.sdkScreenShareState
            .getValue() == VCScreenShareInnerStatus.STATUS_SHARING ||
            callStateManager.sdkScreenShareState
                .getValue() == VCScreenShareInnerStatus.STATUS_SHARE_SWITCH
    }

    fun updateScreenShareState(status: VCScreenShareInnerStatus) {
        callStateManager.updateScreenShareState(status)
        callLog?.log(
            mapOf(
                "message" to "updateScreenShareState",
                "screenShareStatus" to status.value.toString()
            ),
            "ScreenShare"
        )
    }

    /**
     * Reconciles the local share state with the server after IM reconnects. Without an rtcId the
     * share stops without a message.
     */
    fun checkScreenShareState() {
        val rtcId = currentCallManager.currentCallInfo?.rtcId
        if (rtcId == null) {
            stopScreenShare(false)
            return
        }

        // A null response gives all three flags false and stops the share silently.
        vcApiHelper?.getScreenShareState(
            rtcId = rtcId,
            success = { response ->
                val isCalling =
                    response?.status == VCScreenShareInnerStatus.STATUS_SHARE_CALLING.value
                val isSharing = response?.status == VCScreenShareInnerStatus.STATUS_SHARING.value
                val isSwitch =
                    response?.status == VCScreenShareInnerStatus.STATUS_SHARE_SWITCH.value

                if (!isCalling && !isSharing && !isSwitch) {
                    stopScreenShare(false)
                }

                if (isSwitch) {
                    // A server-side SWITCH state is sent to the peer again as a SWITCH message.
                    sendScreenShareImMessage(VCScreenShareInnerStatus.STATUS_SHARE_SWITCH)
                }

                if (isSharing || isSwitch) {
                    // When the server reports sharing or switch but the local state is neither,
                    // the peer gets SHARE_END with the local duration, and the local state becomes
                    // SHARE_END.
                    if (!isInScreenShare()) {
                        val duration =
                            (callStateManager.screenShareDurationMs.value ?: 0) / 1000

                        val targetStatus = VCScreenShareInnerStatus.STATUS_SHARE_END
                        sendScreenShareImMessage(targetStatus, duration)
                        updateScreenShareState(targetStatus)
                    }
                }

                if (isCalling && isInScreenShare()) {
                    // When the server still reports calling but this side is sharing, SHARING is
                    // sent and set locally.
                    val targetStatus = VCScreenShareInnerStatus.STATUS_SHARING
                    sendScreenShareImMessage(targetStatus)
                    updateScreenShareState(targetStatus)
                }
            },
            failure = { error ->
                callLog?.log(
                    mapOf(
                        "message" to "checkScreenShareState 接口异常",
                        "error" to error
                    ),
                    "ScreenShare"
                )
            }
        )
    }

    /**
     * The state check runs only for a connected call.
     */
    fun onIMConnected() {
        if (callStateManager.sdkCallState.getValue() != connectedStatus) return

        checkScreenShareState()
    }
    // endregion

    // region 学生端屏幕共享
    @SuppressLint("DefaultLocale")
    fun reportBusinessLog(eventName: String, params: HashMap<String, String> = hashMapOf()) {
        // The elapsed milliseconds since acceptScreenShareStartTime are turned into seconds. For
        // example, 12340 ms becomes 12.34.
        val duration =
            (SystemClock.elapsedRealtime() - acceptScreenShareStartTime) / 1000f
        // Written with two decimals in the device's default locale, which the lint suppression
        // allows, and stored in the caller's map.
        params["stu_loading_time"] = String.format("%.2f", duration)
        vcBusinessLog?.send(eventName, params)
    }

    // endregion
}
