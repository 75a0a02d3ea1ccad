package com.melberix.callmodule.http.req

/**
 * 老师是否在频道内 请求
 * @property rtcId 呼叫ID
 * @property vendor RTC供应商
 * @property callType 呼叫类型
 */
data class VCCheckTeacherReq(val rtcId: String, val vendor: String, val callType: Int)
