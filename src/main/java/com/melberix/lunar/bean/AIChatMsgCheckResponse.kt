/*
 * Models a text check reply whose data holds a checkResult, the keywords hit and a proposeText.
 */
package com.melberix.lunar.bean

data class AIChatMsgCheckResponse(
    val code: Int? = null, // 状态码
    val msg: String? = null, // 描述
    val success: Boolean? = null, // 状态
    val data: AIChatCheck? = null
) {
    data class AIChatCheck(
        val checkResult: Int? = null, // {0:PASS,1:NOT_PASS}
        var hitKeyWordList: List<String>? = null, // 命中关键词
        val proposeText: String? = null
    ) {
        companion object {
            /**
             * A checkResult of 0 means passed; null or any other value differs from it.
             */
            const val RESULT_PASS = 0
        }
    }
}
