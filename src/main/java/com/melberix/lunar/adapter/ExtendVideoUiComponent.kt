/*
 * Renders a video-package card with two colored title lines, a cover image and a two-column
 * RecyclerView. The grid shows at most the first two items, each bound through
 * ExtendVideoItemViewBinder. Every bind rebuilds the inner adapter, resets the spacing decoration
 * and replaces the exposure helper. That helper reports an item's statistics through CmHelper when
 * it becomes exposed. Resume and pause forward visibility to the latest helper, and clicking the
 * card opens moreUrl when it is non-empty.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.router
import com.melberix.lunar.bean.ExtendVideoComponent
import com.melberix.lunar.bean.ExtendVideoItem
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.componentbase.tools.dividerGridSpace
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.componentbase.uicomponent.UiAdapter
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.color
import com.melberix.lunar.util.load
import com.melberix.lunar.util.ScreenUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.wp.exposure.IExposureStateChangeListener
import com.wp.exposure.RecyclerViewExposureHelper

/**
 * 视频包组件
 */
class ExtendVideoUiComponent : BaseUiComponent<ExtendVideoComponent>() {

    /**
     * Computed on the first phone bind that reads it, then kept for the life of this component.
     */
    val screenWidth by lazy {
        ScreenUtils.getScreenWidth()
    }

    /**
     * Stays null until a bind reaches the RecyclerView. Each such bind replaces it, so the
     * lifecycle callbacks drive only the most recent helper.
     */
    var recyclerViewExposureHelper: RecyclerViewExposureHelper<ExtendVideoItem>? = null
        private set
    private val isPad = ScreenUtils.isPad(MainApplication.context)

    override fun getLayoutId(): Int {
        return if (isPad) {
            R.layout.item_home_extend_video_pad
        } else {
            R.layout.item_home_extend_video
        }
    }

    override fun onCreateLayout(inflater: LayoutInflater, parent: ViewGroup?): View? {
        return super.onCreateLayout(inflater, parent)
    }

    override fun onBindData(data: ExtendVideoComponent, position: Int) {
        rootView?.setTag(R.id.cm_tag, data)
        // With no list the method stops here: the tag is set, but titles, image and grid keep
        // whatever an earlier bind left.
        val extendVideoList = data.extendVideoList ?: return

        rootView?.findViewById<TextView>(R.id.efTitle)?.gone()
        rootView?.findViewById<TextView>(R.id.efMore)?.gone()
        rootView?.findViewById<TextView>(R.id.tvHint1)?.let {
            it.text = data.firstTitle
        }
        rootView?.findViewById<TextView>(R.id.tvText)?.let {
            it.text = data.secondTitle
        }
        rootView?.findViewById<TextView>(R.id.tvHint1)
            ?.setTextColor(color(R.color.color_7000B7_D400FF))
        rootView?.findViewById<TextView>(R.id.tvText)
            ?.setTextColor(color(R.color.color_611FE5))

        // Cover radius is 0 on pad or when the root has no context; otherwise it is dp_16 in
        // pixels.
        val cf = if (isPad) 0 else {
            rootView?.context?.let {
                it.resources.getDimension(R.dimen.dp_16).toInt()
            } ?: 0
        }
        rootView?.findViewById<ImageView>(R.id.iconIV)?.load(
            data.imgUrl,
            placeholder = R.color.place_holder_bg,
            centerCrop = !isPad,
            radius = cf
        )

        rootView?.findViewById<RecyclerView>(R.id.efBottomContent)?.let { rlv ->
            rlv.vertical(2)
            val dp = if (isPad) {
                rlv.resources.getDimensionPixelSize(cn.melberix.mediaplayer.R.dimen.pad_dp_16)
            } else {
                // Phone spacing is the screen width left after dp_280 and dp_32, split three ways.
                // With a 1080 px width and those dimens at 840 and 96 px, this gives (1080 − 840 −
                // 96) / 3 = 48 px.
                val w = ((screenWidth - rlv.resources.getDimension(cn.melberix.cv.imview.R.dimen.dp_280) - rlv.resources.getDimension(R.dimen.dp_32)) / 3).toInt()
                w
            }
            // Without this check, each rebind would stack another spacing decoration; the else
            // branch removes only the one at index 0 before adding the fresh one.
            if (rlv.itemDecorationCount == 0) {
                rlv.dividerGridSpace(2, dp, true)
            } else {
                rlv.removeItemDecorationAt(0)
                rlv.dividerGridSpace(2, dp, true)
            }
            val adapter = MultiTypeAdapter()
            adapter.register(ExtendVideoItem::class.java, ExtendVideoItemViewBinder())
            // subList gives a view backed by extendVideoList, not a copy, limited to the first two
            // items.
            val list = if (extendVideoList.size > 2) {
                extendVideoList.subList(0, 2)
            } else {
                extendVideoList
            }
            adapter.items = list
            rlv.adapter = adapter
            recyclerViewExposureHelper = RecyclerViewExposureHelper(
                rlv,
                50,
                object : IExposureStateChangeListener<ExtendVideoItem> {
                    override fun onExposureStateChange(
                        bindExposureData: ExtendVideoItem,
                        position: Int,
                        isExposure: Boolean
                    ) {
                        // Only entering the exposed state is reported; leaving it sends nothing.
                        if (isExposure) {
                            CmHelper.sendExtendContentExpose(
                                rlv.context,
                                bindExposureData.statBlockId,
                                bindExposureData.statId,
                                bindExposureData.statTitle,
                                bindExposureData.statOrder,
                                bindExposureData.statPicUrl,
                                bindExposureData.statPackageId,
                                bindExposureData.statPageVersion,
                            )
                        }
                    }
                },
                null
            )
            (rlv.adapter as MultiTypeAdapter).notifyDataSetChanged()
        }
    }

    override fun onClick(
        viewHolder: UiAdapter.UiViewHolder,
        data: ExtendVideoComponent,
        view: View,
        position: Int
    ) {
        // Same precedence as in the item binder: a null or empty moreUrl ignores the click.
        if (data.moreUrl?.length ?: 0 > 0) {
            router(view.context, data.moreUrl, moreRouteCallback(view, data))
        }
    }

    /**
     * Before the first bind the helper is null, so this does nothing.
     */
    override fun onResume(owner: LifecycleOwner) {
        recyclerViewExposureHelper?.onVisible()
    }

    override fun onPause(owner: LifecycleOwner) {
        recyclerViewExposureHelper?.onInvisible()
    }

    /**
     * The base setup runs first, then the press-scale effect is added to the whole card.
     */
    override fun selfDefineAction(rootView: View) {
        super.selfDefineAction(rootView)
        rootView.addClickScale()
    }
}
