/*
 * Applies the video-call setup to an Agora RtcEngine handed over through the base class's
 * configure. Dual stream and remote fallback are switched on only when the media parameters ask
 * for them. Then an encoder configuration built from those parameters is pushed, and video is
 * enabled with local capture left off. One encoder configuration object is cached and reused, so
 * camera switches in auto-mirror mode only rewrite its fields, and onDestroy drops it after
 * disabling video and audio. Every engine call goes through a helper that passes a message
 * prefixed with the engine name to a shared result-code handler.
 */
package com.melberix.rtcsdk.strategy.scene

import com.melberix.rtcsdk.bean.RTCMediaParams
import com.melberix.rtcsdk.enums.RTCEngineType
import com.melberix.rtcsdk.enums.RTCScene
import com.melberix.rtcsdk.enums.VideoMirrorType
import com.melberix.rtcsdk.log.RTCLog
import com.melberix.rtcsdk.utils.agoraHandleActionResultCode
import com.melberix.rtcsdk.utils.toAgoraDegradationPrefer
import com.melberix.rtcsdk.utils.toAgoraVideoMirrorType
import com.melberix.rtcsdk.utils.toAgoraVideoOrientation

import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoEncoderConfiguration

internal class AgoraSceneStrategy(mediaParams: RTCMediaParams, rtcScene: RTCScene, rtcLog: RTCLog?) :
    RTCSceneStrategy(mediaParams, rtcScene, rtcLog), IAgoraSceneFeature {

    /**
     * Created on the first updateVideoEncoder call and changed in place afterwards; onDestroy sets
     * it back to null, so a later update builds a fresh one.
     */
    private var curVideoEncoderConfiguration: VideoEncoderConfiguration? = null
    override val engineName: String = RTCEngineType.Agora.typeName

    /**
     * Null when no engine has been stored or the stored one is not an RtcEngine; the nullable
     * value is handed to the helper as is.
     */
    val rtcEngine: RtcEngine?
        get() = getEngine() as? RtcEngine

    /**
     * Accepts null as well as an RtcEngine, so configure rejects only engines of some other type.
     */
    override fun isEngineSupported(engine: Any?): Boolean {
        return engine == null || engine is RtcEngine
    }

    override fun checkEnableDualStream() {
        if (mediaParams.enableDualStream) {
            handleActionResultCode(
                rtcEngine,
                "enableDualStreamModeError"
            ) { it.enableDualStreamMode(true) }
        }
    }

    override fun checkEnableRemoteVideoFallback() {
        if (mediaParams.enableRemoteVideoFallback) {
            handleActionResultCode(
                rtcEngine,
                "setRemoteSubscribeFallbackOptionError"
            ) {
                it.setRemoteSubscribeFallbackOption(
                    1
                )
            }
        }
    }

    override fun setVideoEncoderConfiguration() {
        // The first encoder setup assumes the front camera, so auto mode starts out mirrored.
        updateVideoEncoder(true)
        handleActionResultCode(
            rtcEngine,
            "enableVideoError"
        ) { it.enableVideo() }
        // After this step video is enabled engine-wide while local capture stays off.
        handleActionResultCode(
            rtcEngine,
            "scene-enableLocalVideoError"
        ) { it.enableLocalVideo(false) }
    }


    private fun updateVideoEncoder(isFrontCamera: Boolean) {
        (curVideoEncoderConfiguration
            ?: VideoEncoderConfiguration().also { curVideoEncoderConfiguration = it }).apply {
            // Missing width, height or fps fall back to 640, 360 and 15; for example, a null width
            // with height 720 gives 640x720.
            dimensions = VideoEncoderConfiguration.VideoDimensions(
                mediaParams.videoWidth ?: 640,
                mediaParams.videoHeight ?: 360
            )
            // Both bitrates are assigned only when they differ from -200 and -100 respectively;
            // otherwise the object keeps whatever value it already holds.
            if (mediaParams.minBitrate != -200) minBitrate = mediaParams.minBitrate
            frameRate = mediaParams.videoFps ?: 15
            if (mediaParams.bitrate != -100) bitrate = mediaParams.bitrate
            mirrorMode = getMirrorType(isFrontCamera)
            orientationMode = mediaParams.videoOrientation.toAgoraVideoOrientation()
            degradationPrefer =
                mediaParams.weakNetworkPriority.toAgoraDegradationPrefer()
        }.also { encoderConfig ->
            handleActionResultCode(
                rtcEngine,
                "setVideoEncoderConfigurationError"
            ) {
                // The whole cached object is sent again, so every field, not only the mirror mode,
                // is reapplied on each update.
                it.setVideoEncoderConfiguration(encoderConfig)
            }
        }
    }

    // In auto mode the front camera is mirrored (1) and the rear one is not (2)
    private fun getMirrorType(isFrontCamera: Boolean): Int {
        // Any explicit mirror type is converted directly and ignores which camera is active.
        return if (mediaParams.videoMirrorType == VideoMirrorType.MIRROR_TYPE_AUTO) {
            if (isFrontCamera) {
                1
            } else {
                2
            }
        } else mediaParams.videoMirrorType.toAgoraVideoMirrorType()
    }


    override fun onSwitchCamera(isFrontCamera: Boolean) {
        // Only auto mode depends on the camera, so the other modes skip resending the encoder
        // configuration.
        if (mediaParams.videoMirrorType != VideoMirrorType.MIRROR_TYPE_AUTO) return

        updateVideoEncoder(isFrontCamera)
    }

    override fun onDestroy() {
        handleActionResultCode(rtcEngine, "disableVideoError") { it.disableVideo() }
        handleActionResultCode(rtcEngine, "disableAudioError") { it.disableAudio() }
        curVideoEncoderConfiguration = null
    }

    /**
     * Prefixes s with engineName and a hyphen through logMessage, then delegates to
     * agoraHandleActionResultCode together with this strategy's log.
     */
    private fun handleActionResultCode(
        engine: RtcEngine?, s: String,
        beforeAction: (() -> Unit)? = null,
        afterAction: (() -> Unit)? = null,
        action: (RtcEngine) -> Int?
    ) = agoraHandleActionResultCode(engine, logMessage(s), mRTCLog, beforeAction, afterAction, action)
}
