/*
 * Turns callbacks from the RTC SDK's room listener into engine state changes and app-facing
 * notifications. Most callbacks first call the interface default, then post an action object
 * through runOnMainThread, so the app's room listener is called on the main thread and not on the
 * SDK callback thread. Connection-state changes drive the reconnect timer: Reconnecting starts it,
 * and the other handled states cancel it. Remote joins and departures keep remoteUidCache in step
 * and open remote streams according to the current config. Screen-capture start and stop also
 * start and stop the share-duration timer.
 */
package com.melberix.videocall.engine

import com.melberix.rtcsdk.enums.ConnectionChangeReason
import com.melberix.rtcsdk.enums.ConnectionState
import com.melberix.rtcsdk.enums.OfflineReason
import com.melberix.rtcsdk.enums.RTCError
import com.melberix.rtcsdk.enums.RTCScene
import com.melberix.rtcsdk.listener.RTCRoomListener

internal class EngineRoomListener(val engine: CMVideoCallEngine) : RTCRoomListener {
    override fun onConnectSuccess(room: String?, uid: String?) {
        super.onConnectSuccess(room, uid)
        engine.builder.videoCallLog?.log(
            mutableMapOf(
                "message" to engine.logMessage("onConnectSuccess"),
                "room" to room.toString(),
                "userId" to uid,
            )
        )
        // Logging happens right away on the callback thread; only the app notification is deferred
        // to the main thread.
        engine.runOnMainThread(JoinRoomSuccessAction(engine, room))
    }

    override fun onReconnectSuccess(room: String?) {
        super.onReconnectSuccess(room)
        engine.builder.videoCallLog?.log(
            mutableMapOf(
                "message" to engine.logMessage("onReconnectSuccess"),
                "room" to room.toString(),
                "userId" to engine.curEngineConfig?.userId.toString(),
            )
        )
        // Reconnection has succeeded, so the pending reconnect timer is cancelled before the app
        // is told.
        engine.removeReconnectTimer()
        engine.runOnMainThread(RejoinRoomSuccessAction(engine, room))
    }

    override fun onConnectionStateChanged(state: ConnectionState, reason: ConnectionChangeReason?) {
        super.onConnectionStateChanged(state, reason)
        when (state) {
            ConnectionState.Connecting,
            ConnectionState.Connected,
            ConnectionState.Disconnected -> engine.removeReconnectTimer()

            ConnectionState.Reconnecting -> {
                // Each Reconnecting state arms the timer and posts a first-loss notice; a later
                // Connecting, Connected, Disconnected or Failed state cancels the timer.
                engine.startReconnectTimer()
                engine.runOnMainThread(FirstConnectionLostAction(engine))
            }

            ConnectionState.Failed -> {
                engine.removeReconnectTimer()
                // The reason picks the action: JoinFailed maps to a join failure, SameUidLogin to
                // KickOffAction, and any other or null reason to a generic connection failure.
                when (reason) {
                    ConnectionChangeReason.JoinFailed -> engine.runOnMainThread(JoinRoomFailedAction(engine))

                    ConnectionChangeReason.SameUidLogin -> engine.runOnMainThread(KickOffAction(engine))

                    else -> engine.runOnMainThread(ConnectionFailedAction(engine))
                }
            }

            else -> {}
        }
    }

    override fun onRemoteUserJoined(uid: String?) {
        super.onRemoteUserJoined(uid)
        // The uid is cached whatever the scene is, and every step here skips a null uid.
        uid?.also { engine.remoteUidCache.addUid(it) }
        // Camera video is opened only in the VIDEO_CALL scene and the sub stream only when the
        // config asks for it; with no current config, neither is opened.
        if (engine.curEngineConfig?.rtcScene == RTCScene.VIDEO_CALL) {
            uid?.also { engine.mRTCEngine?.openRemoteVideo(it) }
        }
        if (engine.curEngineConfig?.needShowRemoteScreenShareView == true) {
            uid?.also { engine.mRTCEngine?.openRemoteSubVideo(it) }
        }
    }

    override fun onRemoteUserOffline(uid: String?, reason: OfflineReason) {
        super.onRemoteUserOffline(uid, reason)
        // The uid leaves the cache for every reason, but only timeout drops and kick-offs reach
        // the app; other reasons are handled silently.
        uid?.also { engine.remoteUidCache.removeUid(it) }
        when (reason) {
            OfflineReason.TIMEOUT_DROP ->
                engine.runOnMainThread(RemoteUserDroppedAction(engine, uid))

            OfflineReason.KICK_OFF ->
                engine.runOnMainThread(RemoteUserKickedOffAction(engine, uid))

            else -> Unit
        }
    }

    override fun onLeaveRoom() {
        super.onLeaveRoom()
        engine.runOnMainThread(EndCallAction(engine))
    }

    override fun onError(err: RTCError) {
        super.onError(err)
        engine.runOnMainThread(RoomErrorAction(engine, err))
    }

    override fun onScreenShareWaitingSys(
        durationSec: Double,
        success: Boolean,
        errorMsg: String?
    ) {
        // Forwarded as a plain lambda, without calling the interface default first.
        engine.runOnMainThread { engine.builder.vcRoomListener?.onScreenShareWaitingSys(durationSec, success, errorMsg) }
    }

    override fun onScreenCaptureStarted() {
        super.onScreenCaptureStarted()
        engine.runOnMainThread(ScreenCaptureStartedAction(engine))
        // The duration timer is started after the started notice is posted, and it is stopped
        // again in onScreenCaptureStopped.
        engine.mScreenShareDurationHelper.startCallTimer()
    }

    override fun onScreenCaptureResume() {
        super.onScreenCaptureResume()
        engine.runOnMainThread(ScreenCaptureResumeAction(engine))
    }

    override fun onScreenCapturePause() {
        super.onScreenCapturePause()
        engine.runOnMainThread(ScreenCapturePauseAction(engine))
    }

    override fun onScreenCaptureStopped(reason: Int) {
        super.onScreenCaptureStopped(reason)
        engine.runOnMainThread(ScreenCaptureStoppedAction(engine, reason))
        engine.mScreenShareDurationHelper.stopCallTimer()
    }
}
