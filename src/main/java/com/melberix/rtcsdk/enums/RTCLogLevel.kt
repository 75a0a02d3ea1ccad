package com.melberix.rtcsdk.enums

/**
 * Declared from NONE to FATAL, so ordinal rises with severity.
 */
enum class RTCLogLevel {
    // 关闭日志
    NONE,
    // 输出信息
    INFO,
    // 输出警告
    WARN,

    // 输出错误信息
    ERROR,

    // 输出最严重的错误信息
    FATAL
}
