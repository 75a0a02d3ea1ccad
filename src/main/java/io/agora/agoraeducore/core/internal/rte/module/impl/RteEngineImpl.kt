/*
 * Wraps a single RtcEngine and the name of the channel it joined. init creates the engine once,
 * and joinChannel records the channel only when the join succeeds. Each stream call is checked
 * against that engine and channel before it reaches the RTC engine. localMuted and remoteMuted
 * keep the (audio, video) mute pair last requested for each stream, and leaveChannel or release
 * clears them. The expected order is init, then joinChannel, then stream calls, then leaveChannel
 * or release. Every method returns an int code that getError turns into text.
 */
package io.agora.agoraeducore.core.internal.rte.module.impl

import android.content.Context
import io.agora.agoraeducore.core.internal.rte.data.RteVideoEncoderConfig
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.RtcEngineConfig
import io.agora.rtc.models.ChannelMediaOptions
import io.agora.rtc.video.VideoEncoderConfiguration

/**
 * The classroom's media engine over the RTC engine: one channel per room, and for each local
 * stream whether its audio and video are sent.
 */
object RteEngineImpl {
    /**
     * Zero means success, as the engine's own results are compared against it. The negative values
     * are what this object returns before it reaches the engine.
     */
    const val OK = 0
    const val ERR_INVALID_ARGUMENT = -2
    const val ERR_NOT_READY = -3
    const val ERR_NOT_INITIALIZED = -7

    private var engine: RtcEngine? = null
    /**
     * The channel that a joinChannel call succeeded on. It is null before a join and after a leave
     * or release, and each stream call must name it.
     */
    private var channel: String? = null

    /** Streams of the room: stream uuid to whether (audio, video) are muted. */
    private val localMuted = mutableMapOf<String, Pair<Boolean, Boolean>>()
    /**
     * Maps remote stream uuids to the (audio, video) mute pair last requested. It is cleared
     * together with localMuted.
     */
    private val remoteMuted = mutableMapOf<String, Pair<Boolean, Boolean>>()

    /**
     * Gives callers the engine itself. It throws before init and after release.
     */
    val rtcEngineEx: RtcEngine
        get() = engine ?: throw IllegalStateException("RteEngineImpl.init was not called")

    @Synchronized
    fun init(context: Context, appId: String, handler: IRtcEngineEventHandler?) {
        // A second init is ignored, even with another app id or handler, until release clears the
        // engine.
        if (engine != null) return
        val config = RtcEngineConfig()
        // Passing the application context means the engine does not hold on to the caller's
        // activity.
        config.mContext = context.applicationContext
        config.mAppId = appId
        config.mEventHandler = handler
        engine = RtcEngine.create(config)
    }

    @Synchronized
    fun joinChannel(channelName: String, token: String?, uid: Int): Int {
        val e = engine ?: return ERR_NOT_INITIALIZED
        val options = ChannelMediaOptions()
        // The classroom publishes only what its streams ask for, so nothing is sent on join.
        options.publishLocalAudio = false
        options.publishLocalVideo = false
        val code = e.joinChannel(token, channelName, "", uid, options)
        // A failed join leaves the recorded channel as it was, so stream calls keep checking
        // against the previous channel.
        if (code == OK) channel = channelName
        return code
    }

    @Synchronized
    fun leaveChannel(channelName: String): Int {
        val e = engine ?: return ERR_NOT_INITIALIZED
        // A leave for any channel other than the joined one does nothing and reports success.
        if (channel != channelName) return OK
        channel = null
        localMuted.clear()
        remoteMuted.clear()
        return e.leaveChannel()
    }

    @Synchronized
    fun release() {
        channel = null
        localMuted.clear()
        remoteMuted.clear()
        // Clearing the engine makes later calls return ERR_NOT_INITIALIZED and lets init create a
        // new engine.
        engine = null
        RtcEngine.destroy()
    }

    /**
     * The checks run in order and the first failure wins. For example, with the engine made and an
     * empty stream uuid, the result is ERR_INVALID_ARGUMENT even if the channel differs.
     */
    private fun check(channelName: String, streamUuid: String): Int {
        if (engine == null) return ERR_NOT_INITIALIZED
        if (streamUuid.isEmpty()) return ERR_INVALID_ARGUMENT
        if (channel != channelName) return ERR_NOT_READY
        return OK
    }

    /**
     * Publishing unmutes both audio and video, and unPublish mutes both, through the same checks.
     */
    fun publish(channelName: String, streamUuid: String): Int = muteLocalStream(channelName, streamUuid, false, false)

    fun unPublish(channelName: String, streamUuid: String): Int = muteLocalStream(channelName, streamUuid, true, true)

