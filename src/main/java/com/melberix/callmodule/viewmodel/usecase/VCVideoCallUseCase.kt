/*
 * Adapts the shared call flow to video calls. It supplies the video status values, turns an
 * incoming call message into call info, builds the outgoing status message, fetches tokens and
 * joins the RTC room with default stream sizes. After a join it checks whether the remote side is
 * in the channel and ends the call as abnormal when it is not. While the app is in the background
 * it closes the local camera, and it reopens the camera only for the same connected call. Camera
 * switches, view refreshes and violation handling act only while `sdkCallState` equals
 * `connectedStatus`.
 */
package com.melberix.callmodule.viewmodel.usecase

import android.app.Application
import cn.melberix.cu.toast.CvToastV2
import com.melberix.callmodule.R
import com.melberix.callmodule.constant.VCCallType
import com.melberix.callmodule.constant.VCInnerStatus
import com.melberix.callmodule.entity.VCCallMsgContent
import com.melberix.callmodule.entity.VCCurrentCallInfo
import com.melberix.callmodule.entity.VCUserInfo
import com.melberix.callmodule.entity.VCViolationInfo
import com.melberix.callmodule.http.VCApiHelper
import com.melberix.callmodule.http.resp.VCTokenResp
import com.melberix.callmodule.interfaces.IVCDependencies
import com.melberix.callmodule.utils.VCBusinessLog
import com.melberix.callmodule.viewmodel.manager.VCCallStateManager
import com.melberix.callmodule.viewmodel.manager.VCCurrentCallManager
import com.melberix.callmodule.viewmodel.manager.VCTimerManager
import com.melberix.callmodule.viewmodel.manager.VCToastManager
import com.melberix.rtcsdk.bean.RTCEngineConfig
import com.melberix.rtcsdk.bean.RTCMediaParams
import com.melberix.rtcsdk.enums.RTCEngineType
import com.melberix.rtcsdk.enums.RTCScene
import com.melberix.rtcsdk.log.RTCLog
import com.melberix.utils.util.CuGsonUtils
import com.melberix.videocall.engine.IVideoCallEngine

