package com.melberix.lunar.bean

/**
 * 对话文字校验
 */
data class AIChatMsgCheckRequest(
    val content: String?
)
