/*
 * Formats epoch times into fixed Chinese-locale patterns with a new SimpleDateFormat per call, in
 * the device's default time zone. The getDateFormaterN functions first convert their time to
 * milliseconds through millis.
 */
package com.melberix.lunar.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date texts. The getDateFormaterN functions take a time and its unit ([TIME_SECOND] or
 * [TIME_MILLIS]).
 */
object TimeUtil {
    const val TIME_MILLIS = 0
    const val TIME_SECOND = 1

    private val WEEK = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    /**
     * Any unit other than TIME_SECOND is taken as milliseconds; e.g. 1700000000 with TIME_SECOND
     * becomes 1700000000000.
     */
    private fun millis(time: Long, unit: Int) = if (unit == TIME_SECOND) time * 1000 else time

    @JvmStatic
    fun patternFormatMill(pattern: String, millis: Long): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))

    /** e.g. 2024-03-05 */
    @JvmStatic
    fun getDateFormater3(time: Long, unit: Int): String = patternFormatMill("yyyy-MM-dd", millis(time, unit))

    /** e.g. 2024.03.05 */
    @JvmStatic
    fun getDateFormater10(time: Long, unit: Int): String = patternFormatMill("yyyy.MM.dd", millis(time, unit))

    /** e.g. 03.05 (the year left out) */
    @JvmStatic
    fun getDateFormater18(time: Long, unit: Int): String = patternFormatMill("MM.dd", millis(time, unit))

    /**
     * Takes milliseconds only, with no unit argument.
     */
    @JvmStatic
    fun getDateDay(millis: Long): String = patternFormatMill("yyyy-MM-dd", millis)

    @JvmStatic
    fun getDateTime(millis: Long): String = patternFormatMill("yyyy-MM-dd HH:mm:ss", millis)

    /**
     * The current moment as yyyy-MM-dd HH:mm:ss.
     */
    @JvmStatic
    fun getCurrentTime(): String = getDateTime(System.currentTimeMillis())

    /** e.g. 2024年03月05日 19:30 */
    @JvmStatic
    fun getTimeByLong(millis: Long): String = patternFormatMill("yyyy年MM月dd日 HH:mm", millis)

    /** The weekday of the time, 周一 to 周日. */
    @JvmStatic
    fun getDayOfWeek(millis: Long): String {
        val c = Calendar.getInstance().apply { timeInMillis = millis }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes WEEK, which
        // starts with 周日.
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]
    }
}
