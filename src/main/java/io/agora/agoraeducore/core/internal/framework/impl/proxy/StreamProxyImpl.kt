/*
 * Turns stream publish and mute requests into upsertStreams HTTP calls for the room, and passes
 * local encoder and remote subscription settings to RteEngineImpl. Publish and mute go through
 * callService, which builds a body with toStreamRequestBody and enqueues it with a
 * StreamProxyCallback. That callback turns the response into success or an EduError on the
 * caller's EduCallback. setStreamPublishedMuted skips the body building and sends a body the
 * caller made. The two video settings run synchronously and wrap the engine's return code in an
 * EduError.
 */
package io.agora.agoraeducore.core.internal.framework.impl.proxy

import io.agora.agoraeducore.core.internal.base.callback.ThrowableCallback
import io.agora.agoraeducore.core.internal.base.network.BusinessException
import io.agora.agoraeducore.core.internal.base.network.ResponseBody
import io.agora.agoraeducore.core.internal.education.api.statistics.AgoraError
import io.agora.agoraeducore.core.internal.education.impl.network.CoreRetrofitManager
import io.agora.agoraeducore.core.internal.education.impl.stream.data.request.EduUpsertStreamsBody
import io.agora.agoraeducore.core.internal.education.impl.stream.data.request.EduUpsertStreamsReq
import io.agora.agoraeducore.core.internal.framework.data.EduCallback
import io.agora.agoraeducore.core.internal.framework.data.EduError
import io.agora.agoraeducore.core.internal.framework.data.EduStreamInfo
import io.agora.agoraeducore.core.internal.framework.proxy.StreamProxy
import io.agora.agoraeducore.core.internal.launch.AgoraEduSDK
import io.agora.agoraeducore.core.internal.rte.data.RteMirrorMode
import io.agora.agoraeducore.core.internal.rte.data.RteVideoEncoderConfig
import io.agora.agoraeducore.core.internal.rte.module.impl.RteEngineImpl
import io.agora.agoraeducore.core.internal.server.requests.service.StreamService

/**
 * 流操作代理
 */
