/*
 * Shows the delivery records of one purchased package. handleInit styles the title bar, wires the
 * list, registers the row factory and observers, and then calls loadNetData, which asks
 * OrderDetailVM for the detail of the id stored in the arguments. The view model answers through
 * treasureDataLiveData, which handleData turns into list rows, and through hasDetailData, which
 * switches between the content and the error view. A UserInfoUpdateEvent that reports a changed
 * delivery address runs the same load again, and both the subscription and the factory last from
 * handleInit until onDestroyView.
 */
package com.melberix.lunar.fragment.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import com.melberix.lunar.R
import com.melberix.lunar.activity.UpdateInformationActivityNewBase
import com.melberix.lunar.adapter.MineOrderDetailComponent
import com.melberix.lunar.base.BaseFragment
import com.melberix.lunar.bean.UserOrderDetailComponent
import com.melberix.lunar.bean.mine.TransferInfo
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.componentbase.uicomponent.UiAdapter
import com.melberix.lunar.componentbase.uicomponent.UiPageFactory
import com.melberix.lunar.databinding.FragmentOrderDetailBinding
import com.melberix.lunar.event.UserInfoUpdateEvent
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.color
import com.melberix.lunar.viewmodel.mine.OrderDetailVM
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 订单详情
 */
class OrderDetailFragment : BaseFragment<FragmentOrderDetailBinding, OrderDetailVM>() {

    /**
     * Created on first use; handleInit attaches it to deliveryInfoList and handleData replaces its
     * rows.
     */
    val mAdapter: UiAdapter by lazy {
        UiAdapter(this)
    }

    override fun contentViewId(): Int {
        return R.layout.fragment_order_detail
    }

    override fun createViewModel(): OrderDetailVM {
        return OrderDetailVM()
    }

    override fun handleInit() {
        registerEventBus()
        mDataBinding.orderDetailTitle.apply {
            // Each lookup is null-safe, so a title layout that lacks one of these ids keeps its
            // default look.
            findViewById<ConstraintLayout>(R.id.top_title_bar)?.setBackgroundColor(
                color(R.color.blue_2D70FF)
            )
            findViewById<ImageView>(R.id.back_img)?.setImageResource(R.drawable.icon_title_bar_back_white)
            findViewById<TextView>(R.id.title_text)?.setTextColor(
                color(
                    com.melberix.live.R.color.white
                )
            )
        }

        mDataBinding.vm = mViewModel
        // Change animations are switched off for this list, so rows replaced by setNewData are not
        // cross-faded.
        mDataBinding.deliveryInfoList.apply {
            vertical()
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            adapter = mAdapter
        }
        // Registered before any data is loaded, under the same key that handleData passes to every
        // UserOrderDetailComponent; each created component observes this fragment's lifecycle.
        UiPageFactory.register("mine_order_detail") {
            MineOrderDetailComponent().apply {
                this@OrderDetailFragment.lifecycle.addObserver(this)
            }
        }

        mViewModel.treasureDataLiveData.observe(this) {
            handleData(it)
        }


        mDataBinding.btnOpenWechat.addClickScale()

        mDataBinding.addressInfoBtn.addClickScale()
        mDataBinding.addressInfoBtn.setOnClickListener {
            context?.let { context -> UpdateInformationActivityNewBase.startActivity(context) }
        }
        // Tapping the error tip inside the load view retries the whole request.
        mDataBinding.loadView.setOnClickListener(View.OnClickListener {
            loadNetData()
        }, R.id.error_tip)
        // When true, the loader is hidden and the scroll view is shown on the white background
        // colour; when false, the error state is shown and the scroll view is removed from layout.
        mViewModel.hasDetailData.observe(this) {
            if (it) {
                mDataBinding.loadView.hide()
                mDataBinding.clRoot.setBackgroundColor(color(R.color.colorWhiteBackground))
                mDataBinding.orderDetailScrollview.visibility = View.VISIBLE
            } else {
                mDataBinding.loadView.showError(false)
                mDataBinding.clRoot.setBackgroundColor(color(com.melberix.live.R.color.white))
                mDataBinding.orderDetailScrollview.visibility = View.GONE
            }
        }

        loadNetData()
    }

    /**
     * Without network the empty state is shown and nothing is requested. If there is no
     * purchasedPackageId argument, for example because instance received null, the method does
     * nothing and the load view stays as it was.
     */
    fun loadNetData() {
        if (!NetUtils.isNetworkAvailable(context)) {
            mDataBinding.loadView.showEmpty()
            return
        }
        arguments?.getString("purchasedPackageId")?.let {
            mDataBinding.loadView.showLoading()
            mViewModel.loadDetail(it)
        }
    }

    /**
     * Each record is copied field by field into a new TransferInfo and wrapped in a component
     * keyed "mine_order_detail". An empty result hides the section label only when the adapter is
     * also empty; if rows are already shown, the label stays visible and setNewData receives the
     * empty list.
     */
    private fun handleData(treasureList: List<@JvmSuppressWildcards TransferInfo>) {
        val components = mutableListOf<UserOrderDetailComponent>()

        if (treasureList.isNotEmpty()) {
            for (item in treasureList) {
                val logicInfo = TransferInfo(
                    item.deliveryTime,
                    item.expressAddress,
                    item.expressCode,
                    item.expressCompany,
                    item.expressGoods,
                    item.expressNum,
                    item.logisticsInfo
                )
                val component =
                    UserOrderDetailComponent("mine_order_detail", logicInfo)
                components.add(component)
            }
        }
        if (components.size == 0 && mAdapter.getDataSize() == 0) {
            // 得看看address的情况
            mDataBinding.deliveryInfoLabel.visibility = View.GONE
            return
        }
        mDataBinding.deliveryInfoLabel.visibility = View.VISIBLE
        mAdapter.setNewData(components)
    }

    /**
     * Delivered on the main thread, so loadNetData can touch views directly; other profile changes
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressChangedEvent(event: UserInfoUpdateEvent) {
        if (event.deliveryAddressChanged) {
            loadNetData()
        }
    }

    /**
     * Reverses handleInit: the EventBus subscription and the row factory are both removed before
     * the superclass tears down the view.
     */
    override fun onDestroyView() {
        unregisterEventBus()
        UiPageFactory.remove("mine_order_detail")
        super.onDestroyView()
    }

    companion object {
        /**
         * Both values go into the arguments Bundle, and loadNetData reads purchasedPackageId from
         * it.
         */
        fun instance(purchasedPackageId: String?, wasBuy: Boolean): OrderDetailFragment {
            val fg = OrderDetailFragment()
            fg.arguments = Bundle().apply {
                putString("purchasedPackageId", purchasedPackageId)
                putBoolean("wasBuy", wasBuy)
            }
            return fg
        }
    }
}
