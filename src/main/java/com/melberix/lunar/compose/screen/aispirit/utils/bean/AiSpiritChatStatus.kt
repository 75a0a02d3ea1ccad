package com.melberix.lunar.compose.screen.aispirit.utils.bean

/**
 * AI精灵网页端的对话状态（由 H5 的 onChatStatusChange 通知）
 */
enum class AiSpiritChatStatus {
    IDLE,
    SENDING,
    WAITING_REPLY,
    REPLYING_TEXT,
    REPLYING_AUDIO,
    REPLYING_TEXT_AUDIO
}
