/*
 * Holds four required values; unlike the start request, none has a default.
 */
package cn.melberix.cv.imview.http.request

data class TaskFlowStopRequest(
    val termId: Long,
    val stepId: String,
    val processId: String,
    val suspendType: Int
)
