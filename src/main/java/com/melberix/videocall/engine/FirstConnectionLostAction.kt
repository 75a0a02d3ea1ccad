/*
 * Reports a lost connection for the current room with the last flag set to true, unlike
 * ConnectionFailedAction.
 */
package com.melberix.videocall.engine

internal class FirstConnectionLostAction(
    private val callEngine: CMVideoCallEngine
) : () -> Unit {

    override fun invoke() {
        callEngine.builder.vcRoomListener?.onConnectionLost(callEngine, callEngine.curEngineConfig?.room.orEmpty(), true)
    }
}
