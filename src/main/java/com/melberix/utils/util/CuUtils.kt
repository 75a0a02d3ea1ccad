package com.melberix.utils.util

import android.app.Application
import com.blankj.utilcode.util.Utils

/**
 * The process's Application, for code that has no Context at hand.
 */
object CuUtils {
    @JvmStatic
    fun getApp(): Application = Utils.getApp()
}
