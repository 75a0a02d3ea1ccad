/*
 * Tells vcRoomListener the connection was lost for the current room, or an empty string if there
 * is no config, with false as the last flag.
 */
package com.melberix.videocall.engine

internal class ConnectionFailedAction(
    private val callEngine: CMVideoCallEngine
) : () -> Unit {

    override fun invoke() {
        callEngine.builder.vcRoomListener?.onConnectionLost(
                callEngine,
                callEngine.curEngineConfig?.room.orEmpty(),
                false
        )
    }
}
