/*
 * Chat message text, with a nullable user id and extra parameters that default to null.
 */
package com.melberix.lunar.bean.ai

data class ChatContent(
    val content: String,
    val userId: Int?,
    val extraParams: Map<String, Any>? = null,
)
