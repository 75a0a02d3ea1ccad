/*
 * Binds messages of unknown type to a fallback layout and colours only the content view's
 * background by direction.
 */
package cn.melberix.cv.imview.ui.provider

import android.view.View
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.msg.UnknownMessage
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class UnsupportedProvider : BaseProvider() {

    override val itemViewType: Int
        get() = MessageType.UNKNOWN.value

    override val layoutId: Int
        get() = R.layout.im_view_item_unsupported

    override fun getContentView(helper: BaseViewHolder): View? {
        return helper.getViewOrNull(R.id.tv_content)
    }

    override fun convert(helper: BaseViewHolder, item: Message) {
        super.convert(helper, item)
        (item as? UnknownMessage)?.also { unknownMessage ->
            helper.getViewOrNull<View>(R.id.tv_content)?.apply {
                // isSend true selects the sent bubble, while false or null selects the
                // receive_convert drawable.
                setBackgroundResource(
                    if (unknownMessage.isSend == true) {
                        R.drawable.im_bubble_bg_send
                    } else {
                        R.drawable.im_bubble_bg_receive_convert
                    }
                )
            }
        }
    }
}
