/*
 * Declares optional callbacks for call media events, each handed the engine that raised it: audio
 * route and volume changes, local and remote video views being opened, remote audio or video state
 * changes, and local or remote audio and video being turned on or off. Every method has an empty
 * default body, so an implementer overrides only what it needs.
 */
package com.melberix.videocall.listener

import android.view.View
import com.melberix.rtcsdk.bean.RTCVolumeInfo
import com.melberix.rtcsdk.enums.AudioRoute
import com.melberix.rtcsdk.enums.RemoteChangeReason
import com.melberix.rtcsdk.enums.RemoteState
import com.melberix.videocall.engine.IVideoCallEngine

interface VCMediaListener {
    fun onAudioRouteChanged(engine: IVideoCallEngine, newRoute: AudioRoute) {}
    fun onAudioVolumeChanged(engine: IVideoCallEngine, volumeInfos: List<RTCVolumeInfo>) {}
    fun onOpenLocalVideo(engine: IVideoCallEngine, roomId: String?, localVideoView: View) {}
    fun onOpenRemoteVideo(engine: IVideoCallEngine, uid: String?, remoteVideoView: View) {}
    fun onOpenRemoteSubVideo(engine: IVideoCallEngine, uid: String?, remoteVideoView: View) {}
    fun onRemoteAudioStateChanged(engine: IVideoCallEngine, uid: String?, state: RemoteState, reason: RemoteChangeReason) {}
    fun onRemoteVideoStateChanged(engine: IVideoCallEngine, uid: String?, state: RemoteState, reason: RemoteChangeReason) {}

    fun onEnableLocalAudio(engine: IVideoCallEngine, roomId: String?, enable: Boolean) {}
    fun onEnableLocalVideo(engine: IVideoCallEngine, roomId: String?, enable: Boolean) {}
    fun onEnableRemoteAudio(engine: IVideoCallEngine, uid: String?, enable: Boolean) {}
    fun onEnableRemoteVideo(engine: IVideoCallEngine, uid: String?, enable: Boolean) {}
}
