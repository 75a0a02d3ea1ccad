package com.melberix.lunar.bean.ai

/**
 * One chat reply event; only event is non-null, and all other fields may be null.
 */
data class AiChatRes(
    val event: String,// 事件名
    val replyId: String?,// 回复ID
    val reply: String?,// 回复内容
    val isEnd: Boolean?,// 是否结束
    val sessionId: String?,// 会话Id
    val recordId: Long?,// 调用记录ID
    val contentId: Long?,// 内容ID
    val errorCode: String?,
    val errorMessage: String?
)
