/*
 * Sender details nested in a chat record: role, user name and user uuid.
 */
package io.agora.agoraeducore.core.internal.server.struct.response

data class ChatFromUser(
        val role: String, // 用户角色
        val userName: String,
        val userUuid: String
)
