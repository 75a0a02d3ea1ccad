/*
 * Declares the four actions a phone IP view can take: a tap, stopping its voice, a chat status
 * change and a new animation config.
 */
package com.melberix.lunar.compose.screen.aispirit.viewmodel

import com.melberix.lunar.bean.GetAIChatConfigResponse
import com.melberix.lunar.compose.screen.aispirit.utils.bean.AiSpiritChatStatus

// region Intent 定义
sealed class AiSpiritIpPhoneIntent {
    data object ClickIpIntent : AiSpiritIpPhoneIntent()
    data object InterceptIpVoice : AiSpiritIpPhoneIntent()
    /**
     * As a plain class, two instances with the same status are not equal.
     */
    class UpdateChatStatus(val status: AiSpiritChatStatus) : AiSpiritIpPhoneIntent()
    class UpdateAnimConfig(val config: GetAIChatConfigResponse.AIChatConfig) : AiSpiritIpPhoneIntent()
}
// endregion
