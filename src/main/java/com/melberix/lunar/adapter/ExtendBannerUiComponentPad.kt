/*
 * Shows an ExtendBannerComponent as a horizontal list of banner items and sends a statistics event
 * for each item that becomes exposed. The layout size and item size fields are read when the view
 * is inflated and when the adapter is built, so they must be set first. selfDefineAction builds
 * the adapter, layout manager, spacing decoration and exposure helper. onBindData then pushes each
 * new list into that adapter. Pause and resume mark the exposure helper hidden or shown, so
 * exposure events follow the host's lifecycle.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager

import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.ExtendBannerComponent
import com.melberix.lunar.bean.ExtendBannerItem
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.databinding.ExtendBannerComponentPadBinding
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ScreenUtils
import com.prinetia.xzz.adapter.rv.decoration.LinearItemDecoration
import com.prinetia.xzz.adapter.rv.decoration.Orientation
import com.wp.exposure.IExposureStateChangeListener
import com.wp.exposure.RecyclerViewExposureHelper
import com.wp.exposure.onHiddenChanged

class ExtendBannerUiComponentPad : BaseUiComponent<ExtendBannerComponent>() {

    override fun getLayoutId(): Int {
        return R.layout.extend_banner_component_pad
    }

    override fun onCreateLayout(inflater: LayoutInflater, group: ViewGroup?): View {
        binding = ExtendBannerComponentPadBinding.inflate(inflater, group, false)
        // Width -1 is MATCH_PARENT. The height is taken from totalHeightPx when the view is
        // inflated, so a value set later does not resize the root.
        binding.root.layoutParams = ViewGroup.LayoutParams(-1, totalHeightPx)
        return binding.root
    }

    var itemWidthPx = 0
    var itemHeightPx = 0
    var itemSpacePx = 0
    var totalHeightPx = 0
    internal var ebItemAdapter: ExtendBannerItemAdapter? = null
    private var onResumed = false
    private val selfLoopRunnable = Runnable {
    }

    private var recyclerViewExposureHelper: RecyclerViewExposureHelper<in ExtendBannerItem>? = null

    override fun onBindData(data: ExtendBannerComponent, position: Int) {
        // Stores the bound data on the root so that selfDefineAction can read it back from the
        // view.
        rootView?.setTag(R.id.component_tag, data)
        val eBComponent = data
        // A null list returns early and keeps the previous items and shadow visibility.
        val extendBannerList = eBComponent.extendBannerList ?: return
        binding.extendBanner.removeCallbacks(selfLoopRunnable)
        // Until selfDefineAction has created the adapter, these safe calls and the notify call do
        // nothing.
        ebItemAdapter?.setData(extendBannerList)
        ebItemAdapter?.setHbComp(eBComponent)
        binding.extendBanner.adapter?.notifyDataSetChanged()
        // For example, 4 items show the shadow and 3 items hide it. INVISIBLE still keeps the
        // shadow's layout space.
        if (extendBannerList.size > 3) {
            binding.extendBannerShadow.visibility = View.VISIBLE
        } else {
            binding.extendBannerShadow.visibility = View.INVISIBLE
        }

    }

    override fun onResume(owner: LifecycleOwner) {
        onResumed = true
        // Marking the helper as not hidden lets visible items count as exposed again after a
        // pause.
        recyclerViewExposureHelper?.onHiddenChanged(rootView, false)
    }

    override fun onPause(owner: LifecycleOwner) {
        MLog.d("ExtendF", "removeCallback")
        onResumed = false
        binding.extendBanner.removeCallbacks(selfLoopRunnable)
        // Marking the helper hidden stops exposure reporting while the owner is paused.
        recyclerViewExposureHelper?.onHiddenChanged(rootView, true)
    }

    private val screenWidth by lazy { ScreenUtils.getScreenWidth() }

    /** 是否是 pad */
    var isPad = ScreenUtils.isPad(MainApplication.context)

    internal lateinit var binding: ExtendBannerComponentPadBinding

    override fun selfDefineAction(rootView: View) {
        // The adapter starts with no data. The item width and height are passed as Int values
        // here, so later changes to those fields do not reach this adapter.
        ebItemAdapter = ExtendBannerItemAdapter(null, itemWidthPx, itemHeightPx)
        binding.extendBanner.adapter = ebItemAdapter
        if (isPad) {
            ebItemAdapter?.setIncreaseCount(0)
        }
        val data = rootView.getTag(R.id.component_tag)
        if (data is ExtendBannerComponent) {
            val eBComponent = data
        }
        binding.extendBanner.let {
            it.layoutManager = LinearLayoutManager(
                binding.extendBanner.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            binding.extendBannerShadow.bindRecyclerView(it)
            // Removing the first existing decoration before adding one stops the spacing from
            // stacking when this runs again on the same RecyclerView.
            if (it.itemDecorationCount > 0) {
                it.removeItemDecorationAt(0)
            }
            it.addItemDecoration(LinearItemDecoration(itemSpacePx, Orientation.HORIZONTAL))

            recyclerViewExposureHelper = RecyclerViewExposureHelper(
                it,
                50,
                object : IExposureStateChangeListener<ExtendBannerItem> {
                    override fun onExposureStateChange(
                        bindExposureData: ExtendBannerItem,
                        position: Int,
                        inExposure: Boolean
                    ) {
                        // An event is sent only when an item enters exposure. Leaving exposure
                        // sends nothing.
                        if (inExposure) {
                            CmHelper.sendExtendContentExpose(
                                it.context,
                                bindExposureData.statBlockId,
                                bindExposureData.statId,
                                bindExposureData.statTitle,
                                bindExposureData.statOrder,
                                bindExposureData.statPicUrl,
                                bindExposureData.statPackageId,
                                bindExposureData.statPageVersion
                            )
                        }
                    }
                },
                null
            )
        }
    }
}
