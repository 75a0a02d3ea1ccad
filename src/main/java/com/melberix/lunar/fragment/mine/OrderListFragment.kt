/*
 * Shows a paged order list fetched through UserService.getOrderList, ten orders per page. initView
 * binds the layout, and initData sets up the list, the row factory and the listeners before it
 * requests page 1. Each response flows from getData to handleData, which adds rows to pageList and
 * hands the whole list to the adapter, while failures go to netError. pageIndex is shared by the
 * refresh, load-more and retry paths, and the binding stays null until initView runs, so each
 * method that needs it returns early without it.
 */
package com.melberix.lunar.fragment.mine

import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import com.melberix.lunar.R
import com.melberix.lunar.activity.mine.OrderQueryActivity
import com.melberix.lunar.adapter.MineOrderComponent
import com.melberix.lunar.bean.UserOrderComponent
import com.melberix.lunar.bean.mine.OrderItem
import com.melberix.lunar.bean.mine.OrderList
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent
import com.melberix.lunar.componentbase.uicomponent.UiAdapter
import com.melberix.lunar.componentbase.uicomponent.UiPageFactory
import com.melberix.lunar.databinding.FragmentOrderListBinding
import com.melberix.lunar.fragment.BaseFragment2
import com.melberix.lunar.retro2.api.UserService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.router
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.toastError
import com.prinetia.xzz.http.RetrofitManager

class OrderListFragment : BaseFragment2() {
    override fun contentViewId(): Int = R.layout.fragment_order_list

    private var binding: FragmentOrderListBinding? = null // 绑定 ViewBinding

    /**
     * Pages are 1-based. Refresh and the error-tip retry reset this to 1; a failure steps it back one page.
     */
    private var pageIndex = 1L // 当前页码
    private val limit = 10L // 每页加载数据条数

    /**
     * Holds the rows of every page loaded so far; it is cleared only when a non-empty page 1
     * arrives.
     */
    private val pageList = mutableListOf<CommonUiComponent>() // 存储订单数据

    private val mService by lazy {
        RetrofitManager.get().create(UserService::class.java)
    }

    private val mAdapter by lazy {
        UiAdapter(this)
    }

    override fun initView(rootView: View?) { // 初始化视图
        super.initView(rootView)
        rootView ?: return
        binding = FragmentOrderListBinding.bind(rootView)
    }

    /**
     * Destructures wasBuy and purchasedPackageId from the OrderItem and opens the detail page only
     * when the host is an OrderQueryActivity.
     */
    private var itemClick: (OrderItem) -> Unit = { (wasBuy, purchasedPackageId) ->
        (activity as? OrderQueryActivity)?.jumpOrderDetail(purchasedPackageId!!, wasBuy)
    }

    override fun initData() { // 获取数据
        initUi()
        initListener()

        getData(pageIndex)
    }

    private fun initUi() { // 初始化页面内容及配置
        val binding = binding ?: return

        binding.uiContent.apply {
            vertical()
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            adapter = mAdapter
        }
        binding.uiRefresh.setEnableLoadMore(true)

        // Rows built in handleData carry the key "mine_order", which matches this registration;
        // each component observes the fragment's lifecycle, and onDestroyView removes the
        // registration.
        UiPageFactory.register("mine_order") {
            MineOrderComponent().apply {
                this@OrderListFragment.lifecycle.addObserver(this)
            }
        }
    }

    private fun initListener() { // 设置监听事件
        binding?.apply {
            uiRefresh.setOnRefreshListener {
                pageIndex = 1
                getData(pageIndex)
            }

            uiRefresh.setOnLoadMoreListener {
                // The index is advanced before the request. If it fails, netError steps it back
                // one page.
                pageIndex++
                getData(pageIndex)
            }

            // Two listeners sit on the same load view and are told apart by child id: the button
            // opens the route configured for COURSE_BUTTON, while the error tip reloads from page
            // 1.
            uiLoadView.setOnClickListener(View.OnClickListener {
                val config = SettingConfigHelper.getButtonConfigByType("COURSE_BUTTON")
                router(context, config?.router)
            }, R.id.btn)

            uiLoadView.setOnClickListener(View.OnClickListener {
                pageIndex = 1
                getData(pageIndex)
            }, R.id.error_tip)
        }
    }

