/*
 * One row of an order list, with nullable fields for the package, term, price and purchase time.
 */
package com.melberix.lunar.bean.mine

import com.melberix.lunar.bean.NoProguard

data class OrderItem(
    var wasBuy: Boolean = true,
    var purchasedPackageId: String?,
    var packageName: String?,
    var termName: String?,
    var price: Double?,
    var priceDesc: String?,
    var purchasedTime: Long?,
    var purchasedTimeDesc: String?,
    var accuratePrice: String? //实际上市支付金额
) : NoProguard
