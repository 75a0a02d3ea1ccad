/*
 * Carries one banner's image, video, link and title, plus exposure-tracking id and click and
 * exposure limits.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * JSON "id" fills exposeId, and "clickTimes" and "exposureTimes" fill the max counters, which stay
 * 0 when absent.
 */
data class Banner(
    @SerializedName(value="resourceUrl")
    val resourceUrl: String? = null, // 图片地址
    @SerializedName(value="router")
    val router: String? = null, // banner link
    @SerializedName(value="title")
    val title: String? = null, // 名称
    @SerializedName(value="videoUrl")
    val videoUrl: String? = null, // 视频链接
    @SerializedName(value="id")
    val exposeId: String? = null, // 埋点
    @SerializedName(value="clickTimes")
    val maxClickTimes: Int = 0, // 最大点击次数
    @SerializedName(value="exposureTimes")
    val maxExposureTimes: Int = 0, // 最大曝光次数
)
