/*
 * Translates between this SDK's own enums and the Agora engine's integer codes and configuration
 * types, in both directions. The `Int` extensions turn codes reported by the engine into SDK
 * enums, and they never throw: a code they do not recognise becomes an UNKNOWN or DEFAULT
 * constant, or null in one case. The enum extensions go the other way, turning SDK settings into
 * Agora integers or `VideoEncoderConfiguration` enums. These use `when` with no `else` branch, so
 * adding a constant to one of those SDK enums stops compilation until it is mapped here. Every
 * function is a pure lookup with no shared state.
 */
package com.melberix.rtcsdk.utils

import com.melberix.rtcsdk.bean.RTCStats
import com.melberix.rtcsdk.enums.AudioRoute
import com.melberix.rtcsdk.enums.OfflineReason
import com.melberix.rtcsdk.enums.RTCError
import com.melberix.rtcsdk.enums.RTCLogLevel
import com.melberix.rtcsdk.enums.RTCNetworkQuality
import com.melberix.rtcsdk.enums.RTCScene
import com.melberix.rtcsdk.enums.RemoteChangeReason
import com.melberix.rtcsdk.enums.RemoteState
import com.melberix.rtcsdk.enums.VideoMirrorType
import com.melberix.rtcsdk.enums.VideoOrientation
import com.melberix.rtcsdk.enums.VideoRenderType
import com.melberix.rtcsdk.enums.WeakNetworkPriority

import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.video.VideoEncoderConfiguration

/**
 * Codes 3 and 4 both become SPEAKERPHONE. Code 2 and any other unlisted value, negatives included,
 * fall to DEFAULT. For example, 2 maps to DEFAULT and 5 maps to HEADSET_BLUETOOTH.
 */
fun Int.agoraAudioRouteToAudioRoute(): AudioRoute {
    return when (this) {
        0 -> AudioRoute.HEADSET_WIRED
        1 -> AudioRoute.EARPIECE
        3, 4 -> AudioRoute.SPEAKERPHONE
        5 -> AudioRoute.HEADSET_BLUETOOTH
        else -> AudioRoute.DEFAULT
    }
}

/**
 * <pre>
 * 远端音频轨道状态枚举。
</pre> *
 * @property STOPPED 0 表示默认初始状态，远端音频轨道因为本地用户停止接收，或者远端发布者停止发送和禁用音频模块而回到此状态。
 * @property LOADING 1 Agora 服务器接收到订阅请求后首次收到对应的远端轨道，或者远端发布者禁音后重新启动或者启用音频模块后表示。
 * @property PLAYING 2 远端轨道的接收包不再停滞，或者远端用户在禁音后取消禁音。
 * @property FROZEN 3 网络拥塞导致接收包显著减少。
 * @property FAILED 4 远端发送音频先堵塞了播放卡顿，经过快速切换后回退了对应卡顿的次数，说明网络灾难，需要立即随知用户。
 */
fun Int.agoraConvertToRemoteAudioState(): RemoteState {
    // Only codes 0 to 4 are mapped, and anything else returns RemoteState.UNKNOWN instead of
    // throwing, so callers must also handle UNKNOWN.
    return when (this) {
        0 -> RemoteState.STOPPED
        1 -> RemoteState.LOADING
        2 -> RemoteState.PLAYING
        3 -> RemoteState.FROZEN
        4 -> RemoteState.FAILED
        else -> RemoteState.UNKNOWN
    }
}

/**
 * <pre>
 * 远端音频状态的改变原因。
</pre> *
 * @property INTERNAL 0 内部原因。
 * @property LOCAL_MUTED 3 本地用户停止接收音频流或将音频静音。
 * @property LOCAL_UNMUTED 4 本地用户恢复接受音频流或取消音频静音。
 * @property REMOTE_MUTED 5 远端用户停止发送音频流或将音频静音。
 * @property REMOTE_UNMUTED 6 远端用户恢复发送音频流或取消音频静音。
 */
fun Int.agoraConvertToRemoteAudioChangeReason(): RemoteChangeReason {
    // Codes 1 and 2 are not listed, so they end up as UNKNOWN along with every value above 6.
    return when (this) {
        0 -> RemoteChangeReason.INTERNAL
        3 -> RemoteChangeReason.LOCAL_MUTED
        4 -> RemoteChangeReason.LOCAL_UNMUTED
        5 -> RemoteChangeReason.REMOTE_MUTED
        6 -> RemoteChangeReason.REMOTE_UNMUTED
        else -> RemoteChangeReason.UNKNOWN
    }
}

