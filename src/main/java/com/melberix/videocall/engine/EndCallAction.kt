/*
 * Tells vcRoomListener the call ended, naming the current room or an empty string if there is
 * none.
 */
package com.melberix.videocall.engine

internal class EndCallAction(
    private val callEngine: CMVideoCallEngine
) : () -> Unit {

    override fun invoke() {
        callEngine.builder.vcRoomListener?.onEndCall(
                callEngine,
                callEngine.curEngineConfig?.room.orEmpty()
        )
    }
}
