package com.melberix.rtcsdk.bean

/**
 * 采集参数
 * @param videoWidth 采集宽度
 * @param videoHeight 采集高度
 * @param videoFps 采集帧率
 * @param bitrate 码率
 * @param minBitrate 最小码率
 */
data class RTCCaptureParams(
    val videoWidth: Int? = 1280,
    val videoHeight: Int? = 720,
    val videoFps: Int? = 10,
    val bitrate: Int = -100,
    val minBitrate:Int = -200,
) {
    /**
     * This empty companion lets other files add factory functions as RTCCaptureParams.Companion
     * extensions.
     */
    companion object
}
