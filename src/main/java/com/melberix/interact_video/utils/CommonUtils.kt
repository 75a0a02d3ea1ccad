/*
 * Formats millisecond durations as zero-padded mm:ss and parses seconds strings into milliseconds.
 */
package com.melberix.interact_video.utils

import android.text.TextUtils

object CommonUtils {

    fun formatNum(time: Long): String {
        return if (time > 9) {
            StringBuilder().append(time)
        } else {
            StringBuilder().append("0").append(time)
        }.toString()
    }

    fun formatTime(timeMs: Long): String {
        if (timeMs <= 0) {
            return "00:00"
        }
        val totalSeconds = timeMs / 1000
        val seconds: Long = totalSeconds % 60
        // Minutes are not wrapped into hours: 3,725,000 ms gives 3725 s, that is 62 minutes and 5
        // seconds, printed as "62:05".
        val minutes: Long = totalSeconds / 60
        return formatNum(minutes) + ":" + formatNum(seconds)
    }

    fun timeStringToLong(duration: String?): Long {
        if (TextUtils.isEmpty(duration)) {
            return 0
        }
        // "1.5" gives 1500; a non-numeric string makes toFloat throw.
        return (duration?.toFloat() ?: 0f).times(1000).toLong()
    }

}
