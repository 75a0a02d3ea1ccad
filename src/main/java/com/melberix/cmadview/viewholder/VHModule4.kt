/*
 * Binds an m004 ad entry as a single image with its own click handling. Because baseVHHandClickAD
 * returns false, the listener set on the image is what calls clickAD with the adapter and this
 * row's data.
 */
package com.melberix.cmadview.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.melberix.cmadview.AdViewAdapter
import com.melberix.cmadview.CmAdData
import com.melberix.cmadview.CmAdImageHelper
import com.melberix.cmadview.CmAdViewConfig
import com.melberix.cmadview.R

class VHModule4(item: View) : AdBaseVH(item) {

    companion object {
        fun create(parent: ViewGroup, config: CmAdViewConfig?): VHModule4 =
            VHModule4(inflateView(parent, R.layout.item_module_4))
    }

    private val iv_content by lazy { item.findViewById<ImageView>(R.id.iv_content) }

    override fun refreshUI(
        holder: AdBaseVH,
        index: Int,
        adDataList: MutableList<CmAdData>?,
        adViewAdapter: AdViewAdapter,
    ) {
        val data = adDataList?.get(index)
        val ad = data?.m004

        // Without an m004 payload no image is loaded and no listener is set, so anything bound
        // earlier stays on the row.
        if (ad == null) {
            return
        }

        CmAdImageHelper.loadImage(url = ad.iconUrl, imageView = iv_content, cornerRadius = 0)
        iv_content.setOnClickListener {
            clickAD(adViewAdapter, data)
        }
    }

    /**
     * 需要自行处理广告点击，
     * 执行方法（clickAD（））实现点击上报。
     * */
    override fun baseVHHandClickAD(): Boolean {
        return false
    }
}
