package com.melberix.utils.util

import com.blankj.utilcode.util.PhoneUtils

object CuPhoneUtils {
    /** Opens the dialler with the number filled in. */
    @JvmStatic
    fun dial(phoneNumber: String) = PhoneUtils.dial(phoneNumber)
}
