/*
 * Binds one formal course banner. It tags the item view with its data and loads the image
 * center-cropped with a placeholder. On tablets it also sizes the image to 80% of the screen width
 * at a 343:190 ratio. A click with a non-empty router sends a stat event, then navigates.
 */
package com.melberix.lunar.adapter

import android.view.View
import android.widget.ImageView
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.HomeFormalCourseItem
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.load

/**
 *正式课(标准课)轮播图
 */
class HomeFcItemViewBinder() : CmItemViewBinder<HomeFormalCourseItem, Unit>() {
    override val layoutId = 2131559160
    /**
     * Read once, when the binder is created.
     */
    private var isPad = ScreenUtils.isPad(MainApplication.context)
    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: HomeFormalCourseItem, position: Int) { holder.run {
        itemView.setTag(R.id.tag_component_data, data)

        containerView.findViewById<ImageView>(R.id.itemEcIcon).load(
            data.resourceUrl,
            placeholder = 2131099797,
            centerCrop = true,
        )
        if (isPad) {
            val layoutParams = containerView.findViewById<ImageView>(R.id.itemEcIcon).layoutParams
            val cardWidth = (ScreenUtils.getScreenWidth() * 0.8f).toInt()
            layoutParams.width = cardWidth
            // For example, a 1000 px wide screen gives a width of 800 and a height of 800*190/343
            // = 443, since integer division truncates.
            layoutParams.height = cardWidth * 190 / 343
        }
    }}

    override fun LayoutContainerViewHolder<Unit>.onClick(
        view: View,
        data: HomeFormalCourseItem,
    ) {
        // A null or empty router makes the tap do nothing, and no stat event is sent either.
        if (!data.router.isNullOrEmpty()) {
            CmHelper.sendHomeStandardClassClickEvent(view.context)
            router(view.context, data.router) {}
        }
    }
}
