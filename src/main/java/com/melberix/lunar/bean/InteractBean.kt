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
    deviceModel = phoneModel,
    deviceOSVersion = phoneSystemVersion,
    imei = imei,
    user_src = userId
)
