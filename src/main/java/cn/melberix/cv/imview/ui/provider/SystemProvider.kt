/*
 * Binds system-type messages to their layout and shows item.value in tv_content; both the
 * user-message and bubble-background queries answer false.
 */
package cn.melberix.cv.imview.ui.provider

import android.view.View
import android.widget.TextView
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class SystemProvider : BaseProvider() {

    override val itemViewType: Int
        get() = MessageType.SYSTEM.value

    override val layoutId: Int
        get() = R.layout.im_view_item_system

    override fun getContentView(helper: BaseViewHolder): View? {
        return helper.getViewOrNull(R.id.tv_content)
    }

    override fun convert(helper: BaseViewHolder, item: Message) {
        super.convert(helper, item)
        // A non-String value, including null, writes an empty string, so a recycled row never
        // keeps an earlier message's text.
        getContentView(helper)?.let {
            (it as? TextView)?.text = item.value as? String ?: ""
        }
    }

    override fun isUserMassage(): Boolean {
        return false
    }

    override fun hasBubbleBg(): Boolean {
        return false
    }
}
