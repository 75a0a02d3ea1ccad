/*
 * Shows a titled three-column grid of brand tiles on the home page, with each tile drawn by
 * HomeBrandItemViewBinder. Every bind rebuilds the list's adapter and its exposure helper, which
 * sends a show event for each tile that becomes visible. onResume and onPause switch that helper
 * between shown and hidden. The pad flag is read from the inflater context only in onCreateLayout,
 * so it stays false until the layout is created.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.melberix.lunar.R
import com.melberix.lunar.bean.HomeBrandComponent
import com.melberix.lunar.bean.HomeBrandItem
import com.melberix.lunar.componentbase.tools.dividerGridSpace
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.FontTextView
import com.drakeet.multitype.MultiTypeAdapter
import com.wp.exposure.IExposureStateChangeListener
import com.wp.exposure.RecyclerViewExposureHelper
import com.wp.exposure.onHiddenChanged

class HomeBrandUiComponent : BaseUiComponent<HomeBrandComponent>() {
    //只有pad的时候有初始化值
    private var isPad = false

    override fun onCreateLayout(inflater: LayoutInflater, parent: ViewGroup?): View? {
        val context = inflater.context
        isPad = ScreenUtils.isPad(context)
        return super.onCreateLayout(inflater, parent)
    }

    override fun getLayoutId(): Int = R.layout.item_home_brander_rv

    private val screenWidth by lazy {
        ScreenUtils.getScreenWidth()
    }
    override fun onBindData(data: HomeBrandComponent, position: Int) {
        rootView?.setTag(R.id.hb_component_tag, data)
        // Item 1 sits closer to the top: its title gets a 16 dp top margin instead of 40 dp.
        if (position == 1) {
            containerView!!.findViewById<FontTextView>(R.id.homeListTitle)
                .margin(dimen(R.dimen.dp_16), dimen(R.dimen.dp_16), dimen(R.dimen.dp_16), 0)
        } else {
            containerView!!.findViewById<FontTextView>(R.id.homeListTitle)
                .margin(dimen(R.dimen.dp_16), dimen(R.dimen.dp_40), dimen(R.dimen.dp_16), 0)
        }
        // A null list ends the bind here, after the margin is set but before the title, the grid
        // or the exposure helper are touched.
        val homeBrandList = data.homeBrandList ?: return
        // The title shows only when it is non-null and non-empty; otherwise it is gone and takes
        // no space.
        if (data.title != null && data.title!!.isNotEmpty()) {
            containerView!!.findViewById<FontTextView>(R.id.homeListTitle).visible()
            containerView!!.findViewById<FontTextView>(R.id.homeListTitle).text = data.title
        } else {
            containerView!!.findViewById<FontTextView>(R.id.homeListTitle).gone()
        }
        if (isPad) {
            // On pads the title is limited to 80% of the screen width, for example 800 px on a
            // 1000 px screen.
            containerView!!.findViewById<FontTextView>(R.id.homeListTitle).layoutParams.width = (ScreenUtils.getScreenWidth() * 0.8f).toInt()
        }
        val recycler = containerView!!.findViewById<RecyclerView>(R.id.homeListContent)
        recycler.vertical(3)
        val dividerWidth = dimen(R.dimen.dp_8)
        // Before a new decoration is added, only the one at index 0 is removed, so rebinding
        // replaces the grid spacing instead of stacking it.
        if (recycler.itemDecorationCount == 0) {
            recycler.dividerGridSpace(3, dividerWidth, false)
        } else {
            recycler.removeItemDecorationAt(0)
            recycler.dividerGridSpace(3, dividerWidth, false)
        }
        val adapter = MultiTypeAdapter()
        adapter.register(HomeBrandItemViewBinder())
        adapter.items = homeBrandList
        recycler.adapter = adapter
        // Replaces the helper from an earlier bind; a bind that returned early at the null list
        // leaves the earlier helper in place.
        recyclerViewExposureHelper = RecyclerViewExposureHelper(
            recycler,
            50,
            object : IExposureStateChangeListener<HomeBrandItem> {
                override fun onExposureStateChange(bindExposureData: HomeBrandItem, position: Int, visibleStatus: Boolean) {
                    // Only changes to visible are reported, with the tile's exposure id, title and
                    // router.
                    if (visibleStatus) {
                        CmHelper.sendHomeBrandShowEvent(
                            recycler.context,
                            bindExposureData.exposureId,
                            bindExposureData.title,
                            bindExposureData.router
                        )
                    }
                }
            },
            null
        )
        (recycler.adapter as MultiTypeAdapter).notifyDataSetChanged()
    }

    override fun onResume(owner: LifecycleOwner) {
        recyclerViewExposureHelper?.onHiddenChanged(rootView, false)
    }

    // ------------------------曝光操作---------------------------
    var recyclerViewExposureHelper: RecyclerViewExposureHelper<in HomeBrandItem>? = null
        private set


    override fun onPause(owner: LifecycleOwner) {
        recyclerViewExposureHelper?.onHiddenChanged(rootView, true)

    }
}
