/*
 * Draws an AI reply text row. The spinner shows during LOADING and the content on SUCCESS.
 * convertFormatTimeString turns the send time into a label relative to now, and getTimeString
 * formats it in the device locale. The rules match the request row, but a hidden time here
 * collapses instead of keeping its space.
 */
package com.melberix.lunar.adapter

import android.util.Log
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.lunar.R
import com.melberix.lunar.bean.AIChatHistoryResponse
import com.melberix.lunar.bean.AIChatStatus
import com.melberix.utils.util.isPadDevice
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class AIChatTxtResponseProvider : BaseItemProvider<AIChatHistoryResponse.AIChatItem>() {
    override val itemViewType = AIChatHistoryResponse.AIChatItem.ChatType.CHAT_TXT_RESPONSE.value
    override val layoutId =
        if (isPadDevice()) R.layout.item_ai_chat_ipad_txt_response else R.layout.item_ai_chat_txt_response

    override fun convert(helper: BaseViewHolder, item: AIChatHistoryResponse.AIChatItem) {
        helper.setGone(R.id.pb_loading, item.status != AIChatStatus.LOADING)
        helper.setGone(R.id.tv_content, item.status != AIChatStatus.SUCCESS)
        // The text is set regardless of status, so recycled rows drop old content.
        helper.setText(R.id.tv_content, item.content ?: "")
        if (item.isNeedShowSendTime) {
            helper.setText(
                R.id.tv_send_time,
                convertFormatTimeString((item.sendTime ?: 0L) * 1000, System.currentTimeMillis())
            )
            helper.setVisible(R.id.tv_send_time, true)
        } else {
            // setGone removes the view from the layout, unlike the request row's invisible time.
            helper.setGone(R.id.tv_send_time, true)
        }
    }

    /**
     * Same day gives "HH:mm". Same year within 168 whole hours gives weekday plus "HH:mm". Same
     * year and older gives "MM-dd", and any other year gives "yy-MM-dd". Example: eight days
     * earlier in the same year gives 192 hours, which is not under 168, so "MM-dd".
     */
    fun convertFormatTimeString(time: Long, now: Long): String {
        var timeString = ""
        timeString = try {
            val nowCalendar = GregorianCalendar()
            nowCalendar.timeInMillis = now
            val nowYear = nowCalendar[Calendar.YEAR]
            val nowMonth = nowCalendar[Calendar.MONTH] + 1
            val nowDay = nowCalendar[Calendar.DAY_OF_MONTH]
            val weekDay =
                arrayOf("星期日 ", "星期一 ", "星期二 ", "星期三 ", "星期四 ", "星期五 ", "星期六 ")
            val calendar = GregorianCalendar()
            calendar.timeInMillis = time
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH] + 1
            val day = calendar[Calendar.DAY_OF_MONTH]
            val diff = nowCalendar.timeInMillis - calendar.timeInMillis
            if (nowYear == year) {
                if (nowMonth == month && nowDay == day) {
                    getTimeString(time, "HH:mm")
                } else if (diff / (60 * 60 * 1000) < 168) {
                    // Calendar numbers Sunday as 1, hence the minus 1.
                    weekDay[calendar[Calendar.DAY_OF_WEEK] - 1] + getTimeString(time, "HH:mm")
                } else {
                    getTimeString(time, "MM-dd")
                }
            } else {
                getTimeString(time, "yy-MM-dd")
            }
        } catch (e: Exception) {
            Log.e("TimeMessage", "计算出错：" + e.message + " 【NO】")
            // Exceptions are logged and turn into an empty label.
            return timeString
        }
        return timeString
    }

    fun getTimeString(time: Long, format: String): String {
        var timeString = ""
        timeString = try {
            // A pattern that SimpleDateFormat rejects throws and ends in an empty string.
            val formatDate = SimpleDateFormat(format, Locale.getDefault())
            formatDate.format(Date(time))
        } catch (e: Exception) {
            return timeString
        }
        return timeString
    }
}
