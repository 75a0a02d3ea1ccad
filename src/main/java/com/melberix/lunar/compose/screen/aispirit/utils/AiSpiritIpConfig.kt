/*
 * Holds the four animation paths the AI spirit IP plays for its idle, thinking, replying and click
 * states.
 */
package com.melberix.lunar.compose.screen.aispirit.utils

/**
 * AI精灵的IP各个状态的动画路径的对应配置
 */
data class AiSpiritIpConfig(
    val defaultIdleAnimPath: String,
    val defaultThinkingAnimPath: String,
    val defaultReplyingAnimPath: String,
    val defaultClickAnimPath: String
) {
    /**
     * DEFAULT points every state at PAG files bundled in assets, and copy() can derive configs
     * that replace single paths.
     */
    companion object {
        /**
         * 兜底的配置
         */
        val DEFAULT = AiSpiritIpConfig(
            defaultIdleAnimPath = "assets://pag/home_ip_idle_default.pag",
            defaultThinkingAnimPath = "assets://pag/ai_spirit_ip_thinking.pag",
            defaultReplyingAnimPath = "assets://pag/ai_spirit_ip_replying.pag",
            defaultClickAnimPath = "assets://pag/home_ip_click_default.pag"
        )
    }
}
