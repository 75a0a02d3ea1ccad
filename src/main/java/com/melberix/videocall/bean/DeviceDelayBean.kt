/*
 * Holds a measured delay for one device and RTC engine type.
 */
package com.melberix.videocall.bean

import com.melberix.rtcsdk.enums.RTCEngineType

data class DeviceDelayBean(
    val device: String,
    val engineType: RTCEngineType,
    val delay: Long,
)
