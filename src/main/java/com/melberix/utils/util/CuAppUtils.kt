package com.melberix.utils.util

import com.blankj.utilcode.util.AppUtils

object CuAppUtils {
    @JvmStatic
    fun getAppName(): String = AppUtils.getAppName()

    /** Restarts the app from its launcher activity. */
    @JvmStatic
    fun relaunchApp() = AppUtils.relaunchApp()
}
