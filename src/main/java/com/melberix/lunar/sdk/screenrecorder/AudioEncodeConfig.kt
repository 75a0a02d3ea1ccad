/*
 * Encoder settings for the microphone track; toFormat builds the MediaFormat from all of them
 * except codecName.
 */
package com.melberix.lunar.sdk.screenrecorder

import android.media.MediaCodecInfo
import android.media.MediaFormat

/** How the microphone's sound is encoded. */
data class AudioEncodeConfig(
    val codecName: String?,
    val mimeType: String,
    val bitRate: Int,
    val sampleRate: Int,
    val channelCount: Int,
    val profile: Int
) {
    fun toFormat(): MediaFormat = MediaFormat.createAudioFormat(mimeType, sampleRate, channelCount).apply {
        // A profile of zero or below falls back to AAC Low Complexity.
        setInteger(MediaFormat.KEY_AAC_PROFILE, if (profile > 0) profile else MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
    }
}
