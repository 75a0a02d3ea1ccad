package com.melberix.callmodule.http.req

/**
 * 屏幕共享状态 请求
 * @property rtcId 呼叫ID
 */
data class VCScreenShareStateReq(val rtcId: String)
