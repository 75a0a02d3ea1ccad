/*
 * Shows a list of CmAdData as one row of the course link page's multitype list. onCreateViewHolder
 * builds an ad view per holder and wires its handlers: a click routes to the ad's target, and
 * module-7 left and right taps route to that module's two URLs; each handler reports the
 * statistics map. onBindViewHolder then passes the row's ad list into that view. If no ad view is
 * created, the holder gets an empty placeholder View and binding skips it.
 */
package com.melberix.lunar.adapter.course

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melberix.cmadview.CmAdData
import com.melberix.cmadview.CmAdView
import com.melberix.cmadview.RealAdView
import com.melberix.cmadview.config.CmModule7AdViewConfig
import com.melberix.cmadview.view.ADTopItemDecoration
import com.melberix.live.R
import com.melberix.lunar.adapter.LayoutContainerViewHolder
import com.melberix.lunar.router
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.drakeet.multitype.ItemViewBinder

/**
 * 描述：广告
 */
class CmAdItemBinder : ItemViewBinder<List<CmAdData>,LayoutContainerViewHolder<Unit>>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup):LayoutContainerViewHolder<Unit>{
        val adView = CmAdView.builder(
            parent.context,
           MelbeRixHelper.userId.toString(),
            "COURSE_LINK_PAGE"
        )
            .setAdViewCanScrollBySelf(false)
            .listenAdClickAction { cmAdData, statisticsMap ->
                parent.context.router(CmAdView.getAdAction(cmAdData))
                SensorsCustomReport.adClick(statisticsMap)
            }
            .listenAdCloseAction { _, statisticsMap ->
                SensorsCustomReport.adClick(statisticsMap)
            }
            .addSpecialConfig(
                CmModule7AdViewConfig().listenAdLeftClickAction { adData, map ->
                    parent.context.router(adData.m007?.jumpUrl)
                    // m007 is nullable, so the target passed to router may be null; the report
                    // still runs with the given map.
                    SensorsCustomReport.adClick(map)
                }.listenAdRightClickAction { adData, map ->
                    parent.context.router(adData.m007?.addTeacherUrl)
                    SensorsCustomReport.adClick(map)
                }.build()
            )
            .setItemDecoration(ADTopItemDecoration(dimen(R.dimen.dp_18)))
            .isPadDevice(ScreenUtils.isPad(parent.context))
            .createAdView(parent.context)

        // createAdView can give null. The return inside apply leaves onCreateViewHolder with the
        // ad view, so the line after this block runs only when no ad view was built.
        adView?.apply {
            // RecyclerView.LayoutParams are used because the view becomes a RecyclerView child:
            // full row width, and height taken from the ad content.
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            // The 18dp side padding matches the dp_18 size given to the item decoration above.
            setPadding(dimen(R.dimen.dp_18),0,dimen(R.dimen.dp_18),0)
            return LayoutContainerViewHolder(this)
        }
        return LayoutContainerViewHolder(View(parent.context))
    }

    override fun onBindViewHolder(holder: LayoutContainerViewHolder<Unit>, item: List<CmAdData>){
        // The fallback plain View cannot take ad data, so the item list is ignored for that
        // holder.
        if (holder.itemView is RealAdView){
            (holder.itemView as RealAdView).bindAdData(item)
        }
    }
}
