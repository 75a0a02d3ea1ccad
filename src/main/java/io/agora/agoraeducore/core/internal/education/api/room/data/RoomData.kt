/*
 * Carries the data for entering a room: room state codes, media options, and the join options that
 * EduRoom.join reads to build its entry request.
 */
package io.agora.agoraeducore.core.internal.education.api.room.data

import io.agora.agoraeducore.core.internal.framework.data.EduUserRole
import io.agora.agoraeducore.core.internal.launch.AgoraEduMediaEncryptionConfigs
import io.agora.agoraeducore.core.internal.rte.data.RteVideoEncoderConfig

enum class EduRoomState(private val value: Int) {
    INIT(0), START(1), END(2), ROOMCLOSED(3);

    fun getValue(): Int = value
}

data class RoomMediaOptions(
    val autoPublish: Boolean,
    val autoSubscribe: Boolean,
    val encryptionConfigs: AgoraEduMediaEncryptionConfigs?
)

class RoomJoinOptions(
    val userUuid: String,
    val userName: String,
    val role: EduUserRole,
    val mediaOptions: RoomMediaOptions,
    val roomType: Int,
    val videoEncoderConfig: RteVideoEncoderConfig?,
    val latencyLevel: Int
) {
    /**
     * Empty unless setRteRole is called after construction; EduRoom.join sends this as the rteRole
     * field either way.
     */
    private var rteRole: String = ""
    private var onlyJoinRtcChannel: Boolean = false

    fun setRteRole(role: String) {
        rteRole = role
    }

    fun getRteRole(): String = rteRole

    fun setOnlyJoinRtcChannel(only: Boolean) {
        onlyJoinRtcChannel = only
    }

    fun isOnlyJoinRtcChannel(): Boolean = onlyJoinRtcChannel
}
