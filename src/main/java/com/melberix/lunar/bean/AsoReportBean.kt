/*
 * Parcelable report payload that defaults the report type, business line and app version; callers
 * supply device identifiers and the user ID.
 */
package com.melberix.lunar.bean

import android.os.Parcelable

import com.melberix.lunar.MainApplication
import com.melberix.lunar.util.SystemUtil

import kotlinx.parcelize.Parcelize

/**
 * Defaults run at each construction, so the pad check reads MainApplication.context then.
 */
@Parcelize
data class AsoReportBean(
    val reportType: String = "1", //上报类型
    val businessLine: String = "2",// 业务线
    val deviceEndpoint: String = if (SystemUtil.isPad(MainApplication.context)) "4" else "3",// 设备终端
    var imei: String,
    val idfa: String = "",  //ios设备唯一标识
    val nsfocusAdid: String = "",
    val nsfocusAaid: String = "",
    var phoneModel: String, // 手机型号
    var phoneSystemVersion: String, // 手机系统版本信息
    val appVersion: String = "5.1.7",
    val userId: Long  // 用户ID
) : NoProguard, Parcelable
