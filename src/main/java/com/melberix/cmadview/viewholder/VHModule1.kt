/*
 * Row holder for module-1 ads that shows an icon image, a product name and an activity time taken
 * from the item's m001 data. Its create method picks a tablet or phone layout from the config.
 */
package com.melberix.cmadview.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.melberix.cmadview.AdViewAdapter
import com.melberix.cmadview.CmAdData
import com.melberix.cmadview.CmAdImageHelper
import com.melberix.cmadview.CmAdViewConfig
import com.melberix.cmadview.R

class VHModule1(item: View) : AdBaseVH(item) {

    /**
     * These views are looked up on first access, which happens in refreshUI.
     */
    private val iv_content by lazy { item.findViewById<ImageView>(R.id.iv_content) }
    private val tv_title by lazy { item.findViewById<TextView>(R.id.tv_title) }
    private val tv_time by lazy { item.findViewById<TextView>(R.id.tv_time) }

    override fun refreshUI(
        holder: AdBaseVH,
        position: Int,
        itemList: MutableList<CmAdData>?,
        adViewAdapter: AdViewAdapter,
    ) {
        itemList?.let {
            val item = it[position] ?: return@let
            // When m001 is null nothing is set, so the row keeps whatever the recycled views
            // showed before.
            item.m001?.let {
                CmAdImageHelper.loadImage(
                    it.iconUrl,
                    iv_content,
                    dp2px(iv_content.context, 8f)
                )
                // Null text becomes empty, so a reused row does not keep the previous ad's title
                // or time.
                tv_title.text = it.productName ?: ""
                tv_time.text = it.activityTime ?: ""
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup, config: CmAdViewConfig?): VHModule1 {
            val itemViewId = when {
                // A null config or a null flag falls back to the phone layout.
                config?.isPadDevice ?: false -> {
                    R.layout.item_module_1_pad
                }
                else -> {
                    R.layout.item_module_1
                }
            }
            return VHModule1(
                inflateView(
                    parent,
                    itemViewId
                )
            )
        }
    }
}
