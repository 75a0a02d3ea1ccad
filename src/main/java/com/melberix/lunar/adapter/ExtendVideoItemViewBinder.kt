/*
 * Binds one extended-video item into a grid cell. The layout, phone or pad, is fixed when the
 * binder is created. Binding stores the item as the view's cm_tag, loads the image with rounded
 * corners only on phones and sets the title. A click opens the item's router target, and each
 * click-wired view gets the click-scale effect.
 */
package com.melberix.lunar.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.melberix.cv.imview.R

import com.melberix.lunar.MainApplication
import com.melberix.lunar.router
import com.melberix.lunar.bean.ExtendVideoItem
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.util.load
import com.melberix.lunar.util.ScreenUtils

class ExtendVideoItemViewBinder : CmItemViewBinder<ExtendVideoItem, Unit>() {
    private val isPad = ScreenUtils.isPad(MainApplication.context)
    override val layoutId: Int get() = if (!isPad) {
        R.layout.item_extend_video
    } else {
        R.layout.item_extend_video_pad
    }

    override fun onBindData(
        holder: LayoutContainerViewHolder<Unit>,
        data: ExtendVideoItem,
        position: Int
    ) {
        holder.itemView.setTag(R.id.cm_tag, data)
        // Corner radius is 0 on pad; otherwise dp_12 is converted to pixels and truncated, e.g.
        // 36.75 becomes 36.
        val cf = if (isPad) 0 else {
            holder.itemView.context.let {
                it.resources.getDimension(R.dimen.dp_12).toInt()
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.efvItemIcon).load(
            data.imgUrl,
            placeholder = R.color.place_holder_bg,
            centerCrop = true,
            radius = cf
        )
        holder.itemView.findViewById<TextView>(R.id.efvItemTitle).let {
            it.text = data.title
        }
    }

    override fun LayoutContainerViewHolder<Unit>.onClick(view: View, data: ExtendVideoItem
    ) { val holder = this
        // Elvis binds tighter than >, so this reads (length ?: 0) > 0: a null or empty router does
        // nothing.
        if (data.router?.length ?: 0 > 0) {
            router(view.context, data.router, itemRouteCallback(view, data))
        }
    }

    override fun selfDefineClickListener(
        view: View,
        holder: LayoutContainerViewHolder<Unit>
    ) {
        super.selfDefineClickListener(view, holder)
        view.addClickScale()
    }


}
