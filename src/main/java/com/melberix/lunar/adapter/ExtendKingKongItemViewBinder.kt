/*
 * Binds one shortcut item in the shortcut grid: it loads the item icon, sets its title, adds a
 * press scale effect and opens the item route on click. The layout is picked once per binder
 * instance from the tablet check.
 */
package com.melberix.lunar.adapter

import android.view.View
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.ExtendKingKongItem
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.router
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.load
import kotlinx.android.synthetic.main.view_extend_king_kong_item.view.*

class ExtendKingKongItemViewBinder : CmItemViewBinder<ExtendKingKongItem, Unit>() {

    var isPad = ScreenUtils.isPad(MainApplication.context)

    override val layoutId: Int =
        if (isPad) R.layout.view_extend_king_kong_item_0 else R.layout.view_extend_king_kong_item


    override fun LayoutContainerViewHolder<Unit>.onClick(
        view: View,
        data: ExtendKingKongItem
    ) {
        val value = data.router
        // Items with a null or empty route do nothing on click. The callback tag joins a prefix
        // with the title, e.g. title Art gives extend_center/Art and a null title gives
        // extend_center/.
        if(!value.isNullOrEmpty()) {
            view.context.router(data.router) {
                view.routerCallback(it, "extend_center/${data.title ?: ""}")
            }
        }
    }

    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: ExtendKingKongItem, position: Int) { holder.run {
        itemView.setTag(R.id.componentDataId, data)

        containerView.ekkItemIcon.load(
            data.imgUrl,
            0,
            cn.melberix.mediaplayer.R.drawable.bg_default,
            true,
            true
        )
        containerView.ekkItemTitle.text = data.title
    }}


    override fun selfDefineClickListener(view: View, holder: LayoutContainerViewHolder<Unit>) {
        super.selfDefineClickListener(view, holder)
        view.addClickScale()
    }

}
