package com.melberix.utils.util

import com.blankj.utilcode.util.TimeUtils

object CuTimeUtils {
    /** Now as "yyyy-MM-dd HH:mm:ss". */
    @JvmStatic
    fun getNowString(): String = TimeUtils.getNowString()

    /** millis - now, in units of unit milliseconds (negative for a past time). */
    @JvmStatic
    fun getTimeSpanByNow(millis: Long, unit: Int): Long = TimeUtils.getTimeSpanByNow(millis, unit)
}
