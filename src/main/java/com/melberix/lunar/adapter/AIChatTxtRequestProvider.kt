/*
 * Draws an outgoing text message row. The spinner shows only while the status is LOADING and the
 * text only on SUCCESS, with an optional send time formatted against the current clock.
 * convertFormatTimeString picks a pattern and getTimeString formats with it in the device locale.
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

class AIChatTxtRequestProvider : BaseItemProvider<AIChatHistoryResponse.AIChatItem>() {
    override val itemViewType = AIChatHistoryResponse.AIChatItem.ChatType.CHAT_TXT_REQUEST.value
    /**
     * Picked once per provider instance, between the pad and the phone layout.
     */
    override val layoutId =
        if (isPadDevice()) R.layout.item_ai_chat_ipad_txt_request else R.layout.item_ai_chat_txt_request

    override fun convert(helper: BaseViewHolder, item: AIChatHistoryResponse.AIChatItem) {
        helper.setGone(R.id.pb_loading, item.status != AIChatStatus.LOADING)
        helper.setGone(R.id.tv_content, item.status != AIChatStatus.SUCCESS)
        // The text is set even while hidden, so a recycled row never keeps an older message.
        helper.setText(R.id.tv_content, item.content ?: "")
        // In BaseViewHolder, setVisible(false) makes the view invisible, so the row keeps the
        // space of the hidden time.
        helper.setVisible(R.id.tv_send_time, item.isNeedShowSendTime)
        if (item.isNeedShowSendTime) {
            helper.setText(
                R.id.tv_send_time,
                convertFormatTimeString((item.sendTime ?: 0L) * 1000, System.currentTimeMillis())
            )
        }
    }

    /**
     * Four cases. The same calendar day gives "HH:mm". The same year and under 168 hours ago gives
     * weekday plus "HH:mm". The same year but older gives "MM-dd", and any other year gives
     * "yy-MM-dd". Example: 30 hours ago on the previous day gives 30 < 168, so weekday plus time.
     * A future time has a negative diff, which is also under 168.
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
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index from
                    // 0 to 6.
                    weekDay[calendar[Calendar.DAY_OF_WEEK] - 1] + getTimeString(time, "HH:mm")
                } else {
                    getTimeString(time, "MM-dd")
                }
            } else {
                getTimeString(time, "yy-MM-dd")
            }
        } catch (e: Exception) {
            Log.e("TimeMessage", "计算出错：" + e.message + " 【NO】")
            // On any failure the error is logged and the empty string comes back.
            return timeString
        }
        return timeString
    }

    fun getTimeString(time: Long, format: String): String {
        var timeString = ""
        timeString = try {
            // A new formatter is made on each call. An invalid pattern throws and ends in the
            // empty string.
            val formatDate = SimpleDateFormat(format, Locale.getDefault())
            formatDate.format(Date(time))
        } catch (e: Exception) {
            return timeString
        }
        return timeString
    }
}
