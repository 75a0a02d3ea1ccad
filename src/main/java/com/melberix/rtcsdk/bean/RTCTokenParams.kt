package com.melberix.rtcsdk.bean

/**
 * 更新Token参数
 * @property uid 用户ID
 * @property token 要更新的Token信息
 * @property rtcId 用户上麦id
 */
data class RTCTokenParams(
    val uid: String? = null,
    val token: String? = null,
    val rtcId: String? = null,
)
