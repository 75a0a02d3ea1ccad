/*
 * Implements the stream context as a thin adapter over StreamManager. Most calls pass their
 * arguments through unchanged and return the manager's Int status or result. Calls that act on
 * lists of streams first turn the context media type into the proxy type through
 * toProxyStreamType. publishStreams and muteStreams share one manager method and differ only in
 * the boolean they pass. Only the remote subscribe-level setter checks its input before reaching
 * the manager.
 */
package io.agora.agoraeducore.core.internal.framework.impl.context

import android.text.TextUtils
import io.agora.agoraeducore.core.context.AgoraEduContextLocalStreamConfig
import io.agora.agoraeducore.core.context.AgoraEduContextMediaStreamType
import io.agora.agoraeducore.core.context.AgoraEduContextStreamInfo
import io.agora.agoraeducore.core.context.AgoraEduContextVideoSubscribeLevel
import io.agora.agoraeducore.core.context.EduContextCallback
import io.agora.agoraeducore.core.context.EduContextError
import io.agora.agoraeducore.core.context.FcrRtmpStreamConfig
import io.agora.agoraeducore.core.context.StreamContext
import io.agora.agoraeducore.core.internal.education.impl.network.HttpBaseRes
import io.agora.agoraeducore.core.internal.education.impl.network.HttpCallback
import io.agora.agoraeducore.core.internal.framework.impl.managers.StreamManager
import io.agora.agoraeducore.core.internal.framework.proxy.StreamProxy
import io.agora.agoraeducore.core.internal.launch.AgoraEduLatencyLevel

internal class StreamContextImpl(private val streamManager: StreamManager) : StreamContext() {

    override fun publishLocalStream(): Int {
        return streamManager.publishLocalStream()
    }

    override fun unPublishLocalStream(): Int {
        return streamManager.unPublishLocalStream()
    }

    override fun muteLocalStream(streamUuid: String, muteVideo: Boolean, muteAudio: Boolean): Int {
        // Named arguments are used because this signature takes video before audio. Passing them
        // by name keeps the two flags from being swapped, whatever order the manager declares.
        return streamManager.muteLocalStream(streamUuid, muteAudio = muteAudio, muteVideo = muteVideo)
    }

    override fun muteLocalVideoStream(streamUuid: String, mute: Boolean): Int {
        return streamManager.muteLocalVideoStream(streamUuid, mute)
    }

    override fun muteLocalAudioStream(streamUuid: String, mute: Boolean): Int {
        return streamManager.muteLocalAudioStream(streamUuid, mute)
    }

    override fun subscribeRemoteStream(streamUuid: String,
                                       subscribeVideo: Boolean,
                                       subscribeAudio: Boolean): Int {
        return streamManager.subscribeRemoteStream(streamUuid, subscribeVideo, subscribeAudio)
    }

    override fun publishStreams(streamUuid: List<String>, streamType: AgoraEduContextMediaStreamType, callback: EduContextCallback<Boolean>?) {
         // true means publish. muteStreams below calls the same method with false, so both the
         // true and false paths go through one manager call.
         streamManager.publishMediaStream(streamUuid, true, toProxyStreamType(streamType), callback)
    }

    override fun updateStreams(streamUuid: List<String>, enable: Boolean, streamType: AgoraEduContextMediaStreamType, callback: EduContextCallback<Boolean>?) {
        // Unlike publish and mute, enable is passed through as given, so the caller picks the
        // direction.
        streamManager.updateStreams(streamUuid, enable, toProxyStreamType(streamType), callback)
    }

    override fun muteStreams(streamUuid: List<String>, streamType: AgoraEduContextMediaStreamType, callback: EduContextCallback<Boolean>?) {
        streamManager.publishMediaStream(streamUuid, false, toProxyStreamType(streamType), callback)
    }

    override fun getStreamList(userUuid: String): List<AgoraEduContextStreamInfo> {
        return streamManager.getStreamInfo(userUuid)
    }

    override fun getAllStreamList(): List<AgoraEduContextStreamInfo> {
        // Covers every stream in the room, while getStreamList filters to one user's streams.
        return streamManager.allStreamInfo
    }

    override fun getMyStreamInfo(): AgoraEduContextStreamInfo? {
        return streamManager.myStreamInfo
    }

    override fun setLocalVideoConfig(streamUuid: String, configAgora: AgoraEduContextLocalStreamConfig):
            EduContextError {
        // The manager's EduContextError is returned as is. The caller inspects it instead of
        // receiving a callback.
        return streamManager.setLocalVideoStreamConfig(streamUuid, configAgora)
    }

    override fun setRemoteVideoStreamSubscribeLevel(streamUuid: String, level: AgoraEduContextVideoSubscribeLevel): EduContextError {
        // An empty id returns error code 1 right away, without reaching the manager. No other
        // method in this class checks its stream id.
        if (TextUtils.isEmpty(streamUuid)){
            return EduContextError(1, "streamUuid is null")
        }
        return streamManager.setRemoteVideoStreamSubscribeLevel(streamUuid, level)
    }

    override fun startPublishStreamToCdn(config: FcrRtmpStreamConfig,
                                          callback: HttpCallback<HttpBaseRes<Any>>?) {
        // CDN push goes through the manager, but the raw HTTP response is passed back to the
        // HttpCallback unchanged.
        streamManager.startPublishStreamToCdn(config, callback)
    }

    override fun stopPublishStreamToCdn(streamUuid: String,
                                         callback: HttpCallback<HttpBaseRes<Any>>?) {
        streamManager.stopPublishStreamToCdn(streamUuid, callback)
    }

    override fun enableDualStreamMode(enable: Boolean): Int {
        return streamManager.enableDualStreamMode(enable)
    }

    /**
     * The parameter string is forwarded as is. Any parsing or validation is left to the manager.
     */
    override fun setRtcParameters(parameters: String): Int {
        return streamManager.setRtcParameters(parameters)
    }

    /**
     * Forwards both the role value and the latency level, and returns the manager's Int result.
     */
    override fun setClientRole2(clientRole: Int, level: AgoraEduLatencyLevel): Int {
        return streamManager.setClientRole2(clientRole, level)
    }

    /**
     * Video, Audio and Both map one to one. Any other value becomes None, so an unknown type is
     * never passed to the manager.
     */
    private fun toProxyStreamType(type: AgoraEduContextMediaStreamType): StreamProxy.MediaStreamType {
        return when(type){
            AgoraEduContextMediaStreamType.Video ->{
                StreamProxy.MediaStreamType.Video
            }
            AgoraEduContextMediaStreamType.Audio ->{
                StreamProxy.MediaStreamType.Audio
            }
            AgoraEduContextMediaStreamType.Both ->{
                StreamProxy.MediaStreamType.Both
            }
            else -> {
                StreamProxy.MediaStreamType.None
            }
        }
    }
}
