/*
 * Holds the fields of a message to send, each of them nullable.
 */
package cn.melberix.cv.imview.http.request

data class SendMsgRequest(
    val msgId: String?,
    val platform: String?,
    val teacherId: String?,
    val termId: String?,
    val msgType: String?,
    val content: Any?,
    val classId: Long?,
    val courseId: Long?,
    val linkId: Long?,
    val stepId: String?,
    val sendTime: String?


)
