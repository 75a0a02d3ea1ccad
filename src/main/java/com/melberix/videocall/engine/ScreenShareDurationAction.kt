/*
 * Takes a screen-share duration and reports it on the main thread to the room listener, with the
 * engine and the current room or an empty room.
 */
package com.melberix.videocall.engine

internal class ScreenShareDurationAction(val engine: CMVideoCallEngine) : (Long) -> Unit {

    override fun invoke(duration: Long) {
        engine.runOnMainThread(
            block = {
                engine.builder.vcRoomListener?.onScreenShareDuration(
                    engine = engine,
                    room = engine.curEngineConfig?.room.orEmpty(),
                    duration = duration
                )
            }
        )
    }
}
