/*
 * Value types and enums that pass between the classroom contexts and their handlers: users,
 * streams, class schedule, connection, messages, devices and co-host carousel settings. Many enums
 * carry an integer value alongside their name. Devices are identified by fixed string ids from
 * AgoraEduContextSystemDevice, and the front-camera check relies on those ids. Data classes take
 * their equality from every constructor property, including the mutable stream types.
 */
package io.agora.agoraeducore.core.context

import io.agora.agoraeducore.core.internal.framework.proxy.RoomType

enum class AgoraEduContextUserRole(val value: Int) {
    Owner(0), Teacher(1), Student(2), Assistant(3), Observer(4);

    companion object {
        /**
         * An unknown value falls back to Student. For example, fromValue(9) returns Student, and
         * fromValue(1) returns Teacher.
         */
        fun fromValue(value: Int): AgoraEduContextUserRole = values().firstOrNull { it.value == value } ?: Student
    }
}

data class AgoraEduContextUserInfo(
    val userUuid: String,
    val userName: String,
    val role: AgoraEduContextUserRole = AgoraEduContextUserRole.Student,
    val userProperties: Map<String, Any>? = null
)

enum class AgoraEduContextMediaStreamType(val value: Int) {
    None(0), Audio(1), Video(2), Both(3)
}

enum class AgoraEduContextVideoSourceType(val value: Int) {
    None(0), Camera(1), Screen(2)
}

enum class AgoraEduContextAudioSourceType(val value: Int) {
    None(0), Mic(1)
}

/**
 * The three type fields are var, so they can be changed after the object is built, and they take
 * part in equals and hashCode.
 */
data class AgoraEduContextStreamInfo(
    val streamUuid: String,
    val streamName: String?,
    val owner: AgoraEduContextUserInfo,
    var streamType: AgoraEduContextMediaStreamType = AgoraEduContextMediaStreamType.None,
    var videoSourceType: AgoraEduContextVideoSourceType = AgoraEduContextVideoSourceType.None,
    var audioSourceType: AgoraEduContextAudioSourceType = AgoraEduContextAudioSourceType.None
)

/**
 * A RoomClosed class state is distinct from the RoomClosed leave reason below.
 */
enum class AgoraEduContextClassState(val value: Int) {
    Before(0), During(1), After(2), RoomClosed(3)
}

data class AgoraEduContextClassInfo(
    val state: AgoraEduContextClassState,
    val startTime: Long,
    val duration: Long,
    val closeDelay: Long
)

/** Why the local user left the classroom. */
enum class AgoraEduContextUserLeaveReason(val value: Int) {
    Normal(0), KickOut(1), RoomClosed(2)
}

enum class EduContextConnectionState {
    Disconnected, Connecting, Connected, Reconnecting, Aborted
}

enum class EduContextNetworkQuality {
    Unknown, Good, Bad, Down
}

data class EduContextRoomInfo(val roomUuid: String, val roomName: String, val roomType: RoomType)

enum class EduContextUserLeftReason {
    Normal, KickOut
}

enum class EduContextUserUpdateReason {
    CoHostChanged, RewardChanged, PropertiesChanged
}

data class FcrCustomMessagePayload(val cmd: String, val data: Map<String, Any>)

data class FcrCustomMessage(
    val messageId: String?,
    val senderUuid: String?,
    val payload: FcrCustomMessagePayload?,
    val timestamp: Long
)

data class FcrMediaPacketStats(val lossRate: Int, val rtt: Int)

data class FcrPerformanceInfo(val cpu: Double, val memory: Long)

enum class FcrRecordingState {
    STOPPED, STARTING, STARTED
}

data class FcrRtmpStreamConfig(val streamUuid: String, val rtmpUrl: String? = null)

enum class AgoraEduContextDeviceType {
    Camera, Mic, Speaker
}

data class AgoraEduContextDeviceInfo(
    val deviceId: String,
    val deviceName: String,
    val deviceType: AgoraEduContextDeviceType
) {
    val isCamera: Boolean get() = deviceType == AgoraEduContextDeviceType.Camera
    val isMic: Boolean get() = deviceType == AgoraEduContextDeviceType.Mic
    /**
     * True only for a camera whose id equals the CameraFront id from getDeviceId, which is
     * "front".
     */
    val isFrontCamera: Boolean get() = isCamera && deviceId == AgoraEduContextSystemDevice.getDeviceId(AgoraEduContextSystemDevice.CameraFront)
}

enum class AgoraEduContextDeviceState2 {
    Error, Close, Open;

    companion object {
        /**
         * A null state counts as closed.
         */
        fun isDeviceOpen(state: AgoraEduContextDeviceState2?): Boolean = state == Open
    }
}

enum class AgoraEduContextSystemDevice {
    CameraFront, CameraBack, Microphone, Speaker;

    companion object {
        /**
         * These fixed ids are what isFrontCamera compares a camera's deviceId against.
         */
        fun getDeviceId(device: AgoraEduContextSystemDevice): String = when (device) {
            CameraFront -> "front"
            CameraBack -> "back"
            Microphone -> "mic"
            Speaker -> "speaker"
        }
    }
}

data class AgoraEduContextLocalStreamConfig(
    val width: Int,
    val height: Int,
    val frameRate: Int,
    val bitRate: Int,
    val mirror: Boolean
)

enum class AgoraEduContextVideoSubscribeLevel {
    Low, High
}

enum class AgoraEduContextCoHostCarouselType {
    Sequence, Random
}

enum class AgoraEduContextCoHostCarouselCondition {
    None, CameraOn
}

/**
 * A disabled carousel needs only enabled=false, with interval and count left at 0.
 */
data class AgoraEduContextCarouselInfo(
    val enabled: Boolean,
    val interval: Int = 0,
    val count: Int = 0,
    val type: AgoraEduContextCoHostCarouselType = AgoraEduContextCoHostCarouselType.Sequence,
    val condition: AgoraEduContextCoHostCarouselCondition = AgoraEduContextCoHostCarouselCondition.None
)
