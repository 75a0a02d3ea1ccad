package io.agora.agoraeducore.core.internal.state

import io.agora.agoraeducore.core.context.AgoraEduContextClassState
import io.agora.agoraeducore.core.context.AgoraEduContextUserLeaveReason
import java.util.concurrent.ConcurrentHashMap

/** What the app hears of a classroom: its class state and the local user leaving it. */
interface FCRRoomHandler {
    fun onClassStateUpdated(state: AgoraEduContextClassState)

    fun onRoomStateUpdated(state: AgoraEduContextUserLeaveReason)
}

/** The app's room handlers, one per room uuid; a later one for the same room replaces the earlier. */
object FCRHandlerManager {
    private val roomHandlers = ConcurrentHashMap<String, FCRRoomHandler>()

    fun addRoomHandlerListener(roomUuid: String, handler: FCRRoomHandler) {
        roomHandlers[roomUuid] = handler
    }

    fun removeRoomHandlerListener(roomUuid: String) {
        roomHandlers.remove(roomUuid)
    }

    fun notifyClassStateUpdated(roomUuid: String, state: AgoraEduContextClassState) {
        roomHandlers[roomUuid]?.onClassStateUpdated(state)
    }

    fun notifyRoomStateUpdated(roomUuid: String, reason: AgoraEduContextUserLeaveReason) {
        roomHandlers[roomUuid]?.onRoomStateUpdated(reason)
    }
}
