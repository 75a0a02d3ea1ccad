/*
 * Holds one prize entry as an immutable data class; prize id, record id, acquire mode and creation
 * time may be null.
 */
package com.melberix.lunar.festival.bean

import com.melberix.lunar.bean.NoProguard

data class PrizeInfoItem(

    val prizeId: Int?,
    val prizeRecordId:Long?,
    val name: String,
    val detail: String,
    val acquireMode: String?,
    val type: Int,
    val createdAt: Int?,
    val detailType:Int,
) :NoProguard
