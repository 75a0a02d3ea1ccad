/*
 * Parcelable event payload that defaults channel, IMEI and Android ID from SystemUtil calls.
 */
package com.melberix.lunar.bean

import android.os.Parcelable

import com.melberix.lunar.util.SystemUtil

import kotlinx.parcelize.Parcelize

/**
 * Each call runs whenever construction omits that argument.
 */
@Parcelize
data class AsoReportEvent(
    val eventType: Int = 1,
    val channel: String? = SystemUtil.getChannel(),
    var imei: String? = SystemUtil.getIMEIOnly(),
    val oaid: String = "",
    val androidId: String? = SystemUtil.getAndroidIdOnly()
) : NoProguard, Parcelable
