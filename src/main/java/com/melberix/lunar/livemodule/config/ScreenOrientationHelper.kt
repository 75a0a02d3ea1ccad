package com.melberix.lunar.livemodule.config

import android.view.OrientationEventListener

/**
 * Follows the device's orientation for the live room while a listener is registered; the room
 * drops it when it closes.
 */
object ScreenOrientationHelper {

    private var listener: OrientationEventListener? = null

    fun unRegister() {
        listener?.disable()
        listener = null
    }
}
