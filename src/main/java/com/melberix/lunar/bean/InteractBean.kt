package com.melberix.lunar.bean

/**
 * 上报用户信息
 */
fun getAsoReportBean(
    imei: String,
    phoneModel: String,
    userId: Long,
    phoneSystemVersion: String,
) = AsoReportBean(
    phoneModel = phoneModel,
    phoneSystemVersion = phoneSystemVersion,
    imei = imei,
    userId = userId
)
