/*
 * Holds optional voice message data (URL, duration and format) with constant keys that spell each
 * property's name.
 */
package cn.melberix.cv.imview.entity

data class AudioInfo(
    var voiceUrl: String? = null,
    var voiceDuration: Int? = null,
    var voiceFormat: String? = null
) {
    companion object {
        const val VOICE_URL = "voiceUrl"
        const val VOICE_DURATION = "voiceDuration"
        const val VOICE_FORMAT = "voiceFormat"
    }
}
