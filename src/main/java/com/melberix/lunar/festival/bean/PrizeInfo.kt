/*
 * Server reply carrying prize items; callers use only the first item.
 */
package com.melberix.lunar.festival.bean

import com.melberix.lunar.bean.NoProguard

data class PrizeInfo(
    val errorCode: Int,
    val errorMsg: String?,
    val data: MutableList<PrizeInfoItem>
) : NoProguard
