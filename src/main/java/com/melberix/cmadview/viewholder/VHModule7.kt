/*
 * Shows a module-7 ad row with a product icon, a name, characteristics text, and left and right
 * buttons. refreshUI binds the m007 fields and wires each button to leftClickAD or rightClickAD.
 * Those look up a CmModule7AdViewConfig at entry 6 of the adapter config's mSpecialConfigs. They
 * then invoke its left or right action with the ad data and a report map from getReportMap. The
 * buttons handle their own clicks here, and baseVHHandClickAD returns false. The companion picks a
 * pad or phone layout from the config.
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
import com.melberix.cmadview.config.CmModule7AdViewConfig
import com.melberix.shapeableui.shape.CvShapeTextView

class VHModule7(item: View) : AdBaseVH(item) {

    private val tvLeft by lazy { item.findViewById<CvShapeTextView>(R.id.tv_left) }
    private val tvRight by lazy { item.findViewById<CvShapeTextView>(R.id.tv_right) }
    private val ivContent by lazy { item.findViewById<ImageView>(R.id.iv_content) }
    private val tvPackageName by lazy { item.findViewById<TextView>(R.id.tv_package_name) }
    private val tvPackageTime by lazy { item.findViewById<TextView>(R.id.tv_package_time) }

    override fun baseVHHandClickAD(): Boolean {
        return false
    }

    override fun refreshUI(
        holder: AdBaseVH,
        position: Int,
        list: MutableList<CmAdData>?,
        adViewAdapter: AdViewAdapter
    ) {
        val data = list?.get(position)
        // Listeners are set again on each bind, so a recycled holder reports the ad now at this
        // position; inside apply, this is the CmAdData.
        data?.apply {
            tvLeft.setOnClickListener {
                leftClickAD(adViewAdapter, this)
            }
            tvRight.setOnClickListener {
                rightClickAD(adViewAdapter, this)
            }

            val module7bean = data.m007
            CmAdImageHelper.loadImage(module7bean?.productIconUrl, ivContent, 0)
            // A null m007 or null field shows empty text, clearing values left from an earlier
            // bind.
            tvPackageName.text = module7bean?.productName ?: ""
            tvPackageTime.text = module7bean?.characteristics ?: ""
        }
    }

    fun leftClickAD(adViewAdapter: AdViewAdapter, cmAdData: CmAdData) {
        doLeftClickAD(cmAdData, adViewAdapter)
    }

    fun rightClickAD(adViewAdapter: AdViewAdapter, cmAdData: CmAdData) {
        doRightClickAD(cmAdData, adViewAdapter)
    }


    private fun doLeftClickAD(data: CmAdData, adViewAdapter: AdViewAdapter) {
        // A null config or entry, or one that is not a CmModule7AdViewConfig, makes the click do
        // nothing. Reaching the invoke therefore implies config is non-null, so the !! there
        // holds.
        val item = adViewAdapter.config?.mSpecialConfigs?.get(6)
        (item as? CmModule7AdViewConfig)?.let {
            it.mLeftClickAction?.let { it1 ->
                val title = if (data.templateType == AD_MODULE7) {
                    "查看详情"//模块7
                } else {
                    "查看详情"//其他
                }
                it1.invoke(
                    data,
                    getReportMap(
                        data,
                        title,
                        adViewAdapter.config!!.location
                    )
                )
            }
        }
    }

    private fun doRightClickAD(data: CmAdData, adViewAdapter: AdViewAdapter) {
        val item = adViewAdapter.config?.mSpecialConfigs?.get(6)
        (item as? CmModule7AdViewConfig)?.let {
            it.mRightClickAction?.let { it1 ->
                val title = if (data.templateType == AD_MODULE7) {
                    //模块7
                    val module7bean = data.m007
                    // The title depends on departFlag: true gives the 弹窗 title, while false or
                    // null gives the 微信 title, which any other template type also gets.
                    if (module7bean?.departFlag == true) {
                        "联系老师-弹窗"
                    } else {
                        "联系老师-微信"
                    }
                } else {
                    "联系老师-微信"
                }
                it1.invoke(
                    data,
                    getReportMap(
                        data,
                        title,
                        adViewAdapter.config!!.location
                    )
                )
            }
        }
    }


    companion object {
        fun create(parent: ViewGroup, config: CmAdViewConfig?): VHModule7 {
            // A null config or a false isPadDevice falls back to the phone layout.
            val id = if (config?.isPadDevice == true) {
                R.layout.item_module_7_pad
            } else {
                R.layout.item_module_7
            }
            val inflateView =
                inflateView(parent, id)
            return VHModule7(inflateView)

        }
    }

}
