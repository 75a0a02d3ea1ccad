/*
 * Adapts the TRTCCloud SDK to the engine contract of BaseRTCEngine. Public calls such as joinRoom,
 * openLocalVideo and startScreenCapture run their SDK work through handleAction, and one
 * TRTCCloudListener turns SDK callbacks into room, media and network listener calls plus log
 * entries. initEngine must run first, because every action is handed mTRTCCloud, which stays null
 * until then and becomes null again after destroyEngine. Screen sharing adds timing state shared
 * by startScreenCapture, an activity lifecycle callback and several SDK callbacks; it measures how
 * long the user waited at the system permission prompt and reports that wait once per capture
 * attempt. Several steps are moved onto the main looper when they are called from another thread.
 */
package com.melberix.rtcsdk.engine

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.melberix.rtcsdk.bean.RTCCaptureParams
import com.melberix.rtcsdk.bean.RTCEngineConfig
import com.melberix.rtcsdk.bean.RTCTokenParams
import com.melberix.rtcsdk.bean.RTCVolumeInfo
import com.melberix.rtcsdk.enums.AudioRoute
import com.melberix.rtcsdk.enums.ConnectionChangeReason
import com.melberix.rtcsdk.enums.ConnectionState
import com.melberix.rtcsdk.enums.RTCEngineType
import com.melberix.rtcsdk.enums.RTCNetworkQuality
import com.melberix.rtcsdk.enums.RemoteChangeReason
import com.melberix.rtcsdk.enums.RemoteState
import com.melberix.rtcsdk.log.RTCLog
import com.melberix.rtcsdk.strategy.scene.ITRTCSceneFeature
import com.melberix.rtcsdk.utils.convertTencentError
import com.melberix.rtcsdk.utils.convertTencentNetworkQuality
import com.melberix.rtcsdk.utils.rtcSceneToTencentScene
import com.melberix.rtcsdk.utils.tencentAudioRouteToAudioRoute
import com.melberix.rtcsdk.utils.tencentConvertOfflineReason
import com.melberix.rtcsdk.utils.tencentConvertToRTCStats
import com.melberix.rtcsdk.utils.tencentHandleAction
import com.melberix.rtcsdk.utils.toTencentLogLevel
import com.melberix.rtcsdk.utils.toTencentResolution
import com.melberix.rtcsdk.utils.toTencentVideoMirrorType
import com.melberix.rtcsdk.utils.toTencentVideoRenderType
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.tencent.trtc.TRTCStatistics

/**
 * Built from the application, config and optional log; no SDK work happens until initEngine is
 * called.
 */
class TencentRTCEngine(application: Application, engineConfig: RTCEngineConfig, log: RTCLog?) : BaseRTCEngine(application, engineConfig, log) {

    override fun getEngineName(): String = RTCEngineType.Tencent.typeName

    /**
     * SDK handle. It is null before initEngine succeeds, stays null if init threw, and is null
     * again after destroyEngine's teardown. initEngine returns early while it is set, so repeated
     * init calls keep the first instance.
     */
    var mTRTCCloud: TRTCCloud? = null

    /** 屏幕共享等待系统授权的状态；系统对话框导致 onPause 时记录时间，用于结算等待时长 */
    @Volatile
    var tencentScreenCaptureAwaitingSysPermission = false
    /**
     * elapsedRealtime milliseconds of the first onActivityPaused seen during a wait. 0 means no
     * pause has been seen yet, and then finishTencentWaitingSysIfAwaiting falls back to
     * tencentScreenCaptureApiInvokedAt.
     */
    @Volatile
    var tencentSysPermissionDialogEnteredAt = 0L
    /**
     * elapsedRealtime milliseconds at which startScreenCapture began the attempt. It is reset to 0
     * when the wait is finished or cancelled.
     */
    @Volatile
    var tencentScreenCaptureApiInvokedAt = 0L

