package com.melberix.utils.util

import android.content.res.Resources

/**
 * Size conversions against the system display metrics (not an adapted density).
 */
object CuAdaptUtils {
    @JvmStatic
    fun dp2px(dpValue: Float): Int = (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
