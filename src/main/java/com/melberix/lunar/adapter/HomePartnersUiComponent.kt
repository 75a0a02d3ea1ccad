/*
 * Shows a partners section: onBindData puts a title and a horizontal list of PartnersItem cards
 * into the layout and hides the get-more arrow and text. When there are items, each bind builds a
 * new item binder, MultiTypeAdapter and RecyclerViewExposureHelper, and the helper is kept in
 * recyclerViewExposureHelper. The exposure listener given to the helper has an empty callback, so
 * exposure changes have no effect here.
 */
package com.melberix.lunar.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.lunar.R
import com.melberix.lunar.bean.HomePartnersComponent
import com.melberix.lunar.bean.PartnersItem
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.view.FontTextView
import com.drakeet.multitype.MultiTypeAdapter
import com.wp.exposure.IExposureStateChangeListener
import com.wp.exposure.RecyclerViewExposureHelper

/**
 *Description:合作伙伴
 */
class HomePartnersUiComponent : BaseUiComponent<HomePartnersComponent>() {
    private var viewBinderHome: HomePartnersItemViewBinder? = null

    override fun getLayoutId(): Int {
        return R.layout.ui_home_partners_component
    }

    override fun onBindData(data: HomePartnersComponent) {
        super.onBindData(data)
        // Stores the bound component on the root view under homeVisibleEventTag, so code holding
        // only the view can get the data back.
        rootView?.setTag(com.melberix.lunar.R.id.homeVisibleEventTag, data)
        containerView.findViewById<ImageView>(R.id.getMoreArrow).visibility = View.GONE
        containerView.findViewById<FontTextView>(R.id.getMoreTx).visibility = View.GONE
        val nData = data.partners
        containerView.findViewById<com.melberix.lunar.view.FontTextView>(R.id.title)
            .text = if (nData.title.isNullOrEmpty()) "合作伙伴" else nData.title
        val partnersItem = nData.partnersItems
        // With a null or empty item list the adapter is cleared and no exposure helper is built, so
        // recyclerViewExposureHelper keeps whatever an earlier bind assigned.
        if (partnersItem != null && partnersItem.isNotEmpty()) {
            // A new binder is made on each bind with items and replaces the one from any earlier
            // bind.
            viewBinderHome = HomePartnersItemViewBinder()
            val recyclerView = containerView.findViewById<RecyclerView>(R.id.content)
            // Horizontal and not reversed, so the first item in partnersItems is at the start
            // edge.
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
            val adapter = MultiTypeAdapter()
            viewBinderHome?.let {
                adapter.register(PartnersItem::class.java, it)
            }
            adapter.items = nData.partnersItems
            recyclerView.adapter = adapter
            (recyclerView.adapter as MultiTypeAdapter).notifyDataSetChanged()
            // Each bind with items builds a new helper and replaces the reference to the previous
            // one.
            recyclerViewExposureHelper = RecyclerViewExposureHelper(
                recyclerView,
                100,
                partnersExposureListener(data, recyclerView),
                null
            )
        } else {
            // Removing the adapter leaves the list empty instead of showing cards from an earlier
            // bind.
            containerView.findViewById<RecyclerView>(R.id.content).adapter = null
        }
    }

    /**
     * Readable from outside but set only inside this class; it stays null until the first bind
     * that has items.
     */
    var recyclerViewExposureHelper: RecyclerViewExposureHelper<PartnersItem>? = null
        private set

    /**
     * Exposure changes of the partner cards are only tracked by the helper; nothing is reported.
     */
    private fun partnersExposureListener(data: HomePartnersComponent, recyclerView: RecyclerView) =
        object : IExposureStateChangeListener<PartnersItem> {
            override fun onExposureStateChange(bindExposureData: PartnersItem, position: Int, inExposure: Boolean) {
            }
        }
}