    /**
     * Registered by startScreenCapture and unregistered by both
     * cancelTencentScreenCaptureSysPermissionWatch and finishTencentWaitingSysIfAwaiting. Only
     * onActivityPaused does any work.
     */
    val tencentSysPermissionLifecycleCb = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            if (!tencentScreenCaptureAwaitingSysPermission) return
            // Only the first pause is kept. If several activities pause during one wait, later
            // pauses do not move the start time forward.
            if (tencentSysPermissionDialogEnteredAt == 0L) {
                tencentSysPermissionDialogEnteredAt = SystemClock.elapsedRealtime()
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivityResumed(activity: Activity) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityDestroyed(activity: Activity) = Unit
    }
    /**
     * The lazy delegate yields a single instance. The object passed to addListener in initEngine
     * is therefore the same one passed to removeListener in destroyEngine.
     */
    val mTRTCCloudListener: TRTCCloudListener by lazy {
        object : TRTCCloudListener() {
            override fun onEnterRoom(result: Long) {
                super.onEnterRoom(result)

                mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onEnterRoom"),
                        "result" to "$result",
                        "status" to if (result > 0) "Success" else "Failed"
                    )
                )

                // Only a negative result counts as a failed join. It is reported as Failed with
                // JoinFailed, and the success steps below are skipped.
                if (result < 0) {
                    onConnectionStateChanged(ConnectionState.Failed, ConnectionChangeReason.JoinFailed)
                    return
                }
                // Runs on every successful entry, before Connected and onConnectSuccess are
                // reported.
                checkInitEnableLocalAudio()
                onConnectionStateChanged(ConnectionState.Connected)
                mRTCRoomListener?.onConnectSuccess(mEngineConfig.room, mEngineConfig.userId)
            }

            override fun onTryToReconnect() {
                super.onTryToReconnect()
                // Reported with no reason. Returning to Connected is left to onConnectionRecovery.
                onConnectionStateChanged(ConnectionState.Reconnecting)
            }