/**
 * <pre>
 * 远端视频轨道状态枚举。
</pre> *
 * @property STOPPED 0 表示默认初始状态，远端视频轨道因为本地用户停止接收，或者远端发布者停止发送和禁用视频模块而回到此状态。
 * @property LOADING 1 Agora 服务器接收到订阅请求后首次收到对应的远端轨道，或者远端发布者禁音后重新启动或者启用视频模块后表示。
 * @property PLAYING 2 第一帧画面成功播出。
 * @property FROZEN 3 网络拥塞导致接收包显著减少。
 * @property FAILED 4 远端发送画面卡顿超过阈值时间，说明网络灾难，需要立即随知用户。
 */
fun Int.agoraConvertToRemoteVideoState(): RemoteState {
    // This uses the same 0–4 table as agoraConvertToRemoteAudioState but is a separate copy, so a
    // change to one table does not carry over to the other.
    return when (this) {
        0 -> RemoteState.STOPPED
        1 -> RemoteState.LOADING
        2 -> RemoteState.PLAYING
        3 -> RemoteState.FROZEN
        4 -> RemoteState.FAILED
        else -> RemoteState.UNKNOWN
    }
}

/**
 * <pre>
 * 远端视频状态的改变原因。
</pre> *
 * @property INTERNAL 0 内部原因。
 * @property LOCAL_MUTED 3 本地用户停止接收远端视频流或将远端视频流设置成禁用状态。
 * @property LOCAL_UNMUTED 4 本地用户恢复接收远端视频流或将远端视频流设置成启用状态。
 * @property REMOTE_MUTED 5 远端用户停止发送视频流或将视频流设置成禁用状态。
 * @property REMOTE_UNMUTED 6 远端用户恢复发送视频流或将视频流设置成启用状态。
 */
fun Int.agoraConvertToRemoteVideoChangeReason(): RemoteChangeReason {
    // This is the same table as the audio change reason, and codes 1, 2 and anything above 6 also
    // give UNKNOWN here.
    return when (this) {
        0 -> RemoteChangeReason.INTERNAL
        3 -> RemoteChangeReason.LOCAL_MUTED
        4 -> RemoteChangeReason.LOCAL_UNMUTED
        5 -> RemoteChangeReason.REMOTE_MUTED
        6 -> RemoteChangeReason.REMOTE_UNMUTED
        else -> RemoteChangeReason.UNKNOWN
    }
}

// 通话场景为 0，直播场景为 1
fun RTCScene.rtcSceneToAgoraScene(): Int {
    // VOICE_CALL and VIDEO_CALL both collapse to 0, so that difference is lost once the value is
    // converted.
    return when (this) {
        RTCScene.VOICE_CALL -> 0
        RTCScene.VIDEO_CALL -> 0
        RTCScene.LIVE -> 1
    }
}

/**
 * Code 0 is not listed, so it becomes UNKNOWN in the same way as 7 or any negative value.
 */
fun Int.convertAgoraNetworkQuality(): RTCNetworkQuality {
    return when (this) {
        1 -> RTCNetworkQuality.EXCELLENT
        2 -> RTCNetworkQuality.GOOD
        3 -> RTCNetworkQuality.POOR
        4 -> RTCNetworkQuality.BAD
        5 -> RTCNetworkQuality.VERY_BAD
        6 -> RTCNetworkQuality.DISCONNECTED
        else -> RTCNetworkQuality.UNKNOWN
    }
}

/**
 * <pre>
 * 远端用户 (通信场景)/主播 (直播场景) 离开当前频道的原因。
</pre> *
 * @property TIMEOUT_DROP 1 由于长时间收不到对方数据包, 超时掉线。注意: 由于 SDK 使用的是不可靠通道, 也有可能对方主动离开本方没收到对方离开消息而误判为超时掉线。
 * @property BECOME_AUDIENCE 2 用户身份从视频主播变成观众。
 */
fun Int.agoraConvertOfflineReason(): OfflineReason? {
    // Unlike the other inbound converters, this returns null rather than an UNKNOWN constant for
    // codes other than 1 and 2 (for example, 0 gives null), so callers need a null check.
    return when (this) {
        1 -> OfflineReason.TIMEOUT_DROP
        2 -> OfflineReason.BECOME_AUDIENCE
        else -> null
    }
}

