/*
 * Shows one order's delivery details in a list item and wires its copy button. onCreateLayout
 * inflates the view binding, onBindData fills it, and selfDefineAction attaches the click handler.
 * The click handler reads the order from the root view's tag, not from the bound data. It copies
 * the tracking number and then opens the logistics page.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.melberix.lunar.R
import com.melberix.lunar.bean.UserOrderDetailComponent
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.databinding.ItemOrderDeliveryInfoBinding
import com.melberix.lunar.goWeb
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.TimeUtil
import com.melberix.lunar.util.putTextIntoClip
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastNormal

class MineOrderDetailComponent : BaseUiComponent<UserOrderDetailComponent>() {
    override fun getLayoutId(): Int {
        return R.layout.item_order_delivery_info
    }

    /**
     * Set only in onCreateLayout, so onBindData must not run before it.
     */
    lateinit var binding: ItemOrderDeliveryInfoBinding
    override fun onCreateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = ItemOrderDeliveryInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onBindData(data: UserOrderDetailComponent, position: Int) {
        // With no treasure, the text views keep whatever they showed before.
        data.treasure?.let {
            binding.productName.text = it.expressGoods
            // deliveryTime is in seconds, and multiplying by 1000L gives Long milliseconds: for
            // example, 90 becomes 90000.
            binding.deliveryTime.text = TimeUtil.getDateTime(it.deliveryTime * 1000L)
            binding.deliveryCompany.text = it.expressCompany
            binding.deliveryNum.text = it.expressNum
        }

    }

    override fun selfDefineAction(rootView: View) {
        rootView.findViewById<TextView>(R.id.tv_delivery_info_copy).apply {
            addClickScale()
            setOnClickListener {
                val bean = rootView.tag
                // If the tag is missing or of another type, realBean is null and the click only
                // runs the network check.
                val realBean = if (bean != null && bean is UserOrderDetailComponent) {
                    bean
                } else {
                    null
                }
                // When offline, this returns early, so nothing is copied and no page opens.
                if (!NetUtils.isNetworkAvailable(rootView.context)) {
                    toastNormal(string(R.string.failed_connect_network))
                    return@setOnClickListener
                }
                // 复制快递单号
                realBean?.treasure?.let {
                    putTextIntoClip(rootView.context, it.expressNum)
                    toastNormal(string(R.string.success_copy))
                    // 链接跳转网页，当前是物流信息
                    goWeb(rootView.context, it.logisticsInfo, true)
                }
            }
        }
    }
}
