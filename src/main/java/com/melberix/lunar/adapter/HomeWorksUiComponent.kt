/*
 * Renders one home-page section: a title, an optional tag line and a "more" entry above a vertical
 * list of work items, and it reports each item's exposure. onCreateLayout must run before
 * onBindData, because it sets the lateinit binding. Each bind builds a new layout manager, adapter
 * and exposure helper for the inner RecyclerView. onResume and onPause pass the page's shown or
 * hidden state to the most recent helper.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.live.R
import com.melberix.lunar.activity.HomeWorkActivity
import com.melberix.lunar.bean.HomeWorkItem
import com.melberix.lunar.bean.HomeWorksComponent
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.databinding.HomeListComponentBinding
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.drakeet.multitype.MultiTypeAdapter
import com.wp.exposure.IExposureStateChangeListener
import com.wp.exposure.RecyclerViewExposureHelper
import com.wp.exposure.onHiddenChanged

/**
 * 首页作品
 */
class HomeWorksUiComponent(
    private val isInHomePage: Boolean = true,
) : BaseUiComponent<HomeWorksComponent>() {

    /**
     * Assigned only in onCreateLayout, so reading it before the layout exists throws.
     */
    lateinit var binding: HomeListComponentBinding

    private var isPad = false

    override fun onCreateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = HomeListComponentBinding.inflate(inflater, container, false)
        isPad = ScreenUtils.isPad(inflater.context)
        return binding.root
    }

    /**
     * Null until the first bind, so lifecycle callbacks before that do nothing; each later bind
     * replaces it.
     */
    var recyclerViewExposureHelper: RecyclerViewExposureHelper<in HomeWorkItem>? = null
        private set

    @Suppress("UNCHECKED_CAST")
    override fun onBindData(data: HomeWorksComponent, indexInList: Int) {
        // Stores the section data on the root view under default_event, so it can be read back
        // from the view.
        rootView?.setTag(R.id.default_event, data)
        // Index 1 gets a 16dp top margin and every other index gets 40dp; the side margins are
        // 16dp either way.
        if (indexInList == 1) {
            binding.homeListTitle.margin(
                R.dimen.dp_16.dimen,
                R.dimen.dp_16.dimen,
                R.dimen.dp_16.dimen,
                0,
            )
        }else{
            binding.homeListTitle.margin(
                R.dimen.dp_16.dimen,
                R.dimen.dp_40.dimen,
                R.dimen.dp_16.dimen,
                0,
            )
        }
        // A null list returns here with only the margins changed, so the title, tag, more controls
        // and list keep whatever an earlier bind set.
        val list = data.homeWorkList ?: return
        if (data.title.isNullOrEmpty()) {
            binding.homeListTitle.gone()
        } else {
            binding.homeListTitle.visible()
            binding.homeListTitle.text = data.title
        }
        if (data.tag.isNullOrEmpty()) {
            binding.updateTime.gone()
        } else {
            binding.updateTime.text = data.tag
            binding.updateTime.visible()
        }
        // moreUrl only decides whether the more controls show; both click handlers open
        // HomeWorkActivity with the section title, not with the URL.
        if (data.moreUrl.isNullOrEmpty()) {
            binding.getMoreArrow.gone()
            binding.getMoreTx.gone()
        } else {
            binding.getMoreTx.visible()
            binding.getMoreArrow.visible()
            binding.getMore.setOnClickListener {
                SensorsCustomReport.reportProjectShowcaseClick("查看更多")
                HomeWorkActivity.startActivity(it.context, data.title)
                CmHelper.sendMoreWorkPageClickEvent(it.context)
            }
            binding.getMoreTx.setOnClickListener {
                SensorsCustomReport.reportProjectShowcaseClick("查看更多")
                HomeWorkActivity.startActivity(it.context, data.title)

                CmHelper.sendMoreWorkPageClickEvent(it.context)
            }
        }
        // Change animations are turned off so that changed rows redraw in place, without the
        // default change fade.
        binding.homeListContent.apply {
            layoutManager =
                LinearLayoutManager(
                    context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            (this.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            // Every row's binder gets the whole section, vm and isInHomePage, along with its own
            // item.
            adapter = MultiTypeAdapter().apply {
                register(
                    HomeWorkItem::class.java,
                    HomeWorksItemViewBinder(
                        data,
                        vm,
                        isInHomePage,
                    )
                )
                items = list
            }
        }

        val exposureStateChange = object : IExposureStateChangeListener<HomeWorkItem> {
            override fun onExposureStateChange(
                bindExposureData: HomeWorkItem,
                index: Int,
                isVisibleStateChanged: Boolean
            ) {
                // A show event with the item's id and work name is sent only when the callback
                // flags a change in visibility.
                if (isVisibleStateChanged) {
                    CmHelper.sendHomeWorksShowEvent(
                        binding.homeListContent.context,
                        bindExposureData.id,
                        bindExposureData.workName
                    )
                }
            }


        }

        // This helper is built for the current list, and the earlier reference is dropped.
        recyclerViewExposureHelper = RecyclerViewExposureHelper(
            binding.homeListContent,
            50,
            exposureStateChange,
            null
        )
        // Forces a full redraw of the rows after the adapter and its items are in place.
        binding.homeListContent.adapter?.apply {
            this as MultiTypeAdapter
            notifyDataSetChanged()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Tells the helper that the page is shown again.
        recyclerViewExposureHelper?.onHiddenChanged(rootView, false)
    }

    override fun onPause(owner: LifecycleOwner) {
        // Marks the page as hidden while it is paused.
        recyclerViewExposureHelper?.onHiddenChanged(rootView, true)
    }

    /**
     * The view comes from the binding in onCreateLayout, not from a layout resource id.
     */
    override fun getLayoutId(): Int = -1
}
