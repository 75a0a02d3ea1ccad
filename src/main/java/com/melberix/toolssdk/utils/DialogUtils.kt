package com.melberix.toolssdk.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object DialogUtils {

    /** The Activity behind a context, unwrapping ContextWrappers; null when there is none. */
    @JvmStatic
    fun getActivityFromContext(context: Context?): Activity? {
        var current = context
        while (current != null) {
            if (current is Activity) return current
            current = (current as? ContextWrapper)?.baseContext
        }
        return null
    }
}
