package com.melberix.toolssdk.utils.notchscreen

import android.app.Activity
import android.os.Build

/**
 * Reads the cutout from the window's DisplayCutout (Android 9 and up); below that a screen counts as having none.
 * The callback always fires once.
 */
class NotchScreenManager private constructor() {

    fun getNotchInfo(activity: Activity, callback: INotchScreen.NotchScreenCallback) {
        val info = INotchScreen.NotchScreenInfo()
        val rects = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.window?.decorView?.rootWindowInsets?.displayCutout?.boundingRects
        } else null
        if (!rects.isNullOrEmpty()) {
            info.hasNotch = true
            info.notchRects = rects
        }
        callback.onResult(info)
    }

    companion object {
        private val instance = NotchScreenManager()

        @JvmStatic
        fun getInstance(): NotchScreenManager = instance
    }
}
