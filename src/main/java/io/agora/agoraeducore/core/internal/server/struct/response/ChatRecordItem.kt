package io.agora.agoraeducore.core.internal.server.struct.response

/**
 * 聊天记录
 */
data class ChatRecordItem(
        val messageId: Int, // 消息id
        val message: String, // 消息内容
        val sensitiveWords: List<String>? = listOf(), // 屏蔽词
        val type: Int, // 消息类型
        val fromUser: ChatFromUser,
        val sendTime: Long // 消息发送时间
)