internal class StreamProxyImpl constructor(
    private val appId: String,
    private val roomUuid: String,
    private val userUuid: String
) : StreamProxy {
    /**
     * Passed as the code to every CoreRetrofitManager.Callback; it starts at 0 and nothing in this
     * class assigns it.
     */
    private var proxyCode: Int = 0
    private val mediator = StreamProxyMediator()

    /**
     * Looks up the Retrofit StreamService for the SDK base URL on each call instead of keeping it
     * in a field.
     */
    fun getStreamService(): StreamService {
        return CoreRetrofitManager.instance().getService(
            AgoraEduSDK.baseUrl(),
            StreamService::class.java
        )
    }

    /**
     * Sets the chosen media kinds to Open on every given stream; the success lambda is empty, so
     * only the callback reports the result.
     */
    override fun setStreamPublished(streams: List<EduStreamInfo>, type: StreamProxy.MediaStreamType, callback: EduCallback<Boolean>?) {
        callService(streams, type, true, callback) {

        }
    }

    /**
     * Sends the caller's body unchanged with no success handler, so only eduCallback sees the
     * outcome.
     */
    override fun setStreamPublishedMuted(
        streams: EduUpsertStreamsBody,
        type: StreamProxy.MediaStreamType,
        callback: EduCallback<Boolean>?
    ) {
        getStreamService()
            .upsertStreams(appId, roomUuid, streams)
            .enqueue(CoreRetrofitManager.Callback(proxyCode, StreamProxyCallback(callback, null)))
    }

    override fun setStreamMuted(streams: List<EduStreamInfo>, type: StreamProxy.MediaStreamType, callback: EduCallback<Boolean>?) {
        // Follows the same path as publishing but with state false, which sets the chosen media
        // kinds to Off.
        callService(streams, type, false, callback) {

        }
    }

    private fun callService(
        list: List<EduStreamInfo>,
        type: StreamProxy.MediaStreamType,
        state: Boolean,
        callback: EduCallback<Boolean>?,
        success: (() -> Unit)?
    ) {
        // A null body means the list was empty; then no request is sent and the callback is never
        // called.
        val body = toStreamRequestBody(list, type, state)
        body?.also {
            getStreamService()
                .upsertStreams(appId, roomUuid, it)
                .enqueue(CoreRetrofitManager.Callback(proxyCode, StreamProxyCallback(callback, success)))
        }
    }

    private fun toStreamRequestBody(
            streamInfoList: List<EduStreamInfo>,
            type: StreamProxy.MediaStreamType,
            publishState: Boolean
    ): EduUpsertStreamsBody? {
        val streams: MutableList<EduUpsertStreamsReq> = mutableListOf()
        // Both selects audio and video; for Audio alone, video keeps each stream's current state,
        // and for Video alone, audio does.
        val processAudio = type == StreamProxy.MediaStreamType.Audio || type == StreamProxy.MediaStreamType.Both
        val processVideo = type == StreamProxy.MediaStreamType.Video || type == StreamProxy.MediaStreamType.Both
        for (streamInfo in streamInfoList) {
            // Example: type Audio with publishState true gives audio Open, and videoState is
            // copied from streamInfo.videoState.
            val audioState: Int = if (processAudio) {
                if (publishState) StreamProxy.StreamMediaState.Open.value else StreamProxy.StreamMediaState.Off.value
            } else {
                streamInfo.audioState.value
            }
            val videoState = if (processVideo) {
                if (publishState) StreamProxy.StreamMediaState.Open.value else StreamProxy.StreamMediaState.Off.value
            } else {
                streamInfo.videoState.value
            }
            val req = EduUpsertStreamsReq(
                streamInfo.owner.userUuid,
                streamInfo.streamUuid,
                streamInfo.streamName,
                streamInfo.videoSourceType.value,
                streamInfo.audioSourceType.value,
                streamInfo.videoSourceState.value,
                streamInfo.audioSourceState.value,
                videoState,
                audioState)
            streams.add(req)
        }
        // An empty input list gives null instead of an empty body.
        if (streams.isNotEmpty()) {
            return EduUpsertStreamsBody(streams)
        }
        return null
    }

    override fun setLocalVideoStreamConfig(
        localStream: EduStreamInfo,
        options: StreamProxy.StreamLocalVideoOptions
    ): EduError {

        // A mirror value of true maps to AUTO mirror mode, and false maps to DISABLED.
        val config = RteVideoEncoderConfig(options.width,
                                           options.height,
                                           options.frameRate,
                                           options.bitRate,
                                           if (options.mirror) RteMirrorMode.AUTO.value else RteMirrorMode.DISABLED.value)

        // The engine's return code goes back unchanged, together with its text from getError,
        // whatever the code's value.
        val code = RteEngineImpl.setVideoEncoderConfiguration(roomUuid, localStream.streamUuid, config)
        return EduError(code, RteEngineImpl.getError(code))
    }

    override fun setRemoteVideoSubscribeLevel(
        stream: EduStreamInfo,
        level: StreamProxy.VideoResolution
    ): EduError {

        // Uses the same code-to-EduError wrapping as setLocalVideoStreamConfig, keyed by room and
        // the remote stream id.
        val code = RteEngineImpl.setRemoteDefaultVideoStreamType(roomUuid, stream.streamUuid, mediator.toRteVideoSubscribeResolution(level))
        return EduError(code, RteEngineImpl.getError(code))
    }

    /**
     * eduCallback and successHandler may both be null, and each is then skipped.
     */
    internal inner class StreamProxyCallback(
        private val eduCallback: EduCallback<Boolean>? = null,
        private val successHandler: (() -> Unit)? = null
    ) : ThrowableCallback<ResponseBody<String>> {

        override fun onSuccess(respModel: ResponseBody<String>?) {
            // A null response reports nothing to eduCallback.
            if (respModel != null) {
                // Code 0 runs successHandler first and then reports true; any other code becomes
                // an EduError carrying the server's code and msg.
                if (respModel.code == 0) {
                    successHandler?.also {
                        it()
                    }
                    eduCallback?.also {
                        it.onSuccess(true)
                    }
                } else {
                    eduCallback?.also {
                        it.onFailure(EduError(respModel.code, respModel.msg))
                    }
                }
            }
        }

        override fun onFailure(throwable: Throwable?) {
            // A BusinessException is reported as an HTTP error with its own code; any other
            // throwable, including null, is reported with AgoraError.INTERNAL_ERROR and the
            // throwable's message, if it has one.
            val e = throwable as? BusinessException
            e?.also {
                    eduCallback?.also {
                        it.onFailure(EduError.httpError(e.code, e.message))
                    } ?: kotlin.run {  }
            } ?: kotlin.run {
                //catch请求最外层异常
                val runnable = Runnable {
                    eduCallback?.also {
                        it.onFailure(EduError.httpError(AgoraError.INTERNAL_ERROR.value, throwable?.message))
                    } ?: kotlin.run { }
                }
                // The Runnable runs at once on the current thread, so this branch calls back
                // synchronously.
                runnable.run()
            }
        }
    }
}
