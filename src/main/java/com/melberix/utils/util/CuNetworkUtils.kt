/*
 * Reports whether the device currently has a network connection, via utilcode's NetworkUtils.
 */
package com.melberix.utils.util

import com.blankj.utilcode.util.NetworkUtils

object CuNetworkUtils {
    @JvmStatic
    fun isConnected(): Boolean = NetworkUtils.isConnected()
}
