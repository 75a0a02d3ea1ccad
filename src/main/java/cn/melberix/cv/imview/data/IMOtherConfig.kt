/*
 * Bundles recording, video-check and screenshot limits plus a call-time toast text; each defaults
 * to a companion constant or literal.
 */
package cn.melberix.cv.imview.data

data class IMOtherConfig(
    // 录制视频最大时长
    val recordVideoMaxDuration: Int = DEFAULT_MAX_DURATION_RECORD_VIDEO,

    // IM 视频检查上限
    val imVideoCheckLimit: Int = DEFAULT_IM_VIDEO_CHECK_LIMIT,

    // 学生截图限制最小间隔，默认 3 秒/次
    val stuScreenCaptureFreqLimitInSec: Int = DEFAULT_SCREEN_CAPTURE_FREQ_LIMIT_SEC,

    // 通话中无法播放媒体时的提示
    val noPlayMediaToast:String="通话中，请挂断后再试"
) {
    /**
     * These are compile-time constants, so other code can reuse the defaults without building an
     * instance.
     */
    companion object {
        const val DEFAULT_MAX_DURATION_RECORD_VIDEO = 60
        const val DEFAULT_SCREEN_CAPTURE_FREQ_LIMIT_SEC = 3
        const val DEFAULT_IM_VIDEO_CHECK_LIMIT = 20

    }
}
