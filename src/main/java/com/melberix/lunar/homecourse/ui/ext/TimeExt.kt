/*
 * Builds Chinese time labels for live sessions, comparing a start time given in seconds with
 * ServiceTimeHelper.realTimeMs. Countdown labels come from convertTimeToStr, which picks days,
 * tomorrow-at-time, hours or minutes from the calendar-day gap given by getDaysDiff. Started
 * sessions get an elapsed-minutes label. The absolute-time formatters add a two-digit year only
 * when the year differs from the current one.
 */
package com.melberix.lunar.homecourse.ui.ext

import com.melberix.lunar.homecourse.vm.state.CourseCardItemState
import com.melberix.lunar.homecourse.vm.state.LiveCardState
import com.melberix.lunar.util.ServiceTimeHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun LiveCardState.getCountdownTimeStr(): String {
    var timeStr = ""
    // The result is empty unless hasNotStartLive() is true and the start is still in the future.
    if (hasNotStartLive()) {
        // startTime is in seconds, so it is multiplied by 1000 to compare with millisecond time.
        val liveStartTime = startTime * 1000L
        val nowTime = ServiceTimeHelper.realTimeMs
        val countdownTime = liveStartTime - nowTime
        if (countdownTime < 0L) return ""

        timeStr = convertTimeToStr(liveStartTime, nowTime)

        if (timeStr.isEmpty()) {
            return ""
        }
    }
    return timeStr
}

fun LiveCardState.getStartTimeStr(): String {
    val nowTime = ServiceTimeHelper.realTimeMs
    val startTimeCal = startTime * 1000L
    // When status is 2, the label shows whole minutes since start with a floor of 1: 30 s gives 1
    // and 150 s gives 2. A future start makes time negative and also shows 1.
    val timeStr = if (status == 2) {
        val time = nowTime - startTimeCal
        "直播已开始${Math.max(time / 1000 / 60, 1)}分钟"
    } else {
        val calendar = Calendar.getInstance()
        calendar.time = Date(startTimeCal)
        // Years are compared in the default time zone; a different year switches to the pattern
        // with yy, and E adds the weekday name in Chinese.
        if (calendar.get(Calendar.YEAR) != Calendar.getInstance().apply { time = Date(nowTime) }.get(Calendar.YEAR)) {
            SimpleDateFormat("yy-MM-dd E HH:mm", Locale.CHINESE).format(
                Date(
                    startTimeCal
                )
            )
        } else {
            SimpleDateFormat("MM-dd E HH:mm", Locale.CHINESE).format(
                Date(
                    startTimeCal
                )
            )
        }
    }
    return timeStr
}

/**
 * Follows the same year rule as getStartTimeStr but without the weekday; callers may pass their
 * own nowTimestamp.
 */
fun convertToTimeStr(timeOfMS: Long, nowTimestamp: Long = ServiceTimeHelper.realTimeMs): String {
    val calendar = Calendar.getInstance()
    calendar.time = Date(timeOfMS)
    return if (calendar.get(Calendar.YEAR) != Calendar.getInstance().apply { time = Date(nowTimestamp) }.get(Calendar.YEAR)) {
        SimpleDateFormat("yy-MM-dd HH:mm", Locale.CHINESE).format(Date(timeOfMS))
    } else {
        SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE).format(Date(timeOfMS))
    }
}

fun getCourseCardLiveTimeStr(newLiveState: CourseCardItemState.NewLiveState?): String {
    if(newLiveState == null) return ""
    val nowTimestamp = ServiceTimeHelper.realTimeMs
    val beginTimestamp = newLiveState.startTime * 1000L
    val countDown = beginTimestamp - nowTimestamp
    val minStr = (countDown.toDouble() / 1000 / 60)
    // A countDown of zero or less counts as started: the absolute minutes are truncated with a
    // floor of 1, so 90 s past start gives 1 and 5 min past gives 5.
    if (countDown <= 0.toLong()) {
        return "直播已开始${Math.max(kotlin.math.abs(minStr.toInt()), 1)}分钟"
    } else {

        return convertTimeToStr(beginTimestamp, nowTimestamp)

    }
}

/**
 * The branch is chosen by calendar-day gap, not by elapsed hours, so a start 3 hours away but past
 * midnight reads as tomorrow at HH:mm. On the same day, 150 minutes gives 2 hours, 45 minutes
 * gives 45 minutes, and under a minute shows 1 minute.
 */
private fun convertTimeToStr(
    beginTimestamp: Long,
    nowTimestamp: Long
): String {
    val countDown = beginTimestamp - nowTimestamp
    // A past start returns an empty string, which the callers return unchanged.
    if (countDown < 0.toLong()) return ""
    val diffsCount = getDaysDiff(beginTimestamp, nowTimestamp)
    return if (diffsCount > 1) {
        "${diffsCount}天后开播"
    } else if (diffsCount == 1) {
        "明天" + SimpleDateFormat("HH:mm", Locale.CHINESE).format(Date(beginTimestamp)) + "开播"
    } else {
        val minStr = (countDown.toDouble() / 1000 / 60)
        val hour = (minStr / 60).toInt()
        when {
            hour >= 1 -> {
                "${hour}小时后开播"
            }

            minStr >= 1 -> {
                "${minStr.toInt()}分钟后开播"
            }

            else -> {
                "1分钟后开播"
            }
        }
    }
}

/**
 * Both instants are cut to midnight in the default time zone; the locale does not change the zone.
 * The absolute gap is then divided by 86,400,000 ms and truncated. A gap that includes a
 * daylight-saving jump is an hour short and truncates to one day fewer.
 */
private fun getDaysDiff(current: Long, timestamp: Long): Int {
    val calendarBegin = Calendar.getInstance(Locale.CHINESE)
    val calendarCurrent = Calendar.getInstance(Locale.CHINESE)
    calendarBegin.timeInMillis = current
    calendarBegin.setToStartOfDay()

    calendarCurrent.timeInMillis = timestamp
    calendarCurrent.setToStartOfDay()

    return kotlin.math.abs(calendarBegin.timeInMillis - calendarCurrent.timeInMillis)
        .div(86400000).toInt()
}

private fun Calendar.setToStartOfDay() {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}
