/*
 * Supplies the segment-line row by view type and layout only. It binds no message data, has no
 * bubble background, is not a user message and exposes no content view.
 */
package cn.melberix.cv.imview.ui.provider

import android.view.View
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.MessageType

import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SegmentLineProvider() : BaseProvider() {

    override val itemViewType: Int = MessageType.IM_SEGMENT_LINE.value
    override val layoutId: Int = R.layout.im_view_item_segment_line
    override fun hasBubbleBg(): Boolean = false
    override fun isUserMassage(): Boolean = false
    override fun getContentView(helper: BaseViewHolder): View? = null

}
