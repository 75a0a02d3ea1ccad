package io.agora.agoraeducore.core.internal.launch

/** What a classroom launch reports to its caller. */
enum class AgoraEduEvent(val value: Int) {
    AgoraEduEventFailed(0),
    AgoraEduEventReady(1),
    AgoraEduEventDestroyed(2),
    AgoraEduEventForbidden(3),
    AgoraEduEventStartGroup(4)
}

enum class AgoraEduLatencyLevel(val value: Int) {
    AgoraEduLatencyLevelLow(1),
    AgoraEduLatencyLevelUltraLow(2);

    /** The latency value that the media engine takes. */
    fun convert(): Int = value
}

/** Media encryption of a classroom: the mode and its key. */
data class AgoraEduMediaEncryptionConfigs(val encryptionKey: String?, val encryptionMode: Int)

class AgoraEduMediaOptions(private val encryptionConfigs: AgoraEduMediaEncryptionConfigs?) {
    fun getEncryptionConfigs(): AgoraEduMediaEncryptionConfigs? = encryptionConfigs
}

/**
 * What a classroom launch needs: who joins which room in which role, with the token, and the
 * class schedule when the caller knows it.
 */
class AgoraEduLaunchConfig(
    val userName: String,
    val userUuid: String,
    val roomName: String,
    val roomUuid: String,
    val roleType: Int,
    val roomType: Int,
    val rtmToken: String,
    val startTime: Long?,
    val duration: Long
) {
    var appId: String = ""
    var region: String = "CN"
    var latencyLevel: AgoraEduLatencyLevel = AgoraEduLatencyLevel.AgoraEduLatencyLevelUltraLow
    var mediaOptions: AgoraEduMediaOptions? = null

    override fun toString(): String =
        "AgoraEduLaunchConfig(userUuid=$userUuid, roomUuid=$roomUuid, roleType=$roleType, roomType=$roomType, appId=$appId, region=$region, latencyLevel=$latencyLevel)"
}

/** The video that the local camera sends. */
data class AgoraEduVideoEncoderConfig(
    val videoDimensionWidth: Int = 320,
    val videoDimensionHeight: Int = 240,
    val frameRate: Int = 15,
    val bitrate: Int = 200,
    val mirrorMode: Int = 0
) {
    fun convert(): io.agora.agoraeducore.core.internal.rte.data.RteVideoEncoderConfig =
        io.agora.agoraeducore.core.internal.rte.data.RteVideoEncoderConfig(videoDimensionWidth, videoDimensionHeight, frameRate, bitrate, mirrorMode)
}
