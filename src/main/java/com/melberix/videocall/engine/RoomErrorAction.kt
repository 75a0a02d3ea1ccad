/*
 * Forwards the stored RTCError to vcRoomListener.onError with the current room, which is empty
 * when curEngineConfig or its room is null.
 */
package com.melberix.videocall.engine

import com.melberix.rtcsdk.enums.RTCError

internal class RoomErrorAction(
    private val callEngine: CMVideoCallEngine,
    private val err: RTCError
) : () -> Unit {

    override fun invoke() {
        callEngine.builder.vcRoomListener?.onError(
                callEngine,
                callEngine.curEngineConfig?.room.orEmpty(),
                err
        )
    }
}
