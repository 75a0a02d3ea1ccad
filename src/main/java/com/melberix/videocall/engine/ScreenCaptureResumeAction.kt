/*
 * Forwards a screen capture resume to vcRoomListener, and nothing happens if no listener is set.
 */
package com.melberix.videocall.engine

internal class ScreenCaptureResumeAction(val callEngine: CMVideoCallEngine) : () -> Unit {

    override fun invoke(){
        callEngine.builder.vcRoomListener?.onScreenCaptureResume()
    }
}
