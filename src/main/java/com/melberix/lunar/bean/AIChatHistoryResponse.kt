/*
 * Models a chat history reply in which code, msg and success wrap a nullable list of chat items.
 * ChatType.fromType turns a raw chatAttribute number into an enum value.
 */
package com.melberix.lunar.bean

data class AIChatHistoryResponse(
    val code: Int? = null, // 状态码
    val msg: String? = null, // 描述
    val success: Boolean? = null, // 状态
    val data: List<AIChatItem>? = null
) {
    data class AIChatItem(
        val chatAttribute: Int? = null, // 对话属性:{0:提问,1:回复}
        var content: String? = null, // 对话内容
        val sendTime: Long? = null, // 发送时间
        var isNeedShowSendTime: Boolean = false, // 是否需要显示时间
        var status: AIChatStatus = AIChatStatus.SUCCESS // 加载状态
    ) {
        enum class ChatType(val value: Int) {
            UNKNOWN(-1),
            CHAT_TXT_REQUEST(0),
            CHAT_TXT_RESPONSE(1);

            companion object {
                fun fromType(type: Int?): ChatType {
                    // Linear search over the three constants; null or unmatched input, such as 2,
                    // returns UNKNOWN.
                    return values().find { it.value == type } ?: UNKNOWN
                }
            }
        }
    }
}
