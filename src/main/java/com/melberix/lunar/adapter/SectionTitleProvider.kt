/*
 * Binds the section header row of the expandable list and toggles its section when the row is
 * clicked. convert shows a down arrow and the open-section background when isExpanded is true, and
 * otherwise a right arrow and the small all-rounded background.
 */
package com.melberix.lunar.adapter

import android.view.View

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.live.R
import com.melberix.lunar.bean.SectionTitle

class SectionTitleProvider : BaseNodeProvider() {

    override val itemViewType: Int
        get() = 1000
    override val layoutId: Int
        get() = R.layout.item_section_layout

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val bean = item as SectionTitle
        helper.setText(R.id.txt_title, bean.title)
        if (bean.isExpanded) {
            helper.setImageResource(R.id.image_arrow, R.drawable.ic_arrow_down)
            helper.setBackgroundResource(R.id.rlayout_root, R.drawable.home_page_section_display)
        } else {
            helper.setImageResource(R.id.image_arrow, R.drawable.ic_arrow_right)
            helper.setBackgroundResource(
                R.id.rlayout_root,
                R.drawable.drawable_bg_small_shape_all
            )
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // When getAdapter returns null the click does nothing; otherwise the section at this
        // position is expanded or collapsed.
        getAdapter()?.expandOrCollapse(position, false)
    }
}
