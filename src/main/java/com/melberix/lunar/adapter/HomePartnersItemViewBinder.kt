/*
 * Binds one partner card in a list: it sets the card's outer margins by position, sizes the image
 * and the name text from the screen width, then shows the name and loads the image.
 */
package com.melberix.lunar.adapter

import android.util.TypedValue
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.melberix.live.R.dimen
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.PartnersItem
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.util.load
import com.melberix.lunar.util.dimen as resourceDimen
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.view.FontTextView

class HomePartnersItemViewBinder : CmItemViewBinder<PartnersItem, Unit>() {

    // 是否是平板模式
    val isPad = ScreenUtils.isPad(MainApplication.context)

    val screenWidth = ScreenUtils.getScreenWidth()

    override val layoutId: Int
        get() = R.layout.item_partners_main

    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: PartnersItem, position: Int) { holder.run {
        // Only the first card gets a dp_16 left and dp_8 right margin. Other positions, also a
        // recycled first card, get the layout's: no left margin.
        if (position == 0) {
            containerView.findViewById<ConstraintLayout>(R.id.item_root).margin(
                leftMargin = resourceDimen(dimen.dp_16),
                rightMargin = resourceDimen(dimen.dp_8)
            )
        } else {
            containerView.findViewById<ConstraintLayout>(R.id.item_root).margin(leftMargin = 0)
        }
        // Sizes are fractions of screenWidth, in pixels. On a tablet the image is 20% and the text
        // 2.5%, so 2000 px gives 400 px and 50 px. On a phone they are 28% and 3.5%, so 1080 px
        // gives 302 px and 37.8 px. Only the image width is set here.
        if (isPad) {
            containerView.findViewById<ImageView>(R.id.image).layoutParams.width = (screenWidth * 0.2).toInt()
            containerView.findViewById<FontTextView>(R.id.name).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                (screenWidth * 0.025).toFloat()
            )
        } else {
            containerView.findViewById<ImageView>(R.id.image).layoutParams.width =
                (screenWidth * 0.28).toInt()
            containerView.findViewById<FontTextView>(R.id.name).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                (screenWidth * 0.035).toFloat()
            )
        }
        containerView.findViewById<FontTextView>(R.id.name).text = data.name
        containerView.findViewById<ImageView>(R.id.image).load(
            data.imgUrl,
            circle = true,
            radius = resourceDimen(dimen.dp_8)
        )
    }}
}
