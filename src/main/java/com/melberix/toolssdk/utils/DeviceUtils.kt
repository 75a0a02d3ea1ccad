/*
 * Matches a DeviceInfo built on every call, checking brand, device name and one of two model
 * codes, all case-insensitively; all three must match.
 */
package com.melberix.toolssdk.utils

import android.content.Context
import com.melberix.toolssdk.model.dsbridge.DeviceInfo

object DeviceUtils {
    /**
     * 判断当前设备是否是小米平板6
     */
    fun isXiaomiPad6(context: Context): Boolean {
        val deviceInfo = DeviceInfo()
        ExtLog.dCamera("设备信息：$deviceInfo")
        return deviceInfo.brand.equals("Xiaomi", ignoreCase = true)
                && deviceInfo.device.equals("pipa", ignoreCase = true)
                && (deviceInfo.model.equals("23043RP34C", ignoreCase = true)
                ||  deviceInfo.model.equals("23043RP34G", ignoreCase = true))
    }
}
