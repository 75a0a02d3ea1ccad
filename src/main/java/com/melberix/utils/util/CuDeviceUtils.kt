package com.melberix.utils.util

import com.blankj.utilcode.util.DeviceUtils

object CuDeviceUtils {
    /** Large screen layout (xlarge/large configuration). */
    @JvmStatic
    fun isTablet(): Boolean = DeviceUtils.isTablet()
}
