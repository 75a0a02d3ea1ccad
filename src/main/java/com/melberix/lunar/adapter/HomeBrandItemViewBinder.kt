/*
 * Binds one brand tile in the home brand grid and opens its target when tapped. Binding sizes the
 * shadow frame to a third of the usable width, loads the image with rounded corners and sets the
 * title. A tap reports a click and then routes to the item's target.
 */
package com.melberix.lunar.adapter

import android.view.View
import android.widget.ImageView
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.HomeBrandItem
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.view.FontTextView
import com.melberix.lunar.view.ShadowFrameLayout

class HomeBrandItemViewBinder : CmItemViewBinder<HomeBrandItem, Unit>() {

    private val isPad = ScreenUtils.isPad(MainApplication.context)
    override val layoutId: Int = if (isPad) R.layout.item_home_brand_pad else R.layout.item_home_brand

    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: HomeBrandItem, position: Int) { holder.run {
        itemView.setTag(R.id.hb_component_tag, data)
        // For example, a 1080 px screen with dp_48 at 144 px gives (1080 - 144) / 3 = 312 px per
        // tile.
        val widthPerItem = (ScreenUtils.getScreenWidth() - dimen(R.dimen.dp_48)) / 3
        containerView.findViewById<ShadowFrameLayout>(R.id.itemBrandIconShadow).layoutParams.width = widthPerItem
        containerView.findViewById<ImageView>(R.id.itemBrandIcon).load(
            data.resourceUrl,
            placeholder = R.drawable.movecode_cm_img_place_holder,
            centerCrop = true,
            radius = containerView.findViewById<ImageView>(R.id.itemBrandIcon).context.resources.getDimension(R.dimen.dp_12).toInt()
        )
        containerView.findViewById<FontTextView>(R.id.itemBrandTitle).text = data.title
    }}

    override fun LayoutContainerViewHolder<Unit>.onClick(view: View, data: HomeBrandItem) {
        // A null or empty router makes the tap do nothing: no click event and no navigation.
        if (data.router?.isNotEmpty() == true) {
            // The reported target is the video URL when there is one, and the router otherwise.
            CmHelper.sendHomeBrandShowClick(
                view.context,
                data.exposureId,
                data.title,
                if (data.videoUrl.isNullOrEmpty()) data.router else data.videoUrl
            )
            view.context.router(data.router) {}
        }
    }

}