/**
 * Positive and negative codes share this one table. For example, 17 gives JOIN_ROOM_FAILED, 3
 * gives UNKNOWN_ERROR, and -1 gives SCREEN_CAPTURE_UNSUPPORTED, which is the same result
 * convertAgoraScreenShareError returns for -1.
 */
fun Int.convertAgoraError(): RTCError {
    return when (this) {
        0 -> RTCError.SUCCESS
        1 -> RTCError.GENERAL_ERROR
        2 -> RTCError.INVALID_PARAMETER
        4 -> RTCError.NOT_SUPPORTED
        5 -> RTCError.PERMISSION_DENIED
        10 -> RTCError.TIMEOUT
        17 -> RTCError.JOIN_ROOM_FAILED
        101 -> RTCError.INVALID_APP_ID
        109 -> RTCError.TOKEN_EXPIRED
        110 -> RTCError.INVALID_TOKEN
        -1 -> RTCError.SCREEN_CAPTURE_UNSUPPORTED
        -2 -> RTCError.SCREEN_SHARE_NOT_AUTHORIZED
        else -> RTCError.UNKNOWN_ERROR
    }
}

/**
 * Here every unlisted code, including 0, becomes SCREEN_CAPTURE_START_FAIL rather than
 * UNKNOWN_ERROR or SUCCESS.
 */
fun Int.convertAgoraScreenShareError(): RTCError {
    return when (this) {
        -1 -> RTCError.SCREEN_CAPTURE_UNSUPPORTED
        -2 -> RTCError.SCREEN_SHARE_NOT_AUTHORIZED
        else -> RTCError.SCREEN_CAPTURE_START_FAIL
    }
}

/**
 * Copies seven fields positionally into the RTCStats constructor, so the argument order has to
 * match that constructor's parameter order. Two fields of the same type swapped here would still
 * compile.
 */
fun IRtcEngineEventHandler.RtcStats.agoraConvertToRTCStats(): RTCStats {
    return RTCStats(
        this.gatewayRtt,
        this.txPacketLossRate,
        this.rxPacketLossRate,
        this.txBytes,
        this.rxBytes,
        this.cpuAppUsage,
        this.cpuTotalUsage
    )
}

/**
 * Both SDK orientations map only to the engine's fixed portrait or fixed landscape modes.
 */
fun VideoOrientation.toAgoraVideoOrientation(): VideoEncoderConfiguration.ORIENTATION_MODE {
    return when (this) {
        VideoOrientation.PORTRAIT -> VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        VideoOrientation.LANDSCAPE -> VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE
    }
}

/**
 * PRIORITY_FRAME_RATE keeps the frame rate under degradation, and PRIORITY_CLEAR keeps picture
 * quality instead.
 */
fun WeakNetworkPriority.toAgoraDegradationPrefer(): VideoEncoderConfiguration.DEGRADATION_PREFERENCE {
    return when (this) {
        WeakNetworkPriority.PRIORITY_FRAME_RATE -> VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_FRAMERATE
        WeakNetworkPriority.PRIORITY_CLEAR -> VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_QUALITY
    }
}

// 转换为声网的渲染模式取值
fun VideoRenderType.toAgoraVideoRenderType(): Int {
    // The integers are not in declaration order: FIT sends 2 and FILL sends 1.
    return when (this) {
        VideoRenderType.RENDER_MODE_FIT -> 2
        VideoRenderType.RENDER_MODE_FILL -> 1
    }
}

// 转换为声网的镜像模式取值
fun VideoMirrorType.toAgoraVideoMirrorType(): Int {
    // The values follow declaration order: AUTO sends 0, ENABLE sends 1 and DISABLE sends 2.
    return when (this) {
        VideoMirrorType.MIRROR_TYPE_AUTO -> 0
        VideoMirrorType.MIRROR_TYPE_ENABLE -> 1
        VideoMirrorType.MIRROR_TYPE_DISABLE -> 2
    }
}

/**
 * Each integer comes from Constants.LogLevel.getValue rather than a literal, so the numbers always
 * match the linked engine library.
 */
fun RTCLogLevel.toAgoraLogLevel(): Int {
    return when (this) {
        RTCLogLevel.NONE -> Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_NONE)
        RTCLogLevel.INFO -> Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_INFO)
        RTCLogLevel.WARN -> Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_WARN)
        RTCLogLevel.ERROR -> Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_ERROR)
        RTCLogLevel.FATAL -> Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_FATAL)
    }
}
