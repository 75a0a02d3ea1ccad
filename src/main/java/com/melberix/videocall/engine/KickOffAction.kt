/*
 * Tells vcRoomListener this engine was kicked off the current room, or an empty string if there is
 * no config.
 */
package com.melberix.videocall.engine

internal class KickOffAction(
    private val callEngine: CMVideoCallEngine
) : () -> Unit {

    override fun invoke() {
        callEngine.builder.vcRoomListener?.onKickOff(
                callEngine,
                callEngine.curEngineConfig?.room.orEmpty()
        )
    }
}
