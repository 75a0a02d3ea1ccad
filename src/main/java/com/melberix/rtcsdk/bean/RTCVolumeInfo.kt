package com.melberix.rtcsdk.bean

/**
 * RTC音量信息
 * @property userId 用户id
 * @property volume 音量大小
 */
data class RTCVolumeInfo(
    val userId: String?,
    val volume: Float,
)
