package cn.melberix.cv.imview.entity.event

/**
 * 通话状态
 */
data class VideoCallEvent(
    val isCalling: Boolean
)
