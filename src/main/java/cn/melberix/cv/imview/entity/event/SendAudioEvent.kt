package cn.melberix.cv.imview.entity.event

import cn.melberix.cv.imview.entity.AudioInfo

/**
 * 发送音频事件
 */
data class SendAudioEvent(
        val audioInfo: AudioInfo
)
