/*
 * Builds and binds the ad cell of a RecyclerView list for entries that are WrapAdData. getItemView
 * builds the view in code through the CmAdView builder, which is why getItemViewLayoutId returns
 * -1. It wires ad clicks to the router and to sensor reporting, and module-7 ads route their left
 * and right buttons to separate URLs. convert then feeds the entry's cmdList into the RealAdView
 * that getItemView created.
 */
package com.melberix.lunar.delegates

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.melberix.cmadview.CmAdData
import com.melberix.cmadview.CmAdView
import com.melberix.cmadview.RealAdView
import com.melberix.cmadview.config.CmModule7AdViewConfig
import com.melberix.cmadview.view.ADTopItemDecoration
import com.melberix.lunar.bean.WrapAdData
import com.melberix.lunar.coursemodule.utils.dp2px
import com.melberix.lunar.router
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegate
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder

class AdItemPadDelegate(private val location: String) : ItemViewDelegate<Any> {

    override fun getItemView(context: Context): View? {
        // The ad view is set not to scroll by itself, gets a 10dp top decoration and takes the pad
        // flag from PadUtil. If createAdView returns null, this method returns null as well.
        return CmAdView.builder(
            /* context = */ context,
            /* userId = */ MelbeRixHelper.getUserId().toString(),
            /* location = */ location
        )
            .setAdViewCanScrollBySelf(false)
            .setItemDecoration(ADTopItemDecoration(dp2px(context, 10f)))
            .listenAdClickAction { cmAdData, map ->
                router(context, CmAdView.getAdAction(cmAdData))
                SensorsCustomReport.adClick(map)
            }
            .listenAdCloseAction { _, map ->
                SensorsCustomReport.adClick(map)
            }
            .isPadDevice(PadUtil.isPad(context))
            .addSpecialConfig(
                CmModule7AdViewConfig()
                    .listenAdLeftClickAction { cmAdData, map ->
                        router(context, cmAdData.m007?.jumpUrl)
                        SensorsCustomReport.adClick(map)
                    }
                    .listenAdRightClickAction { cmAdData, map ->
                        router(context, cmAdData.m007?.addTeacherUrl)
                        SensorsCustomReport.adClick(map)
                    }
                    .build()
            )
            .createAdView(context)?.also {
                // The cell has a fixed width of 415dp and a height that wraps its content.
                it.layoutParams = RecyclerView.LayoutParams(
                    dp2px(it.context, 415f), RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
    }

    override fun getItemViewLayoutId(): Int = -1

    /**
     * A null list gives false. Otherwise the entry at position must be a WrapAdData.
     */
    override fun isForViewType(item: MutableList<Any>?, position: Int): Boolean =
        item?.get(position) is WrapAdData

    /**
     * Returns without binding if the holder has no root, for example when createAdView returned
     * null, or if the list is null. Entries that are not WrapAdData are skipped, and the root is
     * taken to be the RealAdView built by getItemView.
     */
    override fun convert(holder: RVBaseViewHolder?, item: MutableList<Any>?, position: Int) {
        if (holder?.root == null || item == null) return
        (item[position] as? WrapAdData)?.run {
            (holder.root as RealAdView).bindAdData(this.cmdList as MutableList<CmAdData>)
        }
    }
}
