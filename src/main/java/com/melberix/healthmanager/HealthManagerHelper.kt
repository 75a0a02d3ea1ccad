package com.melberix.healthmanager

import android.content.pm.ApplicationInfo
import com.melberix.utils.util.CuUtils

/**
 * The health manager's switches: debug logging follows the app's debuggable flag.
 */
object HealthManagerHelper {
    @JvmStatic
    fun isDebug(): Boolean = (CuUtils.getApp().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
