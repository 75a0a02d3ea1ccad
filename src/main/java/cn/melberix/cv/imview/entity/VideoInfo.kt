/*
 * Describes a video by its cover, duration and URL, and the companion holds key strings that match
 * those three property names.
 */
package cn.melberix.cv.imview.entity

data class VideoInfo(
    var videoCover: String? = null,
    var videoDuration: Int? = null,
    var videoUrl: String? = null
) {
    companion object {
        const val VIDEO_COVER = "videoCover"
        const val VIDEO_DURATION = "videoDuration"
        const val VIDEO_URL = "videoUrl"
    }
}
