/*
 * Holds a chat configuration reply, in which the code, msg and success status fields wrap an
 * optional AIChatConfig payload. Every property is nullable and defaults to null, so a key that is
 * absent is left null instead of causing an error.
 */
package com.melberix.lunar.bean

data class GetAIChatConfigResponse(
    val code: Int? = null,
    val msg: String? = null,
    val success: Boolean? = null,
    val data: AIChatConfig? = null
): NoProguard {
    /**
     * The extraInfo values are typed Any, so callers must cast each entry before use.
     */
    data class AIChatConfig(
        val accessToken: String? = null,
        val usageCount: Int? = null,
        val remindText: String? = null,
        val remindTextWhenChat: String? = null,
        val appId: String? = null,
        val viewNumber: Int? = null,
        val prologue: String? = null,
        val extraInfo: Map<String, Any>? = null,
        val chatTimeoutInSec: Int? = null,
        val needSession: Boolean? = null,
        val standbyAnimationUrl: String? = null,
        val thinkingAnimationUrl: String? = null,
        val replyingAnimationUrl: String? = null,
        val clickAnimationUrl: String? = null,
        val clickVoiceUrl: String? = null,
        val h5Url: String? = null
    ): NoProguard
}
