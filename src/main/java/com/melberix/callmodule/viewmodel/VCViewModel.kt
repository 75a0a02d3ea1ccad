/*
 * Routes the events of one RTC engine to a voice or a video call use case, along with incoming IM
 * call messages, screen-share messages and UI actions. For most events, the use case is chosen at
 * the moment of the event from the call type held by currentCallManager. When no call type is set,
 * those events are dropped. Both use cases get the same state, timer, toast and current-call
 * managers, so they read and write one shared state, which the UI observes through the properties
 * taken from callStateManager. Camera, microphone and camera-switch requests go straight to the
 * engine, while call and screen-share control goes through the use case. onCleared releases the
 * engine, the API helper, every manager and both use cases.
 */
package com.melberix.callmodule.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.ViewModel
import com.melberix.callmodule.constant.VCCallType
import com.melberix.callmodule.entity.ScreenShareUiType
import com.melberix.callmodule.entity.VCCallMsgContent
import com.melberix.callmodule.entity.VCCaptureMsgContent
import com.melberix.callmodule.entity.VCCommonConfig
import com.melberix.callmodule.entity.VCCurrentCallInfo
import com.melberix.callmodule.entity.VCScreenShareInnerStatus.STATUS_SCREEN_CAPTURE_UNSUPPORTED
import com.melberix.callmodule.entity.VCScreenShareInnerStatus.STATUS_SHARE_CALLING
import com.melberix.callmodule.entity.VCScreenShareInnerStatus.STATUS_SHARE_CANCEL
import com.melberix.callmodule.entity.VCScreenShareInnerStatus.STATUS_SHARE_END
import com.melberix.callmodule.entity.VCScreenShareInnerStatus.STATUS_SHARE_NO_RESPONSE
import com.melberix.callmodule.entity.VCScreenShareInnerStatus.STATUS_SHARE_REFUSE
import com.melberix.callmodule.entity.VCScreenShareInnerStatus.STATUS_SHARE_SWITCH
import com.melberix.callmodule.entity.VCScreenShareInnerStatus.STATUS_SHARING
import com.melberix.callmodule.entity.VCViolationInfo
import com.melberix.callmodule.http.VCApiHelper
import com.melberix.callmodule.http.api.VCService
import com.melberix.callmodule.interfaces.IVCDependencies
import com.melberix.callmodule.listener.OnCallStateChangedListener
import com.melberix.callmodule.utils.VCBusinessLog
import com.melberix.callmodule.utils.VCMainHandlerHelper
import com.melberix.callmodule.viewmodel.manager.VCAppLifecycleManager
import com.melberix.callmodule.viewmodel.manager.VCCallStateManager
import com.melberix.callmodule.viewmodel.manager.VCCurrentCallManager
import com.melberix.callmodule.viewmodel.manager.VCTimerManager
import com.melberix.callmodule.viewmodel.manager.VCToastManager
import com.melberix.callmodule.viewmodel.usecase.VCBaseCallUseCase
import com.melberix.callmodule.viewmodel.usecase.VCVideoCallUseCase
import com.melberix.callmodule.viewmodel.usecase.VCVoiceCallUseCase
import com.melberix.rtcsdk.bean.RTCCaptureParams
import com.melberix.rtcsdk.bean.RTCVolumeInfo
import com.melberix.rtcsdk.enums.RTCError
import com.melberix.rtcsdk.enums.RTCNetworkQuality
import com.melberix.rtcsdk.enums.RemoteChangeReason
import com.melberix.rtcsdk.enums.RemoteState
import com.melberix.rtcsdk.log.RTCLog
import com.melberix.videocall.engine.CMVideoCallEngine
import com.melberix.videocall.engine.IVideoCallEngine
import com.melberix.videocall.listener.VCMediaListener
import com.melberix.videocall.listener.VCNetworkListener
import com.melberix.videocall.listener.VCRoomListener
import com.melberix.videocall.listener.VCSpecialListener

/**
 * VC 视频通话<br>
 *     1.管理IM消息操作
 *     2.管理本次通话类型生命周期
 *     3.管理通话计时
 *     4.管理app前后台切换状态
 *     5.管理操作
 *     6.控制通话生命周期
 * */
