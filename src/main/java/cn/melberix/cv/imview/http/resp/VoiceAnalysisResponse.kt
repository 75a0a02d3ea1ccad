/*
 * Holds a voice analysis result code and optional text.
 */
package cn.melberix.cv.imview.http.resp

data class VoiceAnalysisResponse(
    val result: Int? = RESULT_FAILED,
    val text: String? = null
) {
    companion object {
        const val RESULT_FAILED = 0
        const val RESULT_SUCCESS = 1
        const val RESULT_EMPTY = 2
    }
}
