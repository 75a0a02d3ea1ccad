/*
 * Shared base for call-record rows, showing a single TextView bubble with a call summary. convert
 * casts the item to CallMessage and fills the text from its CallInfo. The leading icon depends on
 * whether the type is VIDEO_CALL, and the bubble background on send mode. getTextStr turns the
 * status and duration into the text, and setTextDrawableStart sizes and places the icon.
 */
package cn.melberix.cv.imview.ui.provider

import android.annotation.SuppressLint
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.CallInfo
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.msg.CallMessage
import cn.melberix.cv.imview.util.dimen

import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseCallProvider(
    onListener: ((message: Message) -> Unit)? = null,
) : BaseProvider(onListener) {
    override val layoutId: Int = R.layout.im_view_item_voice_call

    override fun convert(helper: BaseViewHolder, item: Message) {
        super.convert(helper, item)
        (getContentView(helper) as? TextView)?.let {
            (item as CallMessage).also { data ->
                it.text = getTextStr(data.callInfo)
                setTextDrawableStart(it, data.type == MessageType.VIDEO_CALL)

                it.movementMethod = LinkMovementMethod.getInstance() // 请不要删除

                // A null isSendMode is treated like false and gets the receive bubble.
                if (item.isSendMode == true) {
                    it.setBackgroundResource(R.drawable.im_bubble_bg_send)
                } else {
                    it.setBackgroundResource(R.drawable.im_bubble_bg_receive)
                }
            }
        }
    }

    override fun getContentView(helper: BaseViewHolder): View? = helper.getViewOrNull(R.id.tv_content)

    override fun getSendingView(helper: BaseViewHolder): View? = helper.getViewOrNull(R.id.pb_sending)

    /**
     * Returning null gives these rows no resend view.
     */
    override fun getResendView(helper: BaseViewHolder): View? = null

    private fun setTextDrawableStart(textView: TextView, isVideo: Boolean) {
        val callIconSize = context.dimen(R.dimen.im_ic_call_size)
        val start = ContextCompat.getDrawable(
            context,
            if (isVideo) R.drawable.im_icon_video_call else R.drawable.im_icon_voice_call,
        )
        // setCompoundDrawables draws with the bounds already set, so without this square size the
        // icon would not appear.
        start?.setBounds(0, 0, callIconSize, callIconSize)
        textView.setCompoundDrawables(start, null, null, null)
    }

    /**
     * String.format uses the default locale for these zero-padded numbers.
     */
    @SuppressLint("DefaultLocale")
    private fun getTextStr(info: CallInfo?): String {
        // A null info also falls to the else branch.
        return when (info?.status) {
            3 -> {
                // 1小时45分59秒
                val totalSecond = info?.duration ?: 0L
                // Example: 6359 s gives hour 1, minute 2759 / 60 = 45 and second 59, so the text
                // is 01:45:59.
                val hour = totalSecond / 3600
                val formattedHour = String.format("%02d", hour)
                val minute = (totalSecond % 3600) / 60
                val formattedMin = String.format("%02d", minute)
                val second = totalSecond % 60
                val formattedSec = String.format("%02d", second)
                // Under an hour the hour part is dropped: 125 s shows 02:05.
                if (hour > 0) {
                    "通话时长$formattedHour:$formattedMin:$formattedSec"
                } else {
                    "通话时长$formattedMin:$formattedSec"
                }
            }

            // Statuses 5, 6 and 4 get fixed text, and any other status gets the fallback message.
            5 -> "你已拒绝"
            6 -> "老师已取消"
            4 -> "未接听"

            else -> "请升级版本后查看"
        }
    }
}
