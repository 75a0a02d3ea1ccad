/*
 * Binds a home-page section that shows a title and a horizontal list of award items, with an
 * optional trailing more card. Each bind sets the top margin from the position and makes a new
 * item binder. It then builds the item list and decides whether the more link, the more card and
 * the right pull are active, all of which open moreUrl. Last, it installs a new MultiTypeAdapter
 * and a new exposure helper on the RecyclerView. The helper is exposed read-only so outside code
 * can reach the one tied to the current bind.
 */
package com.melberix.lunar.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.live.R
import com.melberix.lunar.R as LunarR
import com.melberix.lunar.bean.AwardsItem
import com.melberix.lunar.bean.HomeExcellentStudentsComponent
import com.melberix.lunar.bean.ScrollMoreViewConfig
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.FontTextView
import com.melberix.lunar.view.horizontalrefreshlayout.HomeRefreshHeaderEnd
import com.melberix.lunar.view.horizontalrefreshlayout.HorizontalRefreshLayout
import com.drakeet.multitype.MultiTypeAdapter
import com.wp.exposure.IExposureStateChangeListener
import com.wp.exposure.RecyclerViewExposureHelper

class HomeExcellentStudentsUiComponent(val context: Context) : BaseUiComponent<HomeExcellentStudentsComponent>() {
    override fun getLayoutId() = 2131559165
    /**
     * Replaced on every bind with a helper for the RecyclerView as it is bound then. The private
     * setter lets outside code read it but not swap it.
     */
    var recyclerViewExposureHelper: RecyclerViewExposureHelper<Any>? = null
        private set
    /**
     * A new binder is made on every bind, so its click handler captures the current data's moreUrl
     * and no onlyOneItem flag carries over from an earlier bind.
     */
    var viewBinderHome: HomeExcellentStudentItemViewBinder? = null
    override fun onBindData(data: HomeExcellentStudentsComponent, position: Int) {
        super.onBindData(data)
        rootView?.setTag(LunarR.id.tag_component_data, data)
        // Position 1 gets the dp_16 top margin and every other position the dp_40 one. Because a
        // margin is always set, a recycled view never keeps an older value.
        if (position == 1) {
            val rootLayout = containerView.findViewById<ConstraintLayout>(LunarR.id.root_view)
            rootLayout.margin(0, dimen(R.dimen.dp_16), 0, 0)
        } else {
            val rootLayout = containerView.findViewById<ConstraintLayout>(LunarR.id.root_view)
            rootLayout.margin(0, dimen(R.dimen.dp_40), 0, 0)
        }
        val studentList = data.studentList
        //标题

        containerView.findViewById<FontTextView>(LunarR.id.title).text = if (studentList.title.isNullOrEmpty()) "星河少年榜"
        else studentList.title
        //recyclerView

        viewBinderHome = HomeExcellentStudentItemViewBinder()
        // A tap on any award item opens the same moreUrl as the more link. When moreUrl is empty,
        // the router is still called with it.
        viewBinderHome?.rootViewOnClickListener = {
            router(context, studentList.moreUrl)
        }
        val items = mutableListOf<Any>()
        // A null awardsItems throws NullPointerException here, before the title or list is shown.
        items.addAll(studentList.awardsItems!!.map { it as Any })
        //更多
        if (!studentList.moreUrl.isNullOrEmpty() && studentList.awardsItems?.size ?: 0 >= 2) {
            val moreMargin = dimen(R.dimen.dp_5)
            items.add(
                ScrollMoreViewConfig()
            )
            //查看更多
            containerView.findViewById<View>(LunarR.id.getMore).setOnClickListener {
                router(it.context, studentList.moreUrl)
                CmHelper.sendHomeShaoyuanshiClickMoreEvent(context)
            }

            val refreshLayout = containerView.findViewById<HorizontalRefreshLayout>(LunarR.id.test)
            refreshLayout.setCanScrollRight(true)
            // The view is rebound many times, so this check stops each bind from adding another
            // header.
            if (!refreshLayout.hasRightHead()) {
                refreshLayout.setRefreshHeader(HomeRefreshHeaderEnd(context).also {
                    it.margin(0, dimen(R.dimen.dp_5), 0, 0)
                }, 1)  //右拉
            }
            // Pulling past the right end opens moreUrl and sends its own stat event. A left pull
            // does nothing.
            refreshLayout.setRefreshCallback(object : HorizontalRefreshLayout.RefreshCallBack {
                override fun onLeftRefreshing() {
                }

                override fun onRightRefreshing() {
                    router(context, studentList.moreUrl)
                    CmHelper.sendHomeSlideToShaoyuanshiListEvent(context)
                }
            })
        } else {
            // Without a usable moreUrl or with fewer than two awards, the right pull is turned
            // off, so nothing can trigger onRightRefreshing.
            containerView.findViewById<HorizontalRefreshLayout>(LunarR.id.test).setCanScrollRight(false)
        }

        // The text and arrow visibility depend only on moreUrl, not on the number of items.
        if (studentList.moreUrl.isNullOrEmpty()) {
            containerView.findViewById<FontTextView>(LunarR.id.getMoreTx).visibility = View.GONE
            containerView.findViewById<ImageView>(LunarR.id.getMoreArrow).visibility = View.GONE
        } else {
            containerView.findViewById<FontTextView>(LunarR.id.getMoreTx).visibility = View.VISIBLE
            containerView.findViewById<ImageView>(LunarR.id.getMoreArrow).visibility = View.VISIBLE
        }
        /**
         * 当只传一条数据时，item依据自己实际的宽度计算间距
         */
        if (data.studentList.awardsItems?.size == 1) {
            viewBinderHome?.onlyOneItem = true
        } 
     
        containerView.findViewById<RecyclerView>(LunarR.id.content).let {
            // A new horizontal layout manager and adapter are set on every bind. The adapter maps
            // AwardsItem to the new binder and ScrollMoreViewConfig to HomeScrollMoreViewBinder.
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
            val adapter: MultiTypeAdapter = MultiTypeAdapter().apply {
                viewBinderHome?.let { binder -> register(AwardsItem::class.java, binder) }
                register(ScrollMoreViewConfig::class.java, HomeScrollMoreViewBinder())
                this.items = items
            }
            it.adapter = adapter
            (it.adapter as? MultiTypeAdapter)?.notifyDataSetChanged()
            //曝光注册
            val callback = object : IExposureStateChangeListener<Any> {
                override fun onExposureStateChange(bindExposureData: Any, position: Int, inExposure: Boolean) {
                }
            }
            // A new exposure helper is built for this RecyclerView, with 50 as its second
            // argument. The callback body is empty, so exposure changes trigger nothing in this
            // class.
            recyclerViewExposureHelper = RecyclerViewExposureHelper(
                it, 50, callback, null
            )
        }
    }
}
