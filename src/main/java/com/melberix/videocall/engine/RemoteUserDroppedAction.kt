/*
 * Reports the given user as offline from the current room, passing the fixed flags true then
 * false. userId is passed unchanged and may be null.
 */
package com.melberix.videocall.engine

internal class RemoteUserDroppedAction(
    private val callEngine: CMVideoCallEngine,
    private val userId: String?
) : () -> Unit {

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
