/*
 * Adapts Agora's RtcEngine and ScreenShareClient to the BaseRTCEngine contract. It turns Agora's
 * integer uids, states and reason codes into the SDK's string ids and enums for the listeners
 * inherited from the base class. initEngine creates the engine and attaches the event handler, and
 * most operations route their engine call through handleActionResultCode, which logs failures and
 * runs optional success or error actions. A timer started by joinRoom reports a join failure
 * unless onJoinChannelSuccess cancels it first. Two per-uid maps hold the last reported remote
 * audio and video enablement so listeners hear only changes, and destroyEngine clears them before
 * tearing the engine down.
 */
package com.melberix.rtcsdk.engine

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.View
import com.melberix.rtcsdk.bean.RTCCaptureParams
import com.melberix.rtcsdk.bean.RTCEngineConfig
import com.melberix.rtcsdk.bean.RTCTokenParams
import com.melberix.rtcsdk.bean.RTCVolumeInfo
import com.melberix.rtcsdk.enums.AudioRoute
import com.melberix.rtcsdk.enums.ConnectionChangeReason
import com.melberix.rtcsdk.enums.ConnectionState
import com.melberix.rtcsdk.enums.OfflineReason
import com.melberix.rtcsdk.enums.RTCEngineType
import com.melberix.rtcsdk.enums.RemoteChangeReason
import com.melberix.rtcsdk.enums.RemoteState
import com.melberix.rtcsdk.log.RTCLog
import com.melberix.rtcsdk.strategy.scene.IAgoraSceneFeature
import com.melberix.rtcsdk.utils.agoraAudioRouteToAudioRoute
import com.melberix.rtcsdk.utils.agoraConvertOfflineReason
import com.melberix.rtcsdk.utils.agoraConvertToRTCStats
import com.melberix.rtcsdk.utils.agoraConvertToRemoteAudioChangeReason
import com.melberix.rtcsdk.utils.agoraConvertToRemoteAudioState
import com.melberix.rtcsdk.utils.agoraConvertToRemoteVideoChangeReason
import com.melberix.rtcsdk.utils.agoraConvertToRemoteVideoState
import com.melberix.rtcsdk.utils.agoraHandleActionResultCode
import com.melberix.rtcsdk.utils.convertAgoraError
import com.melberix.rtcsdk.utils.convertAgoraNetworkQuality
import com.melberix.rtcsdk.utils.convertAgoraScreenShareError
import com.melberix.rtcsdk.utils.rtcSceneToAgoraScene
import com.melberix.rtcsdk.utils.toAgoraLogLevel
import com.melberix.rtcsdk.utils.toAgoraVideoRenderType
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.RtcEngineConfig
import io.agora.rtc.ScreenCaptureParameters
import io.agora.rtc.models.ChannelMediaOptions
import io.agora.rtc.screencapture.ScreenShareClient
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import java.util.Timer
import java.util.TimerTask
import kotlin.math.min

/**
 * 声网RTC引擎
 * [application] 应用程序实例
 * [engineConfig] 引擎配置
 */
