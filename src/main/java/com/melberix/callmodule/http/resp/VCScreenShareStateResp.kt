package com.melberix.callmodule.http.resp

/**
 * 屏幕共享状态 响应
 * @property rtcId 呼叫ID
 * @property exists 是否存在
 * @property status 状态
 * @property recordId 记录ID
 */
data class VCScreenShareStateResp(val rtcId: String?, val exists: Boolean?, val status: Int?, val recordId: String?)
