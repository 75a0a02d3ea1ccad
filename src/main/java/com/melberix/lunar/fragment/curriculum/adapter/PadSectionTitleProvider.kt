/*
 * Binds a section title row in the node adapter under view type 1000. It shows the title text,
 * picks the arrow icon from the expanded state and sets the row's top margin. A click on the row
 * expands or collapses that section at its adapter position.
 */
package com.melberix.lunar.fragment.curriculum.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.live.R
import com.melberix.lunar.bean.SectionTitle
import com.melberix.lunar.util.dimen

class PadSectionTitleProvider : BaseNodeProvider() {
    override val itemViewType = 1000
    override val layoutId: Int = R.layout.item_pad_section_title

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        item as SectionTitle
        helper.setText(R.id.mTvTitle, item.title)

        if (item.isExpanded) {
            helper.setImageResource(R.id.mIvExpandAble, R.drawable.ic_curriculum_group_expand)
        } else {
            helper.setImageResource(R.id.mIvExpandAble, R.drawable.ic_curriculum_group_collapse)
        }

        // Both branches assign the margin because rows are recycled, so a view reused from another
        // section must not keep that section's margin.
        if (item.isFirstSection) {
            (helper.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = 0
            }
        } else {
            (helper.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = R.dimen.pad_dp_16.dimen()
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        getAdapter()?.expandOrCollapse(position, false)
    }
}
