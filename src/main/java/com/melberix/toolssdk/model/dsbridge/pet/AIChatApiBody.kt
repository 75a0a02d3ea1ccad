/*
 * Immutable request body for an AI chat call. It carries AI parameters, chat content, an optional
 * ticket and an optional session flag. Equality and hash cover all four, comparing the maps by
 * their entries.
 */
package com.melberix.toolssdk.model.dsbridge.pet

class AIChatApiBody(
    val aiParams: Map<String, String>,
    val chatContent: Map<String, Any>,
    val ticket: String?,
    val needSession: Boolean?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AIChatApiBody) {
            return false
        }
        if (aiParams != other.aiParams) {
            return false
        }
        if (chatContent != other.chatContent) {
            return false
        }
        if (ticket != other.ticket) {
            return false
        }
        if (needSession != other.needSession) {
            return false
        }
        return true
    }

    /**
     * The non-null maps are hashed directly; only ticket and needSession need the null-to-0
     * fallback.
     */
    override fun hashCode(): Int {
        var result: Int = aiParams.hashCode()
        result = 31 * result + (chatContent.hashCode())
        result = 31 * result + (ticket?.hashCode() ?: 0)
        result = 31 * result + (needSession?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AIChatApiBody(aiParams=$aiParams, chatContent=$chatContent, ticket=$ticket, needSession=$needSession)"
    }


}
