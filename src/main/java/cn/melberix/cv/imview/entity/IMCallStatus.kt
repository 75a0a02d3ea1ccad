/*
 * Holds voice and video call flags; isCalling is true when either flag is set.
 */
package cn.melberix.cv.imview.entity

/**
 * 音视频通话信息
 */
data class IMCallStatus(
    val isVoiceCalling: Boolean, // 是否语音通话中
    val isVideoCalling: Boolean // 是否视频通话中
) {
    val isCalling get() = isVoiceCalling || isVideoCalling
}
