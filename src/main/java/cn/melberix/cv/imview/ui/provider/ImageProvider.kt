/*
 * Binds image message rows. After the base layout and send-state pass, it rounds the image's
 * corners, loads the picture with Glide, opens it fullscreen on tap, and shows a warning tip when
 * the check did not pass. Because hasBubbleBg is false, the base class only sets the left or right
 * bias and leaves the background and margins alone.
 */
package cn.melberix.cv.imview.ui.provider

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import cn.melberix.cv.imview.helper.PopupHelper
import cn.melberix.cv.imview.util.click
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 图片
 */
class ImageProvider(resendCallback: ((Message) -> Unit)? = null) : BaseProvider(resendCallback) {

    override val itemViewType = MessageType.IMAGE.value

    override val layoutId = R.layout.im_view_item_image

    override fun hasBubbleBg() = false // 不设置背景

    override fun convert(helper: BaseViewHolder, item: Message) {
        // This runs first so the bias and the spinner or resend button are set before the image is
        // bound.
        super.convert(helper, item)

        val view = getContentView(helper)
        if (view is ImageView) {

            view.apply {
                // 设置圆角
                (this).clipToOutline = true
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        // The radius is read on each outline request, and the rect uses the view's
                        // current size, so the rounding follows whatever size the image is laid
                        // out at.
                        val corner =
                            this@ImageProvider.context.resources.getDimensionPixelOffset(R.dimen.im_dp_6).toFloat()
                        outline.setRoundRect(
                            0,
                            0,
                            view.width,
                            view.height,
                            corner
                        )
                    }
                }
            }

            // A non-null localFile is loaded in preference to value, and the placeholder is shown
            // until the load finishes.
            Glide.with(context).load(item.localFile ?: item.value)
                .placeholder(R.mipmap.im_ic_load_error_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(view)

            // 点击事件
            view.click {
                // This uses the same local-first choice as the load above, passing either the
                // file's absolute path or value as a string.
                PopupHelper.showFullscreenImageDialog(context, item.localFile?.absolutePath ?: item.value.toString())
            }
        }
        // 审核不通过
        helper.getViewOrNull<View>(R.id.tv_check_warning_tip)?.let {
            val sendMessage = item as? SendMessage
            // Any item that is not a SendMessage yields null here, which never equals
            // CHECK_NOT_PASSED, so the tip stays gone.
            val visibility = sendMessage?.sendStatus == SendStatus.CHECK_NOT_PASSED
            it.visibility = if (visibility) View.VISIBLE else View.GONE
        }
    }

    override fun getContentView(helper: BaseViewHolder): View? {
        return helper.getViewOrNull(R.id.iv_content)
    }

    override fun getSendingView(helper: BaseViewHolder): View? {
        return helper.getViewOrNull(R.id.pb_sending)
    }

    override fun getResendView(helper: BaseViewHolder): View? {
        return helper.getViewOrNull(R.id.iv_resend)
    }
}