internal class AgoraRTCEngine(
    application: Application,
    engineConfig: RTCEngineConfig,
    log: RTCLog?
) : BaseRTCEngine(
    mApplication = application,
    mEngineConfig = engineConfig,
    mRTCLog = log
) {
    companion object {
        /**
         * Timeout in milliseconds (5 s) between a successful joinChannel call and the failure
         * report from startJoinChannelTimer, if onJoinChannelSuccess has not arrived by then.
         */
        private const val JOIN_CHANNEL_DELAY = 5000L
    }

    //声网引擎对象
    private var mRtcEngine: RtcEngine? = null
    /**
     * Value returned by getEngineName, taken from the Agora entry of RTCEngineType.
     */
    private val engineName: String = RTCEngineType.Agora.typeName

    // 加入频道超时定时器
    private var joinChannelTimer: Timer? = null

    // 前置/后置摄像头
    private var isFrontCamera = true

    // 已开启远端视频的流
    private val remoteVideoEnabledMap = SparseArray<Boolean>()
    // 已开启远端音频的流
    private val remoteAudioEnabledMap = SparseArray<Boolean>()

    // 屏幕共享客户端
    private val mSSClient: ScreenShareClient by lazy { ScreenShareClient.getInstance() }

    /*********************    RtcEngine 事件回调    ********************/

    //引擎事件回调
    private val mRtcEngineEventHandler: IRtcEngineEventHandler by lazy {
        // Built lazily, normally first reached when initEngine passes it into RtcEngineConfig, and
        // the same instance is later removed from the old engine in destroyEngine. Each callback
        // translates Agora values and forwards them through ?. calls, so listeners that are not
        // set are skipped.
        object : IRtcEngineEventHandler() {
            //成功加入频道回调
            override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
                super.onJoinChannelSuccess(channel, uid, elapsed)
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onJoinChannelSuccess"),
                        "channel" to channel,
                        "userId" to uid.toString(),
                        "elapsed" to elapsed.toString()
                    )
                )
                // Cancelling the timeout here keeps the join timer from reporting a failure after
                // the join succeeded. It also sets joinChannelTimer to null, which changes how a
                // later CONNECTION_STATE_FAILED is classified.
                removeJoinChannelTimer() // 加入成功，移除超时检测
                // checkInitEnableLocalAudio comes from the base class. Only a false result is
                // forwarded, as a local-audio-disabled event for the joined uid; a true result
                // sends nothing from here.
                checkInitEnableLocalAudio { enable ->
                    if (!enable) {
                        this@AgoraRTCEngine.mRTCMediaListener?.onEnableLocalAudio(uid.toString(), false)
                    }
                }
                // Listeners get the connect event only after the timer is removed and the audio
                // check has been started, with the Agora uid turned into a string.
                this@AgoraRTCEngine.mRTCRoomListener?.onConnectSuccess(channel, uid.toString())
            }

            //重新加入频道成功回调
            override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
                super.onRejoinChannelSuccess(channel, uid, elapsed)
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onRejoinChannelSuccess"),
                        "channel" to channel,
                        "userId" to uid.toString(),
                        "elapsed" to elapsed.toString()
                    )
                )
                // Only the channel is forwarded; the uid and elapsed time are just logged.
                this@AgoraRTCEngine.mRTCRoomListener?.onReconnectSuccess(channel)
            }

            //远端用户加入回调
            override fun onUserJoined(uid: Int, elapsed: Int) {
                super.onUserJoined(uid, elapsed)
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onUserJoined"),
                        "userId" to uid.toString()
                    )
                )
                // Sent for every joining remote uid. No map entry is created here, because the
                // enablement maps are filled only by the remote state callbacks.
                this@AgoraRTCEngine.mRTCRoomListener?.onRemoteUserJoined(uid.toString())
            }

            //Token过期回调
            override fun onTokenPrivilegeWillExpire(token: String) {
                super.onTokenPrivilegeWillExpire(token)
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onTokenPrivilegeWillExpire")
                    )
                )
                // The false argument marks the main channel token. The screen share listener in
                // startScreenCapture passes true for the same event, and renewToken takes the
                // matching flag to pick which client gets the new token.
                this@AgoraRTCEngine.mRTCSpecialListener?.onTokenWillExpire(false)
            }

            //请求Token回调
            override fun onRequestToken() {
                super.onRequestToken()
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onRequestToken")
                    )
                )
                // The request for a new token is mapped to onTokenExpired rather than to the
                // will-expire event.
                this@AgoraRTCEngine.mRTCSpecialListener?.onTokenExpired()
            }

            //远端用户离线事件回调
            override fun onUserOffline(uid: Int, reason: Int) {
                super.onUserOffline(uid, reason)
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onUserOffline"),
                        "userId" to uid.toString(),
                        "reason" to reason.toString()
                    )
                )
                // The converter returns null for reasons it does not map, and such offline events
                // are logged but never reach the room listener.
                val offReason: OfflineReason? = reason.agoraConvertOfflineReason()
                if (offReason != null) {
                    this@AgoraRTCEngine.mRTCRoomListener?.onRemoteUserOffline(uid.toString(), offReason)
                }
            }

            //上报引擎通话统计信息
            override fun onRtcStats(stats: RtcStats?) {
                super.onRtcStats(stats)
                // A null stats object is dropped. Any other stats object is converted and
                // forwarded without a log entry.
                stats?.let {
                    this@AgoraRTCEngine.mRTCNetworkListener?.onRTCStats(it.agoraConvertToRTCStats())
                }
            }

            // 网络连接丢失
            override fun onConnectionLost() {
                // Only logged. Listeners learn of connection problems through
                // onConnectionStateChanged when Agora reports the matching state.
                super.onConnectionLost()
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onConnectionLost")
                    )
                )
            }

            // 网络连接状态改变
            override fun onConnectionStateChanged(state: Int, reason: Int) {
                super.onConnectionStateChanged(state, reason)
                // Each listed Agora state maps one-to-one to a ConnectionState. States not listed
                // here produce no event.
                when (state) {
                    Constants.CONNECTION_STATE_DISCONNECTED -> {
                        this@AgoraRTCEngine.onConnectionStateChanged(ConnectionState.Disconnected)
                    }

                    Constants.CONNECTION_STATE_CONNECTING -> {
                        this@AgoraRTCEngine.onConnectionStateChanged(ConnectionState.Connecting)
                    }

                    Constants.CONNECTION_STATE_CONNECTED -> {
                        this@AgoraRTCEngine.onConnectionStateChanged(ConnectionState.Connected)
                    }

                    Constants.CONNECTION_STATE_RECONNECTING -> {
                        this@AgoraRTCEngine.onConnectionStateChanged(ConnectionState.Reconnecting)
                    }

                    Constants.CONNECTION_STATE_FAILED -> {
                        // A pending join timer means onJoinChannelSuccess has not arrived yet, so
                        // any failure during the join is reported as JoinFailed regardless of the
                        // reason code. The timer is cancelled so it cannot report the same failure
                        // a second time.
                        if(joinChannelTimer != null){
                            removeJoinChannelTimer()
                            this@AgoraRTCEngine.onConnectionStateChanged(ConnectionState.Failed, ConnectionChangeReason.JoinFailed)
                        }else{
                            // Once joined (timer null), the reason code picks the detail. Code 4
                            // gives JoinFailed, 19 gives SameUidLogin, and any other code reports
                            // Failed with a null reason.
                            when (reason) {
                                // 加入频道失败
                                4 -> {
                                    this@AgoraRTCEngine.onConnectionStateChanged(ConnectionState.Failed, ConnectionChangeReason.JoinFailed)
                                }
                                // 同一 uid 在其他地方登录
                                19 -> {
                                    this@AgoraRTCEngine.onConnectionStateChanged(ConnectionState.Failed, ConnectionChangeReason.SameUidLogin)
                                }
                                else -> {
                                    this@AgoraRTCEngine.onConnectionStateChanged(ConnectionState.Failed)
                                }
                            }
                        }
                    }
                }
            }

            // 网络信息回调
            override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
                super.onNetworkQuality(uid, txQuality, rxQuality)
                // Agora reports the local user as uid 0, so uid 0 is replaced by the configured
                // userId, and both uid 0 and a uid equal to that userId count as local. Example:
                // with userId "1001", uid 0 and uid 1001 are both local under id "1001", while uid
                // 2002 is remote.
                this@AgoraRTCEngine.mRTCNetworkListener?.onNetworkQuality(
                    userId = if (uid == 0) mEngineConfig.userId else uid.toString(),
                    isLocal = uid.toString() == mEngineConfig.userId || uid == 0,
                    txQuality = txQuality.convertAgoraNetworkQuality(),
                    rxQuality = rxQuality.convertAgoraNetworkQuality()
                )
            }

            // 声音状态改变回调
            override fun onLocalAudioStateChanged(state: Int, error: Int) {
                super.onLocalAudioStateChanged(state, error)
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onLocalAudioStateChanged"),
                        "state" to state.toString(),
                        "error" to error.toString()
                    )
                )
                // Other state values are only logged and produce no media event. The userId sent
                // is the configured one, not an Agora uid.
                when (state) {
                    // 本地音频采集中
                    1 -> {
                        this@AgoraRTCEngine.mRTCMediaListener?.onEnableLocalAudio(
                            userId = mEngineConfig.userId,
                            isEnable = true
                        )
                    }

                    // 本地音频失败或停止
                    3,
                    0 -> {
                        this@AgoraRTCEngine.mRTCMediaListener?.onEnableLocalAudio(
                            userId = mEngineConfig.userId,
                            isEnable = false
                        )
                    }
                }
            }

            override fun onRemoteAudioStateChanged(
                uid: Int,
                state: Int,
                reason: Int,
                elapsed: Int
            ) {
                super.onRemoteAudioStateChanged(uid, state, reason, elapsed)
                // Both values are converted before forwarding, and the log keeps raw and converted
                // forms side by side so an unmapped code can still be traced.
                val stateType: RemoteState = state.agoraConvertToRemoteAudioState()
                val reasonType: RemoteChangeReason = reason.agoraConvertToRemoteAudioChangeReason()
                this@AgoraRTCEngine.mRTCMediaListener?.onRemoteAudioStateChanged(
                    userId = uid.toString(),
                    state = stateType,
                    reason = reasonType
                )
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onRemoteAudioStateChanged"),
                        "userId" to uid.toString(),
                        "state" to state.toString(),
                        "audioState" to stateType.toString(),
                        "reason" to reason.toString(),
                        "audioReason" to reasonType.toString()
                    )
                )
                // UNKNOWN states are ignored, so they neither change the map nor emit an enable
                // event. PLAYING and LOADING count as enabled and any other known state as
                // disabled. SparseArray.get returns null for an unseen uid, so the first known
                // state always emits. Example: LOADING emits true, a following PLAYING emits
                // nothing, and a later disabled state emits false.
                if (stateType != RemoteState.UNKNOWN)  {
                    val enable = remoteAudioEnabledMap.get(uid)
                    val enableAudio = stateType == RemoteState.PLAYING || stateType == RemoteState.LOADING
                    if (enable != enableAudio) {
                        // Entries are removed only by destroyEngine's clear. A uid that leaves and
                        // rejoins therefore keeps its last value, and its first new state emits
                        // only if it differs.
                        remoteAudioEnabledMap.put(uid, enableAudio)
                        this@AgoraRTCEngine.mRTCMediaListener?.onEnableRemoteAudio(
                            userId = uid.toString(),
                            isEnable = enableAudio
                        )
                    }
                }
            }

            // 音量回调
            override fun onAudioVolumeIndication(
                speakers: Array<out AudioVolumeInfo>?,
                totalVolume: Int
            ) {
                super.onAudioVolumeIndication(speakers, totalVolume)
                // Each non-null speaker's volume is divided by 255 and capped at 1 to give a ratio
                // in 0..1. For example, volume 128 becomes about 0.502, and any value above 255
                // becomes 1.0. A null speakers array still sends an empty list, and totalVolume is
                // not forwarded.
                val volumeInfoList = mutableListOf<RTCVolumeInfo>()
                speakers?.forEach {speaker ->
                    speaker?.let {
                        volumeInfoList.add(RTCVolumeInfo(speaker.uid.toString(), min(speaker.volume / 255f, 1f)))
                    }
                }
                this@AgoraRTCEngine.mRTCMediaListener?.onAudioVolumeChanged(volumeInfoList)
            }

            // 音频路由切换
            override fun onAudioRouteChanged(routing: Int) {
                super.onAudioRouteChanged(routing)
                // The listener gets the converted route first. The text built below is only for
                // the log, and any route outside the four listed ones is logged as the default
                // route.
                val audioRoute = routing.agoraAudioRouteToAudioRoute()
                this@AgoraRTCEngine.mRTCMediaListener?.onAudioRouteChanged(audioRoute)
                val routerMessage = when(audioRoute){
                    AudioRoute.EARPIECE -> {
                        "切换到听筒"
                    }
                    AudioRoute.SPEAKERPHONE -> {
                        "切换到扬声器"
                    }
                    AudioRoute.HEADSET_WIRED -> {
                        "切换到有限耳机"
                    }
                    AudioRoute.HEADSET_BLUETOOTH -> {
                        "切换到蓝牙耳机"
                    }
                    else -> {
                        "切换到默认音频"
                    }
                }
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onAudioRouteChanged"),
                        "routing" to routing.toString(),
                        "route_message" to routerMessage
                    )
                )
            }

            //离开频道事件回调
            override fun onLeaveChannel(stats: RtcStats?) {
                super.onLeaveChannel(stats)
                // The room listener is told before logging. Stats may be null, in which case
                // totalDuration is logged as null and Gson serialises the missing stats as the
                // text null.
                this@AgoraRTCEngine.mRTCRoomListener?.onLeaveRoom()
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onLeaveChannel"),
                        "totalDuration" to stats?.totalDuration?.toString(),
                        "stats" to mGson.toJson(stats)
                    )
                )
            }

            //本地视频状态和错误回调
            override fun onLocalVideoStateChanged(localVideoState: Int, error: Int) {
                super.onLocalVideoStateChanged(localVideoState, error)
                // Built only for the log entry. State 3 is split by error code, and combinations
                // without a known message leave stateMsg null. Nothing is forwarded to listeners
                // from this callback.
                val stateMess = when(localVideoState){
                    1 -> "摄像头抓拍中"
                    0 -> "摄像头停止"
                    3 -> {
                        when(error){
                            4 -> "摄像头采集失败"
                            3 -> "摄像头被占用"
                            else -> null
                        }
                    }
                    else -> null
                }
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onLocalVideoStateChanged"),
                        "localVideoState" to localVideoState.toString(),
                        "error" to error.toString(),
                        "stateMsg" to stateMess
                    )
                )
            }

            //远端视频状态和错误回调
            override fun onRemoteVideoStateChanged(
                uid: Int,
                state: Int,
                reason: Int,
                elapsed: Int
            ) {
                super.onRemoteVideoStateChanged(uid, state, reason, elapsed)
                // Mirrors onRemoteAudioStateChanged: the converted state goes to the listener,
                // then the enablement map decides whether an onEnableRemoteVideo event is needed.
                val stateType: RemoteState = state.agoraConvertToRemoteVideoState()
                val reasonType: RemoteChangeReason = reason.agoraConvertToRemoteVideoChangeReason()
                this@AgoraRTCEngine.mRTCMediaListener?.onRemoteVideoStateChanged(
                    userId = uid.toString(),
                    state = stateType,
                    reason = reasonType
                )
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onRemoteVideoStateChanged"),
                        "userId" to uid.toString(),
                        "state" to state.toString(),
                        "videoState" to stateType.toString(),
                        "reason" to reason.toString(),
                        "videoReason" to reasonType.toString(),
                        "elapsed" to elapsed.toString()
                    )
                )
                // Same change-detection rule as the audio map, but kept separately, so a uid can
                // be enabled for audio and disabled for video at once.
                if (stateType != RemoteState.UNKNOWN) {
                    val enable = remoteVideoEnabledMap.get(uid)
                    val enableVideo = stateType == RemoteState.PLAYING || stateType == RemoteState.LOADING
                    if (enable != enableVideo) {
                        remoteVideoEnabledMap.put(uid, enableVideo)
                        this@AgoraRTCEngine.mRTCMediaListener?.onEnableRemoteVideo(
                            userId = uid.toString(),
                            isEnable = enableVideo
                        )
                    }
                }
            }

            //本地开启、关闭视频的回调
            override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
                // This callback, the mute and enable callbacks below and onVideoSizeChanged only
                // log. Listener state comes from the remote and local state callbacks.
                super.onUserEnableLocalVideo(uid, enabled)
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onUserEnableLocalVideo"),
                        "userId" to uid.toString(),
                        "enabled" to enabled.toString()
                    )
                )
            }

            override fun onUserEnableVideo(uid: Int, enabled: Boolean) {
                super.onUserEnableVideo(uid, enabled)
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onUserEnableVideo"),
                        "userId" to uid.toString(),
                        "enabled" to enabled.toString()
                    )
                )
            }

            //远端视频流停止发送、关闭远端视频
            override fun onUserMuteVideo(uid: Int, muted: Boolean) {
                super.onUserMuteVideo(uid, muted)
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onUserMuteVideo"),
                        "userId" to uid.toString(),
                        "muted" to muted.toString()
                    )
                )
            }

            //远端音频流停止发送、关闭远端音频
            override fun onUserMuteAudio(uid: Int, muted: Boolean) {
                super.onUserMuteAudio(uid, muted)
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onUserMuteAudio"),
                        "userId" to uid.toString(),
                        "muted" to muted.toString()
                    )
                )
            }

            //视频尺寸变化、初次渲染返回
            override fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) {
                super.onVideoSizeChanged(uid, width, height, rotation)
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onVideoSizeChanged"),
                        "userId" to uid.toString(),
                        "width" to width.toString(),
                        "height" to height.toString(),
                        "rotation" to rotation.toString()
                    )
                )
            }

            //引擎错误回调
            override fun onError(err: Int) {
                super.onError(err)
                // The Agora code is converted before forwarding, and both the raw and converted
                // values are logged so an unmapped code can still be traced.
                val error = err.convertAgoraError()
                this@AgoraRTCEngine.mRTCRoomListener?.onError(error)
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onError"),
                        "error" to err.toString(),
                        "rtcError" to error.toString()
                    )
                )

            }
        }
    }

    //获取engine名称
    override fun getEngineName(): String {
        return engineName
    }

    override fun initEngine() {
        // Repeated calls do nothing while an engine exists. After destroyEngine sets mRtcEngine to
        // null, a call creates a fresh engine.
        if(mRtcEngine != null){
            return
        }
        // If RtcEngine.create throws, the exception is only logged and mRtcEngine stays null, so
        // later operations hand a null engine to handleActionResultCode.
        try {
            val config = RtcEngineConfig()
            //上下文
            config.mContext = this.mApplication
            //appId
            config.mAppId = mEngineConfig.appId
            //引擎回调
            config.mEventHandler = this.mRtcEngineEventHandler
            // 日志配置
            val logConfig = RtcEngineConfig.LogConfig()
            logConfig.level = mEngineConfig.logLevel.toAgoraLogLevel()
            config.mLogConfig = logConfig
            // Speakerphone becomes the default route. Volume indication is switched on with a 500
            // ms interval, which drives onAudioVolumeIndication and so onAudioVolumeChanged.
            mRtcEngine = RtcEngine.create(config).apply {
                this.setDefaultAudioRoutetoSpeakerphone(true)
                this.enableAudioVolumeIndication(500,3,false)
            }
        } catch (e: Exception) {
            this@AgoraRTCEngine.mRTCLog?.log(
                mutableMapOf(
                    "message" to logMessage("initEngineError"),
                    "reason" to e.toString()
                )
            )
        }
    }

    //开启视频频道
    override fun joinRoom(room: String) {
        // Any timer from an earlier attempt is cancelled first, so only the attempt made by this
        // call can time out.
        removeJoinChannelTimer()
        // If the action fails, the failure is reported at once and no timer starts. If it
        // succeeds, the timer starts, and then either onJoinChannelSuccess cancels it or it
        // reports JoinFailed after JOIN_CHANNEL_DELAY.
        handleActionResultCode(
            rtcEngine = mRtcEngine,
            message = "joinRoomError",
            errorAction = {
                onConnectionStateChanged(ConnectionState.Failed, ConnectionChangeReason.JoinFailed) // 加入失败，自行调用错误回调
            },
            successAction = {
                startJoinChannelTimer()
            }
        ) { engine ->
            engine.setChannelProfile(mEngineConfig.rtcScene.rtcSceneToAgoraScene())
            // The channel profile and the scene strategy inherited from the base class, which may
            // be null, are applied on every join before joinChannel is called.
            sceneStrategy?.configure(mRtcEngine)
            val token = mEngineConfig.token
            val rtcId = room
            // A missing or non-numeric userId falls back to 0, which asks Agora to assign a uid.
            // In that case the uid seen in onJoinChannelSuccess differs from mEngineConfig.userId.
            val userId = mEngineConfig.userId?.toIntOrNull() ?: 0
            // Audio and video are both auto-subscribed and published on join, so remote streams
            // are received without openRemoteVideo being called; openRemoteVideo only binds a view
            // or unmutes.
            val channelMediaOptions = ChannelMediaOptions()
            channelMediaOptions.autoSubscribeVideo = true
            channelMediaOptions.autoSubscribeAudio = true
            channelMediaOptions.publishLocalVideo = true
            channelMediaOptions.publishLocalAudio = true
            engine.joinChannel(token, rtcId, "", userId, channelMediaOptions)
        }
    }

    //打开本地视频
    override fun openLocalVideo() {
        // toInt throws for a non-numeric string, and the ?. call yields null for a null userId.
        // runCatching turns both into null, so the method logs and returns before touching the
        // engine. Example: "1001" gives 1001, while "abc" and null both stop here.
        val userIdInt = runCatching { mEngineConfig.userId?.toInt() }.getOrNull()
        if (userIdInt == null) {
            mRTCLog?.log(
                mutableMapOf(
                    "message" to logMessage("openLocalVideoError"),
                    "reason" to "userId转换异常"
                )
            )
            return
        }
        // Local capture is enabled on every call, and onEnableLocalVideo(true) fires only when
        // that call succeeds.
        handleActionResultCode(
            rtcEngine = mRtcEngine,
            message = "openLocalVideoError",
            successAction = {
                this@AgoraRTCEngine.mRTCMediaListener?.onEnableLocalVideo(mEngineConfig.userId, true)
            }) {
            it.enableLocalVideo(true)
        }
        // The view is created and bound only once, and later calls skip this block and just
        // re-enable capture. mLocalVideoView is set only after setupLocalVideo succeeds, so a
        // failed setup leaves it null and the next call tries again.
        if (mLocalVideoView == null) {
            createVideoView("openLocalVideoError") { videoView ->
                handleActionResultCode(
                    rtcEngine = mRtcEngine,
                    message = "openLocalVideoError",
                    successAction = {
                        mLocalVideoView = videoView
                        this@AgoraRTCEngine.mRTCMediaListener?.onOpenLocalVideo(mEngineConfig.userId, videoView)
                    }) {
                    it.setupLocalVideo(
                        VideoCanvas(
                            videoView,
                            mEngineConfig.mediaParams.videoRenderType.toAgoraVideoRenderType(),
                            userIdInt
                        )
                    )
                }
            }
        }
    }

    // 在主线程创建渲染视图，SurfaceView 创建失败时改用 TextureView
    private fun createVideoView(message: String, completion: (View) -> Unit) {
        // View creation is kept on the main thread. The body runs inline when already there and is
        // posted otherwise, so completion may run after createVideoView has returned.
        fun runOnMainThread(callback: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback()
            } else {
                Handler(Looper.getMainLooper()).post { callback() }
            }
        }

        runOnMainThread {
            // The SurfaceView is placed in the media overlay layer so it draws above other
            // SurfaceViews in the same window.
            val surfaceViewResult = runCatching {
                RtcEngine.CreateRendererView(mApplication).apply {
                    setZOrderMediaOverlay(true)
                }
            }
            // TextureView is tried only when SurfaceView creation threw, so completion runs at
            // most once: with the SurfaceView, with the TextureView, or not at all. When both
            // fail, only the log entry below is written and the caller gets no callback.
            val textureViewResult = surfaceViewResult.exceptionOrNull()?.let {
                runCatching {
                    RtcEngine.CreateTextureView(mApplication)
                }
            }
            surfaceViewResult.getOrNull()?.let(completion)
            textureViewResult?.getOrNull()?.let(completion)
            textureViewResult?.exceptionOrNull()?.let { textureViewError ->
                mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage(message),
                        "surfaceViewError" to (surfaceViewResult.exceptionOrNull()?.toString() ?: "unknown"),
                        "textureViewError" to textureViewError.toString(),
                        "reason" to "Both SurfaceView and TextureView creation failed"
                    )
                )
            }
        }
    }

    //打开远端视频
    override fun openRemoteVideo(userId: String) {
        // The remote userId must be numeric because VideoCanvas and muteRemoteVideoStream take an
        // Int uid. A non-numeric id is logged and nothing else happens.
        val userIdInt = runCatching { userId.toInt() }.getOrNull()
        if (userIdInt == null) {
            mRTCLog?.log(
                mutableMapOf(
                    "message" to logMessage("openRemoteVideoError"),
                    "reason" to "userId转换异常"
                )
            )
            return
        }
        // The first call for a user creates and binds a view, which is stored in
        // mRemoteVideoViewMap (tagged with the userId) only after setupRemoteVideo succeeds. Later
        // calls for the same user keep that binding and only unmute the stream.
        val oldView = mRemoteVideoViewMap[userId]
        if (oldView == null) {
            createVideoView("openRemoteVideoError") { videoView ->
                handleActionResultCode(
                    rtcEngine = mRtcEngine,
                    message = "openRemoteVideoError",
                    successAction = {
                        mRemoteVideoViewMap[userId] = videoView.apply {
                            tag = userId
                        }
                        this@AgoraRTCEngine.mRTCMediaListener?.onOpenRemoteVideo(userId, videoView)
                    }) {
                    it.setupRemoteVideo(
                        VideoCanvas(
                            videoView,
                            mEngineConfig.mediaParams.videoRenderType.toAgoraVideoRenderType(),
                            userIdInt
                        )
                    )
                }
            }
        } else {
            handleActionResultCode(
                rtcEngine = mRtcEngine,
                message = "openRemoteVideoError") {
                it.muteRemoteVideoStream(userIdInt, false)
            }
        }
    }

    override fun openRemoteSubVideo(userId: String) {

    }

    //关闭本地视频
    override fun closeLocalVideo() {
        handleActionResultCode(
            rtcEngine = mRtcEngine,
            message = "closeLocalVideoError",
            successAction = {
                this@AgoraRTCEngine.mRTCMediaListener?.onEnableLocalVideo(mEngineConfig.userId, false)
            }) {
            // Disabling capture leaves mLocalVideoView in place, so a later openLocalVideo only
            // re-enables capture without creating a new view.
            it.enableLocalVideo(false)
        }
    }

    //切换前后置摄像头
    override fun switchCamera() {
        // isFrontCamera starts true and flips only when switchCamera succeeds, so it matches the
        // camera only while every switch goes through this method. The scene strategy is told the
        // new side only if it implements IAgoraSceneFeature.
        handleActionResultCode(
            rtcEngine = mRtcEngine,
            message = "switchCameraError",
            successAction = {
                isFrontCamera = !isFrontCamera
                (sceneStrategy as? IAgoraSceneFeature)?.onSwitchCamera(isFrontCamera)
            }) {
            it.switchCamera()
        }
    }

    //打开本地音频
    override fun openLocalAudio() {
        // No listener is called here. The resulting enabled or disabled state reaches listeners
        // through onLocalAudioStateChanged.
        handleActionResultCode(
            rtcEngine = mRtcEngine,
            message = "openLocalAudioError") {
            it.enableLocalAudio(true)
        }
    }

    //关闭本地音频
    override fun closeLocalAudio() {
        handleActionResultCode(
            rtcEngine = mRtcEngine,
            message = "closeLocalAudioError") {
            it.enableLocalAudio(false)
        }
    }

    //离开视频通话房间
    override fun leaveRoom() {
        // Cancelling the timer first stops a pending join timeout from reporting JoinFailed after
        // leaving. onLeaveRoom is sent later, from onLeaveChannel.
        removeJoinChannelTimer()
        handleActionResultCode(
            rtcEngine = mRtcEngine,
            message = "leaveRoomError") {
            it.leaveChannel()
        }
    }

    //开启屏幕共享
    override fun startScreenCapture(captureParam: RTCCaptureParams, params: RTCTokenParams?) {
        val screenCaptureParams = ScreenCaptureParameters()
        val videoCaptureParams = ScreenCaptureParameters.VideoCaptureParameters()
        videoCaptureParams.width = captureParam.videoWidth ?: 1280
        videoCaptureParams.height = captureParam.videoHeight ?: 720
        videoCaptureParams.framerate = captureParam.videoFps ?: 10
        if (captureParam.bitrate != -100) {
            videoCaptureParams.bitrate = captureParam.bitrate
        }
        screenCaptureParams.videoCaptureParameters = videoCaptureParams
        handleActionResultCode(
            rtcEngine = mRtcEngine,
            message = "startScreenCaptureError") {
            // Each start replaces the ScreenShareClient listener, which forwards its events to the
            // room and special listeners. Errors use the screen-share error mapping, and token
            // expiry is flagged true so that renewToken with true sends the new token to this
            // client.
            mSSClient.setListener(object : ScreenShareClient.IStateListener {
                override fun onError(err: Int) {
                    //错误回调
                    val error = err.convertAgoraScreenShareError()
                    this@AgoraRTCEngine.mRTCRoomListener?.onError(error)
                    this@AgoraRTCEngine.mRTCLog?.log(
                        mutableMapOf(
                            "message" to logMessage("onError"),
                            "error" to err.toString(),
                            "rtcError" to error.toString()
                        )
                    )
                }

                override fun onTokenWillExpire() {
                    //屏幕共享token快过期
                    this@AgoraRTCEngine.mRTCSpecialListener?.onTokenWillExpire(true)
                }

                override fun onScreenCaptureStarted() {
                    //屏幕共享开启成功
                    this@AgoraRTCEngine.mRTCRoomListener?.onScreenCaptureStarted()
                }

                override fun onScreenCaptureResume() {
                    //恢复屏幕共享
                    this@AgoraRTCEngine.mRTCRoomListener?.onScreenCaptureResume()
                }

                override fun onScreenCapturePause() {
                    //暂停屏幕共享
                    this@AgoraRTCEngine.mRTCRoomListener?.onScreenCapturePause()
                }

                override fun onScreenCaptureStopped(reason: Int) {
                    //停止屏幕共享
                    this@AgoraRTCEngine.mRTCRoomListener?.onScreenCaptureStopped(reason)
                }

                override fun onScreenShareWaitingSys(value: Double, flag: Boolean, message: String?) {
                    this@AgoraRTCEngine.mRTCRoomListener?.onScreenShareWaitingSys(value, flag, message?.takeIf { it.isNotEmpty() })
                }
            })
            // The screen share session uses its own token, channel and uid from params, falling
            // back to 0 for a missing or non-numeric uid. It encodes at 640x480 and 10 fps with
            // adaptive orientation.
            mSSClient.startScreenCapture(
                mApplication,
                mEngineConfig.appId ?: "",
                params?.token ?: "",
                params?.rtcId ?: "",
                params?.uid?.toIntOrNull() ?: 0,
                VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_640x480,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10,
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
                )
            )
            // The lambda must yield an Int?, so it ends with a fixed 0, Agora's success code,
            // rather than a result from ScreenShareClient.
            0
        }
    }

    //暂停、恢复屏幕共享
    override fun muteScreenCapture(muted: Boolean) {
        handleActionResultCode(
            rtcEngine = mRtcEngine,
            message = "muteScreenCaptureError") {
            // Only the ScreenShareClient is used; the engine handed to the lambda is not touched,
            // and the result is a fixed 0.
            mSSClient.muteScreenCapture(muted)
            0
        }
    }

    //停止屏幕共享
    override fun stopScreenCapture() {
        handleActionResultCode(
            rtcEngine = mRtcEngine,
            message = "stopScreenCaptureError") {
            // The listener is cleared before stopping, so events the client raises from this point
            // on are not forwarded.
            mSSClient.setListener(null)
            mSSClient.stopScreenCapture(mApplication)
            0
        }
    }

    //释放引擎对象
    override fun destroyEngine() {
        // super.destroyEngine runs first. The maps are then cleared so that, in a later session,
        // the first known state of every uid emits an enable event again.
        super.destroyEngine()
        remoteVideoEnabledMap.clear()
        remoteAudioEnabledMap.clear()
        // Screen capture is stopped while mRtcEngine still holds the old engine, so the helper
        // receives the engine reference the session used.
        stopScreenCapture()
        try {
            // Teardown is posted to the main thread. mRtcEngine is cleared at once, so a later
            // initEngine creates a new engine, and the posted block is skipped when one exists. The
            // handler is removed before RtcEngine.destroy so no further events reach the listeners.
            val oldEngine = mRtcEngine
            mRtcEngine = null
            Handler(Looper.getMainLooper()).post {
                if (mRtcEngine == null) {
                    oldEngine?.let { engine ->
                        engine.leaveChannel()
                        engine.removeHandler(this.mRtcEngineEventHandler)
                    }
                    RtcEngine.destroy()
                }
            }
        } catch (e: Exception) {
            mRTCLog?.log(
                mutableMapOf(
                    "message" to logMessage("destroyEngineError"),
                    "reason" to e.toString()
                )
            )
        }
    }

    //更新token
    override fun renewToken(token: String, isScreenShareToken: Boolean) {
        // The base class handles the token first. The flag then picks the target: true sends it to
        // ScreenShareClient with a fixed 0 result, and false sends it to the engine, whose own
        // return code is checked.
        super.renewToken(token, isScreenShareToken)
        handleActionResultCode(
            rtcEngine = mRtcEngine,
            message = "renewTokenError") {
            if (isScreenShareToken) {
                mSSClient.renewToken(token)
                0
            } else {
                it.renewToken(token)
            }
        }
    }

    /**
     * Passes the engine, a message prefixed by logMessage and the optional error and success
     * actions to agoraHandleActionResultCode. The action receives a non-null RtcEngine and returns
     * a result code.
     */
    private fun handleActionResultCode(
        rtcEngine: RtcEngine?,
        message: String,
        errorAction: (() -> Unit)? = null,
        successAction: (() -> Unit)? = null,
        action:(engine: RtcEngine) -> Int?
    ){
        agoraHandleActionResultCode(rtcEngine, this.logMessage(message), mRTCLog, errorAction, successAction, action)
    }

    private fun removeJoinChannelTimer() {
        // Setting the field to null is what the FAILED branch of the event handler checks to tell
        // a join in progress from an established session.
        joinChannelTimer?.cancel()
        joinChannelTimer = null
    }

    private fun startJoinChannelTimer() {
        // Each start discards any earlier timer, so at most one timeout is pending.
        // java.util.Timer runs the task on its own background thread, so the failure report below
        // reaches the room listener off the main thread.
        removeJoinChannelTimer()
        joinChannelTimer = Timer()
        joinChannelTimer?.schedule(object : TimerTask() {
            override fun run() {
                this@AgoraRTCEngine.mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("joinChannelFailed"),
                        "reason" to "timeout"
                    )
                )
                // The timer is cleared before reporting, so a FAILED connection state arriving
                // afterwards is classified by its reason code instead of as a second join failure.
                removeJoinChannelTimer()
                onConnectionStateChanged(ConnectionState.Failed, ConnectionChangeReason.JoinFailed)
            }
        }, JOIN_CHANNEL_DELAY)
    }

    private fun onConnectionStateChanged(
        state: ConnectionState,
        reason: ConnectionChangeReason? = null
    ) {
        // Every connection state change goes through here: those from Agora, from the join timer
        // and from a failed join call. The listener is called first, then a log entry is written,
        // where a missing reason appears as the text null.
        this.mRTCRoomListener?.onConnectionStateChanged(state, reason)
        this@AgoraRTCEngine.mRTCLog?.log(
            mutableMapOf(
                "message" to logMessage("onConnectionStateChanged"),
                "state" to state.toString(),
                "reason" to reason.toString()
            )
        )
    }

}
