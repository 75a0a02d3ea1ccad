/*
 * Renders a chat divider label from a stored timestamp. The label is recomputed against
 * IMTimeHelper's current time on every value read, so its text changes as the clock moves. It
 * narrows from clock time for today, to weekday plus time within the past week, to month-day for
 * this year, and to a two-digit-year date otherwise.
 */
package cn.melberix.cv.imview.entity.msg

import android.util.Log
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import com.melberix.im.utils.IMTimeHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.UUID

class TimeMessage(private val time: Long
) : Message(MessageType.TIME, UUID.randomUUID().toString(), null, null, null) {
    override val value: Any
        get() {
        return convertFormatTimeString(time, IMTimeHelper.getRealTime())
    }

    private fun convertFormatTimeString(timeMill: Long, nowMill: Long): String {
        var timeString = ""
        try {
            val nowtm = GregorianCalendar()
            nowtm.timeInMillis = nowMill
            val nowYear = nowtm.get(Calendar.YEAR)
            val nowMonth = nowtm.get(Calendar.MONTH) + 1
            val nowDay = nowtm.get(Calendar.DAY_OF_MONTH)

            val date = GregorianCalendar()
            date.timeInMillis = timeMill
            val year = date.get(Calendar.YEAR)
            val month = date.get(Calendar.MONTH) + 1
            val day = date.get(Calendar.DAY_OF_MONTH)

            // Year is compared first, so an entry from a few hours ago on the other side of a year
            // boundary still gets the yy-MM-dd form.
            if (nowYear == year) {
                val timeGapMs = nowtm.timeInMillis - date.timeInMillis
                if (nowMonth == month && nowDay == day) {
                    timeString = getTimeString(timeMill, "HH:mm")
                } else if (timeGapMs / (1000 * 60 * 60) < 24 * 7) {
                    val weekDays = arrayOf("星期日 ",
                            "星期一 ",
                            "星期二 ",
                            "星期三 ",
                            "星期四 ",
                            "星期五 ",
                            "星期六 ")
                    timeString = getTimeString(timeMill, "HH:mm")
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one
                    // indexes the array from its Sunday entry.
                    timeString = weekDays[date.get(Calendar.DAY_OF_WEEK) - 1] + timeString
                } else {
                    timeString = getTimeString(timeMill, "MM-dd")
                }
            } else {
                timeString = getTimeString(timeMill, "yy-MM-dd")
            }
        } catch (e: Exception) {
            Log.e("TimeMessage", "计算出错：" + e.message + " 【NO】")
        }
        return timeString
    }

    private fun getTimeString(time: Long, dataFormat: String): String {
        return try {
            SimpleDateFormat(dataFormat, Locale.getDefault()).format(Date(time))
        } catch (e: Exception) {
            ""
        }
    }


    override val isSendMode: Boolean?
        get() {
        return null
    }
}
