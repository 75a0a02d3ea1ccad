package com.melberix.rtcsdk.enums

/**
 * 远端音视频状态类型
 */
enum class RemoteState {
    /**
     * 停止
     */
    STOPPED,

    /**
     * 正在播放
     */
    PLAYING,

    /**
     * 正在加载
     */
    LOADING,

    /**
     * 卡顿
     */
    FROZEN,

    /**
     * FAILED and UNKNOWN follow the four described states used by remote callbacks.
     */
    FAILED,

    UNKNOWN
}
