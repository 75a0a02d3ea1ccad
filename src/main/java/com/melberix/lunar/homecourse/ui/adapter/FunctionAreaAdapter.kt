/*
 * Single-type adapter that shows each FunAreaCardState as an icon and a title in
 * item_function_area.
 */
package com.melberix.lunar.homecourse.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.live.R
import com.melberix.lunar.homecourse.vm.state.FunAreaCardState
import com.melberix.lunar.util.GlideUtils

class FunctionAreaAdapter(list: MutableList<FunAreaCardState>?) :
    BaseQuickAdapter<FunAreaCardState, BaseViewHolder>(R.layout.item_function_area, list) {

    override fun convert(holder: BaseViewHolder, item: FunAreaCardState) {
        // Loads iconUrl through GlideUtils into iv_img, passing defaultIc as both of the last two
        // image arguments.
        GlideUtils.load(
            item.iconUrl,
            holder.getView<ImageView>(R.id.iv_img),
            item.defaultIc,
            item.defaultIc
        )
        holder.setText(R.id.tv_title, item.title)
    }
}
