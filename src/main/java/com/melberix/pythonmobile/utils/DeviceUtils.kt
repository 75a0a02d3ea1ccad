package com.melberix.pythonmobile.utils

import android.content.Context
import android.content.res.Configuration

object DeviceUtils {
    /** A pad by the system's screen-size class: large or extra large. */
    fun isPadBySystem(context: Context?): Boolean {
        val layout = context?.resources?.configuration?.screenLayout ?: return false
        return (layout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
