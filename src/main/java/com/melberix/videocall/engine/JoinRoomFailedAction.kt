/*
 * Reports a failed join to vcRoomListener for the current room, which is empty when no config
 * exists, with false as the flag.
 */
package com.melberix.videocall.engine

internal class JoinRoomFailedAction(
    private val callEngine: CMVideoCallEngine
) : () -> Unit {

    override fun invoke() {
        callEngine.builder.vcRoomListener?.onJoinRoomResult(
                callEngine,
                callEngine.curEngineConfig?.room.orEmpty(),
                false
        )
    }
}
