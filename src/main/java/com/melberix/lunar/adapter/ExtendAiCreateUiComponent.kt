/*
 * Displays an extension section made of a title and a grid of ExtendAiCreateItem entries, with 6
 * columns on pads and 3 otherwise. Each bind rebuilds the grid: the spacing decoration, a fresh
 * MultiTypeAdapter using ExtendAiItemViewBinder, and a new RecyclerViewExposureHelper that reports
 * exposed items through CmHelper. onResume and onPause forward visibility to whichever helper the
 * latest bind created.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.ExtendAiCreateComponent
import com.melberix.lunar.bean.ExtendAiCreateItem
import com.melberix.lunar.componentbase.tools.dividerGridSpace
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.componentbase.uicomponent.UiAdapter
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ScreenUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.wp.exposure.IExposureStateChangeListener
import com.wp.exposure.RecyclerViewExposureHelper

class ExtendAiCreateUiComponent : BaseUiComponent<ExtendAiCreateComponent>() {

    private val screenWidth by lazy {
        ScreenUtils.getScreenWidth()
    }
    /**
     * Read once at construction; it picks the layout as well as the column count and spacing used
     * in onBindData.
     */
    private var isPad = ScreenUtils.isPad(MainApplication.context)

    private val totalWidth by lazy {
        ScreenUtils.getScreenWidth() * 0.8f
    }

    override fun getLayoutId() = if (isPad) R.layout.layout_extend_ai_create_item_pad else R.layout.layout_extend_ai_create_item

    /**
     * Replaced on every bind that has a non-null list; until the first such bind it is null, and
     * the lifecycle calls do nothing.
     */
    private var recyclerViewExposureHelper : RecyclerViewExposureHelper<in ExtendAiCreateItem>? = null

    override fun onCreateLayout(inflater: LayoutInflater, parent: ViewGroup?): View? =
        super.onCreateLayout(inflater, parent)

    override fun onBindData(data: ExtendAiCreateComponent, position: Int) {
        // The component is stored as a tag on the root view under extend_ai_create_item_group
        // before the null check, so the tag is set even when there is no list.
        rootView?.setTag(R.id.extend_ai_create_item_group, data)

        // With a null list the bind stops here, leaving the title and grid as an earlier bind left
        // them.
        val aiCreateList = data.aiCreateList ?: return
        rootView?.findViewById<TextView>(R.id.tv_ai_extend_title)?.text = data.title


        rootView?.findViewById<RecyclerView>(R.id.clAiCreateList)?.apply {
            val spainCount = if (isPad) 6 else 3
            vertical(spainCount)

            // Pad spacing comes from the mediaplayer module's pad_dp_16 dimension; phones use this
            // module's dp_16.
            val spaceGrid: Int = if (!isPad) this.resources.getDimensionPixelSize(R.dimen.dp_16) else this.resources.getDimensionPixelSize(cn.melberix.mediaplayer.R.dimen.pad_dp_16)
            // A bound view may already carry a spacing decoration; the one at index 0 is removed
            // first, so spacing does not stack when the view is bound again.
            if (itemDecorationCount == 0) {
                dividerGridSpace(spainCount,spaceGrid, true)
            } else {
                removeItemDecorationAt(0)
                dividerGridSpace(spainCount,spaceGrid, true)
            }

            // A new adapter is built on every bind, and this component's two warm messages are
            // handed to the item binder.
            val adapter = MultiTypeAdapter()
            adapter.register(
                ExtendAiCreateItem::class.java,
                ExtendAiItemViewBinder(data.warmMsg1, data.warmMsg2)
            )
            adapter.items = aiCreateList
            this.adapter = adapter

            // Created after the adapter is assigned, with this RecyclerView as its target; it
            // replaces any helper from an earlier bind.
            recyclerViewExposureHelper = RecyclerViewExposureHelper(
                    this,
                    50,
                    object : IExposureStateChangeListener<ExtendAiCreateItem> {
                        override fun onExposureStateChange(bindExposureData: ExtendAiCreateItem, position: Int, isExposed: Boolean) {

                            // Only transitions into the exposed state are reported, and leaving
                            // exposure sends nothing; the item's stat fields are passed on
                            // unchanged.
                            if(isExposed){
                                CmHelper.sendExtendContentExpose(context,
                                    bindExposureData.statBlockId,
                                    bindExposureData.statId,
                                    bindExposureData.statTitle,
                                    bindExposureData.statOrder,
                                    bindExposureData.statPicUrl,
                                    bindExposureData.statPackageId,
                                    bindExposureData.statPageVersion)
                            }
                        }
                    },
                    null
            )



            (this.adapter as? MultiTypeAdapter)?.notifyDataSetChanged()
        }
    }

    /**
     * Resuming the owner marks the current grid visible to the exposure helper; onPause marks it
     * invisible again.
     */
    override fun onResume(owner: LifecycleOwner) {
        recyclerViewExposureHelper?.onVisible()
    }

    override fun onPause(owner: LifecycleOwner) {
        recyclerViewExposureHelper?.onInvisible()
    }

    override fun onClick(viewHolder: UiAdapter.UiViewHolder, data: ExtendAiCreateComponent, view: View, position: Int) {
    }

}
