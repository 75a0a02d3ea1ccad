/*
 * Renders one m002 ad entry into a list row. create inflates a phone or pad layout, and refreshUI
 * fills an icon and four text fields from the entry at the given index. Views are looked up lazily
 * on the first bind and then reused. Each bind therefore overwrites every field rather than
 * relying on earlier state.
 */
package com.melberix.cmadview.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.melberix.cmadview.AdViewAdapter
import com.melberix.cmadview.CmAdData
import com.melberix.cmadview.CmAdImageHelper
import com.melberix.cmadview.CmAdViewConfig
import com.melberix.cmadview.R

class VHModule2(item: View) : AdBaseVH(item) {

    companion object {
        fun create(parent: ViewGroup, config: CmAdViewConfig?): VHModule2 {
            // Only an explicit true selects the pad layout; a null config or a null flag falls
            // back to the phone layout.
            val contentId = if (config?.isPadDevice == true) {
                R.layout.item_module_2_pad
            } else {
                R.layout.item_module_2
            }
            val item = inflateView(parent, contentId)
            return VHModule2(item)
        }
    }

    private val iv_content by lazy { item.findViewById<ImageView>(R.id.iv_content) }
    private val tv_top_title by lazy { item.findViewById<TextView>(R.id.tv_top_title) }
    private val tv_title by lazy { item.findViewById<TextView>(R.id.tv_title) }
    private val tv_time by lazy { item.findViewById<TextView>(R.id.tv_time) }
    private val tv_button by lazy { item.findViewById<TextView>(R.id.tv_button) }

    override fun refreshUI(
        holder: AdBaseVH,
        index: Int,
        adDataList: MutableList<CmAdData>?,
        adViewAdapter: AdViewAdapter,
    ) {
        val data = adDataList?.get(index)
        val ad = data?.m002
        // A missing list, entry or m002 payload returns before any view is touched, so the row
        // keeps whatever an earlier bind put there.
        if (ad == null) {
            return
        }

        CmAdImageHelper.loadImage(
            url = ad.productIconUrl,
            imageView = iv_content,
            cornerRadius = dp2px(iv_content.context, 8f)
        )
        tv_top_title.text = ad.title ?: ""
        tv_title.text = ad.productName ?: ""
        tv_time.text = ad.activityTime ?: ""
        tv_button.text = ad.buttonTitle ?: ""
        // The text is set to an empty string first, and the button is hidden for both null and
        // empty titles, so a recycled row does not keep a previous ad's button.
        tv_button.visibility = if (TextUtils.isEmpty(ad.buttonTitle)) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
