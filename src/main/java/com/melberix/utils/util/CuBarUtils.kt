/*
 * Forwards the status bar height query to utilcode's BarUtils, callable statically from Java.
 */
package com.melberix.utils.util

import com.blankj.utilcode.util.BarUtils

object CuBarUtils {
    @JvmStatic
    fun getStatusBarHeight(): Int = BarUtils.getStatusBarHeight()
}
