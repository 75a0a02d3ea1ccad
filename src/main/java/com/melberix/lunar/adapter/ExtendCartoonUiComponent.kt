/*
 * Shows a cartoon block: two title lines, a cover image and a short list of up to three items,
 * with item exposures reported for statistics and a tap opening a "more" link. onBindData fills
 * the views, rebuilds the list's adapter and spacing, and creates a new exposure helper each time
 * it runs. The lifecycle callbacks only forward visibility to whichever helper the latest bind
 * created. So onResume and onPause do nothing until a bind has produced a helper.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.ExtendCartoonComponent
import com.melberix.lunar.bean.ExtendCartoonItem
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.dividerGridSpace
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.componentbase.uicomponent.UiAdapter
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.color
import com.melberix.lunar.util.load
import com.drakeet.multitype.MultiTypeAdapter
import com.wp.exposure.IExposureStateChangeListener
import com.wp.exposure.RecyclerViewExposureHelper

class ExtendCartoonUiComponent : BaseUiComponent<ExtendCartoonComponent>() {

    /**
     * Replaced on every bind and read by onResume and onPause; it stays null if data was never
     * bound or the list was null.
     */
    var recyclerViewExposureHelper: RecyclerViewExposureHelper<in ExtendCartoonItem>? = null
        private set
    /**
     * Read from the display metrics on first access and kept afterwards, so later width changes
     * are not seen.
     */
    val screenWidth: Int by lazy { MainApplication.context.resources.displayMetrics.widthPixels }
    /**
     * Fixed when the component is constructed; it picks both the layout and the way the grid gap
     * is computed.
     */
    private val isPad = ScreenUtils.isPad(MainApplication.context)
    private val totalWidth: Int by lazy { MainApplication.context.resources.displayMetrics.widthPixels }
    override fun getLayoutId() = if (isPad) R.layout.ui_component_extend_cartoon_pad else R.layout.ui_component_extend_cartoon_phone

    override fun onCreateLayout(inflater: LayoutInflater, viewGroup: ViewGroup?): View? {
        return super.onCreateLayout(inflater, viewGroup)
    }

    /**
     * The root is tagged with the item before the null check, but a null list returns before any
     * text or image is set. The views then keep their previous contents.
     */
    override fun onBindData(item: ExtendCartoonComponent, pos: Int) {
        val rootView = rootView
        rootView?.setTag(R.id.ui_adapter_item_data, item)
        val data = item.extendCartoonList ?: return

        // 标题没用
        rootView?.findViewById<TextView>(R.id.efTitle)?.gone()
        rootView?.findViewById<TextView>(R.id.efMore)?.gone()
        rootView?.findViewById<TextView>(R.id.cvFirstTitleTv)?.text = item.firstTitle
        rootView?.findViewById<TextView>(R.id.cvSecondTitleTv)?.text = item.secondTitle
        rootView?.findViewById<TextView>(R.id.cvFirstTitleTv)?.setTextColor(color(R.color.color_242424))
        rootView?.findViewById<TextView>(R.id.cvSecondTitleTv)?.setTextColor(color(R.color.color_5C5C5C))

        rootView?.findViewById<ImageView>(R.id.cvIv)?.load(item.imgUrl, placeholder = R.color.image_placeholder)
        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.efBottomContent)
        recyclerView?.let {
            it.vertical(3)
            val columnCount = 4
            // On phones, the leftover width after two fixed dimensions is divided by columnCount
            // (4), even though only three items are shown. For example, with a width of 1080 px
            // and dimensions of 792 and 96 px, the gap is (1080 − 792 − 96) / 4 = 48. On pads it
            // is a fixed dimension.
            val spaceGap = if (!isPad) {
                val newVideoV2IvWidth =
                        screenWidth - it.resources.getDimension(R.dimen.dp_264) - it.resources.getDimension(R.dimen.dp_32)
                (newVideoV2IvWidth / columnCount).toInt()
            } else {
                (it.resources.getDimensionPixelSize(R.dimen.pad_dp_16))
            }
            // When the view is rebound, the decoration at index 0 is removed before a new one is
            // added, so spacing from earlier binds does not pile up.
            if (it.itemDecorationCount == 0) {
                it.dividerGridSpace(columnCount - 1, spaceGap, true)
            } else {
                it.removeItemDecorationAt(0)
                it.dividerGridSpace(columnCount - 1, spaceGap, true)
            }
            val adapter = MultiTypeAdapter()
            adapter.register(ExtendCartoonItemViewBinder())
            // Shows at most columnCount − 1 = 3 items. A list of 5 shows its first 3, and a list
            // of 2 shows both.
            adapter.items = if (data.size > columnCount - 1) data.subList(0, columnCount - 1) else data
            it.adapter = adapter

            // The listener reports an item only when it becomes exposed. Changes back to hidden
            // send nothing.
            recyclerViewExposureHelper = RecyclerViewExposureHelper(it, 50, object : IExposureStateChangeListener<ExtendCartoonItem> {
                override fun onExposureStateChange(bindExposureData: ExtendCartoonItem, index: Int, isExposed: Boolean) {
                    if (isExposed) {
                        CmHelper.sendExtendContentExpose(it.context!!, bindExposureData.statBlockId, bindExposureData.statId, bindExposureData.statTitle, bindExposureData.statOrder, bindExposureData.statPicUrl, bindExposureData.statPackageId, bindExposureData.statPageVersion)
                    }
                }
            }, null)

            (it.adapter as MultiTypeAdapter).notifyDataSetChanged()
        }
    }

    /**
     * A click on efMore is passed on as a click on the whole view, so it ends up in the same
     * onClick as a tap on the block.
     */
    override fun selfDefineAction(view: View) {
        view.addClickScale()
        view.findViewById<View>(R.id.efMore).click { view.performClick() }
    }

    /**
     * Routes only when moreUrl is non-null and non-empty; otherwise the click does nothing.
     */
    override fun onClick(viewHolder: UiAdapter.UiViewHolder, data: ExtendCartoonComponent, view: View, pos: Int) {
        val moreUrl = data.moreUrl
        if (moreUrl?.isNotEmpty() == true) {
            router(view.context, data.moreUrl) { }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        recyclerViewExposureHelper?.onVisible()
    }

    override fun onPause(owner: LifecycleOwner) {
        recyclerViewExposureHelper?.onInvisible()
    }

}
