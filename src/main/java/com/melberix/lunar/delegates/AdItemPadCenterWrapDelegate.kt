/*
 * Builds a recycler row that shows one ad view centered in a horizontal LinearLayout, on both pad
 * and phone. getItemView creates the container and its ad view once per view holder, and wires
 * each click action to routing plus a sensors report. convert later finds that ad view as the
 * container's first child and binds the WrapAdData item's ad list to it.
 */
package com.melberix.lunar.delegates

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.melberix.cmadview.CmAdData
import com.melberix.cmadview.CmAdView
import com.melberix.cmadview.RealAdView
import com.melberix.cmadview.config.CmModule7AdViewConfig
import com.melberix.cmadview.view.ADTopItemDecoration
import com.melberix.live.R
import com.melberix.lunar.bean.WrapAdData
import com.melberix.lunar.coursemodule.utils.dp2px
import com.melberix.lunar.router
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegate
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder

/**
 * 包装了ADViewPad的样式,兼顾手机
 */
class AdItemPadCenterWrapDelegate constructor(@JvmField val location: String) : ItemViewDelegate<Any> {

    override fun getItemView(context: Context): View? {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        // Centering matters because the ad view gets a fixed width below: on a row 1000 px wide
        // with a 700 px child, 150 px stays empty on each side.
        layout.gravity = Gravity.CENTER
        layout.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Each created view gets a fresh builder, keyed by the current user id and this delegate's
        // location.
        val builder =
            CmAdView.builder(context, MelbeRixHelper.userId.toString(), location).setAdViewCanScrollBySelf(false)
        // The spacing is read in pixels from a dimension resource and handed to the top item
        // decoration.
        val lineSpacing = context.resources.getDimensionPixelSize(R.dimen.pad_dp_10)

        val adView = builder.setItemDecoration(ADTopItemDecoration(lineSpacing))
            .listenAdClickAction { cmAdData, params ->
                router(context, CmAdView.getAdAction(cmAdData))
                SensorsCustomReport.adClick(params)
            }.listenAdCloseAction { _, params ->
                SensorsCustomReport.adClick(params)
            }
            .isPadDevice(PadUtil.isPad(context))
            .addSpecialConfig(
                CmModule7AdViewConfig().listenAdLeftClickAction { cmData, params ->
                    router(context, cmData.m007?.jumpUrl)
                    SensorsCustomReport.adClick(params)
                }.listenAdRightClickAction { cmData, params ->
                    router(context, cmData.m007?.addTeacherUrl)
                    SensorsCustomReport.adClick(params)
                }.build()
            )
            .createAdView(context)
        // 设置宽带保证两边空白
        adView?.let {
            it.layoutParams = RecyclerView.LayoutParams(dp2px(it.context, 415f), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        layout.addView(adView)
        return layout
    }

    override fun isForViewType(item: MutableList<Any>?, position: Int): Boolean {
        // True only when the element at position is a WrapAdData, for example true at 0 and false
        // at 1 for [WrapAdData, String]; a null list gives false.
        return item?.let { it[position] is WrapAdData } ?: false
    }

    override fun convert(holder: RVBaseViewHolder?, dataList: List<Any>?, position: Int) {
        holder?.root?.let { view ->
            dataList?.let { list ->
                (list[position] as? WrapAdData)?.let { data ->
                    (view as ViewGroup).getChildAt(0)?.let {
                        (it as? RealAdView)?.bindAdData(data.cmdList as MutableList<CmAdData>)
                    }
                }
            }
        }
    }

    /**
     * Returns no layout id, since this delegate builds its row in code in getItemView.
     */
    override fun getItemViewLayoutId(): Int {
        return -1
    }
}
