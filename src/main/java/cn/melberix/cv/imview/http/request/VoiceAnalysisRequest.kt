/*
 * Holds three nullable strings; since none has a default, each must be passed.
 */
package cn.melberix.cv.imview.http.request

data class VoiceAnalysisRequest(
    val msgId: String?,
    val content: String?,
    val id: String?,
)
