/*
 * Models one item of the list that getHistoryMessages returns, with nested sender, receiver and AI
 * details. Every field is nullable and defaults to null, and content is typed Any, so its shape is
 * left to the caller.
 */
package cn.melberix.cv.imview.http.model

import androidx.annotation.Keep

@Keep
data class HistoryMessage(
    val content: Any? = null,
    val from: From? = null,
    val id: String? = null,
    val isClick: Boolean? = null,
    val isRead: Boolean? = null,
    val msgId: String? = null,
    val msgType: String? = null,
    val platform: String? = null,
    val sendTime: Long? = null,
    val to: To? = null,
    val aiMsg: Int? = null,
    val showAiTag: Boolean? = null,
    val aiContent: AIContent? = null
) {

    @Keep
    data class AIContent(
        val strategy: Int? = null,
        val stepId: String? = null,
        val flowVersion: Int? = null,
    )

    @Keep
    data class From(
        val id: Long? = null,
        val type: Int? = null
    )

    @Keep
    data class To(
        val id: Long? = null,
        val type: Int? = null
    )

    /**
     * from 的 type值
     * 1-学生
     * 2-老师
     */
    companion object {
        /**
         * Match these against From.type, which is nullable, so a null type matches neither
         * constant.
         */
        const val FROM_TYPE_STUDENT = 1
        const val FROM_TYPE_TEACHER = 2
    }
}
