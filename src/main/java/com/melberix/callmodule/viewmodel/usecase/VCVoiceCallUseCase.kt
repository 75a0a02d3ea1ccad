/*
 * Adapts the shared call flow in VCBaseCallUseCase to voice calls. It supplies the voice status
 * values and builds call info from an incoming message. It sends call-status messages through the
 * dependencies, asks the API whether the remote side is in the channel, and fetches tokens before
 * joining the voice RTC room. Every method except token fetching reads the shared
 * currentCallManager.currentCallInfo, and the presence check also reads
 * callStateManager.sdkCallState. If no current call info is set, sending does nothing and joining
 * returns early.
 */
package com.melberix.callmodule.viewmodel.usecase

import android.app.Application

import com.melberix.callmodule.constant.VCCallType
import com.melberix.callmodule.constant.VCInnerStatus
import com.melberix.callmodule.entity.VCCallMsgContent
import com.melberix.callmodule.entity.VCCurrentCallInfo
import com.melberix.callmodule.entity.VCUserInfo
import com.melberix.callmodule.http.VCApiHelper
import com.melberix.callmodule.http.resp.VCTokenResp
import com.melberix.callmodule.interfaces.IVCDependencies
import com.melberix.callmodule.utils.VCBusinessLog
import com.melberix.callmodule.viewmodel.manager.VCCallStateManager
import com.melberix.callmodule.viewmodel.manager.VCCurrentCallManager
import com.melberix.callmodule.viewmodel.manager.VCTimerManager
import com.melberix.callmodule.viewmodel.manager.VCToastManager
import com.melberix.rtcsdk.bean.RTCEngineConfig
import com.melberix.rtcsdk.enums.RTCEngineType
import com.melberix.rtcsdk.enums.RTCScene
import com.melberix.rtcsdk.log.RTCLog
import com.melberix.utils.util.CuGsonUtils
import com.melberix.videocall.engine.IVideoCallEngine

/**
 * rtcAppId goes only into the call info built from incoming messages, and joinRtc later reads the
 * app id back from that info.
 */
