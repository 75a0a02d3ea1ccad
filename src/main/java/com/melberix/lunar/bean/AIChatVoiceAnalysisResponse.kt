/*
 * Models a voice-analysis reply: a code, message and success flag around a VoiceAnalysis, whose
 * result code tells how the analysis ended and whose text holds any output.
 */
package com.melberix.lunar.bean

data class AIChatVoiceAnalysisResponse(
    val code: Int? = null,
    val msg: String? = null,
    val success: Boolean? = null,
    val data: VoiceAnalysis? = null
) {
    /**
     * "data": {
     * "result": 0,
     * "text": ""
     * }
     */
    data class VoiceAnalysis(
        val result: Int? = RESULT_FAILED,
        val text: String? = null
    ) {
        companion object {
            /**
             * Also the default for result when none is supplied.
             */
            const val RESULT_FAILED = 0
            const val RESULT_SUCCESS = 1
            const val RESULT_EMPTY = 2
            const val RESULT_EXCEED_LIMIT = 3
        }
    }
}
