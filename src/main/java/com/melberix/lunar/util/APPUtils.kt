/*
 * Answers questions about the device and the installed app, giving empty strings instead of null.
 */
package com.melberix.lunar.util

import android.content.Context
import android.os.Build
import com.melberix.lunar.util.harmonyos.HarmonyOsRotationUtil

object APPUtils {
    @JvmStatic
    fun isHarmonyOs(): Boolean = HarmonyOsRotationUtil.isHarmonyOS()

    /** The system's version, e.g. "14". */
    @JvmStatic
    fun getOsRelease(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getVersionName(context: Context?): String {
        if (context == null) return ""
        return try {
            // A null context, a lookup that throws or a missing versionName all give an empty
            // string.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