            override fun onConnectionRecovery() {
                super.onConnectionRecovery()

                mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onConnectionRecovery"),
                        "roomId" to mEngineConfig.room,
                        "userId" to mEngineConfig.userId
                    )
                )

                onConnectionStateChanged(ConnectionState.Connected)
                // Both the recovery log and onReconnectSuccess use the room from mEngineConfig,
                // not a value supplied by the SDK.
                mRTCRoomListener?.onReconnectSuccess(mEngineConfig.room)
            }

            override fun onRemoteUserEnterRoom(userId: String?) {
                super.onRemoteUserEnterRoom(userId)

                mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onRemoteUserEnterRoom"),
                        "userId" to userId
                    )
                )

                mRTCRoomListener?.onRemoteUserJoined(userId)
            }

            override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
                super.onRemoteUserLeaveRoom(userId, reason)

                mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onRemoteUserLeaveRoom"),
                        "userId" to "$userId",
                        "reason" to "$reason"
                    )
                )

                // If tencentConvertOfflineReason returns null for this code, the departure is only
                // logged and no listener hears of it.
                val offlineReason = tencentConvertOfflineReason(reason)
                if (offlineReason != null) {
                    mRTCRoomListener?.onRemoteUserOffline(userId, offlineReason)
                }
            }

            /**
             * Size changes are only logged and reach no listener.
             */
            override fun onUserVideoSizeChanged(userId: String?, streamType: Int, newWidth: Int, newHeight: Int) {
                super.onUserVideoSizeChanged(userId, streamType, newWidth, newHeight)

                mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onUserVideoSizeChanged"),
                        "userId" to userId,
                        "streamType" to "$streamType",
                        "newWidth" to "$newWidth",
                        "newHeight" to "$newHeight"
                    )
                )
            }

            override fun onStatistics(statistics: TRTCStatistics?) {
                super.onStatistics(statistics)
                // Null statistics are dropped before conversion, so onRTCStats never receives an
                // empty snapshot.
                statistics ?: return
                mRTCNetworkListener?.onRTCStats(tencentConvertToRTCStats(statistics))
            }

            override fun onConnectionLost() {
                super.onConnectionLost()

                mRTCLog?.log(
                    mutableMapOf(
                        "userId" to mEngineConfig.userId,
                        "message" to logMessage("onConnectionLost")
                    )
                )

                // Reported with no reason, and the state is not escalated to Failed here.
                onConnectionStateChanged(ConnectionState.Disconnected)
            }

            override fun onNetworkQuality(
                localQuality: TRTCCloudDef.TRTCQuality?,
                remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?
            ) {
                super.onNetworkQuality(localQuality, remoteQuality)

                // This block runs only when localQuality is non-null. Local quality is reported
                // under the configured userId, or an empty string when that is null. A scene
                // strategy implementing ITRTCSceneFeature also receives the converted local
                // quality and the remote user ids, with null entries mapped to an empty string.
                localQuality?.let {
                    callbackNetworkQuality(mEngineConfig.userId ?: "", true, it.quality)

                    if (sceneStrategy is ITRTCSceneFeature) {
                        (sceneStrategy as? ITRTCSceneFeature)?.onNetworkQuality(
                            convertTencentNetworkQuality(it.quality),
                            remoteQuality?.map { netWorkItem ->
                                netWorkItem?.userId ?: ""
                            }
                        )
                    }
                }

                // Each non-null remote entry produces its own listener call with isLocal false,
                // and null entries are skipped.
                remoteQuality?.forEach {
                    if (it == null) return@forEach
                    callbackNetworkQuality(it.userId, false, it.quality)
                }
            }

            /**
             * The listener takes two quality slots. A local reading fills the first slot and
             * leaves the second UNKNOWN, while a remote reading does the reverse. For example, a
             * remote quality q arrives as (userId, false, UNKNOWN, converted q).
             */
            fun callbackNetworkQuality(userId: String, isLocal: Boolean, quality: Int) {
                mRTCNetworkListener?.onNetworkQuality(
                    userId,
                    isLocal,
                    if (isLocal) convertTencentNetworkQuality(quality) else RTCNetworkQuality.UNKNOWN,
                    if (isLocal) RTCNetworkQuality.UNKNOWN else convertTencentNetworkQuality(quality)
                )
            }

            override fun onRemoteAudioStatusUpdated(
                userId: String?,
                streamStatus: Int,
                reason: Int,
                extraInfo: Bundle?
            ) {
                super.onRemoteAudioStatusUpdated(userId, streamStatus, reason, extraInfo)

                // Stream status 0, 1 and 2 map to STOPPED, PLAYING and FROZEN, and any other value
                // maps to UNKNOWN. The video handler uses the same table, so a change here should
                // be made there as well.
                val state: RemoteState = when (streamStatus) {
                    0 -> RemoteState.STOPPED
                    1 -> RemoteState.PLAYING
                    2 -> RemoteState.FROZEN
                    else -> RemoteState.UNKNOWN
                }

                // Only codes 0, 3, 4, 5 and 6 have named reasons. Every other code, including 1
                // and 2, maps to UNKNOWN.
                val changeReason: RemoteChangeReason = when (reason) {
                    3 -> RemoteChangeReason.LOCAL_UNMUTED
                    4 -> RemoteChangeReason.LOCAL_MUTED
                    5 -> RemoteChangeReason.REMOTE_UNMUTED
                    6 -> RemoteChangeReason.REMOTE_MUTED
                    0 -> RemoteChangeReason.INTERNAL
                    else -> RemoteChangeReason.UNKNOWN
                }

                // The string template turns a null userId into the text "null", so the listener
                // never receives a null id.
                mRTCMediaListener?.onRemoteAudioStateChanged("$userId", state, changeReason)

                mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onRemoteAudioStatusUpdated"),
                        "userId" to "$userId",
                        "status" to "$streamStatus",
                        "reason" to "$reason"
                    )
                )
            }

            override fun onRemoteVideoStatusUpdated(
                userId: String?,
                streamType: Int,
                streamStatus: Int,
                reason: Int,
                extraInfo: Bundle?
            ) {
                super.onRemoteVideoStatusUpdated(userId, streamType, streamStatus, reason, extraInfo)

                // Same status table as the audio handler; keep the two in step.
                val state: RemoteState = when (streamStatus) {
                    0 -> RemoteState.STOPPED
                    1 -> RemoteState.PLAYING
                    2 -> RemoteState.FROZEN
                    else -> RemoteState.UNKNOWN
                }

                val changeReason: RemoteChangeReason = when (reason) {
                    3 -> RemoteChangeReason.LOCAL_UNMUTED
                    4 -> RemoteChangeReason.LOCAL_MUTED
                    5 -> RemoteChangeReason.REMOTE_UNMUTED
                    6 -> RemoteChangeReason.REMOTE_MUTED
                    0 -> RemoteChangeReason.INTERNAL
                    else -> RemoteChangeReason.UNKNOWN
                }

                // streamType is logged but not passed on, so main-stream and sub-stream updates
                // look identical to the listener.
                mRTCMediaListener?.onRemoteVideoStateChanged("$userId", state, changeReason)

                mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onRemoteVideoStatusUpdated"),
                        "userId" to "$userId",
                        "status" to "$streamStatus",
                        "reason" to "$reason",
                        "streamType" to "$streamType"
                    )
                )
            }

            override fun onAudioRouteChanged(newRoute: Int, oldRoute: Int) {
                super.onAudioRouteChanged(newRoute, oldRoute)

                val route: AudioRoute = tencentAudioRouteToAudioRoute(newRoute)
                // The listener receives the mapped route. The label below is only for the log, and
                // any route other than the four named ones gets the default label.
                mRTCMediaListener?.onAudioRouteChanged(route)

                val routeMessage = when (route) {
                    AudioRoute.SPEAKERPHONE -> "切换到扬声器"
                    AudioRoute.EARPIECE -> "切换到听筒"
                    AudioRoute.HEADSET_WIRED -> "切换到有限耳机"
                    AudioRoute.HEADSET_BLUETOOTH -> "切换到蓝牙耳机"
                    else -> "切换到默认音频"
                }

                mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onAudioRouteChanged"),
                        "newRoute" to "$newRoute",
                        "oldRoute" to "$oldRoute",
                        "route_message" to routeMessage
                    )
                )
            }

            /**
             * Called at the 500 ms interval set in initEngine. The listener is always called,
             * receiving an empty list when userVolumes is null.
             */
            override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
                super.onUserVoiceVolume(userVolumes, totalVolume)

                val volumeInfos = ArrayList<RTCVolumeInfo>()
                userVolumes?.let {
                    for (item in it) {
                        val volumeInfo = item ?: continue
                        // Volume is divided by 100 and capped at 1. For example, 50 becomes 0.5
                        // and 130 becomes 1.0. Null entries are skipped.
                        val newItem = RTCVolumeInfo(volumeInfo.userId, Math.min(volumeInfo.volume / 100f, 1f))
                        volumeInfos.add(newItem)
                    }
                }
                mRTCMediaListener?.onAudioVolumeChanged(volumeInfos)
            }

            override fun onUserVideoAvailable(userId: String?, available: Boolean) {
                super.onUserVideoAvailable(userId, available)

                // Main-stream availability goes to the listener. Sub-stream availability, in
                // onUserSubStreamAvailable below, is only logged.
                mRTCMediaListener?.onEnableRemoteVideo("$userId", available)

                mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onUserVideoAvailable"),
                        "userId" to "$userId",
                        "available" to "$available",
                    )
                )
            }

            override fun onUserSubStreamAvailable(userId: String?, available: Boolean) {
                super.onUserSubStreamAvailable(userId, available)

                mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onUserSubStreamAvailable"),
                        "userId" to "$userId",
                        "available" to "$available",
                    )
                )
            }

            override fun onUserAudioAvailable(userId: String?, available: Boolean) {
                super.onUserAudioAvailable(userId, available)

                mRTCMediaListener?.onEnableRemoteAudio("$userId", available)

                mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onUserAudioAvailable"),
                        "userId" to "$userId",
                        "available" to "$available",
                    )
                )
            }

            override fun onExitRoom(reason: Int) {
                super.onExitRoom(reason)

                mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onExitRoom"),
                        "reason" to "$reason"
                    )
                )

                // Exit reason 0 means a normal leave and calls onLeaveRoom. Reason 1 reports
                // Failed with SameUidLogin, and 2 reports Failed with RoomDismissed. Any other
                // value is only logged.
                when (reason) {
                    0 -> mRTCRoomListener?.onLeaveRoom()
                    1 -> onConnectionStateChanged(ConnectionState.Failed, ConnectionChangeReason.SameUidLogin)
                    2 -> onConnectionStateChanged(ConnectionState.Failed, ConnectionChangeReason.RoomDismissed)
                }
            }

            override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
                super.onError(errCode, errMsg, extraInfo)

                // While a screen capture waits for permission, any SDK error ends the wait as a
                // failure. The reason is errMsg, or "err_" followed by the code when the message
                // is null or empty. The error is still converted and forwarded afterwards.
                if (tencentScreenCaptureAwaitingSysPermission) {
                    val reason = if (!errMsg.isNullOrEmpty()) errMsg else "err_$errCode"
                    finishTencentWaitingSysIfAwaiting(false, reason)
                }

                val rtcError = convertTencentError(errCode)
                mRTCRoomListener?.onError(rtcError)

                mRTCLog?.log(
                    mutableMapOf(
                        "message" to logMessage("onError"),
                        "errCode" to "$errCode",
                        "errMsg" to "$errMsg",
                        "rtcError" to "$rtcError",
                    )
                )
            }

            override fun onScreenCaptureStarted() {
                super.onScreenCaptureStarted()
                // The wait is closed before onScreenCaptureStarted goes out. On the main thread
                // the waiting report therefore precedes it; from another thread the report is
                // posted and may arrive later.
                finishTencentWaitingSysIfAwaiting(true, null)
                mRTCRoomListener?.onScreenCaptureStarted()
            }

            override fun onScreenCaptureResumed() {
                super.onScreenCaptureResumed()
                mRTCRoomListener?.onScreenCaptureResume()
            }

            override fun onScreenCapturePaused() {
                super.onScreenCapturePaused()
                mRTCRoomListener?.onScreenCapturePause()
            }

            override fun onScreenCaptureStopped(reason: Int) {
                super.onScreenCaptureStopped(reason)
                // A stop that arrives while still waiting counts as a failed wait with reason
                // "capture_stopped_" plus the code. After a successful start the flag is already
                // false, so the stop is only forwarded.
                if (tencentScreenCaptureAwaitingSysPermission) {
                    finishTencentWaitingSysIfAwaiting(
                        false,
                        "capture_stopped_${reason}"
                    )
                }
                mRTCRoomListener?.onScreenCaptureStopped(reason)
            }
        }
    }

    override fun initEngine() {
        // Returns at once when already initialised, so only the first successful call configures
        // the SDK.
        if (mTRTCCloud != null) return

        try {
            // The log level is set on the class before the shared instance is obtained.
            TRTCCloud.setLogLevel(toTencentLogLevel(mEngineConfig.logLevel))
            val cloud = TRTCCloud.sharedInstance(mApplication)

            // 每500ms通过 onUserVoiceVolume 回调音量大小
            val audioVolumeEvaluateParams = TRTCCloudDef.TRTCAudioVolumeEvaluateParams()
            audioVolumeEvaluateParams.interval = 500
            cloud.enableAudioVolumeEvaluation(true, audioVolumeEvaluateParams)

            // The listener is added before the handle is published. If any step above throws,
            // mTRTCCloud stays null.
            cloud.addListener(mTRTCCloudListener)
            mTRTCCloud = cloud
        } catch (e: java.lang.Exception) {
            // Init failures are only logged, not rethrown. Because mTRTCCloud stays null, a later
            // initEngine call can try again.
            mRTCLog?.log(
                mutableMapOf(
                    "message" to logMessage("initEngineError"),
                    "reason" to "$e",
                )
            )
        }
    }

    override fun joinRoom(room: String) {
        // onSuccess reports only Connecting. The final Connected or Failed comes later, from
        // onEnterRoom.
        handleAction(
            mTRTCCloud,
            "joinRoomError",
            onFailure = {
                onConnectionStateChanged(ConnectionState.Failed, ConnectionChangeReason.JoinFailed)
            },
            onSuccess = {
                onConnectionStateChanged(ConnectionState.Connecting)
            }
        ) {
            // The scene strategy configures the cloud before enterRoom, so its settings apply to
            // this join.
            sceneStrategy?.configure(mTRTCCloud)

            val params = TRTCCloudDef.TRTCParams()
            // appId is parsed as an Int, and a null or non-numeric value such as "abc" becomes 0.
            params.sdkAppId = mEngineConfig.appId?.toIntOrNull() ?: 0
            params.userId = mEngineConfig.userId
            params.userSig = mEngineConfig.token
            params.strRoomId = room

            val scene = rtcSceneToTencentScene(mEngineConfig.rtcScene)
            it.enterRoom(params, scene)
        }
    }

    /**
     * Builds a view on the application context and hands it to onViewCreated. Exceptions from the
     * constructor or the callback are logged under errorTag and not rethrown, so the caller's
     * action returns normally.
     */
    fun createVideoView(errorTag: String, onViewCreated: (TXCloudVideoView) -> Unit) {
        try {
            val videoView = TXCloudVideoView(mApplication)
            onViewCreated(videoView)
        } catch (e: Exception) {
            mRTCLog?.log(
                mutableMapOf(
                    "message" to logMessage(errorTag),
                    "reason" to e.message,
                )
            )
        }
    }

    override fun openLocalVideo() {
        handleAction(
            mTRTCCloud,
            "openLocalVideoError",
            onSuccess = { mRTCMediaListener?.onEnableLocalVideo(mEngineConfig.userId, true) }
        ) {
            // First open: this branch sets render params, creates the view, and stores it in
            // mLocalVideoView. Later opens take the else branch.
            if (mLocalVideoView == null) {
                val renderParams = TRTCCloudDef.TRTCRenderParams()
                renderParams.fillMode = toTencentVideoRenderType(mEngineConfig.mediaParams.videoRenderType)
                renderParams.mirrorType = toTencentVideoMirrorType(mEngineConfig.mediaParams.videoMirrorType)

                it.setLocalRenderParams(renderParams)
                createVideoView("openLocalVideoError") { view ->
                    it.startLocalPreview(true, view)
                    // The view is saved, and onOpenLocalVideo fired, only after startLocalPreview
                    // returns. Both happen only on the first open; starting uses the front camera.
                    mLocalVideoView = view
                    mRTCMediaListener?.onOpenLocalVideo(mEngineConfig.userId, view)
                }
            } else {
                (mLocalVideoView as? TXCloudVideoView)?.let { view ->
                    val isFront = it.deviceManager?.isFrontCamera ?: true
                    // On reopen, preview restarts on the stored view with the camera's current
                    // facing, defaulting to front when deviceManager is null. If the stored view
                    // is not a TXCloudVideoView, nothing happens, but onSuccess still reports
                    // video enabled.
                    it.startLocalPreview(isFront, view)
                }
            }
        }
    }

    override fun openRemoteVideo(userId: String) {
        handleAction(
            mTRTCCloud,
            "openRemoteVideoError"
        ) { engine ->
            if (mRemoteVideoViewMap[userId] == null) {
                val renderParams = TRTCCloudDef.TRTCRenderParams().apply {
                    fillMode = toTencentVideoRenderType(mEngineConfig.mediaParams.videoRenderType)
                    mirrorType = toTencentVideoMirrorType(mEngineConfig.mediaParams.videoMirrorType)
                }

                // Render params are set before startRemoteView attaches the view.
                engine.setRemoteRenderParams(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, renderParams)

                createVideoView("openRemoteVideoError") { view ->
                    engine.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view)
                    view.tag = userId
                    mRemoteVideoViewMap[userId] = view
                    mRTCMediaListener?.onOpenRemoteVideo(userId, view)
                }
            } else {
                // 已有视图时只恢复远端视频流
                engine.muteRemoteVideoStream(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, false)
            }
        }
    }

    override fun openRemoteSubVideo(userId: String) {
        // The "sub_" prefix keeps a user's sub-stream view apart from their main view in
        // mRemoteVideoViewMap. For example, user 42 is stored under "42" and their screen view
        // under "sub_42".
        val tag = "sub_$userId"
        handleAction(
            mTRTCCloud,
            "openRemoteSubVideoError",
        ) { engine ->
            if (mRemoteVideoViewMap[tag] == null) {
                val renderParams = TRTCCloudDef.TRTCRenderParams().apply {
                    fillMode = toTencentVideoRenderType(mEngineConfig.mediaParams.videoRenderType)
                    mirrorType = toTencentVideoMirrorType(mEngineConfig.mediaParams.videoMirrorType)
                }

                engine.setRemoteRenderParams(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, renderParams)

                createVideoView("openRemoteSubVideoError") { view ->
                    engine.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, view)
                    view.tag = tag
                    mRemoteVideoViewMap[tag] = view
                    mRTCMediaListener?.onOpenRemoteSubVideo(userId, view)
                }
            } else {
                // 已有视图时只恢复远端辅流
                engine.muteRemoteVideoStream(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, false)
            }
        }
    }

    override fun closeLocalVideo() {
        handleAction(
            mTRTCCloud,
            "closeLocalVideoError",
            onSuccess = { mRTCMediaListener?.onEnableLocalVideo(mEngineConfig.userId, false) }
        ) {
            // Stops preview but keeps mLocalVideoView, so the next openLocalVideo takes the reopen
            // branch.
            it.stopLocalPreview()
        }
    }

    override fun switchCamera() {
        handleAction(mTRTCCloud, "switchCameraError") {
            // A null deviceManager becomes an exception inside the action. Otherwise the camera
            // switches to the opposite of its current facing.
            val deviceManager = mTRTCCloud?.deviceManager ?: throw NullPointerException("deviceManager is null!!!!")
            mTRTCCloud?.deviceManager?.switchCamera(!deviceManager.isFrontCamera)
        }
    }

    override fun openLocalAudio() {
        handleAction(
            mTRTCCloud,
            "openLocalAudioError",
            onSuccess = { mRTCMediaListener?.onEnableLocalAudio(mEngineConfig.userId, true) }
        ) {
            it.startLocalAudio(1)
        }
    }

    override fun closeLocalAudio() {
        handleAction(
            mTRTCCloud,
            "closeLocalAudioError",
            onSuccess = { mRTCMediaListener?.onEnableLocalAudio(mEngineConfig.userId, false) }
        ) {
            // Stops capture; onSuccess then reports local audio as disabled.
            it.stopLocalAudio()
        }
    }

    override fun leaveRoom() {
        handleAction(mTRTCCloud, "leaveRoomError") {
            // Leave completion arrives later through onExitRoom with reason 0.
            it.exitRoom()
        }
    }

    override fun startScreenCapture(captureParam: RTCCaptureParams, params: RTCTokenParams?) {
        // Runs on the main thread. It marks the wait as active, clears any earlier pause time,
        // stamps the API time, and then re-registers the lifecycle callback before starting
        // capture.
        val action = Runnable {
            tencentScreenCaptureAwaitingSysPermission = true
            tencentSysPermissionDialogEnteredAt = 0L
            tencentScreenCaptureApiInvokedAt = SystemClock.elapsedRealtime()
            try {
                // Unregistering first keeps the callback registered only once, even if a new
                // attempt starts before the previous wait ended. Errors from either call are
                // ignored.
                mApplication.unregisterActivityLifecycleCallbacks(tencentSysPermissionLifecycleCb)
            } catch (_: Exception) {
            }
            try {
                mApplication.registerActivityLifecycleCallbacks(tencentSysPermissionLifecycleCb)
            } catch (_: Exception) {
            }

            handleAction(
                mTRTCCloud,
                "startScreenCaptureError",
                onFailure = {
                    cancelTencentScreenCaptureSysPermissionWatch()
                },
                onSuccess = {},
            ) {
                val videoEncParam = TRTCCloudDef.TRTCVideoEncParam()
                // Missing width or height defaults to 1280 by 720 before mapping through
                // toTencentResolution. The fps value is truncated by toInt and defaults to 10.
                videoEncParam.videoResolution = ((captureParam.videoWidth ?: 1280) to (captureParam.videoHeight ?: 720)).toTencentResolution()
                videoEncParam.videoFps = captureParam.videoFps?.toInt() ?: 10
                // bitrate is applied unless it equals -100, and minBitrate unless it equals -200.
                // Otherwise the field keeps the value from the freshly built TRTCVideoEncParam.
                if (captureParam.bitrate != -100) {
                    videoEncParam.videoBitrate = captureParam.bitrate
                }
                if (captureParam.minBitrate != -200) {
                    videoEncParam.minVideoBitrate = captureParam.minBitrate
                }

                videoEncParam.enableAdjustRes = false

                val screenShareParams = TRTCCloudDef.TRTCScreenShareParams()
                // Sharing is sent as the sub stream, the same stream type openRemoteSubVideo
                // renders on the receiving side.
                it.startScreenCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, videoEncParam, screenShareParams)
            }
        }
        // Posts to the main looper when called from another thread, so the state is not set before
        // this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run()
        } else {
            Handler(Looper.getMainLooper()).post(action)
        }
    }

    /**
     * Listener notifications come through onScreenCapturePaused and onScreenCaptureResumed, not
     * from onSuccess.
     */
    override fun muteScreenCapture(muted: Boolean) {
        handleAction(
            mTRTCCloud,
            "muteScreenCaptureError",
            onSuccess = {},
        ) {
            if (muted) {
                it.pauseScreenCapture()
            } else {
                it.resumeScreenCapture()
            }
        }
    }

    override fun stopScreenCapture() {
        // The wait is cancelled before stopping. Any onScreenCaptureStopped that follows finds the
        // flag false and reports no failed wait.
        cancelTencentScreenCaptureSysPermissionWatch()
        handleAction(
            mTRTCCloud,
            "stopScreenCaptureError",
            onSuccess = {},
        ) {
            it.stopScreenCapture()
        }
    }

    /**
     * Ends a wait without reporting it. The flag check makes repeated calls, or a call after
     * finishTencentWaitingSysIfAwaiting, return early.
     */
    fun cancelTencentScreenCaptureSysPermissionWatch() {
        if (!tencentScreenCaptureAwaitingSysPermission) return
        tencentScreenCaptureAwaitingSysPermission = false
        tencentSysPermissionDialogEnteredAt = 0L
        tencentScreenCaptureApiInvokedAt = 0L
        // Unregistering is done on the main thread, which is where startScreenCapture registered
        // the callback.
        val teardown = Runnable {
            try {
                mApplication.unregisterActivityLifecycleCallbacks(tencentSysPermissionLifecycleCb)
            } catch (_: Exception) {
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            teardown.run()
        } else {
            Handler(Looper.getMainLooper()).post(teardown)
        }
    }

    /**
     * Reports a wait once. The flag is cleared before anything else, so a second callback in the
     * same attempt, such as onError followed by onScreenCaptureStopped, returns early.
     */
    fun finishTencentWaitingSysIfAwaiting(success: Boolean, reason: String?) {
        if (!tencentScreenCaptureAwaitingSysPermission) return
        tencentScreenCaptureAwaitingSysPermission = false
        val entered = tencentSysPermissionDialogEnteredAt
        val apiMs = tencentScreenCaptureApiInvokedAt
        tencentSysPermissionDialogEnteredAt = 0L
        tencentScreenCaptureApiInvokedAt = 0L
        // 优先从 Activity.onPause（进入系统授权弹窗）开始计时，未触发时从调用接口时开始计时
        val startMs = if (entered > 0L) entered else apiMs
        val now = SystemClock.elapsedRealtime()
        // The difference is clamped at 0 and converted to seconds. For example, with a pause at 10
        // 000 ms and now at 13 500 ms, the result is 3.5. With no pause, an API time of 9 200 ms
        // gives 4.3 instead.
        val seconds = ((now - startMs.coerceAtLeast(0L)).coerceAtLeast(0)).toDouble() / 1000.0
        val teardownAndNotify = Runnable {
            try {
                mApplication.unregisterActivityLifecycleCallbacks(tencentSysPermissionLifecycleCb)
            } catch (_: Exception) {
            }
            // The listener hears about the wait only after the callback is unregistered, and on
            // the main thread.
            mRTCRoomListener?.onScreenShareWaitingSys(seconds, success, reason)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            teardownAndNotify.run()
        } else {
            Handler(Looper.getMainLooper()).post(teardownAndNotify)
        }
    }

    override fun destroyEngine() {
        try {
            // The permission watch is cancelled right away. The SDK teardown below runs at once on
            // the main thread; from other threads it is posted and runs later.
            cancelTencentScreenCaptureSysPermissionWatch()
            val teardown = Runnable {
                // BaseRTCEngine's teardown runs first, before the SDK calls below.
                super.destroyEngine()

                mTRTCCloud?.apply {
                    exitRoom()
                    removeListener(mTRTCCloudListener)
                    stopLocalAudio()
                    stopLocalPreview()
                    stopAllRemoteView()
                }
                // The handle is cleared before the shared instance is destroyed, so a later
                // initEngine passes its guard and builds a new one.
                mTRTCCloud = null
                TRTCCloud.destroySharedInstance()
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                teardown.run()
            } else {
                Handler(Looper.getMainLooper()).post(teardown)
            }
        } catch (e: Exception) {
            // This catch covers only work done before destroyEngine returns. When the teardown is
            // posted, it runs outside this try.
            mRTCLog?.log(
                mutableMapOf(
                    "message" to logMessage("destroyEngineError"),
                    "reason" to "$e",
                )
            )
        }
    }

    /**
     * Thin wrapper that supplies mRTCLog to tencentHandleAction. onFailure and onSuccess default
     * to null when a caller has nothing to report.
     */
    fun handleAction(
        engine: TRTCCloud?,
        errorTag: String,
        onFailure: (() -> Unit)? = null,
        onSuccess: (() -> Unit)? = null,
        action: (TRTCCloud) -> Unit
    ) {
        tencentHandleAction(engine, errorTag, mRTCLog, onFailure, onSuccess, action)
    }

    /**
     * Every state change is logged, then forwarded. reason is null for transitions that carry no
     * cause, such as Connecting, Connected, Reconnecting and Disconnected.
     */
    fun onConnectionStateChanged(state: ConnectionState, reason: ConnectionChangeReason? = null) {
        mRTCLog?.log(
            mutableMapOf(
                "message" to logMessage("onConnectionStateChanged"),
                "state" to "$state",
                "reason" to "$reason",
            )
        )
        mRTCRoomListener?.onConnectionStateChanged(state, reason)
    }
}
