/*
 * Binds a cartoon recommendation item: it chooses a pad or phone layout, loads the image
 * centre-cropped with rounded corners, sets the title, and on click routes with a
 * CartoonItemRouteCallback holding the view and item. The corner radius comes from different
 * resources and rounding rules on pad and phone.
 */
package com.melberix.lunar.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.melberix.mediaplayer.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.ExtendCartoonItem
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.router
import com.melberix.lunar.util.load
import com.melberix.lunar.util.ScreenUtils

/**
 * R here comes from cn.melberix.mediaplayer, so the layout, ids and pad radius resolve there.
 */
class ExtendCartoonItemViewBinder : CmItemViewBinder<ExtendCartoonItem, Unit>() {
    private var isPad = ScreenUtils.isPad(MainApplication.context)

    private val layoutRes = if (isPad) R.layout.game_item_cartoon_rec_horizontal_pad else R.layout.game_item_cartoon_rec_horizontal

    override val layoutId: Int get() = layoutRes

    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: ExtendCartoonItem, position: Int) {
        holder.itemView.setTag(R.id.component_data,data)
        // On pad, getDimensionPixelSize rounds to a whole pixel. On phone, dp_12 is read from
        // cn.melberix.cv.imview's resources and toInt truncates it, so 12.6px becomes 12 rather
        // than 13.
        val radius = if (isPad) holder.itemView.context.resources.getDimensionPixelSize(R.dimen.pad_dp_10)
        else holder.itemView.context.resources.getDimension(cn.melberix.cv.imview.R.dimen.dp_12).toInt()
        holder.itemView.findViewById<ImageView>(R.id.efcItemIcon).load(data.imgUrl, error = R.color.component_load_error, centerCrop = true, radius = radius)
        holder.itemView.findViewById<TextView>(R.id.game_item_cartoon_rec_title).text = data.title
    }

    override fun LayoutContainerViewHolder<Unit>.onClick(view: View, data: ExtendCartoonItem) { val holder = this
        // Items with no router ignore the click.
        if (!data.router.isNullOrEmpty()) {
            router(view.context, data.router, CartoonItemRouteCallback(view,data))
        }
    }

    override fun selfDefineClickListener(view: View, holder: LayoutContainerViewHolder<Unit>) {
        // The base listener is set up first, and then the press-scale effect is added.
        super.selfDefineClickListener(view, holder)
        view.addClickScale()
    }

}
