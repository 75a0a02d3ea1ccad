/*
 * Binds an m005 ad entry as an icon beside one line of text that joins the title with a colored
 * action label. It opts out of base click handling and attaches its own listener to the text view,
 * which calls clickAD.
 */
package com.melberix.cmadview.viewholder

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.melberix.cmadview.AdViewAdapter
import com.melberix.cmadview.CmAdData
import com.melberix.cmadview.CmAdImageHelper
import com.melberix.cmadview.CmAdViewConfig
import com.melberix.cmadview.R

class VHModule5(item: View) : AdBaseVH(item) {

    /**
     * 需要自行处理广告点击，
     * 执行方法（clickAD（））实现点击上报。
     * */
    override fun baseVHHandClickAD(): Boolean {
        return false
    }

    companion object {
        fun create(parent: ViewGroup, config: CmAdViewConfig?): VHModule5 {
            return VHModule5(
                inflateView(
                    parent = parent,
                    resId = R.layout.item_module_5
                )
            )
        }
    }

    private val ivContent by lazy { item.findViewById<ImageView>(R.id.iv_content) }
    private val tvContent by lazy { item.findViewById<TextView>(R.id.tv_content) }

    override fun refreshUI(
        holder: AdBaseVH,
        index: Int,
        adDataList: MutableList<CmAdData>?,
        adViewAdapter: AdViewAdapter
    ) {
        val data = adDataList?.get(index)
        val ad = data?.m005
            ?: return

        setCustomContent(
            title = ad.title,
            action = ad.buttonTitle
        )

        CmAdImageHelper.loadImage(
            url = ad.iconUrl,
            imageView = ivContent,
            cornerRadius = 0
        )

        // 需要自行处理广告点击
        tvContent?.setOnClickListener {
            // data cannot be null here because the early return above exits when the entry or its
            // m005 payload is missing.
            clickAD(data = data, adViewAdapter = adViewAdapter)
        }

    }

    private fun setCustomContent(title: String?, action: String?) {
        tvContent?.apply {
            movementMethod = LinkMovementMethod.getInstance()
            // Example: title "Sale" and action "Go" give "SaleGo >", length 8. The span from 4 to
            // 8 then colors "Go >", and the title keeps the view's default color.
            val content = "${title.orEmpty()}${action.orEmpty()} >"
            val ssb = SpannableStringBuilder(content)
            ssb.setSpan(
                ForegroundColorSpan(Color.parseColor("#7245FF")),
                title?.length ?: 0,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text = ssb
        }
    }
}
