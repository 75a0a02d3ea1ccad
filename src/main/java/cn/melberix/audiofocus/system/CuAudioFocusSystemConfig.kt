/*
 * Holds the settings for a system audio focus request and turns its usage into a legacy stream
 * type for the pre-O request overload. The defaults request AUDIOFOCUS_GAIN for media music, with
 * neither delayed gain nor pause-when-ducked.
 */
package cn.melberix.audiofocus.system

import android.media.AudioAttributes
import android.media.AudioManager

/**
 * 系统焦点请求配置。
 *
 * 默认使用 AUDIOFOCUS_GAIN 焦点，用途为媒体、内容类型为音乐。
 */
data class CuAudioFocusSystemConfig(
    val focusGainType: Int = AudioManager.AUDIOFOCUS_GAIN,
    val usage: Int = AudioAttributes.USAGE_MEDIA,
    val contentType: Int = AudioAttributes.CONTENT_TYPE_MUSIC,
    val willPauseWhenDucked: Boolean = false,
    val acceptsDelayedFocusGain: Boolean = false
) {
    /**
     * Each listed usage maps to its matching stream, and any usage not listed falls back to
     * STREAM_MUSIC, so USAGE_GAME yields the same STREAM_MUSIC as USAGE_MEDIA.
     */
    fun legacyStreamTypeForUsage(): Int {
        return when (usage) {
            AudioAttributes.USAGE_MEDIA -> AudioManager.STREAM_MUSIC
            AudioAttributes.USAGE_VOICE_COMMUNICATION,
            AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING -> AudioManager.STREAM_VOICE_CALL
            AudioAttributes.USAGE_NOTIFICATION_RINGTONE -> AudioManager.STREAM_RING
            // The communication-request, instant, delayed and event notification usages all share
            // STREAM_NOTIFICATION with plain USAGE_NOTIFICATION.
            AudioAttributes.USAGE_NOTIFICATION,
            AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_REQUEST,
            AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT,
            AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_DELAYED,
            AudioAttributes.USAGE_NOTIFICATION_EVENT -> AudioManager.STREAM_NOTIFICATION
            AudioAttributes.USAGE_ALARM -> AudioManager.STREAM_ALARM
            AudioAttributes.USAGE_ASSISTANCE_SONIFICATION -> AudioManager.STREAM_SYSTEM
            else -> AudioManager.STREAM_MUSIC
        }
    }
}