    @Synchronized
    fun muteLocalStream(channelName: String, streamUuid: String, muteAudio: Boolean, muteVideo: Boolean): Int {
        val code = check(channelName, streamUuid)
        if (code != OK) return code
        // The pair is recorded before the engine calls, so it holds the request even when one of
        // those calls fails.
        localMuted[streamUuid] = muteAudio to muteVideo
        val e = rtcEngineEx
        val audio = e.muteLocalAudioStream(muteAudio)
        // Audio is handled first. If it fails, video is left unchanged and the audio code is
        // returned.
        return if (audio != OK) audio else e.muteLocalVideoStream(muteVideo)
    }

    @Synchronized
    fun muteLocalVideoStream(channelName: String, streamUuid: String, muted: Boolean): Int {
        val code = check(channelName, streamUuid)
        if (code != OK) return code
        // Keeps the recorded audio flag. A stream with no record is taken as audio muted, so muted
        // = false gives (true, false).
        localMuted[streamUuid] = (localMuted[streamUuid]?.first ?: true) to muted
        return rtcEngineEx.muteLocalVideoStream(muted)
    }

    @Synchronized
    fun muteLocalAudioStream(channelName: String, streamUuid: String, muted: Boolean): Int {
        val code = check(channelName, streamUuid)
        if (code != OK) return code
        // Keeps the recorded video flag. A stream with no record is taken as video muted, so muted
        // = false gives (false, true).
        localMuted[streamUuid] = muted to (localMuted[streamUuid]?.second ?: true)
        return rtcEngineEx.muteLocalAudioStream(muted)
    }

    /** The remote stream is addressed by its RTC uid, which the classroom gives as the stream uuid. */
    @Synchronized
    fun muteRemoteStream(channelName: String, streamUuid: String, rtcUid: String, muteAudio: Boolean, muteVideo: Boolean): Int {
        val code = check(channelName, streamUuid)
        if (code != OK) return code
        // A uid that is not a whole number, such as "abc", fails before anything is recorded or
        // sent.
        val uid = rtcUid.toIntOrNull() ?: return ERR_INVALID_ARGUMENT
        remoteMuted[streamUuid] = muteAudio to muteVideo
        val e = rtcEngineEx
        val audio = e.muteRemoteAudioStream(uid, muteAudio)
        return if (audio != OK) audio else e.muteRemoteVideoStream(uid, muteVideo)
    }

    /**
     * Returns null for a stream with no record since the last leave or release.
     */
    fun isLocalMuted(streamUuid: String): Pair<Boolean, Boolean>? = localMuted[streamUuid]

    /**
     * Needs only the engine, not a joined channel or a stream.
     */
    fun enableDualStreamMode(enabled: Boolean): Int = engine?.enableDualStreamMode(enabled) ?: ERR_NOT_INITIALIZED

    @Synchronized
    fun setClientRole2(channelName: String, streamInfo: String, role: Int, latencyLevel: Int): Int {
        val e = engine ?: return ERR_NOT_INITIALIZED
        // Needs the joined channel but no stream uuid check.
        if (channel != channelName) return ERR_NOT_READY
        return e.setClientRole(role, latencyLevel)
    }

    @Synchronized
    fun setVideoEncoderConfiguration(channelName: String, streamUuid: String, config: RteVideoEncoderConfig): Int {
        val code = check(channelName, streamUuid)
        if (code != OK) return code
        val encoder = VideoEncoderConfiguration()
        // The fields are copied one by one into the engine's own configuration type.
        encoder.dimensions = VideoEncoderConfiguration.VideoDimensions(config.videoDimensionWidth, config.videoDimensionHeight)
        encoder.frameRate = config.frameRate
        encoder.bitrate = config.bitrate
        encoder.mirrorMode = config.mirrorMode
        return rtcEngineEx.setVideoEncoderConfiguration(encoder)
    }

    @Synchronized
    fun setRemoteDefaultVideoStreamType(channelName: String, streamUuid: String, type: Int): Int {
        val code = check(channelName, streamUuid)
        if (code != OK) return code
        // The setting applies to the engine as a whole, whichever stream uuid passes the check.
        return rtcEngineEx.setRemoteDefaultVideoStreamType(type)
    }

    /**
     * Zero gives an empty string. Any code not listed, for example -5, gives "media engine error
     * -5".
     */
    fun getError(code: Int): String = when (code) {
        OK -> ""
        ERR_INVALID_ARGUMENT -> "invalid argument"
        ERR_NOT_READY -> "not in the room's channel"
        ERR_NOT_INITIALIZED -> "media engine not initialized"
        else -> "media engine error $code"
    }
}
