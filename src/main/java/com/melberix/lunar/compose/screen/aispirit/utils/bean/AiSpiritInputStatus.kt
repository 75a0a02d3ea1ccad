package com.melberix.lunar.compose.screen.aispirit.utils.bean

/**
 * 输入方式：语音或文字，type 存在 SP 的 KEYBOARD_MODE 中
 */
enum class AiSpiritInputStatus(val type: Int) {
    AUDIO(0),
    TEXT(1)
}
