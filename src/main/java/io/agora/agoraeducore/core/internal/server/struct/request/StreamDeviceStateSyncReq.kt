package io.agora.agoraeducore.core.internal.server.struct.request

/**
 * 同步本地流的设备状态
 *
 * @param audioSourceState 音频设备状态
 * @param videoSourceState 视频设备状态
 */
data class StreamDeviceStateSyncReq(
        val audioSourceState: Int?, // 音频设备状态
        val videoSourceState: Int? // 视频设备状态
)
