package com.melberix.rtcsdk.enums

/**
 * Call scenario kinds: voice call, video call and live broadcasting.
 */
enum class RTCScene {
    /**
     * 语音通话场景
     */
    VOICE_CALL,

    /**
     * 视频通话场景
     */
    VIDEO_CALL,

    /**
     * 直播场景
     */
    LIVE,
}
