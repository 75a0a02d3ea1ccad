/*
 * Binds one CP category label in a list. The label text is capped at 20 characters, and only the
 * first position gets a start margin. The selected item is drawn bold in the theme colour on a
 * grey fill, while other items are plain on a transparent fill. Taps on the label go to the
 * callback set through setOnItemClick.
 */
package com.melberix.lunar.adapter

import android.graphics.Color
import android.graphics.Typeface
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.CpListItem
import com.melberix.lunar.util.dimen
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.isPadDevice

/**
 * CP分类标签UI绑定
 */
class CpTitleViewBinder : CmItemViewBinder<CpListItem, Unit>(){

    /**
     * Receives the bound item when its label is tapped; while null, taps do nothing.
     */
    private var onItemClick: ((data: CpListItem) -> Unit)? = null

    /**
     * Resolved once at construction, so MainApplication must be available for the pad check when
     * the binder is created.
     */
    private val layoutResId = getLayoutResourceId()

    override val layoutId: Int get() = layoutResId

    fun setOnItemClick(onItemClick:((data: CpListItem) -> Unit)?){
        this.onItemClick = onItemClick
    }


    override fun onBindViewHolder(
        holder: LayoutContainerViewHolder<Unit>,
        item: CpListItem
    ) {
        super.onBindViewHolder(holder, item)
        // Holders bound here are marked non-recyclable, so RecyclerView will not reuse them for
        // other positions.
        holder.setIsRecyclable(false)
    }


    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: CpListItem, position: Int) { holder.run {
        // Names longer than 20 characters keep the first 20 plus "...", so 25 characters become
        // 23. A null name counts as length 0 and leaves the text null.
        val truncated = if ((data.packageName?.length?:0) > 20) {
            data.packageName?.substring(0,20) + "..."
        } else {
            data.packageName
        }

        val tvClassify = containerView.findViewById<CvShapeTextView>(R.id.tv_classify)
        val params = tvClassify.layoutParams as ConstraintLayout.LayoutParams
        // Reset to 0 before the position check, so only position 0 ever carries a start margin.
        params.marginStart = 0
        if (position == 0) {
            // The first item gets 8dp when it is also flagged isLast, otherwise 16dp.
            if (data.isLast){
                params.marginStart = dimen(R.dimen.dp_8)
            }else{
                params.marginStart = dimen(R.dimen.dp_16)
            }
        }
        tvClassify.layoutParams = params
        tvClassify.text = truncated

        if (data.isSelected) {
            tvClassify.setTextColor(ContextCompat.getColor(MainApplication.get(),R.color.light_theme_color))
            tvClassify.setTypeface(null, Typeface.BOLD)
            // shapeBuilder may be null; in that case the fill colour is left unchanged, while the
            // text colour and weight still update.
            tvClassify.shapeBuilder?.setShapeSolidColor(ContextCompat.getColor(MainApplication.get(),cn.melberix.mediaplayer.R.color.color_e5e9ed))
                ?.into(tvClassify)
        } else {
            tvClassify.setTextColor(ContextCompat.getColor(MainApplication.get(),R.color.color_212121))
            tvClassify.setTypeface(null, Typeface.NORMAL)
            tvClassify.shapeBuilder?.setShapeSolidColor(Color.TRANSPARENT)
                ?.into(tvClassify)
        }


        tvClassify.setOnClickListener {
            onItemClick?.let { it(data) }
        }
    }}

    /**
     * Pad devices use a separate pad layout.
     */
    fun getLayoutResourceId() = if (isPadDevice(MainApplication.get())) {
        R.layout.cp_title_item_cp_layout_pad
    } else {
        R.layout.cp_title_item_cp_layout
    }
}
