/*
 * Turns timestamps into short Chinese display labels and countdown strings, with DateUtil as a
 * singleton built on DateFormats. The date methods read fields from Calendar instances in the
 * default time zone, pad them with String.format under Locale.CHINESE, and share getWeek for
 * weekday names. getCourseTime takes milliseconds, while getUnlockTime and getLiveRoomUnlockTime
 * take seconds and multiply by 1000. The two stringFor methods format durations and clamp any
 * value outside one day to zero.
 */
package com.melberix.lunar.util

import com.prinetia.xzz.utils.DateFormats
import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.Locale

object DateUtil : DateFormats() {

    //获取上课时间 今天 昨天 周几
    fun getCourseTime(date: Long, now: Long = System.currentTimeMillis()): String {
        // date and now are epoch milliseconds; the result is a today or yesterday label when date
        // is on the same or the previous calendar day, otherwise month-day plus the weekday name.
        val c: Calendar = Calendar.getInstance()
        c.time = Date(date)
        val year: Int = c.get(Calendar.YEAR)
        val month: Int = c.get(Calendar.MONTH) + 1
        val day: Int = c.get(Calendar.DAY_OF_MONTH)
        val week: Int = c.get(Calendar.DAY_OF_WEEK)
        val yearDay: Int = c[Calendar.DAY_OF_YEAR]
        val n = Calendar.getInstance()
        n.time = Date(now)
        val nowYear: Int = n[Calendar.YEAR]
        val nowMonth: Int = n[Calendar.MONTH] + 1
        val nowDay: Int = n[Calendar.DAY_OF_MONTH]
        val nowYearDay: Int = n[Calendar.DAY_OF_YEAR]
        if (nowYear == year) {
            if (nowMonth == month && nowDay == day) return "今天"
            // Yesterday compares day-of-year numbers inside the same calendar year, e.g. day 41
            // counts as yesterday when now is day 42.
            if (nowYearDay == yearDay + 1) return "昨天"
        }
        val yearF: String = String.format(Locale.CHINESE, "%04d", year)
        val monthF: String = String.format(Locale.CHINESE, "%02d", month)
        val dayF: String = String.format(Locale.CHINESE, "%02d", day)
        // A different year adds the last two digits of the padded year, e.g. year 987 pads to 0987
        // and prints as 87.
        return if (year != nowYear) {
            "${yearF.substring(2)}-$monthF-$dayF ${getWeek(week)}"
        } else {
            "$monthF-$dayF ${getWeek(week)}"
        }
    }

    /**
     * @param isFull 是否是完整的日期
     * @param date 时间
     * @param now 现在的时间
     * @param isLock 状态
     * @param isUnlockTimeAfterHalfYear 解锁时间超过半年：不给日期
     */
    fun getUnlockTime(
        date: Long, isFull: Boolean = true, now: Long = 0, isLock: Boolean? = false,
        isUnlockTimeAfterHalfYear: Boolean? = false
    ): String {
        // A true half-year flag returns the not-unlocked course label before any date work; null
        // counts as false.
        if (isUnlockTimeAfterHalfYear == true) return "课程未解锁"
        val c: Calendar = Calendar.getInstance()
        // date is in epoch seconds, and the same Calendar is reused for now below, so every date
        // field must be read before that.
        c.time = Date(date * 1000)
        val year: Int = c.get(Calendar.YEAR)
        val month: Int = c.get(Calendar.MONTH) + 1
        val week: Int = c.get(Calendar.DAY_OF_WEEK)
        val day: Int = c.get(Calendar.DAY_OF_MONTH)
        val hour: Int = c.get(Calendar.HOUR_OF_DAY)
        val minute: Int = c.get(Calendar.MINUTE)
        var nowTime: Long = now
        // A now of 0 means the current time, converted from milliseconds to seconds.
        nowTime = if (now == 0L) System.currentTimeMillis() / 1000 else now
        c.time = Date(nowTime * 1000)
        val nowYear: Int = c.get(Calendar.YEAR)
        // Seconds left until unlock; zero or negative means the time has passed.
        var time = date - nowTime
        val yearF: String = String.format(Locale.CHINESE, "%04d", year)
        val monthF: String = String.format(Locale.CHINESE, "%02d", month)
        val dayF: String = String.format(Locale.CHINESE, "%02d", day)
        val hourF: String = String.format(Locale.CHINESE, "%02d", hour)
        val minuteF: String = String.format(Locale.CHINESE, "%02d", minute)
        // The full form ignores isLock and always shows date and time; otherwise a true isLock
        // returns the not-unlocked label.
        return if (isFull) {
            if (nowYear != year) {
                "${yearF.substring(2)}-$monthF-$dayF $hourF:$minuteF"
            } else {
                "$monthF-$dayF $hourF:$minuteF"
            }
        } else if (isLock == true) {
            "未解锁"
        } else {
            // More than one day away shows date, weekday and time; exactly 86400 seconds falls to
            // the hours case and shows 24.
            if (time > 24 * 3600L) {
                if (nowYear != year) {
                    "${yearF.substring(2)}-$monthF-$dayF ${getWeek(week)} $hourF:$minuteF"
                } else {
                    "$monthF-$dayF ${getWeek(week)} $hourF:$minuteF"
                }
            } else if (time >= 3600) {
                "${time / 3600}小时后解锁"
            } else if (time < 3600 && time > 0) {
                // Integer division truncates: 5400 seconds above shows 1 hour, and 59 seconds here
                // becomes 0 minutes, giving the about-to-unlock label; a past time returns an
                // empty string.
                time /= 60
                if (time == 0L) {
                    "即将解锁"
                } else ("$time" + "分钟后解锁")
            } else {
                ""
            }
        }
    }

