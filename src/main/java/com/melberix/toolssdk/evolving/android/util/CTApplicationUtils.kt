package com.melberix.toolssdk.evolving.android.util

import android.content.Context
import android.content.pm.ApplicationInfo

object CTApplicationUtils {

    /** Whether the app was built debuggable (false without a context). */
    @JvmStatic
    fun isAppDebuggable(context: Context?): Boolean =
        context != null && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
