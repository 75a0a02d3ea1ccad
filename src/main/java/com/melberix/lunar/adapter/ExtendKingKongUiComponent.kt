/*
 * Shows a grid of at most four shortcut items with exposure tracking. On tablets, onCreateLayout
 * removes side margins and padding. onBindData widens the grid on tablets, trims the list, sets
 * the span count and installs a fresh adapter and exposure helper. The lifecycle callbacks pass
 * visibility changes to that helper. Because each bind replaces the helper, onResume and onPause
 * always act on the one from the latest bind and do nothing before the first bind.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.ExtendKingKongComponent
import com.melberix.lunar.bean.ExtendKingKongItem
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.drakeet.multitype.MultiTypeAdapter
import com.wp.exposure.IExposureStateChangeListener
import com.wp.exposure.RecyclerViewExposureHelper
import kotlinx.android.synthetic.main.view_extend_king_kong.view.*

class ExtendKingKongUiComponent : BaseUiComponent<ExtendKingKongComponent>() {
    override fun getLayoutId(): Int = R.layout.view_extend_king_kong

    val isPad = ScreenUtils.isPad(MainApplication.context)

    val totalWidth: Float by lazy { MainApplication.context.resources.displayMetrics.widthPixels.toFloat() }

    override fun onCreateLayout(inflater: LayoutInflater, group: ViewGroup?): View? {
        val createLayout = super.onCreateLayout(inflater, group)
        if (ScreenUtils.isPad(inflater.context)) {
            createLayout?.let {
                // Same margin handling as the header: width and height are copied, top and bottom
                // margins are kept only from margin params, and side margins and side padding are
                // set to 0.
                val layoutParams = ViewGroup.MarginLayoutParams(createLayout.layoutParams)
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
                layoutParams.topMargin =
                    (createLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                layoutParams.bottomMargin =
                    (createLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                it.setPadding(0, it.paddingTop, 0, it.paddingBottom)
                it.layoutParams = layoutParams
            }
        }
        return createLayout
    }

    override fun onBindData(data: ExtendKingKongComponent, position: Int) {
        rootView?.setTag(R.id.componentDataId, data)


        if (isPad) {
            containerView
                .extendKkContent
                .let {
                    // The cast requires the grid's parent to use FrameLayout params. The width
                    // becomes the screen width minus the dp_16 dimension, e.g. with a 1600 pixel
                    // screen and dp_16 at 32 it is 1568.
                    val layoutParams = containerView.extendKkContent.layoutParams as FrameLayout.LayoutParams
                    layoutParams.width = (totalWidth - com.melberix.live.R.dimen.dp_16.dimen()).toInt()
                    it.layoutParams = layoutParams
                }
        }

        // The tablet width change above happens even when the list is null or empty, because both
        // early returns come after it.
        val dataList = data.extendKingKongList ?: return

        if (dataList.isEmpty()) return

        // The span count is the item count capped at 4: 6 items give 4 columns and show the first
        // 4 items, while 3 items give 3 columns and show all 3.
        val spanCount = if (dataList.size > 4) {
            4
        } else {
            dataList.size
        }

        containerView.extendKkContent.apply {
            val extendKingKongList =
                if (spanCount >= 4)
                    dataList.subList(
                        0, 4
                    )
                else
                    dataList

            vertical(spanCount)
            adapter = MultiTypeAdapter().apply {
                register(ExtendKingKongItemViewBinder())
                items = extendKingKongList
            }
            val exposureCallback = object : IExposureStateChangeListener<ExtendKingKongItem> {
                override fun onExposureStateChange(
                    bindExposureData: ExtendKingKongItem,
                    position: Int,
                    inExposure: Boolean
                ) {
                }
            }
            // Each bind builds a new helper over this grid and replaces the previous reference.
            recyclerViewExposureHelper =
                RecyclerViewExposureHelper(
                    this, 50, exposureCallback, null
                )
            (adapter as MultiTypeAdapter).notifyDataSetChanged()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        recyclerViewExposureHelper?.onVisible()
    }

    override fun onPause(owner: LifecycleOwner) {
        recyclerViewExposureHelper?.onInvisible()
    }

    // Readable from outside but assigned only inside this class; it stays null until onBindData
    // reaches the helper step with a non-empty list.
    var recyclerViewExposureHelper: RecyclerViewExposureHelper<in ExtendKingKongItem>? =
        null
        private set
}
