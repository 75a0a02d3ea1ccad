/*
 * Binds one chat message row in a multi-type list, with subclasses supplying the layout, view type
 * and the views to style. convert first places the content view left or right inside the
 * cl_container ConstraintLayout and, when a bubble is wanted, sets its background and side
 * margins. It then shows the sending spinner or the resend button, depending on the message's send
 * state. Both steps run only while isUserMassage returns true.
 */
package cn.melberix.cv.imview.ui.provider

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.util.click
import cn.melberix.cv.imview.util.dimen
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Base类Provider
 */
abstract class BaseProvider(
    private val resendCallback: ((Message) -> Unit)? = null
) : BaseItemProvider<Message>() {

    /**
     * 是否用户消息
     * 默认为true
     * 此设置影响样式设置是否生效
     */
    open fun isUserMassage() = true

    /**
     * 是否有气泡背景
     * 默认为true
     */
    open fun hasBubbleBg() = true

    /**
     * 获取内容UI引用
     */
    abstract fun getContentView(helper: BaseViewHolder): View?

    /**
     * 获取发送中loading
     */
    open fun getSendingView(helper: BaseViewHolder): View? = null

    /**
     * 获取发送失败，重新发送按钮
     */
    open fun getResendView(helper: BaseViewHolder): View? = null

    override fun convert(helper: BaseViewHolder, item: Message) {
        // 对左右，消息气泡，名字头像作处理
        val clContainer = helper.getViewOrNull<ConstraintLayout>(R.id.cl_container)
        // takeIf makes contentView null when isUserMassage is false, so the whole constraint block
        // is skipped for such rows.
        val contentView = getContentView(helper)?.takeIf { isUserMassage() }
        if (contentView != null && clContainer != null) {
            val constraintSet = ConstraintSet()
            // Cloning copies the container's current constraints, so only the bias and margins
            // change, and none of these edits take effect until applyTo below.
            constraintSet.clone(clContainer)
            val margin30 = context.dimen(R.dimen.im_dp_30)

            // The comparison is with true, so a null isSendMode is laid out as a received message
            // on the left.
            if (item.isSendMode == true) {
                constraintSet.setHorizontalBias(contentView.id, 1f) // 放到最右边
                // set bubble bg
                if (hasBubbleBg()) {
                    contentView.setBackgroundResource(R.drawable.im_bubble_bg_send)
                    // set margin
                    constraintSet.setMargin(contentView.id, ConstraintSet.END, 0)
                    // The 30dp gap sits on the side away from the sender; for example, a sent
                    // bubble gets END 0 and START margin30, while a received one gets the mirror
                    // image.
                    constraintSet.setMargin(contentView.id, ConstraintSet.START, margin30)
                }
            } else {
                constraintSet.setHorizontalBias(contentView.id, 0f) // 放到最左边
                // set bubble bg
                if (hasBubbleBg()) {
                    contentView.setBackgroundResource(R.drawable.im_bubble_bg_receive)
                    // set margin
                    constraintSet.setMargin(contentView.id, ConstraintSet.START, 0)
                    constraintSet.setMargin(contentView.id, ConstraintSet.END, margin30)
                }
            }

            constraintSet.applyTo(clContainer)
        }

        // 发送中loading，重新发送
        if (isUserMassage()) {
            updateSendingState(helper, item)
        }
    }

    private fun updateSendingState(holder: BaseViewHolder, message: Message) {
        val sending = getSendingView(holder) // 发送中loading
        val resend = getResendView(holder) // 发送失败，重新发送按钮

        // The four failure states show the resend button, SUCCESS and CHECK_NOT_PASSED show
        // neither view, and every other value counts as still sending and shows the spinner.
        when (message.sendState) {
            in arrayOf(
                SendStatus.UPLOAD_FAILED,
                SendStatus.CHECK_FAILED,
                SendStatus.SEND_FAILED,
                SendStatus.SAVE_FAILED
            ) -> {
                sending?.visibility = View.GONE
                resend?.visibility = View.VISIBLE // 展示“发送失败请重新发送”
                // The listener is set on each bind so it passes this row's message, and with no
                // resendCallback the click does nothing.
                resend?.click {
                    resendCallback?.invoke(message)
                }
            }

            in arrayOf(SendStatus.SUCCESS, SendStatus.CHECK_NOT_PASSED) -> {
                sending?.visibility = View.GONE
                resend?.visibility = View.GONE
            }

            else -> {
                sending?.visibility = View.VISIBLE  // "发送中"
                resend?.visibility = View.GONE
            }
        }
    }

}
