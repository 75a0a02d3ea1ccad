/*
 * Supplies empty implementations of all IRoomHandler callbacks: join success or failure, custom
 * channel and peer messages, class state, room property changes, room closing and recording state.
 * A subclass overrides only the events it reacts to, and calling super on any of them does
 * nothing.
 */
package io.agora.agoraeducore.core.internal.framework.impl.handler

import io.agora.agoraeducore.core.context.AgoraEduContextClassState
import io.agora.agoraeducore.core.context.AgoraEduContextUserInfo
import io.agora.agoraeducore.core.context.EduContextError
import io.agora.agoraeducore.core.context.EduContextRoomInfo
import io.agora.agoraeducore.core.context.FcrCustomMessage
import io.agora.agoraeducore.core.context.FcrRecordingState
import io.agora.agoraeducore.core.context.IRoomHandler

internal open class RoomHandler : IRoomHandler {
    override fun onJoinRoomSuccess(roomInfo: EduContextRoomInfo) {}

    override fun onJoinRoomFailure(roomInfo: EduContextRoomInfo, error: EduContextError) {}

    override fun onReceiveCustomChannelMessage(message: FcrCustomMessage) {}

    override fun onReceiveCustomPeerMessage(message: FcrCustomMessage) {}

    override fun onClassStateUpdated(state: AgoraEduContextClassState) {}

    /**
     * Updates carry a map of changed values, while the deletion callback below carries only the
     * removed keys. In both, cause and operator may be null.
     */
    override fun onRoomPropertiesUpdated(
        properties: Map<String, Any>,
        cause: Map<String, Any>?,
        operator: AgoraEduContextUserInfo?
    ) {}

    override fun onRoomPropertiesDeleted(
        properties: List<String>,
        cause: Map<String, Any>?,
        operator: AgoraEduContextUserInfo?
    ) {}

    override fun onRoomClosed() {}

    override fun onRecordingStateUpdated(recordingState: FcrRecordingState) {}
}
