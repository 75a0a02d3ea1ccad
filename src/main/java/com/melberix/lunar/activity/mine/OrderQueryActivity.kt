/*
 * Shows order lookup inside one activity using fragments. initData places an order list fragment
 * through addNext. jumpOrderDetail then adds, in the same way, a detail fragment built from a
 * purchased package id and a payment success flag, each tagged by its class name.
 */
package com.melberix.lunar.activity.mine

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentTransaction
import com.melberix.lunar.R
import com.melberix.lunar.activity.BaseActivity2
import com.melberix.lunar.fragment.mine.OrderDetailFragment
import com.melberix.lunar.fragment.mine.OrderListFragment
import com.melberix.lunar.util.addNext

/**
 * 订单查询
 */
class OrderQueryActivity : BaseActivity2() {

    override fun initData() {
        supportFragmentManager.beginTransaction().apply {
            addNext(OrderListFragment(), "OrderListFragment", false)
        }
    }


    /**
     * Each call begins its own transaction and adds a new detail fragment instance.
     */
    fun jumpOrderDetail(purchasedPackageId: String, paySuccess: Boolean) {
        supportFragmentManager.beginTransaction().apply {
            addNext(
                OrderDetailFragment.instance(purchasedPackageId, paySuccess),
                "OrderDetailFragment"
            )
        }
    }


    companion object {
        fun launch(ctx: Context) {
            ctx.startActivity(Intent(ctx, OrderQueryActivity::class.java))
        }
    }

    override fun contentViewId() = R.layout.activity_order_query

    override fun viewName(): String = getString(2131887977)

    override fun darkStatus(): Boolean = true
}
