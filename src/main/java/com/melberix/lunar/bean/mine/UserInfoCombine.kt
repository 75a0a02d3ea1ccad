/*
 * Groups a user's account details in one mutable data class; WxBindStatus starts UNKNOWN and both
 * flags start false.
 */
package com.melberix.lunar.bean.mine

data class UserInfoCombine(
    var userId: String? = null,
    var phoneNumber: String? = null,
    var isWxBindStatus: WxBindStatus = WxBindStatus.UNKNOWN,
    var deliveryAddress: DeliveryAddress? = null,
    var accountName: String? = null,
    var has_password: Boolean = false,
    var isPurchasedStatus: Boolean = false
)
