/*
 * Binds one extend-AI entry: it chooses a pad or phone layout, loads the entry image into the
 * icon, and on click checks the entry's begin version before it routes. The bound item is stored
 * on the item view under component_data. Both toast texts come from the constructor and may be
 * null.
 */
package com.melberix.lunar.adapter

import android.view.View
import android.widget.ImageView
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.ExtendAiCreateItem
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.router
import com.melberix.lunar.util.checkNeedUpdateVersion
import com.melberix.lunar.util.load
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.toastWarn

class ExtendAiItemViewBinder(
    private val updateAppToast: String?,
    private val developIngToast: String?
) : CmItemViewBinder<ExtendAiCreateItem, Unit>() {
    /**
     * Read once when the binder is built, so the layout stays fixed for this binder's lifetime
     * even if the screen configuration later changes.
     */
    private var isPad = ScreenUtils.isPad(MainApplication.context)

    private val layoutRes = if (isPad) R.layout.game_item_extend_ai_item_pad else R.layout.game_item_extend_ai_item

    override val layoutId: Int get() = layoutRes

    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: ExtendAiCreateItem, position: Int) {
        holder.itemView.setTag(R.id.component_data,data)
        val image = holder.itemView.findViewById<ImageView>(R.id.eaiItemIcon)
        image.load(data.imgUrl, error = R.color.component_load_error, centerCrop = true)
    }

    override fun LayoutContainerViewHolder<Unit>.onClick(view: View, data: ExtendAiCreateItem) { val holder = this
        // "9.9.9" marks an entry that is still under development
        if (data.beginVersion == "9.9.9") {
            toastWarn(developIngToast)
            return
        }
        // A negative result from comparing against beginVersion is treated as the app being too
        // old for this entry, so the user gets the update toast and no routing happens.
        if (checkNeedUpdateVersion(version2 = data.beginVersion) < 0) {
            toastWarn(updateAppToast)
            return
        }
        // A null or empty router makes the click do nothing, after both version checks have
        // passed.
        if (!data.router.isNullOrEmpty()) {
            router(view.context, data.router)
        }
    }

    override fun selfDefineClickListener(view: View, holder: LayoutContainerViewHolder<Unit>) {
        super.selfDefineClickListener(view, holder)
        view.addClickScale()
    }

}