    private fun getData(page: Long) { // 获取订单数据
        val binding = binding ?: return
        // Both are re-enabled on every request, because an empty response or a short page turns
        // them off.
        binding.uiRefresh.setEnableRefresh(true)
        binding.uiRefresh.setEnableLoadMore(true)

        // Composed with ThreadScheduler and bindRxLifeCycle before subscribing; the outcome
        // arrives in one of the three callbacks below.
        mService.getOrderList(page, limit).compose(ThreadScheduler.compose()).compose(
            bindRxLifeCycle()
        ).subscribe(object : CommonSubcriber<OrderList>() {
            override fun onSuccess(data: OrderList?) {
                binding.uiRefresh.finishRefresh()
                binding.uiRefresh.finishLoadMore()
                // A null body shows the empty state and disables both gestures until the next
                // request, even when earlier pages are on screen.
                if (data == null) {
                    binding.uiRefresh.setEnableRefresh(false)
                    binding.uiRefresh.setEnableLoadMore(false)
                    binding.uiLoadView.showEmpty()
                    return
                }
                binding.uiLoadView.hide()
                handleData(data)
            }

            // Passes true, so an empty list offers the retry view; onNetError passes false and
            // shows the error view instead.
            override fun onFailure(code: String?, message: String?) {
                netError(true)
            }

            override fun onNetError(code: String?, message: String?) {
                netError(false)
            }
        })
    }

    /**
     * If rows are already shown, the list stays and a toast reports the failure; only an empty
     * adapter replaces the content with the retry or error state.
     */
    private fun netError(retry: Boolean) { // 网络错误处理
        val binding = binding ?: return
        binding.uiRefresh.finishLoadMore()
        binding.uiRefresh.finishRefresh()
        // After a failure the next load-more requests the page that failed again.
        if (pageIndex > 1) pageIndex--

        if (mAdapter.getDataSize() > 0) {
            binding.uiLoadView.hide()
            toastError(R.string.request_fail_check_net)
        } else if (retry) {
            binding.uiLoadView.showRetry()
        } else {
            binding.uiLoadView.showError()
        }
    }

    private fun handleData(orderList: OrderList) { // 处理数据
        // A null items list counts as an empty page.
        val items: List<OrderItem> = orderList.items ?: ArrayList<OrderItem>()
        if (items.isNotEmpty()) {
            // Only page 1 discards earlier rows, so a refresh replaces the list while load-more
            // adds to it.
            if (pageIndex == 1L) {
                pageList.clear()
            }
            for (i in items) {
                val packageName = i.packageName
                val termName = i.termName
                val price = i.price
                val priceDesc = i.priceDesc
                val purchasedTime = i.purchasedTime
                val purchasedTimeDesc = i.purchasedTimeDesc
                val purchasedPackageId = i.purchasedPackageId
                val wasBuy = i.wasBuy
                val accuratePrice = i.accuratePrice
                // Each server item is copied field by field into a new OrderItem, and its
                // component shares the itemClick handler.
                val item = OrderItem(
                    wasBuy,
                    purchasedPackageId,
                    packageName,
                    termName,
                    price,
                    priceDesc,
                    purchasedTime,
                    purchasedTimeDesc,
                    accuratePrice
                )
                val component =
                    UserOrderComponent("mine_order", item, itemClick)
                pageList.add(component)
            }
        }

        // A page shorter than limit ends paging: for example, 7 items with a limit of 10 disables
        // load-more, and an empty page does the same.
        if (items.size < limit) {
            binding?.uiRefresh?.setEnableLoadMore(false)
        }

        // When both lists are empty the empty state is shown; otherwise the accumulated pageList
        // replaces the adapter data.
        if (pageList.isEmpty() && mAdapter.getDataSize() == 0) {
            binding?.uiLoadView?.showEmpty()
            return
        }

        mAdapter.setNewData(pageList)
    }

    override fun onDestroyView() {
        UiPageFactory.remove("mine_order")
        super.onDestroyView()
    }

    companion object {}
}
