/*
 * HIDE means the switch is not shown; SHOW_ON and SHOW_OFF show it in each position.
 */
package com.melberix.lunar.compose.screen.aispirit.utils.bean

/**
 * 语音回复开关的显示状态
 */
enum class AudioReplySwitchStatus {
    HIDE,
    SHOW_ON,
    SHOW_OFF
}
