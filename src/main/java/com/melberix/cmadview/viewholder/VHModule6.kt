/*
 * Binds a module-6 ad row: the companion inflates item_module_6 into a holder, and refreshUI
 * copies the m006 entry's buttonTitle into the tv_content text. Unlike VHModule7, it returns true
 * from baseVHHandClickAD.
 */
package com.melberix.cmadview.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melberix.cmadview.AdViewAdapter
import com.melberix.cmadview.CmAdData
import com.melberix.cmadview.CmAdViewConfig
import com.melberix.cmadview.R

class VHModule6(item: View) : AdBaseVH(item) {

    private val tvContent by lazy { item.findViewById<TextView>(R.id.tv_content) }


    override fun baseVHHandClickAD(): Boolean {
        return true
    }

    override fun refreshUI(
        holder: AdBaseVH,
        position: Int,
        list: MutableList<CmAdData>?,
        adViewAdapter: AdViewAdapter
    ) {
        // A null list or a null m006 skips the update and leaves the text as it was.
        val adData = list?.get(position)
        val module6 = adData?.m006
        module6?.apply {
            tvContent?.text = buttonTitle
        }
    }


    companion object {
        fun create(parent: ViewGroup, config: CmAdViewConfig?): VHModule6 {
            val inflateView = inflateView(parent, R.layout.item_module_6)
            return VHModule6(inflateView)

        }
    }

}
