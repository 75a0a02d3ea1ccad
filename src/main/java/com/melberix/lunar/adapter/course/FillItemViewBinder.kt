/*
 * Binds a FillBean spacer row: it sizes the item view to the bean's width and height and paints
 * its background drawable.
 */
package com.melberix.lunar.adapter.course

import com.melberix.live.R
import com.melberix.lunar.adapter.CmItemViewBinder
import com.melberix.lunar.adapter.LayoutContainerViewHolder

/**
 * 填充 占位
 */
class FillItemViewBinder : CmItemViewBinder<FillBean, Unit>() {
    override val layoutId: Int = R.layout.module_layout_item_fill

    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: FillBean, position: Int) {
        super.onBindData(holder, data, position)
        val layoutParams = holder.itemView.layoutParams
        layoutParams.width = data.width
        layoutParams.height = data.height
        // Assigning the params back makes the view lay out again at the new size.
        holder.itemView.layoutParams = layoutParams
        holder.itemView.setBackgroundResource(data.background)
    }
}
