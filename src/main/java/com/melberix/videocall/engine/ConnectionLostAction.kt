/*
 * Reports a repeated connection loss to the room listener, with isFirst false and the configured
 * room, if any.
 */
package com.melberix.videocall.engine

internal class ConnectionLostAction(val engine: CMVideoCallEngine) : () -> Unit {

    override fun invoke() {
        engine.builder.vcRoomListener?.onConnectionLost(
            engine = engine,
            room = engine.curEngineConfig?.room.orEmpty(),
            isFirst = false
        )
    }
}
