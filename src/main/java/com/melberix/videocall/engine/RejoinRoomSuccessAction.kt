/*
 * Reports a rejoin for the room given at construction, not curEngineConfig's room, and a null room
 * becomes an empty string.
 */
package com.melberix.videocall.engine

internal class RejoinRoomSuccessAction(
    private val callEngine: CMVideoCallEngine,
    private val room: String?
) : () -> Unit {

    override fun invoke() {
        callEngine.builder.vcRoomListener?.onRejoinRoomSuccess(callEngine, room.orEmpty())
    }
}
