/*
 * Holds the details of one purchased package order, nesting delivery, teacher and transfer records
 * alongside price and purchase time.
 */
package com.melberix.lunar.bean.mine

import com.melberix.lunar.bean.NoProguard

data class OrderDetail(
        var packageName: String?,
        var termName: String?,
        var purchasedTime: Long = 0,
        var purchasedTimeDesc: String?,
        var priceDesc: String?,
        var accuratePrice: String?, //实际上市支付金额
        var wasBuy: Boolean = true,
        var deliveryInfo: DeliveryInfo?,
        var teacherInfo: TeacherInfo?,
        var treasures: List<TransferInfo>?
) : NoProguard
