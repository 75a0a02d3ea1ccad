/*
 * Nullable address, area, user name and phone, with no defaults, so every field must be passed.
 */
package com.melberix.lunar.bean.mine

import com.melberix.lunar.bean.NoProguard

data class DeliveryInfo(
    var address: String?,
    var area: String?,
    var userName: String?,
    var phone: String?
) : NoProguard