class VCVoiceCallUseCase(
    private val rtcAppId: String,
    application: Application,
    callStateManager: VCCallStateManager,
    currentCallManager: VCCurrentCallManager,
    timerManager: VCTimerManager,
    toastManager: VCToastManager,
    callSdk: IVideoCallEngine,
    callLog: RTCLog?,
    businessLog: VCBusinessLog?,
    vcDependencies: IVCDependencies,
    vcApiHelper: VCApiHelper
) : VCBaseCallUseCase(
    application,
    callStateManager,
    currentCallManager,
    timerManager,
    toastManager,
    callSdk,
    callLog,
    businessLog,
    vcDependencies,
    vcApiHelper
) {

    override val callKind: VCCallType
        get() = VCCallType.VOICE_CALL

    override val incomingStatus: VCInnerStatus
        get() = VCInnerStatus.INCOMING_VOICE

    override val connectingStatus: VCInnerStatus
        get() = VCInnerStatus.CONNECTING_VOICE

    override val connectedStatus: VCInnerStatus
        get() = VCInnerStatus.CONNECTED_VOICE

    /**
     * Returns null only when rtcId is null or blank, after logging the whole message as JSON.
     * Otherwise the engine is fixed to Agora, the teacher comes from the message name and avatar,
     * and the student comes from the dependencies.
     */
    override fun parseCallInfoFromIncoming(message: VCCallMsgContent): VCCurrentCallInfo? {
        val rtcId = message.rtcId
        if (rtcId.isNullOrBlank()) {
            callLog?.log(
                mapOf(
                    "callType" to callKind.name,
                    "message" to "incoming message wrong",
                    "reason" to CuGsonUtils.toJson(message)
                )
            )
            return null
        }
        val currentCallInfo = VCCurrentCallInfo(
            callType = VCCallType.VOICE_CALL,
            rtcEngineType = RTCEngineType.Agora,
            rtcAppId = rtcAppId,
            rtcId = message.rtcId,
            caller = message.caller,
            callee = message.callee,
            teacherInfo = VCUserInfo(name = message.name, avatar = message.avatar),
            studentInfo = vcDependencies?.getCurrentStudentInfo(),
            reconnectTimeLimit = message.reconnectTimeLimit
        )
        return currentCallInfo
    }

    override fun sendCallMessage(status: Int, duration: Long?) {
        // With no current call, nothing is logged or sent.
        val currentCallInfo = currentCallManager.currentCallInfo ?: return
        val map = LinkedHashMap<String, Any?>()
        map["rtcId"] = currentCallInfo.rtcId
        map["status"] = status
        map["caller"] = currentCallInfo.caller
        map["callee"] = currentCallInfo.callee
        // Duration is optional, so a null duration leaves the key out entirely.
        if (duration != null) {
            map["duration"] = duration
        }
        callLog?.log(
            mapOf(
                "callType" to callKind.name,
                "message" to "sendCallMessage",
                "extra" to map.toString()
            )
        )
        // Null entries are filtered out before the non-null assertion. For example, a call with a
        // null caller sends rtcId, status and callee only, while the log above still shows
        // caller=null.
        vcDependencies?.sendCallMessage(VCCallType.VOICE_CALL, map.filterValues { it != null }.mapValues { it.value!! })
    }

    override fun checkRemoteUserIfAvailableAfterJoin(isRejoinChannel: Boolean) {
        // The check runs only when the SDK state is already connected.
        if (callStateManager.sdkCallState.value != connectedStatus) return
        val currentCallInfo = currentCallManager.currentCallInfo ?: return
        val rtcId = currentCallInfo.rtcId ?: return
        // The result arrives later, so the callback checks the state and the rtcId again. A result
        // for an older call, or one arriving after disconnect, does not end the current call. Only
        // an explicit false counts, so a null result is ignored.
        vcApiHelper?.checkTeacherInChannelVoice(rtcId, { isUserInChannel ->
            if (isUserInChannel == false &&
                callStateManager.sdkCallState.value == connectedStatus
            ) {
                val currentCallInfo = currentCallManager.currentCallInfo
                if (currentCallInfo?.rtcId == rtcId) {
                    callLog?.log(
                        mapOf(
                            "callType" to callKind.name,
                            "message" to "onRemoteUserNotAvailableAfterJoin",
                            "extra" to if (isRejoinChannel) "rejoin" else "firstJoin"
                        )
                    )
                    stopConnectedCall(
                        remoteEnded = true,
                        abnormal = true
                    )
                }
            }
        }, {
            // failures are ignored
        })
    }

    override fun getRtcToken(
        rtcType: RTCEngineType,
        rtcId: String,
        onSuccess: (tokenInfo: VCTokenResp) -> Unit,
        onFailed: (errorMsg: String?) -> Unit
    ) {
        // rtcType is not passed on, because the voice token request takes only the room id.
        vcApiHelper?.getVoiceCallToken(rtcId, onSuccess, onFailed)
    }

    override fun getScreenShareToken(
        rtcType: RTCEngineType,
        rtcId: String,
        onSuccess: (tokenInfo: VCTokenResp) -> Unit,
        onFailed: (errorMsg: String?) -> Unit
    ) {
        // Screen share reuses the video token request with the share-screen flag set and the big
        // stream off.
        vcApiHelper?.getVideoCallToken(rtcType, rtcId, fetchBigStream = false, isShareScreen = true, onSuccess, onFailed)
    }

    override fun joinRtc(rtcType: RTCEngineType, rtcId: String, tokenResp: VCTokenResp) {
        // If the current call info has no app id, the elvis return exits before any engine call.
        val rtcConfig = RTCEngineConfig(
            engineType = rtcType,
            rtcScene = RTCScene.VOICE_CALL,
            userId = tokenResp.uid,
            appId = currentCallManager.currentCallInfo?.rtcAppId ?: return,
            token = tokenResp.token,
            room = rtcId,
            reconnectTimeLimit = currentCallManager.currentCallInfo?.reconnectTimeLimit
        )
        // The same answer entry point as video calls is used, with the voice scene carried in the
        // config.
        callSdk?.answerVideoCall(rtcConfig)
    }
}
