/*
 * Turns these settings into the MediaFormat that the video encoder in ScreenRecorder is configured
 * with.
 */
package com.melberix.lunar.sdk.screenrecorder

import android.media.MediaCodecInfo
import android.media.MediaFormat

/** How the screen's video is encoded. */
data class VideoEncodeConfig(
    val width: Int,
    val height: Int,
    val bitrate: Int,
    val framerate: Int,
    val iframeInterval: Int,
    val codecName: String?,
    val mimeType: String,
    val codecProfileLevel: MediaCodecInfo.CodecProfileLevel?
) {
    fun toFormat(): MediaFormat = MediaFormat.createVideoFormat(mimeType, width, height).apply {
        // Surface input: frames come from the encoder's input surface, not from buffers.
        setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
        setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
        setInteger(MediaFormat.KEY_FRAME_RATE, framerate)
        setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iframeInterval)
        codecProfileLevel?.let {
            // Profile and level are set together, and only when both are non-zero; otherwise the
            // encoder picks them.
            if (it.profile != 0 && it.level != 0) {
                setInteger(MediaFormat.KEY_PROFILE, it.profile)
                setInteger(MediaFormat.KEY_LEVEL, it.level)
            }
        }
    }
}
