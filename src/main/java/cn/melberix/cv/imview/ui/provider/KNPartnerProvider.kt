/*
 * Binds rows of the IM_KN_PARTNER type, which show a name, avatar, tip text and an image, plus
 * previous and next buttons that step through what the message holds. isUserMassage is false, so
 * the base convert skips both positioning and send state. Stepping changes the message object
 * itself and refreshUi redraws from it, so a row that is bound again shows the same step.
 */
package cn.melberix.cv.imview.ui.provider

import android.view.View
import android.widget.ImageView
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.msg.KNPartnerMessage
import cn.melberix.cv.imview.helper.PopupHelper
import cn.melberix.cv.imview.util.click
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 手动封禁
 */
class KNPartnerProvider : BaseProvider() {

    override val itemViewType = MessageType.IM_KN_PARTNER.value

    override val layoutId = R.layout.im_view_item_kn_partner


    override fun isUserMassage() = false

    override fun hasBubbleBg() = false

    /**
     * This returns null because the base class only positions a content view for user messages.
     */
    override fun getContentView(helper: BaseViewHolder): View? {
        return null
    }

    override fun convert(helper: BaseViewHolder, item: Message) {
        // The super call does nothing here since isUserMassage is false, and rows whose item is
        // not a KNPartnerMessage get no further binding.
        super.convert(helper, item)

        (item as? KNPartnerMessage)?.also { message ->
            refreshUi(helper, message) // 默认首次

            // to prev
            helper.getViewOrNull<View>(R.id.iv_to_prev)?.click {
                // toPrev changes the message, and refreshUi then redraws every field, so the name,
                // avatar, tip, image and button visibility all follow the new step.
                message.toPrev()
                refreshUi(helper, message)
            }
            // to next
            helper.getViewOrNull<View>(R.id.iv_to_next)?.click {
                message.toNext()
                refreshUi(helper, message)
            }
            // 查看头像
            helper.getViewOrNull<View>(R.id.siv_avatar)?.click {
                // The viewer opens only when avatarUrl returns a non-null value, and the same
                // holds for img below.
                message.avatarUrl()?.also { PopupHelper.showFullscreenImageDialog(context, it) }
            }
            // 查看内容
            helper.getViewOrNull<View>(R.id.iv_block_type_view)?.click {
                message.img()?.also { PopupHelper.showFullscreenImageDialog(context, it) }
            }
        }

    }

    fun refreshUi(holder: BaseViewHolder, message: KNPartnerMessage) {
        // 头像
        Glide.with(context).load(message.avatarUrl()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(holder.getView<ImageView>(R.id.siv_avatar))
        // 用户名字
        holder.setText(R.id.tv_name, message.name())
        // 提示文案
        holder.setText(R.id.tv_block_tips, message.errorTip())

        // 图片
        Glide.with(context).load(message.img()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(holder.getView<ImageView>(R.id.iv_block_type_view))

        // 显示前后置按钮
        holder.setVisible(R.id.iv_to_prev, message.canShowPrev())
        // Each button's visibility is recomputed from the message on every refresh, including the
        // refresh after a tap.
        holder.setVisible(R.id.iv_to_next, message.canShowNext())

    }

}
