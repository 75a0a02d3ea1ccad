package com.melberix.lunar.compose.screen.aispirit.utils.bean

import com.prinetia.xzz.utils.SPUtil

/**
 * Ai页面中的输入状态
 */
data class AiSpiritInputState(
    val status: AiSpiritInputStatus = AiSpiritInputStatus.entries.firstOrNull { it.type == SPUtil.getInstance("INPUT_SP_KEY").getInt("KEYBOARD_MODE") } ?: AiSpiritInputStatus.AUDIO,
    val enable: Boolean = false
)
