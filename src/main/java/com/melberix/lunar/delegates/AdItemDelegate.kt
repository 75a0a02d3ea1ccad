/*
 * Supplies ad rows to a RecyclerView adapter. A row matches when its element in the adapter list
 * is itself a MutableList. For such rows, getItemView builds an ad view in code for this placement
 * and user. convert then hands that inner list to the view to bind. Clicks are sent through router
 * and reported with SensorsCustomReport.adClick.
 */
package com.melberix.lunar.delegates

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melberix.cmadview.CmAdView
import com.melberix.cmadview.RealAdView
import com.melberix.cmadview.config.CmModule7AdViewConfig
import com.melberix.cmadview.view.ADTopItemDecoration
import com.melberix.lunar.coursemodule.utils.dp2px
import com.melberix.lunar.router
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegate
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder

/**
 * 广告代理
 */
class AdItemDelegate(private val location: String) : ItemViewDelegate<Any> {
    /**
     * No layout resource is given, because getItemView builds the view in code.
     */
    override fun getItemViewLayoutId(): Int = -1

    override fun getItemView(context: Context): View? {
        // The user id is passed as a string along with this delegate's location. createAdView may
        // return null, so the setup below uses a safe call and null is returned in that case.
        return CmAdView.builder(context, MelbeRixHelper.userId.toString(), location)
            .setAdViewCanScrollBySelf(false)
            .setItemDecoration(ADTopItemDecoration(dp2px(context, 24f)))
            .listenAdClickAction { adData, reportData ->
                router(context, CmAdView.getAdAction(adData))
                // The ad's action is routed first, then the click is reported.
                SensorsCustomReport.adClick(reportData)
            }
            .listenAdCloseAction { _, reportData ->
                SensorsCustomReport.adClick(reportData)
            }
            .isPadDevice(ScreenUtils.isPad(context))
            .addSpecialConfig(CmModule7AdViewConfig()
            .listenAdLeftClickAction{ adData, reportData ->
                router(context, adData.m007?.jumpUrl)
                // For module 7 ads, the left button routes to jumpUrl. If m007 is null, router
                // receives null.
                SensorsCustomReport.adClick(reportData)
            }
            .listenAdRightClickAction { adData, reportData ->
                router(context, adData.m007?.addTeacherUrl)
                // The right button routes to addTeacherUrl.
                SensorsCustomReport.adClick(reportData)
            }
            .build())
            .createAdView(context)
            ?.apply {
                // The view is a RecyclerView child, so it needs RecyclerView.LayoutParams. It
                // takes the full width and wraps its height.
                this.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Adds 18dp of padding on the left and right, with no vertical padding.
                setPadding(dp2px(context, 18f), 0, dp2px(context, 18f), 0)
            }
    }

    /**
     * item is the whole adapter list, not a single row. get throws if position is outside it.
     */
    override fun isForViewType(item: MutableList<Any?>?, position: Int): Boolean {
        return item?.get(position) is MutableList<*>
    }

    /**
     * Casts holder.root to RealAdView. This only works if getItemView produced a RealAdView; any
     * other view makes the cast throw.
     */
    override fun convert(holder: RVBaseViewHolder?, item: MutableList<Any?>?, position: Int) {
        if (holder == null || holder.root == null || item == null) return
        if (item[position] is MutableList<*>) {
            (holder.root as RealAdView).bindAdData(item[position] as MutableList<*>)
        }
    }
}
