/*
 * Wraps a list of OrderItem rows together with offset, limit, total and counted values.
 */
package com.melberix.lunar.bean.mine

import com.melberix.lunar.bean.NoProguard

data class OrderList(
        var items: List<OrderItem>?,
        var offfset: Long = 0,
        var limit: Long = 0,
        var total: String = "",
        var counted: Boolean = false
) : NoProguard
