package com.melberix.videocall.engine

internal class RemoteUserKickedOffAction(
    private val callEngine: CMVideoCallEngine,
    private val userId: String?
) : () -> Unit {

    /**
     * Makes the same call with the same fixed flags as RemoteUserDroppedAction.
     */
    override fun invoke() {
        callEngine.builder.vcRoomListener?.onRemoteUserOffline(
                callEngine,
                callEngine.curEngineConfig?.room.orEmpty(),
                userId,
                true,
                false
        )
    }
}
