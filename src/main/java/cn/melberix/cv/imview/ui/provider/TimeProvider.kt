/*
 * Binds time-type rows by writing item.value into tv_content when it is a String, otherwise an
 * empty string; it answers false to the user-message and bubble-background queries.
 */
package cn.melberix.cv.imview.ui.provider

import android.view.View
import android.widget.TextView
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class TimeProvider : BaseProvider() {

    override val itemViewType: Int
        get() = MessageType.TIME.value

    override val layoutId: Int
        get() = R.layout.im_view_item_time

    override fun getContentView(helper: BaseViewHolder): View? {
        return helper.getViewOrNull(R.id.tv_content)
    }

    override fun convert(helper: BaseViewHolder, item: Message) {
        super.convert(helper, item)
        // Writing an empty string for non-String values clears stale text on a recycled row.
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