class VCVideoCallUseCase(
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

    /**
     * Fixed values for the video flow; every guard in this class compares `sdkCallState` with
     * `connectedStatus`, so the connected state of another call kind never passes them.
     */
    override val callKind: VCCallType
        get() = VCCallType.VIDEO_CALL

    override val incomingStatus: VCInnerStatus
        get() = VCInnerStatus.INCOMING_VIDEO

    override val connectingStatus: VCInnerStatus
        get() = VCInnerStatus.CONNECTING_VIDEO

    override val connectedStatus: VCInnerStatus
        get() = VCInnerStatus.CONNECTED_VIDEO


    /**
     * Builds call info only when `rtcId` is not blank, the RTC config reports valid, and both an
     * engine type and an app id resolve from it; otherwise the result is null.
     */
    override fun parseCallInfoFromIncoming(message: VCCallMsgContent): VCCurrentCallInfo? {
        val callInfo = if (message.rtcId.isNullOrBlank().not()
            && message.vcRtcConfig?.isValid() == true
        ) {
            val rtcType = message.vcRtcConfig?.getRTCEngineType()
            val appId = message.vcRtcConfig?.appId
            if (rtcType != null && appId != null) {
                VCCurrentCallInfo(
                    VCCallType.VIDEO_CALL,
                    rtcType,
                    appId,
                    message.rtcId,
                    message.caller,
                    message.callee,
                    VCUserInfo(message.name, message.avatar),
                    vcDependencies?.getCurrentStudentInfo(),
                    message.reconnectTimeLimit,
                    message.vcRtcConfig?.bigStreamConfig
                )
            } else {
                // A valid config whose engine type or app id is still null lands here, returning
                // null without any log, unlike the outer else branch.
                null
            }
        } else {
            // The `unsupported_rtc` event is sent only when the engine type cannot be resolved; a
            // blank `rtcId` with a usable config logs the message but sends no event.
            if (message.vcRtcConfig?.getRTCEngineType() == null) {
                vcBusinessLog?.send("unsupported_rtc")
            }
            callLog?.log(mutableMapOf<String, String?>().apply {
                put("callType", callKind.name)
                put("message", "incoming message wrong")
                // The whole incoming message is serialized to JSON so the rejected fields can be
                // read from the log.
                put("reason", CuGsonUtils.toJson(message))
            })
            null
        }
        return callInfo
    }

    override fun sendCallMessage(status: Int, duration: Long?) {
        // With no current call, no message is logged or sent.
        val info = currentCallManager.currentCallInfo ?: return
        val content = mutableMapOf<String, Any?>(
            "rtcId" to info.rtcId,
            "status" to status,
            "caller" to info.caller,
            "callee" to info.callee
        )
        // A null duration is left out of the map entirely rather than sent as null.
        if (duration != null) {
            content["duration"] = duration
        }
        callLog?.log(mutableMapOf<String, String?>().apply {
            put("callType", callKind.name)
            put("message", "sendCallMessage")
            put("extra", "$content")
        })
        // Null values such as a missing caller or callee are filtered out first, so the `!!` in
        // `mapValues` cannot throw, and the receiver only ever gets non-null values.
        vcDependencies?.sendCallMessage(VCCallType.VIDEO_CALL, content.filterValues { it != null }.mapValues { it.value!! })
    }

    override fun checkRemoteUserIfAvailableAfterJoin(isRejoinChannel: Boolean) {
        // The remote-user check is only meaningful once connected; in any other state nothing is
        // scheduled.
        if (callStateManager.sdkCallState.value != connectedStatus)
            return

        val info = currentCallManager.currentCallInfo ?: return
        val rtcType = info.rtcEngineType ?: return
        // The `rtcId` is captured now so the delayed answer can be matched against whatever call
        // is current when it arrives.
        val targetRtcId = currentCallManager.currentCallInfo?.rtcId ?: return
        if (rtcType == RTCEngineType.Agora) {
            // For Agora the presence check is a server query; its failure callback is empty, so a
            // failed query leaves the call running.
            vcApiHelper?.checkTeacherInChannelVideo(
                rtcType,
                targetRtcId,
                {
                    afterJudgeRemoteUserAvailableAfterJoin(isRejoinChannel, targetRtcId, it)
                },
                {},
            )
        } else if (rtcType == RTCEngineType.Tencent) {
            // For Tencent the SDK's remote uid set is read after a 2000 ms timer; if `callSdk` is
            // null the result is null and the call is kept. Other engine types get no check at
            // all.
            timerManager.startCheckTeacherInRtc(2000L) {
                val hasTeacher = callSdk?.getRemoteUidSet()?.isNotEmpty()
                afterJudgeRemoteUserAvailableAfterJoin(isRejoinChannel, targetRtcId, hasTeacher)
            }
        }
    }

    private fun afterJudgeRemoteUserAvailableAfterJoin(
        isRejoinChannel: Boolean,
        targetRtcId: String,
        hasRemoteUser: Boolean?
    ) {
        // Only an explicit false ends the call; null means unknown and keeps it. The state and
        // `rtcId` are checked again because the answer arrives later and may belong to a call
        // already ended or replaced.
        if (hasRemoteUser == false
            && callStateManager.sdkCallState.value == connectedStatus
            && currentCallManager.currentCallInfo?.rtcId == targetRtcId
        ) {
            callLog?.log(mutableMapOf<String, String?>().apply {
                put("callType", callKind.name)
                put("message", "onRemoteUserNotAvailableAfterJoin")
                put("extra", if (isRejoinChannel) "rejoin" else "firstJoin")
            })
            stopConnectedCall(remoteEnded = true, abnormal = true)
        }
    }

    override fun getRtcToken(
        rtcType: RTCEngineType,
        rtcId: String,
        onSuccess: (tokenResp: VCTokenResp) -> Unit,
        onFailed: (errorMsg: String?) -> Unit
    ) {
        // The positional `true` is the same big-stream flag that the screen share request below
        // passes by name.
        vcApiHelper?.getVideoCallToken(rtcType, rtcId, true, onSuccess = onSuccess, onFailed = onFailed)
    }

    override fun getScreenShareToken(
        rtcType: RTCEngineType,
        rtcId: String,
        onSuccess: (tokenResp: VCTokenResp) -> Unit,
        onFailed: (errorMsg: String?) -> Unit
    ) {
        vcApiHelper?.getVideoCallToken(
            rtcEngineType = rtcType,
            rtcId = rtcId,
            fetchBigStream = true,
            isShareScreen = true,
            onSuccess = onSuccess,
            onFailed = onFailed
        )
    }

    override fun joinRtc(rtcType: RTCEngineType, rtcId: String, tokenResp: VCTokenResp) {
        // Without an app id from the current call info, nothing is joined.
        val appId = currentCallManager.currentCallInfo?.rtcAppId ?: return
        val rtcSdkConfig = RTCEngineConfig(
            engineType = rtcType,
            rtcScene = RTCScene.VIDEO_CALL,
            userId = tokenResp.uid,
            appId = appId,
            token = tokenResp.token,
            room = rtcId,
            reconnectTimeLimit = currentCallManager.currentCallInfo?.reconnectTimeLimit,
            mediaParams = RTCMediaParams(
                videoWidth = currentCallManager.currentCallInfo?.videoStreamConfig?.width ?: 640,
                videoHeight = currentCallManager.currentCallInfo?.videoStreamConfig?.height ?: 360,
                videoFps = currentCallManager.currentCallInfo?.videoStreamConfig?.frameRate
                    ?: 15
            )
        )
        callSdk?.answerVideoCall(rtcSdkConfig)
    }

    /*==================================================================
    ================================状态继承和变化=======================
    ===================================================================*/
    private var rtcIdForResumeCamera: String? = null

    // 视频通话后台时需要关闭本地摄像头
    override fun onAppBackground() {
        super.onAppBackground()
        // Cleared first so that a marker left from an earlier background cannot reopen the camera
        // for a later call.
        rtcIdForResumeCamera = null
        // The camera is closed only if it is currently enabled, so a camera the user had already
        // turned off stays off on return.
        if (callStateManager.sdkCallState.value == connectedStatus
            && callSdk?.isLocalVideoEnabled() == true
        ) {
            rtcIdForResumeCamera = currentCallManager.currentCallInfo?.rtcId
            callSdk?.closeLocalVideo()
        }
    }

    override fun onAppForeground() {
        super.onAppForeground()
        // When there is no marker and no current call, both sides are null and equal, which is why
        // the blank check below is still needed before reopening.
        if (callStateManager.sdkCallState.value == connectedStatus
            && rtcIdForResumeCamera == currentCallManager.currentCallInfo?.rtcId
        ) {
            if (!rtcIdForResumeCamera.isNullOrBlank()) {
                callSdk?.openLocalVideo()
            }
        }
        // Cleared in every case, so one trip to the background reopens the camera at most once.
        rtcIdForResumeCamera = null
    }

    fun onRemoteUserVideoSwitch(isOpen: Boolean, userId: String?) {
        val screenShareLocalUserId =
            currentCallManager.currentCallInfo?.screenShareLocalUserId
        // Events from the screen share user are ignored; a null `userId` is also skipped when no
        // screen share id is set.
        if (userId == screenShareLocalUserId) {
            return
        }
        // Logging happens before the state check, so events dropped because the call is not
        // connected still appear in the log.
        callLog?.log(mutableMapOf<String, String?>().apply {
            put("callType", callKind.name)
            put("message", "onRemoteUserVideoSwitch $isOpen")
            put("rtcId", currentCallManager.currentCallInfo?.rtcId)
            put("callStatus", callStateManager.sdkCallState.value.toString())
        })
        if (callStateManager.sdkCallState.value != connectedStatus) {
            return
        }
        callStateManager.updateRemoteUserVideoOpen(isOpen)
    }

    fun onLocalUserVideoSwitch(isOpen: Boolean) {
        callLog?.log(mutableMapOf<String, String?>().apply {
            put("callType", callKind.name)
            put("message", "onLocalUserVideoSwitch $isOpen")
            put("rtcId", currentCallManager.currentCallInfo?.rtcId)
            put("callStatus", callStateManager.sdkCallState.value.toString())
        })
        // Outside the connected state, the switch is logged but the video flag is not changed.
        if (callStateManager.sdkCallState.value != connectedStatus) {
            return
        }
        callStateManager.updateLocalUserVideoOpen(isOpen)
    }

    fun triggerRemoteVideoViewUpdate() {
        // View refreshes are requested only while connected.
        if (callStateManager.sdkCallState.value != connectedStatus)
            return
        callStateManager.triggerRemoteVideoViewUpdate()
    }

    fun triggerLocalVideoViewUpdate() {
        if (callStateManager.sdkCallState.value != connectedStatus)
            return
        callStateManager.triggerLocalVideoViewUpdate()
    }

    /**
     * 视频通话中按违规对象处理：
     *  老师违规 -- 关闭远端画面
     *  学生违规 -- 关闭本地摄像头并提示
     */
    override fun handleViolation(violationInfo: VCViolationInfo) {
        // The base handling always runs first, even when the video-specific checks below then
        // return early.
        super.handleViolation(violationInfo)
        if (callStateManager.sdkCallState.value != connectedStatus) {
            return
        }
        if (violationInfo.scene != VCViolationInfo.Scene.VIDEO_CALL.sceneName) {
            return
        }
        if (violationInfo.rtcId != currentCallManager.currentCallInfo?.rtcId) {
            return
        }

        if (violationInfo.targetRole == VCViolationInfo.Role.TEACHER.roleName) {
            // For a teacher violation only the remote video flag is turned off; no SDK call is
            // made here.
            callStateManager.updateRemoteUserVideoOpen(false)
        }
        else if (violationInfo.targetRole == VCViolationInfo.Role.STUDENT.roleName){
            // For a student violation the local camera is closed and a warning toast is shown; any
            // other role gets nothing beyond the base handling.
            callSdk?.closeLocalVideo()
            CvToastV2.toast(
                application,
                CvToastV2.ToastType.WARN,
                stringRes = R.string.vc_violation_student_toast
            )
        }
    }
}
