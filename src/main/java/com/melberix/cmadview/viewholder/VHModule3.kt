/*
 * Binds an m003 ad entry to a row showing a rounded icon, the product name and a wrapping row of
 * tag chips. On every bind refreshUI rebuilds the chips: it clears the flex container, then
 * creates one styled text view per tag and appends them in list order.
 */
package com.melberix.cmadview.viewholder

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.cmadview.AdViewAdapter
import com.melberix.cmadview.CmAdData
import com.melberix.cmadview.CmAdImageHelper
import com.melberix.cmadview.CmAdViewConfig
import com.melberix.cmadview.R
import com.melberix.cmadview.view.CmAdTextView
import com.google.android.flexbox.FlexboxLayout

class VHModule3(item: View) : AdBaseVH(item) {

    companion object {
        fun create(parent: ViewGroup, config: CmAdViewConfig?) =
            VHModule3(inflateView(parent, R.layout.item_module_3))
    }

    private val iv_content by lazy { item.findViewById<ImageView>(R.id.iv_content) }
    private val tv_title by lazy { item.findViewById<TextView>(R.id.tv_title) }
    private val tags_container by lazy { item.findViewById<FlexboxLayout>(R.id.tags_container) }


    override fun refreshUI(
        holder: AdBaseVH,
        index: Int,
        adDataList: MutableList<CmAdData>?,
        adViewAdapter: AdViewAdapter,
    ) {
        val data = adDataList?.get(index)
        val ad = data?.m003 ?: return

        val cornerRadius = dp2px(iv_content.context, 8f)
        CmAdImageHelper.loadImage(
            url = ad.productIconUrl,
            imageView = iv_content,
            cornerRadius = cornerRadius
        )

        tv_title.text = ad.productName

        val tagList = ad.courseTag
        // A null or empty tag list hides the container, and the loop below then adds nothing.
        tags_container.visibility =
            if (tagList.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Chip sizes in dp are 4 of padding on each side, 6 of trailing margin and 16 of height,
        // each converted by dp2px and then turned into whole pixels with toInt.
        val rightPadding = dp2px(tags_container.context, 4f).toInt()
        val margin = dp2px(tags_container.context, 6f).toInt()
        // The holder is reused across rows, so old chips must be removed, or tags from earlier
        // binds would pile up.
        tags_container.removeAllViews()
        val textViewHeight = dp2px(tags_container.context, 16f).toInt()
        tagList?.forEach {
            val ctv = CmAdTextView(tags_container.context)
            ctv.text = it
            ctv.gravity = Gravity.CENTER
            ctv.setTextColor(Color.parseColor("#80000000"))
            ctv.setTextSize(10f)
            ctv.setPadding(rightPadding, 0, rightPadding, 0)
            ctv.setBackgroundResource(R.drawable.cmadview_border_000000_20_4)
            val lp = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                textViewHeight
            )
            ctv.layoutParams = lp
            // The margins go onto the params before addView, so the 6 dp trailing gap is in place
            // when the chip joins the container.
            lp.setMargins(0, 0, margin, 0)
            tags_container.addView(ctv)
        }
    }
}
