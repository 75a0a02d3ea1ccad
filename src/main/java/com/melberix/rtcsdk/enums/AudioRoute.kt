/*
 * Audio output devices; onAudioRouteChanged reports the newly selected one.
 */
package com.melberix.rtcsdk.enums

/**
 * 音频输出设备
 */
enum class AudioRoute {
    /**
     * 默认
     */
    DEFAULT,
    EARPIECE,
    SPEAKERPHONE,
    HEADSET_WIRED,
    HEADSET_BLUETOOTH
}