class VCViewModel(
    private val application: Application,
    vcCommonConfig: VCCommonConfig,
    dependencies: IVCDependencies,
    private var callLog: RTCLog? = null,
    private var vcBusinessLog: VCBusinessLog? = null,
    private var onCallStateChangedListeners: OnCallStateChangedListener? = null
    ) : ViewModel(),
    VCRoomListener, VCSpecialListener, VCMediaListener,
    VCAppLifecycleManager.OnAppLifecycleChangedListener,
    VCNetworkListener {

    //主线程handler
    private val mainHandlerHelper = VCMainHandlerHelper()

    //rtc SDK
    private val callSdk =
        CMVideoCallEngine.Builder(application)
            .setVideoCallLog(vcCommonConfig.debug) { map, message ->
                dependencies.reportTechnicalLog(
                    map,
                    message
                )
            } //SDK 日志配置
            .setVCRoomListener(this)  //房间监听
            .setVCSpecialListener(this) //特殊事件监听
            .setVCMediaListener(this) //音视频监听
            .setVCNetworkListener(this) //网络状态监听
            .build()

    //音视频通话请求API
    private val vcApiHelper =
        VCApiHelper(
            dependencies.getApiService(VCService::class.java),
            vcCommonConfig.voiceApiHeaderValueSetUrl,
            vcCommonConfig.videoApiHeaderValueSetUrl
        )

    /**
     * Its currentCallInfo.callType decides which use case getCurrentCallUseCase returns. The same
     * instance is handed to both use cases, so each sees the same current call.
     */
    private val currentCallManager = VCCurrentCallManager()//当前通话管理者
    /**
     * Registers this view model as the foreground/background listener; callbacks begin only once
     * startObserver runs in the init block.
     */
    private val appLifecycleManager = VCAppLifecycleManager(this)//当前app生命周期管理者
    /**
     * Needs mainHandlerHelper and appLifecycleManager, so it must stay declared below them,
     * because Kotlin runs property initializers in declaration order.
     */
    private val callStateManager =
        VCCallStateManager(
            application,
            mainHandlerHelper,
            appLifecycleManager,
            onCallStateChangedListeners
        )//记录当前通话状态
    /**
     * One timer instance shared by both use cases.
     */
    private val timerManager = VCTimerManager()//本地计时器
    /**
     * Also depends on mainHandlerHelper and appLifecycleManager, so it must stay below them.
     */
    private val toastManager =
        VCToastManager(
            application,
            mainHandlerHelper,
            appLifecycleManager
        )//通话提示业务
    /**
     * The only use case given rtcAppId (from voiceCallAgoraAppId). currentCallManager,
     * timerManager and toastManager are passed positionally between named arguments, so they must
     * stay in their constructor positions.
     */
    private val voiceUseCase =
        VCVoiceCallUseCase(
            rtcAppId = vcCommonConfig.voiceCallAgoraAppId,
            application = application,
            callStateManager = callStateManager,
            currentCallManager,
            timerManager,
            toastManager,
            callSdk = callSdk,
            callLog = callLog,
            businessLog = vcBusinessLog,
            vcDependencies = dependencies,
            vcApiHelper = vcApiHelper,
        )//语音通话业务
    /**
     * Gets the same collaborators as voiceUseCase except rtcAppId, with the same
     * positional-argument constraint.
     */
    private val videoUseCase =
        VCVideoCallUseCase(
            application = application,
            callStateManager = callStateManager,
            currentCallManager,
            timerManager,
            toastManager,
            callSdk = callSdk,
            callLog = callLog,
            businessLog = vcBusinessLog,
            vcDependencies = dependencies,
            vcApiHelper = vcApiHelper,
        )//视频通话业务

    /**
     * These properties expose callStateManager's holders directly, so the UI observes the same
     * objects the use cases update through callStateManager; this class never writes to them
     * itself.
     */
    val businessCallState = callStateManager.businessCallState
    val sdkCallState = callStateManager.sdkCallState
    val talkingDurationMs = callStateManager.talkingDurationMs
    val isReconnecting = callStateManager.isReconnecting
    val isRemoteUserVideoOpen = callStateManager.isRemoteUserVideoOpen
    val isLocalUserVideoOpen = callStateManager.isLocalUserVideoOpen
    val remoteVideoViewUpdateTrigger = callStateManager.remoteVideoViewUpdateTrigger
    val localVideoViewUpdateTrigger = callStateManager.localVideoViewUpdateTrigger
    val screenShareDurationMs = callStateManager.screenShareDurationMs
    val sdkScreenShareState = callStateManager.sdkScreenShareState
    val ntcNetworkQuality = callStateManager.ntcNetworkQuality
    val changeScreenShareUi = callStateManager.changeScreenShareUi
    val localUserVoiceVolume = callStateManager.localUserVoiceVolume
    val remoteUserVoiceVolume = callStateManager.remoteUserVoiceVolume
    val isRemoteUserMicrophoneOpen = callStateManager.isRemoteUserMicrophoneOpen
    val isLocalUserAudioOpen = callStateManager.isLocalUserAudioOpen

    /**
     * Runs after every property initializer above, so appLifecycleManager and callStateManager
     * already exist when the first lifecycle callback can arrive.
     */
    init {
        appLifecycleManager.startObserver()
    }

    /**
     * Releases every object built in this class. The log and listener fields are then nulled, so
     * any later callLog?.log calls here do nothing.
     */
    override fun onCleared() {
        super.onCleared()
        mainHandlerHelper.destroy()
        // Releases the engine that was built with this view model as its room, special, media and
        // network listener.
        callSdk.destroyEngine()
        vcApiHelper.destroy()
        currentCallManager.destroy()
        appLifecycleManager.destroy()
        callStateManager.destroy()
        timerManager.destroy()
        toastManager.destroy()
        voiceUseCase.destroy()
        videoUseCase.destroy()
        callLog = null
        vcBusinessLog = null
        onCallStateChangedListeners = null
    }

    /**
     * 切换android app到后台<br>
     * */
    override fun onAppBackground() {
        //记录前后台状态
        callLog?.log(mutableMapOf<String, String>().apply {
            // The log entry carries the event name and the current SDK call state as a string.
            put("message", "onAppBackground")
            put("state", callStateManager.sdkCallState.value.toString())
        })
        // The background flag is set before the use case is told, so callStateManager already
        // holds the new value during the use case's handling.
        callStateManager.updateAppIsBackground(true)
        // Ignored when no call type is current.
        getCurrentCallUseCase()?.onAppBackground()
    }

    /**
     * 切换android app到前台 <br>
     * */
    override fun onAppForeground() {
        //记录前后台状态
        callLog?.log(mutableMapOf<String, String>().apply {
            put("message", "onAppForeground")
            put("state", callStateManager.sdkCallState.value.toString())
        })
        // Same order as onAppBackground: clear the flag first, then notify the use case.
        callStateManager.updateAppIsBackground(false)
        getCurrentCallUseCase()?.onAppForeground()
    }

    /**
     * 进入房间 回调
     *
     * 第一个参数：SDK内核
     * 第二个参数：房间ID
     * 第三个参数：状态
     */
    override fun onJoinRoomResult(engine: IVideoCallEngine, room: String, flag: Boolean) {
        // Only room and flag are passed on; the engine argument is not used.
        getCurrentCallUseCase()?.onRtcJoinResult(room, flag)
    }

    override fun onRemoteAudioStateChanged(
        engine: IVideoCallEngine,
        uid: String?,
        state: RemoteState,
        reason: RemoteChangeReason
    ) {
        // Runs the interface's default handling first, then passes uid and state on for stall
        // metrics.
        super.onRemoteAudioStateChanged(engine, uid, state, reason)
        getCurrentCallUseCase()?.onRemoteAudioStateForStallMetrics(uid, state)
    }

    override fun onRemoteVideoStateChanged(
        engine: IVideoCallEngine,
        uid: String?,
        state: RemoteState,
        reason: RemoteChangeReason
    ) {
        // Same pattern as the audio callback, for the video stream.
        super.onRemoteVideoStateChanged(engine, uid, state, reason)
        getCurrentCallUseCase()?.onRemoteVideoStateForStallMetrics(uid, state)
    }

    /**
     * 重连进房成功 回调
     *
     * 第一个参数：SDK内核
     * 第二个参数：房间ID
     *
     */
    override fun onRejoinRoomSuccess(engine: IVideoCallEngine, room: String) {
        // Passes the room to the current use case; dropped when there is no call type.
        getCurrentCallUseCase()?.onRtcLocalUserRejoinSuccess(room)
    }

    /**
     * 远端用户(主播)离开房间 回调
     *
     * 第一个参数：SDK内核
     * 第二个参数：房间ID
     * 第三个参数：主播RTC UID
     *
     */
    override fun onRemoteUserOffline(engine: IVideoCallEngine, room: String, uid: String?, otherFlag: Boolean, flag: Boolean) {
        // Passes both flags on unchanged; uid is not forwarded.
        getCurrentCallUseCase()?.onRtcRemoteUserOffline(room, otherFlag, flag)
    }
    /**
     * SDK连接断开 回调
     *
     * 第一个参数：SDK内核
     * 第二个参数：房间ID
     */
    override fun onConnectionLost(engine: IVideoCallEngine, room: String, flag: Boolean) {
        // Passes the room and flag to the current use case.
        getCurrentCallUseCase()?.onRtcLocalUserLost(room, flag)
    }

    /**
     * 被踢出房间 回调
     *
     * 第一个参数：SDK内核
     * 第二个参数：房间ID
     */
    override fun onKickOff(engine: IVideoCallEngine, room: String) {
        // Passes the room to the current use case.
        getCurrentCallUseCase()?.onRtcKickOff(room)
    }

    /**
     *  本地通话时长 回调
     *
     * 第一个参数：SDK内核
     * 第二个参数：房间ID
     * 第三个参数：总时间
     */
    override fun onCallDuration(engine: IVideoCallEngine, room: String, duration: Long) {
        // The engine-reported duration goes to the use case, which decides what to update.
        getCurrentCallUseCase()?.onRtcDuration(room, duration)
    }

    /**
     * Forwards the separate screen-share duration from the engine.
     */
    override fun onScreenShareDuration(engine: IVideoCallEngine, room: String, duration: Long) {
        getCurrentCallUseCase()?.onRtcScreenShareDuration(room, duration)
    }

    /**
     * Token 已过期 回调
     * */
    override fun onTokenExpired(engine: IVideoCallEngine) {
        // Forwarded only when the current call has an rtcId; otherwise the expiry is dropped
        // without a log.
        currentCallManager.currentCallInfo?.rtcId?.let {
            getCurrentCallUseCase()?.onRtcTokenExpired(it)
        }
    }

    /**
     * Token 即将过期 回调，区分屏幕共享与通话
     * */
    override fun onTokenWillExpire(engine: IVideoCallEngine, isScreenShare: Boolean) {
        currentCallManager.currentCallInfo?.rtcId?.let {
            // isScreenShare picks the screen-share token handler or the call token handler; both
            // receive the call's rtcId.
            if (isScreenShare) {
                getCurrentCallUseCase()?.onScreenShareRtcTokenWillExpire(it)
            } else {
                getCurrentCallUseCase()?.onRtcTokenWillExpire(it)
            }

        }
    }

    /**
     * 音量变化回调
     * @param volumeInfos 音量信息 volume 0-1
     */
    override fun onAudioVolumeChanged(engine: IVideoCallEngine, volumeInfos: List<RTCVolumeInfo>) {
        // Runs the interface's default handling first, then splits each entry into local or remote
        // volume.
        super.onAudioVolumeChanged(engine, volumeInfos)
        // 音量信息 List<RTCVolumeInfo> volumeInfos，每个 RTCVolumeInfo 包含以下成员变量：
        // uid String：声音音量来源的用户 ID，本地用户 ID 或 "0" 视为本地
        // volume float：（0到1）音量在总音量上的占比
        volumeInfos.forEach {
            // An entry counts as local when its userId matches the engine's local uid or is "0".
            // For example, with local uid "55" and entries ("0", 0.4) and ("77", 0.2), the local
            // volume becomes 0.4 and the remote volume 0.2.
            if (it.userId == getLocalRtcUid() || it.userId == "0") {
                callStateManager.updateLocalUserVoiceVolume(it.volume)
            } else {
                // Called once for each non-local entry, in list order.
                callStateManager.updateRemoteUserVoiceVolume(it.volume)
            }
        }
    }


    /**
     * 远端用户视频流开关 回调
     *
     * 第一个参数：SDK内核
     * 第二个参数：用户rtcId
     * 第三个参数：功能关闭/开启
     */
    override fun onEnableRemoteVideo(engine: IVideoCallEngine, uid: String?, enabled: Boolean) {
        (getCurrentCallUseCase() as? VCVideoCallUseCase)?.onRemoteUserVideoSwitch(enabled, uid)
    }

    /**
     * 本地视频开关
     */
    override fun onEnableLocalVideo(engine: IVideoCallEngine, room: String?, enabled: Boolean) {
        (getCurrentCallUseCase() as? VCVideoCallUseCase)?.onLocalUserVideoSwitch(enabled)
    }

    /**
     * Unlike the video switch callbacks, which accept only the video use case, this reaches either
     * use case.
     */
    override fun onEnableLocalAudio(
        engine: IVideoCallEngine,
        uid: String?,
        enabled: Boolean
    ) {
        super.onEnableLocalAudio(engine, uid, enabled)
        // The room argument is not used; only the new audio flag is forwarded.
        getCurrentCallUseCase()?.onLocalUserAudioSwitch(enabled)
    }

    /**
     * 远端用户带画面时，进行渲染 回调
     *
     * 第一个参数：SDK内核
     * 第二个参数：账户信息
     * 第三个参数：裸流View
     */
    override fun onOpenRemoteVideo(engine: IVideoCallEngine, uid: String?, remoteVideoView: View) {
        (getCurrentCallUseCase() as? VCVideoCallUseCase)?.triggerRemoteVideoViewUpdate()
    }

    /**
     * 本地带视频画面，进行渲染 回调
     *
     * 第一个参数：SDK内核
     * 第二个参数：账户信息
     * 第三个参数：裸流View
     */
    override fun onOpenLocalVideo(engine: IVideoCallEngine, uid: String?, localVideoView: View) {
        (getCurrentCallUseCase() as? VCVideoCallUseCase)?.triggerLocalVideoViewUpdate()
    }

    /**
     * 远端用户语音开关 回调
     *
     * 第一个参数：SDK内核
     * 第二个参数：用户rtcId
     * 第三个参数：功能关闭/开启
     */
    override fun onEnableRemoteAudio(engine: IVideoCallEngine, uid: String?, enabled: Boolean) {
        // Forwarded to either use case, like the local audio switch.
        getCurrentCallUseCase()?.onRemoteUserMicrophoneSwitch(enabled, uid)
    }

    /**
     * The use case is chosen from the callType argument rather than the current call, so an
     * incoming-call message can reach a use case before any current call is recorded. Status
     * values outside 1–6, and other call types, are ignored.
     */
    fun receiveCallMessage(callType: VCCallType, msg: VCCallMsgContent) {
        if (callType == VCCallType.VIDEO_CALL) {
            when (msg.status) {
                // 收到来电(1)
                1 -> videoUseCase.handleIncomingMsg(msg)
                // 收到被接听(2)
                2 -> videoUseCase.handleInCallMsg(msg)
                // 收到挂断(3)
                3 -> videoUseCase.handleCallEndMsg(msg)
                // 收到无应答(4)
                4 -> videoUseCase.handleNoResponseMsg(msg)
                // 收到拒接(5)
                5 -> videoUseCase.handleCallRejectMsg(msg)
                 /** 收到取消呼叫 (6) */
                6 -> videoUseCase.handleCallCanceledMsg(msg)
            }
        } else if (callType == VCCallType.VOICE_CALL) {

            // The same status-to-handler mapping as the video branch, sent to voiceUseCase.
            when (msg.status) {
                // 收到来电(1)
                1 -> voiceUseCase.handleIncomingMsg(msg)
                // 收到被接听(2)
                2 -> voiceUseCase.handleInCallMsg(msg)
                // 收到挂断(3)
                3 -> voiceUseCase.handleCallEndMsg(msg)
                // 收到无应答(4)
                4 -> voiceUseCase.handleNoResponseMsg(msg)
                // 收到拒接(5)
                5 -> voiceUseCase.handleCallRejectMsg(msg)
                /** 收到取消呼叫 (6) */
                6 -> voiceUseCase.handleCallCanceledMsg(msg)
            }
        }
    }

    /**
     * Unlike receiveCallMessage, this uses the current call's use case. With no current call, or
     * with a status not listed below, the message is dropped.
     */
    fun receiveScreenShareMessage(msg: VCCaptureMsgContent) {
        val useCase = getCurrentCallUseCase()
        when (msg.status) {
            //请求屏幕共享
            STATUS_SHARE_CALLING.value -> useCase?.handleScreenShareIncomingMsg(msg)
            //屏幕共享中
            STATUS_SHARING.value -> useCase?.handleScreenSharingMsg(msg)
            //屏幕共享已结束
            STATUS_SHARE_END.value -> useCase?.handleScreenShareEndMsg(msg)
            //屏幕共享无应答
            STATUS_SHARE_NO_RESPONSE.value -> useCase?.handleScreenShareNoResponseMsg(msg)
            //屏幕共享被拒绝
            STATUS_SHARE_REFUSE.value -> useCase?.handleScreenShareRejectMsg(msg)
            //取消屏幕共享
            STATUS_SHARE_CANCEL.value -> useCase?.handleScreenShareCanceledMsg(msg)
            //切换屏幕状态
            STATUS_SHARE_SWITCH.value -> useCase?.handleScreenShareSwitchMsg(msg)
        }
    }

    /** 收到违规申诉信息 */
    fun receiveViolation(violationInfo: VCViolationInfo) {
        // Passes the violation to whichever use case matches the current call type.
        getCurrentCallUseCase()?.handleViolation(violationInfo)
    }

    /**
     * 结束通话
     * */
    fun stopCall() {
        // This and the forwarders below do nothing when no call type is current.
        getCurrentCallUseCase()?.stopCall()
    }

    /**IM连接断开*/
    fun imKickOff() {
        getCurrentCallUseCase()?.onImKickOff()
    }

    //拒绝接听
    fun rejectIncomingCall() {
        getCurrentCallUseCase()?.rejectIncomingCall()
    }

    /** 被叫点「接听」时调用，用于埋点。 */
    fun recordInboundCallUserAccepted() {
        getCurrentCallUseCase()?.recordInboundCallUserAccepted()
    }

    /**
     * 被叫拒绝麦克风/摄像头权限时调用，用于埋点。
     */
    fun reportInboundPermissionDeniedForLoadTime() {
        getCurrentCallUseCase()?.reportInboundPermissionDeniedForLoadTime()
    }

    //接听来电
    fun acceptIncomingCall() {
        getCurrentCallUseCase()?.acceptIncomingCall()
    }

    /**
     * Builds a new default RTCCaptureParams on each call when none is given.
     */
    fun acceptScreenShare(param: RTCCaptureParams = RTCCaptureParams()) {
        getCurrentCallUseCase()?.acceptScreenShare(param)
    }

    /**
     * Reports true when there is no current call.
     */
    val isBigFloatingWindowType: Boolean
        get() = getCurrentCallUseCase()?.isBigFloatingWindowType ?: true

    /**
     * Returns the first remote view from the engine, or null when the list is empty.
     */
    val remoteUserVideoView: View?
        get() = callSdk.getRemoteVideoViews().getOrNull(0)

    val localUserVideoView: View?
        get() = callSdk.getLocalVideoView()

    /**
     * Goes straight to the engine, whether or not a call is current.
     */
    fun openMicrophone() {
        return callSdk.openLocalAudio()
    }

    fun closeMicrophone() {
        return callSdk.closeLocalAudio()
    }

    /**
     * Like the microphone calls, this skips the use case.
     */
    fun openCamera() {
        // 通知SDK开始发布本地视频
        callSdk.openLocalVideo()
    }

    fun closeCamera() {
        // 通知SDK停止发布本地视频
        callSdk.closeLocalVideo()
    }

    /**
     * Passes the camera switch straight to the engine.
     */
    fun changeCamera() {
        callSdk.switchCamera()
    }

    /**
     * isManual defaults to true and is nullable; it is passed to the use case unchanged.
     */
    fun stopScreenShare(isManual: Boolean? = true) {
        getCurrentCallUseCase()?.stopScreenShare(isManual)
    }

    val currentCallInfo: VCCurrentCallInfo?
        get() = currentCallManager.currentCallInfo

    /**
     * For example, a current call of type VIDEO_CALL gives videoUseCase. A null call info, or any
     * other type, gives null, which turns the forwarders here into no-ops.
     */
    private fun getCurrentCallUseCase(): VCBaseCallUseCase? {
        return when (currentCallManager.currentCallInfo?.callType) {
            VCCallType.VOICE_CALL -> {
                voiceUseCase
            }

            VCCallType.VIDEO_CALL -> {
                videoUseCase
            }
            else -> null
        }
    }

    val currentCallType: VCCallType?
        get() = currentCallManager.currentCallInfo?.callType

    /**
     * 网络质量变化 回调
     *
     * 第一个参数：SDK内核
     * 第二个参数：房间ID
     * 第三个参数：是否为本地用户
     * 第四个参数：上行网络质量
     * 第五个参数：下行网络质量
     */
    override fun onNetworkQuality(
        engine: IVideoCallEngine,
        room: String?,
        flag: Boolean,
        txQuality: RTCNetworkQuality,
        rxQuality: RTCNetworkQuality
    ) {
        //更新本地网络状态
        if (flag) {
            // Only reports for the local user (flag true) are stored, and only as uplink quality;
            // rxQuality and remote-user reports are discarded.
            callStateManager?.updateNtcNetworkQuality(txQuality)
        }
    }

    /**
     * Changes the screen-share UI type through callStateManager, with no use case involved.
     */
    fun changeScreenShareUiType() {
        callStateManager.changeScreenShareUiType()
    }

    /**
     * Sets the UI type directly on callStateManager.
     */
    fun setScreenShareUiType(screenShareUiType: ScreenShareUiType) {
        callStateManager.setScreenShareUiType(screenShareUiType)
    }


    /**
     * Forwards the system wait time and local start result for load-time metrics.
     */
    override fun onScreenShareWaitingSys(
        timeMs: Double,
        localStartSuc: Boolean,
        msg: String?
    ) {
        getCurrentCallUseCase()?.onScreenShareWaitingSysForLoadTime(timeMs, localStartSuc, msg)
    }

    /**
     * Order after the super call: record the capture-start metric, log, set state to SHARING, tell
     * the peer over IM with the same status, then report the business event.
     */
    override fun onScreenCaptureStarted() {
        super.onScreenCaptureStarted()
        getCurrentCallUseCase()?.onScreenShareCaptureStartedForLoadTime()
        callLog?.log(mutableMapOf<String, String>().apply {
            put("message", "开始屏幕共享")
            put("status", STATUS_SHARING.value.toString())
        }, "ScreenShare")
        getCurrentCallUseCase()?.updateScreenShareState(STATUS_SHARING)
        getCurrentCallUseCase()?.sendScreenShareImMessage(STATUS_SHARING)
        getCurrentCallUseCase()?.reportBusinessLog("stu_share_screen_student_loading")
    }

    /**
     * Every error is logged under the ScreenShare tag, including errors unrelated to screen
     * sharing.
     */
    override fun onError(engine: IVideoCallEngine, room: String, err: RTCError) {
        super.onError(engine, room, err)
        callLog?.log(mutableMapOf<String, String?>().apply {
            put("message", "onScreenShareError")
            put("error", err.message)
            put("screenShareState", sdkScreenShareState.value?.value?.toString())
        }, "ScreenShare")

        // The three checks below are independent, but the two constants in SCREEN_SHARE_ERRORS
        // differ from the two compared later, so each error matches at most one branch.
        if (err.isScreenShareError()) {
            val useCase = getCurrentCallUseCase()
            // An error during an active share stops the share through stopScreenShare(true).
            // Otherwise the peer is told NO_RESPONSE, the local state follows, and the failure is
            // recorded for load-time metrics.
            if (useCase != null && useCase.isInScreenShare()) {
                stopScreenShare(true)
            } else {
                getCurrentCallUseCase()?.sendScreenShareImMessage(
                    STATUS_SHARE_NO_RESPONSE)
                getCurrentCallUseCase()?.updateScreenShareState(STATUS_SHARE_NO_RESPONSE)
                getCurrentCallUseCase()?.onScreenSharePipelineFailedForLoadTime(err.message)
            }
        }

        // A missing authorization is reported to the peer as REFUSE, the same status used for a
        // refusal.
        if (err == RTCError.SCREEN_SHARE_NOT_AUTHORIZED) {
            getCurrentCallUseCase()?.sendScreenShareImMessage(STATUS_SHARE_REFUSE)
            getCurrentCallUseCase()?.updateScreenShareState(STATUS_SHARE_REFUSE)
            getCurrentCallUseCase()?.onScreenShareRejectUnauthorizedForLoadTime()
            getCurrentCallUseCase()?.onScreenSharePipelineFailedForLoadTime("屏幕共享未授权")
        }
        // The unsupported-capture status is sent, stored and recorded as a pipeline failure.
        if (err == RTCError.SCREEN_CAPTURE_UNSUPPORTED) {
            getCurrentCallUseCase()?.sendScreenShareImMessage(STATUS_SCREEN_CAPTURE_UNSUPPORTED)
            getCurrentCallUseCase()?.updateScreenShareState(
                STATUS_SCREEN_CAPTURE_UNSUPPORTED)
            getCurrentCallUseCase()?.onScreenSharePipelineFailedForLoadTime("不支持屏幕共享")
        }
    }

    /**
     * The stop reason is logged as a string before any branching.
     */
    override fun onScreenCaptureStopped(reason: Int) {
        super.onScreenCaptureStopped(reason)
        callLog?.log(mutableMapOf<String, String?>().apply {
            put("message", "停止屏幕共享")
            put("reason", reason.toString())
        }, "ScreenShare")
        // Only a nonzero reason during an active share sends END to the peer and writes END state,
        // through callStateManager rather than the use case.
        if (reason != 0) {
            val useCase = getCurrentCallUseCase()
            if (useCase != null && useCase.isInScreenShare()) {
                getCurrentCallUseCase()?.sendScreenShareImMessage(STATUS_SHARE_END)
                callStateManager?.updateScreenShareState(STATUS_SHARE_END)
            }
        }
        // Runs for every reason, including 0, so the share state always returns to IDLE after
        // capture stops.
        getCurrentCallUseCase()?.setScreenShareToIDLE()
    }

    /** 无当前通话时返回 0 */
    val businessCallType: Int
        get() = getCurrentCallUseCase()?.callType ?: 0

    /** IM 连接建立后调用 */
    fun onIMConnected() {
        // Forwards the IM connection event to the current use case.
        getCurrentCallUseCase()?.onIMConnected()
    }

    /**
     * 获取本地用户的 RTC UID
     */
    private fun getLocalRtcUid(): String? = callSdk?.getLocalRtcUid()

    /**
     * SCREEN_SHARE_ERRORS is public, so code outside this class can read the same set.
     */
    companion object {
        /**
         * 屏幕共享相关错误：
         * 如果当前正处于屏幕共享状态，则停止屏幕共享，
         * 否则发送无响应消息并更新当前共享状态
         */
        val SCREEN_SHARE_ERRORS = setOf(
            RTCError.SCREEN_CAPTURE_START_FAIL,
            RTCError.SCREEN_SHARE_OCCUPIED_BY_OTHER
        )

        // True only for SCREEN_CAPTURE_START_FAIL and SCREEN_SHARE_OCCUPIED_BY_OTHER; onError uses
        // it to pick the stop-or-NO_RESPONSE branch.
        fun RTCError.isScreenShareError() = SCREEN_SHARE_ERRORS.contains(this)
    }

}
