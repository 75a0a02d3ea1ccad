/*
 * Binds one purchased-order row from a UserOrderComponent into the item_mine_course_order view
 * binding and passes row clicks to the listener carried by that data. onCreateLayout must run
 * before onBindData, because it assigns the lateinit binding. Binding first sets the row's top
 * margin, then either clears every field for a null order or fills status, term, title, time and
 * price from it.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melberix.live.R
import com.melberix.lunar.bean.UserOrderComponent
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.componentbase.uicomponent.UiAdapter
import com.melberix.lunar.databinding.ItemMineCourseOrderBinding
import com.melberix.lunar.util.color
import com.melberix.lunar.util.drawable
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string
import com.melberix.lunar.util.TimeUtil

class MineOrderComponent : BaseUiComponent<UserOrderComponent>() {
    override fun getLayoutId(): Int = R.layout.item_mine_course_order
    private val timePattern = "yyyy.MM.dd HH:mm"

    private lateinit var binding: ItemMineCourseOrderBinding
    override fun onCreateLayout(inflater: LayoutInflater, group: ViewGroup?): View? {
        binding = ItemMineCourseOrderBinding.inflate(inflater, group, false)
        return binding.root
    }

    override fun onBindData(data: UserOrderComponent, position: Int) {
        // The margin is set on every bind, including the zero case, because a recycled view keeps
        // its old margin: position 0 gets dp_16 and every later row gets 0.
        val layoutParams = binding.clRoot.layoutParams
        (layoutParams as RecyclerView.LayoutParams).topMargin =
            if (position == 0) dimen(R.dimen.dp_16) else 0
        // A null order clears the fields after the margin is set and returns.
        val order = data.order ?: run {
            binding.tvStatus.text = ""
            binding.tvStatus.background = null
            binding.tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            binding.tvNum.text = ""
            binding.tvTitle.text = ""
            binding.tvTime.text = ""
            binding.tvPrice.text = ""
            return
        }
        // wasBuy picks the status text, text colour, background and leading icon together. The
        // null-order branch resets everything except colour, since both branches here set it.
        if (order.wasBuy) {
            binding.tvStatus.text = string(R.string.time_course_order_status_buy)
            binding.tvStatus.setTextColor(color(R.color.cffbf00))
            binding.tvStatus.setBackgroundResource(R.drawable.bg_round12_mid_ffbf00_25)
            binding.tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                drawable(R.drawable.ic_time_course_order_buy), null, null, null
            )
        } else {
            binding.tvStatus.text = string(R.string.time_course_order_status_can_not_buy)
            binding.tvStatus.setTextColor(color(R.color.white))
            binding.tvStatus.setBackgroundResource(R.drawable.bg_round12_mid_4b4b63)
            binding.tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                drawable(R.drawable.ic_time_course_order_can_not_buy), null, null, null
            )
        }
        binding.tvNum.text = order.termName
        binding.tvTitle.text = order.packageName

        // purchasedTime is multiplied by 1000 before formatting, so it is treated as seconds: 90
        // becomes 90000 milliseconds. A null time or a null formatter result shows an empty
        // string.
        binding.tvTime.text = order.purchasedTime?.toLong()?.let {
            TimeUtil.patternFormatMill(timePattern, it * 1000) ?: ""
        } ?: ""
        binding.tvPrice.text = order.accuratePrice
    }

    override fun onClick(viewHolder: UiAdapter.UiViewHolder, data: UserOrderComponent, view: View, position: Int) {
        // Ignores the click when order is null, as onBindData skips it.
        val order = data.order ?: return
        val purchasedPackageId = order.purchasedPackageId
        // The result is not used; the listener is called either way
        purchasedPackageId.isNullOrEmpty()
        // Passes the non-null order, not the wrapper, to the listener.
        data.listener(order)
    }
}
