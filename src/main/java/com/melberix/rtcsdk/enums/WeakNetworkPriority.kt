package com.melberix.rtcsdk.enums

/**
 * 弱网策略
 */
enum class WeakNetworkPriority {

    /**
     * 保帧率
     */
    PRIORITY_FRAME_RATE,
    /**
     * 保清晰度
     */
    PRIORITY_CLEAR;
}
