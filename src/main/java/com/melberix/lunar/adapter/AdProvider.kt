/*
 * Node provider for ad rows, with view type 1002. For an AdData item, convert builds a CmAdView
 * config for the "COURSE_CALENDAR_BOTTOM" slot, keyed by the user id. The config carries a top
 * spacing decoration, two module-7 click handlers and the pad flag from ScreenUtils, and it goes
 * to the RealAdView before the item's cmAdData is bound.
 */
package com.melberix.lunar.adapter

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.cmadview.CmAdView
import com.melberix.cmadview.RealAdView
import com.melberix.cmadview.config.CmModule7AdViewConfig
import com.melberix.cmadview.view.ADTopItemDecoration
import com.melberix.lunar.R
import com.melberix.lunar.bean.AdData
import com.melberix.lunar.router
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.sensors.SensorsCustomReport

class AdProvider : BaseNodeProvider() {

    override val itemViewType: Int
        get() = 1002

    override val layoutId: Int
        get() = R.layout.item_list_review_ad_module

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Nodes that are not AdData are skipped, so the view keeps whatever it last showed.
        val courseSubscribeData = item as? AdData ?: return
        val adView = helper.getView<RealAdView>(R.id.adView_module_7)

        // The config is rebuilt on each bind, so the handlers always capture the current context.
        adView.bindCmAdViewConfig(
            CmAdView.builder(
                context, MelbeRixHelper.getUserId().toString(), "COURSE_CALENDAR_BOTTOM", true
            ).setItemDecoration(
                ADTopItemDecoration(
                    dimen(
                        com.melberix.live.R.dimen.dp_20
                    )
                )
            ).addSpecialConfig(
                CmModule7AdViewConfig()
                    .listenAdLeftClickAction { cmAdData, mutableMap ->
                        router(context, cmAdData.m007?.jumpUrl)
                        // The click is reported with the map the ad view passes to the handler.
                        SensorsCustomReport.adClick(mutableMap)
                    }
                    .listenAdRightClickAction { cmAdData, mutableMap ->
                        // 加老师位置
                        router(context, cmAdData.m007?.addTeacherUrl)
                        SensorsCustomReport.adClick(mutableMap)
                    }
                    .build()
            ).isPadDevice(ScreenUtils.isPad(context))
                .setAdViewCanScrollBySelf(false)
        )

        adView.bindAdData(courseSubscribeData.cmAdData)
    }

}
