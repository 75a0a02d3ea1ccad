/*
 * Translates between the SDK's own enums and the integer codes and objects of the Tencent TRTC
 * library. Incoming values such as audio route, network quality, offline reason, error code and
 * statistics become SDK types. Outgoing SDK settings become TRTC integers. Inbound mappers fall
 * back to a default or null for unlisted codes. Outbound mappers are exhaustive `when`
 * expressions, so a new enum constant needs a new branch before the code compiles.
 */
package com.melberix.rtcsdk.utils

import com.melberix.rtcsdk.bean.RTCStats
import com.melberix.rtcsdk.enums.AudioRoute
import com.melberix.rtcsdk.enums.OfflineReason
import com.melberix.rtcsdk.enums.RTCError
import com.melberix.rtcsdk.enums.RTCLogLevel
import com.melberix.rtcsdk.enums.RTCNetworkQuality
import com.melberix.rtcsdk.enums.RTCScene
import com.melberix.rtcsdk.enums.VideoMirrorType
import com.melberix.rtcsdk.enums.VideoOrientation
import com.melberix.rtcsdk.enums.VideoRenderType
import com.melberix.rtcsdk.enums.WeakNetworkPriority
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCStatistics

/**
 * Codes 0 to 3 map to a specific route; any other value, including negatives, yields DEFAULT.
 */
fun tencentAudioRouteToAudioRoute(route: Int) = when (route) {
    0 -> AudioRoute.SPEAKERPHONE
    1 -> AudioRoute.EARPIECE
    2 -> AudioRoute.HEADSET_WIRED
    3 -> AudioRoute.HEADSET_BLUETOOTH
    else -> AudioRoute.DEFAULT
}

fun rtcSceneToTencentScene(rtcScene: RTCScene): Int = when (rtcScene) {
    RTCScene.VOICE_CALL -> 2
    RTCScene.VIDEO_CALL -> 0
    RTCScene.LIVE -> 1
}

/**
 * Codes 1 to 6 run from best quality to disconnected; 0 and every other value become UNKNOWN.
 */
fun convertTencentNetworkQuality(quality: Int): RTCNetworkQuality {
    return when (quality) {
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
 * Returns null rather than a default for any code outside 0 to 3, so callers must handle a missing
 * reason.
 */
fun tencentConvertOfflineReason(reason: Int): OfflineReason? {
    return when (reason) {
        0 -> OfflineReason.QUIT
        1 -> OfflineReason.TIMEOUT_DROP
        2 -> OfflineReason.KICK_OFF
        3 -> OfflineReason.BECOME_AUDIENCE
        else -> {
            null
        }
    }
}

/**
 * Several codes collapse into one SDK error: -3308, -3307 and -6 all become TIMEOUT and cannot be
 * told apart afterwards. Only 0 means SUCCESS, and any unlisted code becomes UNKNOWN_ERROR.
 */
fun convertTencentError(code: Int): RTCError {
    return when (code) {
        -7001 -> {
            RTCError.SCREEN_CAPTURE_STOPPED
        }
        -3317 -> RTCError.INVALID_APP_ID
        -3301 -> RTCError.JOIN_ROOM_FAILED
        -3320 -> RTCError.INVALID_TOKEN
        -3319 -> RTCError.INVALID_USER_ID
        -3308, -3307, -6,
        -> RTCError.TIMEOUT
        -1309 -> RTCError.SCREEN_CAPTURE_UNSUPPORTED
        -1308 -> RTCError.SCREEN_CAPTURE_START_FAIL
        -102016 -> {
            RTCError.SCREEN_SHARE_OCCUPIED_BY_OTHER
        }
        -102015 -> RTCError.SCREEN_SHARE_NOT_AUTHORIZED
        -5 -> RTCError.INVALID_LICENSE
        -4 -> RTCError.NOT_SUPPORTED
        -3 -> RTCError.PERMISSION_DENIED
        -2 -> RTCError.INVALID_PARAMETER
        -1 -> RTCError.GENERAL_ERROR
        0 -> RTCError.SUCCESS
        else -> RTCError.UNKNOWN_ERROR
    }
}

/**
 * Copies seven fields one to one, renaming upLoss, downLoss, appCpu and systemCpu, and converts no
 * units.
 */
fun tencentConvertToRTCStats(stats: TRTCStatistics): RTCStats {
    return RTCStats(
        rtt = stats.rtt,
        uplinkPacketLoss = stats.upLoss,
        downlinkPacketLoss = stats.downLoss,
        sendBytes = stats.sendBytes,
        receiveBytes = stats.receiveBytes,
        appCpuUsage = stats.appCpu,
        systemCpuUsage = stats.systemCpu
    )
}

// (width, height) -> Tencent video resolution id
val resolutionMap: Map<Pair<Int, Int>, Int> by lazy {
    // Keys must match exactly, width first: (640, 360) finds 108, but (360, 640) or (1280, 721) is
    // absent.
    mapOf(
        Pair(120, 120) to 1,
        Pair(160, 160) to 3,
        Pair(270, 270) to 5,
        Pair(480, 480) to 7,
        Pair(160, 120) to 50,
        Pair(240, 180) to 52,
        Pair(280, 210) to 54,
        Pair(320, 240) to 56,
        Pair(400, 300) to 58,
        Pair(480, 360) to 60,
        Pair(640, 480) to 62,
        Pair(960, 720) to 64,
        Pair(160, 90) to 100,
        Pair(256, 144) to 102,
        Pair(320, 180) to 104,
        Pair(480, 270) to 106,
        Pair(640, 360) to 108,
        Pair(960, 540) to 110,
        Pair(1280, 720) to 112,
        Pair(1920, 1080) to 114,
    )
}

/**
 * Any size not listed falls back to 108, the id this map gives 640x360, so an unsupported size
 * silently becomes 640x360 rather than failing. Example: (1920, 1080) gives 114, and (1000, 1000)
 * gives 108.
 */
fun Pair<Int, Int>.toTencentResolution(): Int {
    return resolutionMap[this] ?: 108
}

fun VideoOrientation.toTencentVideoOrientation(): Int = when (this) {
    VideoOrientation.PORTRAIT -> 1
    VideoOrientation.LANDSCAPE -> 0
}

fun WeakNetworkPriority.toTencentQosPreference(): Int = when (this) {
    WeakNetworkPriority.PRIORITY_FRAME_RATE -> 1 // TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_SMOOTH
    WeakNetworkPriority.PRIORITY_CLEAR -> 2 // TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_CLEAR
}

fun toTencentVideoRenderType(type: VideoRenderType): Int = when (type) {
    VideoRenderType.RENDER_MODE_FIT -> TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT
    VideoRenderType.RENDER_MODE_FILL -> TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL
}

fun toTencentVideoMirrorType(type: VideoMirrorType): Int = when (type) {
    VideoMirrorType.MIRROR_TYPE_AUTO -> 0
    VideoMirrorType.MIRROR_TYPE_ENABLE -> 1
    VideoMirrorType.MIRROR_TYPE_DISABLE -> 2
}

fun toTencentLogLevel(logLevel: RTCLogLevel): Int = when (logLevel) {
    RTCLogLevel.NONE -> 6
    RTCLogLevel.INFO -> 2
    RTCLogLevel.WARN -> 3
    RTCLogLevel.ERROR -> 4
    RTCLogLevel.FATAL -> 5
}
