package com.melberix.lunar.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.melberix.utils.util.isPadDevice

object ToolUtils {
    @JvmStatic
    fun isPad(context: Context?): Boolean = isPadDevice(context)

    /** Hides the navigation bar; it comes back for a while when the user swipes. */
    @JvmStatic
    fun hideBottomUIMenu(activity: Activity) {
        @Suppress("DEPRECATION")
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
}
