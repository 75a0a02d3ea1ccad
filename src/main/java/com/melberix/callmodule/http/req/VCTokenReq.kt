package com.melberix.callmodule.http.req

/**
 * RTC Token和UID 请求
 * @property rtcId 呼叫ID
 * @property vendor RTC供应商
 * @property callType 呼叫类型
 * @property shareScreen 是否共享屏幕
 */
data class VCTokenReq(
    val rtcId: String,
    val vendor: String, // RTC供应商
    val callType: Int? = 1, // 呼叫类型
    val shareScreen: Boolean = false // 是否共享屏幕
)
