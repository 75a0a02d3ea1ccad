/*
 * Immutable record of audio with its transcript, video with cover and duration, course and step
 * ids, message type, and send cause and condition; every field defaults to null.
 */
package cn.melberix.cv.imview.entity

data class AutoAssistInfo(
    val audioUrl: String? = null, // 录音
    val videoUrl: String? = null, // 录像
    val courseId: Int? = null,
    val stepId: String? = null,
    val msgType: Int? = null, // 消息类型
    val audioText: String? = null, // 录音转文字
    val sendCause: String? = null, //发送原因
    val sendCondition: String? = null, // 发送条件
    val videoCover: String? = null, // 视频封面
    val videoDuration: Int? = null // 视频时长
)
