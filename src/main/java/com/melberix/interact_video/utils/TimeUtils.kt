/*
 * Formats a count of seconds as zero-padded HH:mm:ss.
 */
package com.melberix.interact_video.utils

/**
 * description : 时间处理工具类（不带毫秒）
 */
object TimeUtils {
    /**
     * 传入的时长单位是s
     * */
    fun formatSecondToTimeStr(second:Long):String {
        // 3725 gives 1 hour, 2 minutes and 5 seconds, so "01:02:05"; hours are not wrapped, and
        // 100 or more print with extra digits.
        val mHour = second / 3600
        val mMinute = second % 3600 / 60
        val mSec = second % 60
        return formatNum(mHour)+":"+formatNum(mMinute)+":"+formatNum(mSec)
    }

    fun formatNum(num: Long): String {
        return if (num < 10) {
            "0$num"
        } else "$num"
    }

}
