package com.melberix.lunar.bean.mine

import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard
import kotlinx.parcelize.Parcelize

/**
 * 此类中所有的属性,有实例化时,都需要有默认值
 */
@Parcelize
data class DeliveryAddress(
    var user_id: Long? = null,
    var address: String? = "",
    var parentName: String? = "",
    var phoneNumber: String? = "",
    var area: Area? = null
) : NoProguard, Parcelable
