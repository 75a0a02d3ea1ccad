package com.melberix.cmadview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.cmadview.config.DataStatisticsType
import com.melberix.cmadview.viewholder.AdBaseVH

/**
 * The ad list: one row per ad, laid out by its template (AdViewAdapter). Its settings come from a
 * CmAdViewConfig; bindAdData drops templates that can't be shown and ads this user closed, then
 * shows the rest and reports them as shown.
 */
class RealAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    var config: CmAdViewConfig? = null
        private set

    fun bindCmAdViewConfig(config: CmAdViewConfig) {
        this.config = config
        layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically() = config.mCanScroll && super.canScrollVertically()
        }
        while (itemDecorationCount > 0) removeItemDecorationAt(0)
        config.mItemDecoration?.let { addItemDecoration(it) }
        adapter = AdViewAdapter(config)
    }

    /**
     * Does nothing before a config is bound. Entries that are not CmAdData are left out.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun bindAdData(list: List<*>?) {
        val config = config ?: return
        val ads = list?.filterIsInstance<CmAdData>()?.toMutableList()
        removeUnSupportAds(ads)
        removeClosedAds(config.context ?: context, config.userid, config.location, config.ignoreClosedAds, ads)
        config.mAds = ads
        adapter?.notifyDataSetChanged()
        if (!ads.isNullOrEmpty()) {
            val reports = ads.map { AdBaseVH.getReportMap(it, null, config.location) }.toMutableList()
            config.mShowAction?.invoke(ads, reports)
            CmAdImageHelper.mDataStatisticsCall?.invoke(ads, reports, DataStatisticsType.TYPE_AD_SHOW)
        }
    }

    companion object {
        /**
         * @return null without a context
         */
        fun create(context: Context?, config: CmAdViewConfig): RealAdView? {
            return context?.let { RealAdView(it).apply { bindCmAdViewConfig(config) } }
        }
    }
}
