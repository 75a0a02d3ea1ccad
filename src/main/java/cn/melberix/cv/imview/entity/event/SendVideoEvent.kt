package cn.melberix.cv.imview.entity.event

import cn.melberix.cv.imview.entity.VideoInfo

/**
 * 发送视频事件
 */
data class SendVideoEvent(
        val videoInfo: VideoInfo
)