    /**
     * A countdown under a day as hours and minutes, e.g. 5400000 ms gives 01:30; other values give 00:00.
     */
    @JvmStatic
    fun stringForHourMinute(timeMs: Long): String {
        val totalMinutes: Long = if (timeMs > 0 && timeMs < 24 * 3600 * 1000) timeMs / 60000 else 0
        return String.format(Locale.getDefault(), "%02d:%02d", totalMinutes / 60, totalMinutes % 60)
    }

    @JvmStatic
    fun stringForTime(timeMs: Long): String {
        // Same one-day clamp as stringForHourMinute; e.g. 3725000 ms is 3725 s and prints 1:02:05,
        // while 125000 ms prints 02:05 with no hour part.
        val totalSeconds: Long = if (timeMs > 0 && timeMs < 24 * 3600 * 1000) timeMs / 1000 else 0
        val seconds: Long = totalSeconds % 60
        val minutes: Long = totalSeconds / 60 % 60
        val hours: Long = totalSeconds / 3600
        val formatBuilder = StringBuilder()
        val formatter = Formatter(formatBuilder, Locale.getDefault())
        return if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values, where 1 is Sunday, to Chinese weekday names; 7 and any
     * value outside 1 to 6 give Saturday.
     */
    fun getWeek(week: Int) =
        when (week) {
            1 -> "周日"
            2 -> "周一"
            3 -> "周二"
            4 -> "周三"
            5 -> "周四"
            6 -> "周五"
            else -> "周六"
        }

    /**
     * @param time      秒数
     * @param detailDay 是否直接显示月-日 时:分
     * @return 时间文字
     * eg： 今天 09:20
     * 明天 10:00
     * 04-07 13:15
     */
    fun getLiveRoomUnlockTime(time: Long, detailDay: Boolean = false): String {
        // time is in epoch seconds; detailDay skips the relative labels.
        val c: Calendar = Calendar.getInstance()
        c.time = Date(time * 1000)
        // c表示time的时间点，nowC表示当前时间（用于比较是否是同一天）
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH) + 1
        val week = c.get(Calendar.DAY_OF_WEEK)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)
        val second = c.get(Calendar.SECOND)
        val now = System.currentTimeMillis()
        val nowC = Calendar.getInstance().also {
            it.time = Date(now)
        }
        val nowYear = nowC.get(Calendar.YEAR)
        val nowMonth = nowC.get(Calendar.MONTH) + 1
        val nowDay = nowC.get(Calendar.DAY_OF_MONTH)

        val yearF: String = String.format(Locale.CHINESE, "%04d", year)
        val monthF: String = String.format(Locale.CHINESE, "%02d", month)
        val dayF: String = String.format(Locale.CHINESE, "%02d", day)
        val hourF: String = String.format(Locale.CHINESE, "%02d", hour)
        val minuteF: String = String.format(Locale.CHINESE, "%02d", minute)
        val sF: String = String.format(Locale.CHINESE, "%02d", second)
        return when {
            detailDay -> "$monthF-$dayF $hourF:$minuteF"
            // Today and tomorrow compare only month and day-of-month, not year; tomorrow needs the
            // day to be exactly one more within the same month.
            nowMonth == month && nowDay == day -> "今天 $hourF:$minuteF"
            nowMonth == month && day == nowDay + 1 -> "明天 $hourF:$minuteF"
            else -> "$monthF-$dayF $hourF:$minuteF"
        }
    }

}
