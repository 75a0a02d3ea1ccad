/*
 * Passes the stored Int reason unchanged to vcRoomListener's screen-capture-stopped callback.
 */
package com.melberix.videocall.engine

internal class ScreenCaptureStoppedAction(val callEngine: CMVideoCallEngine, val reason: Int) : () -> Unit {

    override fun invoke(){
        callEngine.builder.vcRoomListener?.onScreenCaptureStopped(reason)
    }
}
