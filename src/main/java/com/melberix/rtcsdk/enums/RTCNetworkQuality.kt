package com.melberix.rtcsdk.enums

/**
 * 网络质量
 */
enum class RTCNetworkQuality(val level: Int) {
    /**
     * level rises as quality worsens. UNKNOWN uses -1, outside the 1..6 range.
     */
    UNKNOWN(-1),       // 网络状况未知
    EXCELLENT(1),      // 网络极佳
    GOOD(2),           // 网络良好
    POOR(3),           // 网络一般
    BAD(4),            // 网络较差
    VERY_BAD(5),       // 网络非常差
    DISCONNECTED(6)    // 网络中断
}
