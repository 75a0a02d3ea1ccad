package com.melberix.utils.util

import com.blankj.utilcode.util.VibrateUtils

object CuVibrateUtils {
    @JvmStatic
    fun vibrate(milliseconds: Long) = VibrateUtils.vibrate(milliseconds)

    /** repeat is the index in pattern to repeat from, or -1 for once. */
    @JvmStatic
    fun vibrate(pattern: LongArray, repeat: Int) = VibrateUtils.vibrate(pattern, repeat)

    @JvmStatic
    fun cancel() = VibrateUtils.cancel()
}
