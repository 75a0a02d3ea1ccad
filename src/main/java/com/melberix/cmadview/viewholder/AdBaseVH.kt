/*
 * Base view holder for ad list rows: onBind wires the shared close button and click area, then
 * hands off to the subclass's refreshUI for the content. Closing records the ad as closed, reports
 * it, calls the config's close callback, removes the ad from the adapter's list and refreshes the
 * adapter. Clicking calls the config's click callback and reports the click. A subclass can switch
 * off either default handler by overriding baseVHHandClickAD or baseVHHandCloseAD, and
 * getReportMap builds the field map that every callback and report receives.
 */
package com.melberix.cmadview.viewholder

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melberix.cmadview.AdViewAdapter
import com.melberix.cmadview.CmAdData
import com.melberix.cmadview.CmAdImageHelper
import com.melberix.cmadview.CmAdView
import com.melberix.cmadview.R
import com.melberix.cmadview.config.DataStatisticsType
import com.melberix.cmadview.recordClosedAd
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

abstract class AdBaseVH(item: View) : RecyclerView.ViewHolder(item) {

    fun onBind(
        holder: AdBaseVH,
        position: Int,
        itemList: MutableList<CmAdData>?,
        adViewAdapter: AdViewAdapter,
    ) {
        itemList?.let {
            val item = it[position] ?: return@let
            itemView.findViewById<View>(R.id.iv_close)?.apply {
                // 未明确关闭时显示关闭按钮
                visibility = if (item.closeButtonFlag != false) View.VISIBLE else View.GONE
                // The listener is attached only when the base class handles closing; otherwise the
                // subclass must attach its own.
                if (baseVHHandCloseAD()) {
                    setOnClickListener {
                        closeAD(position, itemList, adViewAdapter)
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }
            }
            if (baseVHHandClickAD()) {
                itemView.findViewById<View>(R.id.view_click)
                    ?.setOnClickListener {
                        clickAD(adViewAdapter, item)
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
            }
        }
        // Runs even when itemList is null, so every refreshUI implementation must handle a null
        // list.
        refreshUI(holder, position, itemList, adViewAdapter)
    }

    abstract fun refreshUI(
        holder: AdBaseVH,
        position: Int,
        itemList: MutableList<CmAdData>?,
        adViewAdapter: AdViewAdapter,
    )

    open fun baseVHHandClickAD(): Boolean = true

    open fun baseVHHandCloseAD(): Boolean = true

    /**
     * Calls the config's click callback first, then reports a click event with one-element lists
     * holding the ad and its map.
     */
    open fun clickAD(adViewAdapter: AdViewAdapter, data: CmAdData) {
        doClickAD(data, adViewAdapter)
        CmAdImageHelper.mDataStatisticsCall?.invoke(
            mutableListOf(data),
            mutableListOf(
                getReportMap(
                    data,
                    "点击进入详情",
                    adViewAdapter.config?.location
                )
            ),
            DataStatisticsType.TYPE_AD_ITEM_CLICK
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    open fun closeAD(position: Int, itemList: MutableList<CmAdData>?, adViewAdapter: AdViewAdapter) {
        itemList?.let {
            // This return leaves closeAD entirely, not just the let block.
            val item = it[position] ?: return

            doCloseAD(item, adViewAdapter)
            // Removes the first element equal to item, which may not be the one at position if the
            // list holds duplicates.
            it.remove(item)
            if (it.isEmpty()) {
                adViewAdapter.config?.mEmptyDataCallBack?.invoke()
            }

            // Refreshes the whole list, because the positions of every later item shift after a
            // removal.
            adViewAdapter.notifyDataSetChanged()
            
        }
    }

    private fun doClickAD(item: CmAdData, itemAdapter: AdViewAdapter) {
        itemAdapter.config?.mClickAction?.invoke(
            item,
            getReportMap(
                item,
                "点击进入详情",
                itemAdapter.config?.location
            )
        )
    }

    private fun doCloseAD(item: CmAdData, itemAdapter: AdViewAdapter) {
        recordClosedAd(itemAdapter.config, item)
        // The close is reported with the TYPE_AD_ITEM_CLICK type, and the click_type value "关闭" in
        // the map is what marks it as a close.
        CmAdImageHelper.mDataStatisticsCall?.invoke(
            mutableListOf(item),
            mutableListOf(
                getReportMap(
                    item,
                    "关闭",
                    itemAdapter.config?.location
                )
            ),
            DataStatisticsType.TYPE_AD_ITEM_CLICK
        )
        itemAdapter.config?.mCloseAction?.invoke(
            item,
            getReportMap(
                item,
                "关闭",
                itemAdapter.config?.location
            )
        )
    }

    companion object {
        /**
         * Every call shown passes the config's location as pageName; fields read from a null item
         * come out null, while page_name and click_type keep their arguments.
         */
        fun getReportMap(
            item: CmAdData?,
            clickType: String?,
            pageName: String?,
        ): MutableMap<String, Any?> {
            val map = mutableMapOf<String, Any?>(
                "page_name" to pageName,
                "template_type" to item?.templateType,
                "content_url" to CmAdView.getAdAction(item),
                "commodity_sku" to item?.skuNumber,
                "package_id" to item?.packageId,
                "click_type" to clickType,
                "course_form_current" to item?.courseForm,
                "package_price" to item?.originalPrice,
                "present_price" to item?.price,
                "package_name" to item?.m007?.productName
            )
           return map
        }
    }
}
