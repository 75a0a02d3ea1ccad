/*
 * Reports playback of one AI music option by id, with a status code and progress.
 */
package com.melberix.toolssdk.model.dsbridge

/**
 * AI音乐选配 传出返回类
 */
data class AudioPlayData(
    val id: String,
    val status: Int,
    val progress: Float
) {
    companion object {
        const val STATUS_PLAY_END = 1

        const val STATUS_PLAYING = 0

        const val STATUS_PLAY_FAIL = 2
    }
}
