/*
 * Carries one AI chat entry to be saved, written by Gson under the JSON keys that each annotation
 * names.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * Only chatAttribute, status and content must be given; the ids default to null and aiType to 3.
 */
data class SaveAIChatHistoryRequest(
    @SerializedName("chatAttribute") val chatAttribute: Int,
    @SerializedName("status") val status: Int,
    @SerializedName("content") val content: String,
    @SerializedName("replyId") val replyId: String? = null,
    @SerializedName("recordId") val recordId: String? = null,
    @SerializedName("contentId") val contentId: String? = null,
    @SerializedName("aiType") val aiType: Int = 3,
    @SerializedName("sourceUrl") val sourceUrl: String? = null,
    @SerializedName("sessionId") val sessionId: String? = null,
)
