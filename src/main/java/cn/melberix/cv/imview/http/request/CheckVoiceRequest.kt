/*
 * Carries an audio URL and its format for a voice check request.
 */
package cn.melberix.cv.imview.http.request

data class CheckVoiceRequest(
    val url: String,
    /** 音频格式 */
    val voiceFormat: String)
