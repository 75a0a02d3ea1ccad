package com.melberix.rtcsdk.bean

import com.melberix.rtcsdk.enums.VideoMirrorType
import com.melberix.rtcsdk.enums.VideoOrientation
import com.melberix.rtcsdk.enums.VideoRenderType
import com.melberix.rtcsdk.enums.WeakNetworkPriority

/**
 * 媒体参数，大部分都是默认值
 * @param enableDualStream 是否开启双流模式，默认否
 * @param enableRemoteVideoFallback 是否开启视频回退
 * @param videoWidth 采集宽度
 * @param videoHeight 采集高度
 * @param videoRenderType 视频渲染方式，类似ui中的scaleType
 * @param videoMirrorType 视频镜像
 * @param videoFps 采集帧率，可为null
 * @param bitrate 码率
 * @param minBitrate 最小码率
 * @param videoOrientation 视频采集方向
 * @param weakNetworkPriority 弱网时的优先策略
 * @param initEnableAudio 初始化时，是否允许使用音频能力。默认值为 true
 */
data class RTCMediaParams(
    val enableDualStream: Boolean = false,
    val enableRemoteVideoFallback: Boolean = true,
    val videoWidth: Int? = 640,
    val videoHeight: Int? = 360,
    val videoRenderType: VideoRenderType = VideoRenderType.RENDER_MODE_FILL,
    val videoMirrorType: VideoMirrorType = VideoMirrorType.MIRROR_TYPE_AUTO,
    val videoFps: Int? = 15,
    val bitrate:Int = -100,
    val minBitrate:Int = -200,
    val videoOrientation: VideoOrientation = VideoOrientation.LANDSCAPE,
    val weakNetworkPriority: WeakNetworkPriority = WeakNetworkPriority.PRIORITY_FRAME_RATE,
    val initEnableAudio: Boolean = true
) {
    /**
     * This empty companion lets RTCMediaParams.Companion extensions be declared elsewhere. These
     * defaults (640x360 at 15 fps) differ from RTCCaptureParams (1280x720 at 10 fps), and editing
     * one does not change the other. RTCEngineConfig uses these defaults when mediaParams is
     * omitted.
     */
    companion object
}
