/*
 * Relays each media callback from the RTC SDK to the engine's configured media listener on the
 * main thread, passing the engine itself as the first argument. The video-open and enable
 * callbacks first write a log entry through the builder's optional log sink. The state, route and
 * volume callbacks are forwarded without logging. A local video enable also updates
 * engine.isLocalVideoEnabled before the relay. Both the log sink and the listener are nullable, so
 * a callback is silently dropped when neither is set.
 */
package com.melberix.videocall.engine

import android.view.View
import com.melberix.rtcsdk.bean.RTCVolumeInfo
import com.melberix.rtcsdk.enums.AudioRoute
import com.melberix.rtcsdk.enums.RemoteChangeReason
import com.melberix.rtcsdk.enums.RemoteState
import com.melberix.rtcsdk.listener.RTCMediaListener

class EngineMediaListener(private val engine: CMVideoCallEngine) : RTCMediaListener {

    override fun onOpenLocalVideo(userId: String?, localVideoView: View) {
        // Every override here calls super first, so any default behaviour in RTCMediaListener runs
        // before logging and relaying.
        super.onOpenLocalVideo(userId, localVideoView)
        // userId goes into the map as received, so a null id is logged as a null value rather than
        // left out.
        engine.builder.videoCallLog?.log(mapOf("message" to engine.logMessage("onOpenLocalVideo"), "userId" to userId))
        // The listener is read inside the lambda, when it runs on the main thread, so a listener
        // replaced or cleared in the meantime decides whether delivery happens.
        engine.runOnMainThread { engine.builder.vcMediaListener?.onOpenLocalVideo(engine, userId, localVideoView) }
    }

    override fun onOpenRemoteVideo(userId: String?, remoteVideoView: View) {
        super.onOpenRemoteVideo(userId, remoteVideoView)
        engine.builder.videoCallLog?.log(mapOf("message" to engine.logMessage("onOpenRemoteVideo"), "userId" to userId))
        engine.runOnMainThread { engine.builder.vcMediaListener?.onOpenRemoteVideo(engine, userId, remoteVideoView) }
    }

    override fun onOpenRemoteSubVideo(userId: String?, remoteVideoView: View) {
        super.onOpenRemoteSubVideo(userId, remoteVideoView)
        engine.builder.videoCallLog?.log(mapOf("message" to engine.logMessage("onOpenRemoteVideo"), "userId" to userId))
        engine.runOnMainThread { engine.builder.vcMediaListener?.onOpenRemoteSubVideo(engine, userId, remoteVideoView) }
    }

    override fun onRemoteAudioStateChanged(userId: String?, state: RemoteState, reason: RemoteChangeReason) {
        super.onRemoteAudioStateChanged(userId, state, reason)
        // Remote audio state changes skip the log sink and only reach the listener.
        engine.runOnMainThread {
            engine.builder.vcMediaListener?.onRemoteAudioStateChanged(
                engine,
                userId,
                state,
                reason
            )
        }
    }

    override fun onAudioRouteChanged(newRoute: AudioRoute) {
        super.onAudioRouteChanged(newRoute)
        engine.runOnMainThread { engine.builder.vcMediaListener?.onAudioRouteChanged(engine, newRoute) }
    }

    override fun onAudioVolumeChanged(volumeInfos: MutableList<RTCVolumeInfo>) {
        super.onAudioVolumeChanged(volumeInfos)
        // The SDK's own list object is handed on; nothing here copies it before the main-thread
        // hand-off.
        engine.runOnMainThread { engine.builder.vcMediaListener?.onAudioVolumeChanged(engine, volumeInfos) }
    }

    override fun onRemoteVideoStateChanged(userId: String?, state: RemoteState, reason: RemoteChangeReason) {
        super.onRemoteVideoStateChanged(userId, state, reason)
        engine.runOnMainThread {
            engine.builder.vcMediaListener?.onRemoteVideoStateChanged(
                engine,
                userId,
                state,
                reason
            )
        }
    }

    override fun onEnableLocalAudio(userId: String?, enabled: Boolean) {
        super.onEnableLocalAudio(userId, enabled)
        // The Boolean is turned into text because every value in the log map is a string.
        engine.builder.videoCallLog?.log(
            mapOf(
                "message" to engine.logMessage("onEnableLocalAudio"),
                "userId" to userId,
                "enabled" to enabled.toString()
            )
        )
        engine.runOnMainThread { engine.builder.vcMediaListener?.onEnableLocalAudio(engine, userId, enabled) }
    }

    override fun onEnableRemoteAudio(userId: String?, enabled: Boolean) {
        super.onEnableRemoteAudio(userId, enabled)
        engine.builder.videoCallLog?.log(
            mapOf(
                "message" to engine.logMessage("onEnableRemoteAudio"),
                "userId" to userId,
                "enabled" to enabled.toString()
            )
        )
        engine.runOnMainThread { engine.builder.vcMediaListener?.onEnableRemoteAudio(engine, userId, enabled) }
    }

    override fun onEnableLocalVideo(userId: String?, enabled: Boolean) {
        super.onEnableLocalVideo(userId, enabled)
        // The flag is set on the calling thread before the main-thread hand-off, so a listener
        // reading engine.isLocalVideoEnabled during its callback sees the new value.
        engine.isLocalVideoEnabled = enabled
        engine.builder.videoCallLog?.log(
            mapOf(
                "message" to engine.logMessage("onEnableLocalVideo"),
                "userId" to userId,
                "enabled" to enabled.toString()
            )
        )
        engine.runOnMainThread { engine.builder.vcMediaListener?.onEnableLocalVideo(engine, userId, enabled) }
    }

    override fun onEnableRemoteVideo(userId: String?, enabled: Boolean) {
        super.onEnableRemoteVideo(userId, enabled)
        engine.builder.videoCallLog?.log(
            mapOf(
                "message" to engine.logMessage("onEnableRemoteVideo"),
                "userId" to userId,
                "enabled" to enabled.toString()
            )
        )
        engine.runOnMainThread {
            engine.builder.vcMediaListener?.onEnableRemoteVideo(
                engine,
                userId,
                enabled
            )
        }
    }

}
