/*
 * Helpers that turn times given in seconds into display strings, either clock times through
 * SimpleDateFormat after scaling to milliseconds or durations written as minutes'seconds".
 */
package com.melberix.lunar.sourcespace.utils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

internal fun transformAttendanceTime(time: Long): String {
    val sDateFormat = SimpleDateFormat("HH:mm")
    return sDateFormat.format(time * 1000)
}

internal fun transformTime(time: Long): String {
    val sDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    return sDateFormat.format(time * 1000)
}

internal fun transformHomeworkTime(time: Long): String {
    // Seconds are scaled to milliseconds only to count whole minutes, so 125 gives 2 minutes and 5
    // left over, printed as 02'05", and 700 gives 11'40".
    val minutes = TimeUnit.MILLISECONDS.toMinutes(time * 1000)
    val second = time - minutes * 60
    val result = StringBuilder()
    if (minutes >= 1) {
        if (minutes > 9) {
            result.append(minutes)
        } else {
            result.append("0$minutes")
        }
        result.append("'")
    } else {
        result.append("00'")
    }
    if (second > 9) {
        result.append(second)
    } else {
        result.append("0$second")
    }


    return result.append("\"").toString()
}
