/*
 * Binds one audio recommendation row: it chooses a pad or phone layout when the binder is built,
 * loads the item image as a centre-cropped circle, and sets the title. A click routes to the
 * item's router with an AudioItemRouteCallback holding the clicked view and item. Items with no
 * router ignore the click.
 */
package com.melberix.lunar.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.ExtendAudioItem
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.router
import com.melberix.lunar.util.load
import com.melberix.lunar.util.ScreenUtils

class ExtendAudioItemViewBinder : CmItemViewBinder<ExtendAudioItem, Unit>() {
    private val isPad = ScreenUtils.isPad(MainApplication.context)

    private val layoutRes = if (isPad) R.layout.game_item_audio_rec_horizontal_pad else R.layout.game_item_audio_rec_horizontal

    override val layoutId: Int get() = layoutRes

    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: ExtendAudioItem, position: Int) {
        holder.itemView.setTag(R.id.component_data,data)
        val image = holder.itemView.findViewById<ImageView>(R.id.efaItemIcon)
        // A failed load falls back to the audio mipmap icon rather than to a plain colour.
        image.load(data.imgUrl, error = R.mipmap.game_icon_audio_rec, circle = true, centerCrop = true)
        val title = holder.itemView.findViewById<TextView>(R.id.game_item_audio_rec_title)
        title.text = data.title
    }

    override fun LayoutContainerViewHolder<Unit>.onClick(view: View, data: ExtendAudioItem) { val holder = this
        if (!data.router.isNullOrEmpty()) {
            router(view.context, data.router, AudioItemRouteCallback(view,data))
        }
    }

    override fun selfDefineClickListener(view: View, holder: LayoutContainerViewHolder<Unit>) {
        // The base listener is set up first, and then the press-scale effect is added on top of
        // it.
        super.selfDefineClickListener(view, holder)
        view.addClickScale()
    }

}
