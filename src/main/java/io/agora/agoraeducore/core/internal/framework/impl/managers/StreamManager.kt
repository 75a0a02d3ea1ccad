/*
 * Connects the classroom's stream data to outside callers. It listens to the user data provider
 * for stream join, update and leave events, repairs each stream through StreamCompat when the core
 * runs in compat mode, and passes the event to every IStreamHandler registered on the stream
 * context. Local media calls (publish, mute, subscribe, dual stream, client role) go straight to
 * RteEngineImpl, keyed by the room UUID, while server-side state changes go through the
 * StreamProxy or through StreamService HTTP requests. The listener is registered in init and
 * removed in recycle, so recycle has to be called when the manager is dropped. localUserStreamInfo
 * is cached from provider events, and publishLocalStream and unPublishLocalStream act on it.
 */
package io.agora.agoraeducore.core.internal.framework.impl.managers

import android.text.TextUtils

import io.agora.agoraeducore.core.AgoraEduCore
import io.agora.agoraeducore.core.context.AgoraEduContextLocalStreamConfig
import io.agora.agoraeducore.core.context.AgoraEduContextStreamInfo
import io.agora.agoraeducore.core.context.AgoraEduContextUserInfo
import io.agora.agoraeducore.core.context.AgoraEduContextVideoSubscribeLevel
import io.agora.agoraeducore.core.context.EduContextCallback
import io.agora.agoraeducore.core.context.EduContextError
import io.agora.agoraeducore.core.context.FcrRtmpStreamConfig
import io.agora.agoraeducore.core.context.IStreamHandler
import io.agora.agoraeducore.core.internal.education.impl.Constants
import io.agora.agoraeducore.core.internal.education.impl.network.CoreRetrofitManager
import io.agora.agoraeducore.core.internal.education.impl.network.HttpBaseRes
import io.agora.agoraeducore.core.internal.education.impl.network.HttpCallback
import io.agora.agoraeducore.core.internal.education.impl.stream.data.request.EduUpsertStreamsBody
import io.agora.agoraeducore.core.internal.education.impl.stream.data.request.EduUpsertStreamsReq
import io.agora.agoraeducore.core.internal.education.impl.user.data.request.FcrCDNStreamStatusReq
import io.agora.agoraeducore.core.internal.framework.data.EduCallback
import io.agora.agoraeducore.core.internal.framework.data.EduError
import io.agora.agoraeducore.core.internal.framework.data.EduStreamInfo
import io.agora.agoraeducore.core.internal.framework.impl.providers.BaseUserDataProviderListener
import io.agora.agoraeducore.core.internal.framework.impl.providers.UserDataProvider
import io.agora.agoraeducore.core.internal.framework.impl.proxy.StreamProxyMediator
import io.agora.agoraeducore.core.internal.framework.proxy.ProxyManager
import io.agora.agoraeducore.core.internal.framework.proxy.StreamProxy
import io.agora.agoraeducore.core.internal.launch.AgoraEduLatencyLevel
import io.agora.agoraeducore.core.internal.log.LogX
import io.agora.agoraeducore.core.internal.rte.module.impl.RteEngineImpl
import io.agora.agoraeducore.core.internal.server.requests.service.StreamService

