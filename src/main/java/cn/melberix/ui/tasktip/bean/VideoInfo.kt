/*
 * Base for items with an optional video, holding mutable last-playback position and frame.
 */
package cn.melberix.ui.tasktip.bean

import android.graphics.Bitmap

abstract class VideoInfo(
    var lastPlayTimePoint: Long? = null, // 视频上次播放的时间点
    var lastPlayFrameScreen: Bitmap? = null // 视频上次播放时的画面
) {

    abstract val videoUrl: String?

    abstract val videoCoverUrl: String?
}