internal class StreamManager(
    private val dataProvider: UserDataProvider,
    private val eduCore: AgoraEduCore,
    proxyManager: ProxyManager,
) : BaseManager() {

    private val tag = "StreamManager"
    private val mediator = StreamProxyMediator()

    /**
     * Null when the proxy manager returns no StreamProxy for the Stream type; every proxy call
     * below then does nothing, because each goes through a safe call.
     */
    private val streamProxy =
        proxyManager.getProxy(ProxyManager.ProxyType.Stream) as? StreamProxy

    /**
     * Used only while eduCore.compat().isCompat() is true, to repair stream info before it is
     * handed out.
     */
    private val streamCompat = StreamCompat(eduCore, dataProvider)

    /**
     * Latest stream owned by the local user. onStreamJoined and onStreamUpdated set it, and
     * onStreamLeft does not clear it.
     */
    private var localUserStreamInfo: AgoraEduContextStreamInfo? = null
    /**
     * Read once, at construction. If the local user is not known yet, it stays null and the owner
     * checks in the listener never match.
     */
    private var localUserUuid: String? = eduCore.localUser()?.userInfo?.userUuid

    /**
     * user data provider listener
     */
    private val userDataProviderListener = object : BaseUserDataProviderListener() {

        /**
         * 流创建回调
         * @param streamInfo
         */
        override fun onStreamJoined(streamInfo: AgoraEduContextStreamInfo) {
            // The return value of repairStreamInfo is not used, so the repair has to change
            // streamInfo itself. It runs before the handlers are called, so they see the repaired
            // values.
            if (eduCore.compat().isCompat()) {
                streamCompat.repairStreamInfo(streamInfo)
            }
            // Handlers are notified before the local cache is updated, so a handler that reads
            // localUserStreamInfo during this call still sees the previous value.
            invokeHandlers { iStreamHandler -> iStreamHandler.onStreamJoined(streamInfo) }
            // The emptiness check means a null or empty localUserUuid never marks a stream as the
            // local user's.
            if (!TextUtils.isEmpty(localUserUuid) && localUserUuid == streamInfo.owner.userUuid) {
                localUserStreamInfo = streamInfo
            }
        }

        /**
         * 流更新回调
         * @param streamInfo
         * @param operator 修改流的人
         */
        override fun onStreamUpdated(
            streamInfo: AgoraEduContextStreamInfo,
            operator: AgoraEduContextUserInfo?,
        ) {
            if (eduCore.compat().isCompat()) {
                streamCompat.repairStreamInfo(streamInfo)
            }
            invokeHandlers { iStreamHandler ->
                iStreamHandler.onStreamUpdated(
                    streamInfo,
                    operator
                )
            }
            // Same local-owner check as in onStreamJoined, so an update to the local user's stream
            // replaces the cached info with the newer object.
            if (!TextUtils.isEmpty(localUserUuid) && localUserUuid == streamInfo.owner.userUuid) {
                localUserStreamInfo = streamInfo
            }
        }

        /**
         * 流删除回调
         * @param streamInfo
         * @param operator 删除流的人
         */
        override fun onStreamLeft(
            streamInfo: AgoraEduContextStreamInfo,
            operator: AgoraEduContextUserInfo?,
        ) {
            if (eduCore.compat().isCompat()) {
                streamCompat.repairStreamInfo(streamInfo)
            }
            // Only notifies handlers; localUserStreamInfo keeps whatever it last held.
            invokeHandlers { iStreamHandler ->
                iStreamHandler.onStreamLeft(
                    streamInfo,
                    operator
                )
            }
        }

        // Does nothing when the pool has no stream context; otherwise it calls function once for
        // each registered handler.
        private fun invokeHandlers(function: (IStreamHandler) -> Unit) {
            eduCore.eduContextPool().streamContext()?.let {
                it.forEachHandler { handler: IStreamHandler ->
                    function.invoke(handler)
                }
            }
        }
    }

    init {
        // Registered at construction, so events reach handlers as soon as the manager exists;
        // recycle removes this listener again.
        dataProvider.registerListener(userDataProviderListener)
    }

    fun publishLocalStream(): Int {
        // Uses the cached local stream and falls back to an empty stream UUID when no local stream
        // event has arrived yet; the engine's result code is returned unchanged.
        return RteEngineImpl.publish(eduCore.config.roomUuid, localUserStreamInfo?.streamUuid ?: "")
    }

    fun unPublishLocalStream(): Int {
        return RteEngineImpl.unPublish(eduCore.config.roomUuid, localUserStreamInfo?.streamUuid ?: "")
    }

    fun muteLocalStream(
        streamUuid: String,
        muteAudio: Boolean,
        muteVideo: Boolean
    ): Int {
        // Each mute call forwards its arguments together with the room UUID and returns the
        // engine's result code as is.
        return RteEngineImpl.muteLocalStream(eduCore.config.roomUuid, streamUuid, muteAudio, muteVideo)
    }

    fun muteLocalVideoStream(streamUuid: String, muted: Boolean): Int {
        return RteEngineImpl.muteLocalVideoStream(eduCore.config.roomUuid, streamUuid, muted)
    }

    fun muteLocalAudioStream(streamUuid: String, muted: Boolean): Int {
        return RteEngineImpl.muteLocalAudioStream(eduCore.config.roomUuid, streamUuid, muted)
    }

    /**
     * The stream UUID fills both ID parameters of muteRemoteStream, followed by the two mute
     * flags.
     */
    fun subscribeRemoteStream(streamUuid: String, muteAudio: Boolean, muteVideo: Boolean): Int {
        return RteEngineImpl.muteRemoteStream(
            eduCore.config.roomUuid, streamUuid, streamUuid, muteAudio, muteVideo
        )
    }

    /**
     * Looks up each UUID in the data provider, logging and skipping unknown ones, then sends one
     * upsert body for all found streams. Example: for ids [a, b] where only a is known, the body
     * has one entry; if none are known, the callback fails with code 1. With no local user, only
     * an error is logged and the callback is never invoked.
     */
    fun updateStreams(
        streamUuid: List<String>,
        isPublished: Boolean,
        type: StreamProxy.MediaStreamType,
        callback: EduContextCallback<Boolean>? = null
    ) {
        eduCore.localUser()?.let { user ->

            val streamList = mutableListOf<EduStreamInfo>().apply {
                for (uuid in streamUuid) {
                    val stream = dataProvider.getStreamInfo(uuid)
                    if (stream != null) {
                        add(stream)
                    } else {
                        LogX.w(tag, "muteLocalMedia, type $type, no local stream found of id $uuid")
                    }
                }
            }
            if (streamList.isNotEmpty()) {
                val body = toStreamRequestBody(streamList, type, isPublished)
                // When streamProxy is null, nothing is sent and the callback is not invoked.
                streamProxy?.setStreamPublishedMuted(body, type, object : EduCallback<Boolean> {
                    override fun onSuccess(res: Boolean?) {
                        callback?.onSuccess(res)
                    }

                    override fun onFailure(error: EduError) {
                        callback?.onFailure(EduContextError(error.type, error.msg))
                    }
                })
            } else {
                LogX.w(
                    tag,
                    "muteLocalMedia, type $type, no stream found for local user"
                )
                callback?.onFailure(
                    EduContextError(
                        1,
                        "No stream found for local user ${user.userInfo.userUuid}",
                    )
                )
            }
        } ?: printNoLocalUserError("muteLocalMedia")
    }

    /**
     * Sets the state to 1 or 0 for the media named by type and to null for the other. Example:
     * Audio with isPublished false gives audio 0 and video null; Both with true gives 1 and 1; any
     * other type leaves both null.
     */
    private fun toStreamRequestBody(
        streamList: List<EduStreamInfo>,
        type: StreamProxy.MediaStreamType,
        isPublished: Boolean,
    ): EduUpsertStreamsBody {
        val reqList = mutableListOf<EduUpsertStreamsReq>()
        val audioNewState: Int?
        val videoNewState: Int?
        when (type) {
            StreamProxy.MediaStreamType.Both -> {
                audioNewState = when (isPublished) {
                    true -> 1
                    false -> 0
                }
                videoNewState = when (isPublished) {
                    true -> 1
                    false -> 0
                }
            }
            StreamProxy.MediaStreamType.Audio -> {
                audioNewState = when (isPublished) {
                    true -> 1
                    false -> 0
                }
                videoNewState = null
            }
            StreamProxy.MediaStreamType.Video -> {
                audioNewState = null
                videoNewState = when (isPublished) {
                    true -> 1
                    false -> 0
                }
            }
            else -> {
                audioNewState = null
                videoNewState = null
            }
        }
        for (streamInfo in streamList) {
            // Only owner, stream UUID and stream name are copied from the stream; the four nulls
            // fill the remaining fields, and the video state is passed before the audio state.
            reqList.add(
                EduUpsertStreamsReq(
                    streamInfo.owner.userUuid,
                    streamInfo.streamUuid,
                    streamInfo.streamName,
                    null,
                    null,
                    null,
                    null,
                    videoNewState,
                    audioNewState
                )
            )
        }
        return EduUpsertStreamsBody(reqList)
    }

    /**
     * Same lookup and failure rules as updateStreams, but the found EduStreamInfo list goes
     * through setStreamState instead of being turned into an upsert body.
     */
    fun publishMediaStream(
        streamUuid: List<String>,
        isPublish: Boolean,
        type: StreamProxy.MediaStreamType,
        callback: EduContextCallback<Boolean>? = null
    ) {
        eduCore.localUser()?.let { user ->

            val streamList = mutableListOf<EduStreamInfo>().apply {
                for (uuid in streamUuid) {
                    val stream = dataProvider.getStreamInfo(uuid)
                    if (stream != null) {
                        add(stream)
                    } else {
                        LogX.w(tag, "muteLocalMedia, type $type, no local stream found of id $uuid")
                    }
                }
            }
            if (streamList.isNotEmpty()) {
                // StreamControlCallback converts the proxy's EduError into the EduContextError the
                // caller expects.
                setStreamState(streamList, type, isPublish, StreamControlCallback(callback))
            } else {
                LogX.w(
                    tag,
                    "muteLocalMedia, type $type, no stream found for local user"
                )
                callback?.onFailure(
                    EduContextError(
                        1,
                        "No stream found for local user ${user.userInfo.userUuid}",
                    )
                )
            }
        } ?: printNoLocalUserError("muteLocalMedia")
    }

    private fun setStreamState(
        streamList: List<EduStreamInfo>,
        type: StreamProxy.MediaStreamType,
        isPublish: Boolean,
        callback: StreamControlCallback
    ) {
        // true goes to setStreamPublished and false to setStreamMuted, each with the same list and
        // type. With no proxy, neither runs and the callback is never called.
        if (isPublish) {
            streamProxy?.setStreamPublished(streamList, type, callback)
        } else {
            streamProxy?.setStreamMuted(streamList, type, callback)
        }
    }

    /**
     * Builds a new list on every call, converting each provider stream to context form and
     * repairing it in compat mode; if the user has no streams, the list is empty.
     */
    fun getStreamInfo(userUuid: String): List<AgoraEduContextStreamInfo> {
        return mutableListOf<AgoraEduContextStreamInfo>().apply {
            val list = dataProvider.getUserStreams(userUuid)
            for (eduStreamInfo in list) {
                val info = dataProvider.toEduContextStreamInfo(eduStreamInfo)
                if (eduCore.compat().isCompat()) {
                    streamCompat.repairStreamInfo(info)
                }
                add(info)
            }
        }
    }

    /**
     * Recomputed on every read, so each access converts and, in compat mode, repairs the whole
     * provider stream list again.
     */
    val allStreamInfo: List<AgoraEduContextStreamInfo>
        get() = mutableListOf<AgoraEduContextStreamInfo>().apply {
            val list = dataProvider.getAllStreamInfo()
            for (eduStreamInfo in list) {
                val info = dataProvider.toEduContextStreamInfo(eduStreamInfo)
                if (eduCore.compat().isCompat()) {
                    streamCompat.repairStreamInfo(info)
                }
                add(info)
            }
        }

    /**
     * Reads from the stream context's list rather than from the provider or localUserStreamInfo.
     * It returns null when the stream context is missing or no stream is owned by the local user.
     */
    val myStreamInfo: AgoraEduContextStreamInfo?
        get() {
            val userUuid = eduCore.eduContextPool().userContext()?.localUserInfo?.userUuid
            return eduCore.eduContextPool().streamContext()?.allStreamList?.find { it.owner.userUuid == userUuid }
        }

    /**
     * Checks the stream, room and user UUIDs in that order. The first empty one is reported
     * through onError, with HTTP_UNKNOW_CODE in both code slots, and the method returns without
     * sending a request.
     */
    fun startPublishStreamToCdn(
        config: FcrRtmpStreamConfig,
        callback: HttpCallback<HttpBaseRes<Any>>?
    ) {
        val roomUuid = eduCore.eduContextPool().roomContext()?.roomInfo?.roomUuid
        val userUuid = eduCore.eduContextPool().userContext()?.localUserInfo?.userUuid

        // TextUtils.isEmpty is also true for null, so a null value is rejected here as well.
        if (TextUtils.isEmpty(config.streamUuid)) {
            callback?.onError(
                CoreRetrofitManager.HTTP_UNKNOW_CODE,
                CoreRetrofitManager.HTTP_UNKNOW_CODE,
                "streamUuid is null"
            )
            return
        }
        if (TextUtils.isEmpty(roomUuid)) {
            callback?.onError(
                CoreRetrofitManager.HTTP_UNKNOW_CODE,
                CoreRetrofitManager.HTTP_UNKNOW_CODE,
                "roomUuid is null"
            )
            return
        }
        if (TextUtils.isEmpty(userUuid)) {
            callback?.onError(
                CoreRetrofitManager.HTTP_UNKNOW_CODE,
                CoreRetrofitManager.HTTP_UNKNOW_CODE,
                "userUuid is null"
            )
            return
        }
        // The non-null assertions rely on the emptiness checks above, which return early for null
        // as well as for empty values.
        val data = FcrCDNStreamStatusReq(config)
        val requestBody = CoreRetrofitManager.getService(StreamService::class.java)
            .startPublishStreamToCdn(Constants.APPID, roomUuid!!, userUuid!!, config.streamUuid, data)

        // Sending the request and delivering the result to callback are left to
        // CoreRetrofitManager.exc; a null callback is passed through as is.
        CoreRetrofitManager.exc(requestBody, callback)
    }

    /**
     * Same validation order and error reporting as startPublishStreamToCdn, but the stream UUID
     * comes in directly and no request body is sent.
     */
    fun stopPublishStreamToCdn(
        streamUuid: String,
        callback: HttpCallback<HttpBaseRes<Any>>?
    ) {
        val roomUuid = eduCore.eduContextPool().roomContext()?.roomInfo?.roomUuid
        val userUuid = eduCore.eduContextPool().userContext()?.localUserInfo?.userUuid
        if (TextUtils.isEmpty(streamUuid)) {
            callback?.onError(
                CoreRetrofitManager.HTTP_UNKNOW_CODE,
                CoreRetrofitManager.HTTP_UNKNOW_CODE,
                "streamUuid is null"
            )
            return
        }
        if (TextUtils.isEmpty(roomUuid)) {
            callback?.onError(
                CoreRetrofitManager.HTTP_UNKNOW_CODE,
                CoreRetrofitManager.HTTP_UNKNOW_CODE,
                "roomUuid is null"
            )
            return
        }
        if (TextUtils.isEmpty(userUuid)) {
            callback?.onError(
                CoreRetrofitManager.HTTP_UNKNOW_CODE,
                CoreRetrofitManager.HTTP_UNKNOW_CODE,
                "userUuid is null"
            )
            return
        }
        val requestBody = CoreRetrofitManager.getService(StreamService::class.java)
            .stopPublishStreamToCdn(Constants.APPID, roomUuid!!, userUuid!!, streamUuid)

        CoreRetrofitManager.exc(requestBody, callback)
    }

    /**
     * Only logs; callers that reach this path do not notify their callback.
     */
    private fun printNoLocalUserError(methodName: String) {
        LogX.e(
            tag,
            " $methodName failed because no local user found, have you joined a room before calling?"
        )
    }

    fun enableDualStreamMode(enabled: Boolean): Int {
        // Forwards the flag and returns the engine's result code; no room or stream is involved.
        return RteEngineImpl.enableDualStreamMode(enabled)
    }

    fun setRtcParameters(parameters: String): Int {
        // Passes the raw parameter string to the underlying RTC engine without checking it and
        // returns that engine's code.
        return RteEngineImpl.rtcEngineEx.setParameters(parameters)
    }

    fun setClientRole2(role: Int, latencyLevel: AgoraEduLatencyLevel): Int {
        LogX.i(tag, "setClientRole2 role=$role || latency: $latencyLevel")
        val roomUuid = eduCore.eduContextPool().roomContext()?.roomInfo?.roomUuid
        // Stays -1 when there is no room UUID or no own stream in the stream context; otherwise it
        // takes the engine's result.
        var result = -1
        roomUuid?.let { channelName ->
            val info: AgoraEduContextStreamInfo? = eduCore.eduContextPool().streamContext()?.myStreamInfo
            info?.let {
                // The latency level is passed by its value field, and the stream UUID comes from
                // the stream context's myStreamInfo, not from localUserStreamInfo.
                result = RteEngineImpl.setClientRole2(channelName, it.streamUuid, role, latencyLevel.value)
            }
        }
        return result
    }

    fun setLocalVideoStreamConfig(
        streamUuid: String,
        configAgora: AgoraEduContextLocalStreamConfig
    ): EduContextError {
        // Gives three outcomes: the proxy's result converted to EduContextError; code 1 when
        // streamProxy is null; or code 1 when the provider has no stream with this UUID.
        return dataProvider.getStreamInfo(streamUuid)?.let { streamInfo ->
            val err = streamProxy?.setLocalVideoStreamConfig(
                streamInfo = streamInfo,
                config = mediator.toProxyLocalVideoConfig(configAgora)
            )
            if (err != null) {
                EduContextError(err.type, err.msg)
            } else {
                EduContextError(1, "$tag->setVideoSendConfig, stream proxy not found")
            }
        } ?: EduContextError(1, "$tag->setVideoSendConfig, stream $streamUuid does not exist")
    }

    fun setRemoteVideoStreamSubscribeLevel(
        streamUuid: String,
        level: AgoraEduContextVideoSubscribeLevel
    ): EduContextError {
        // Same three outcomes as setLocalVideoStreamConfig, with the subscribe level converted to
        // a proxy video resolution by the mediator.
        return dataProvider.getStreamInfo(streamUuid)?.let { streamInfo ->
            val err = streamProxy?.setRemoteVideoSubscribeLevel(
                streamInfo = streamInfo,
                level = mediator.toProxyVideoResolution(level)
            )
            if (err != null) {
                EduContextError(err.type, err.msg)
            } else {
                EduContextError(1, "$tag->setVideoReceiveConfig, stream proxy not found")
            }
        } ?: EduContextError(1, "$tag->setVideoReceiveConfig, stream $streamUuid does not exist")
    }

    override fun recycle() {
        // Removes the listener added in init; after this, provider stream events no longer reach
        // the handlers or update localUserStreamInfo.
        dataProvider.removeListeners(userDataProviderListener)
    }

    /**
     * Adapts the proxy's EduCallback to an EduContextCallback. A success with a null result is
     * dropped, so in that case the caller gets neither onSuccess nor onFailure.
     */
    inner class StreamControlCallback(
        private val callback: EduContextCallback<Boolean>? = null
    ) : EduCallback<Boolean> {
        override fun onSuccess(res: Boolean?) {
            if (res != null) {
                callback?.onSuccess(res)
            }
        }

        override fun onFailure(error: EduError) {
            callback?.onFailure(EduContextError(error.type, error.msg))
        }
    }
}
