/*
 * Adapts ConnectivityManager.NetworkCallback to one Boolean callback. block receives true from
 * onAvailable and false from onLost and onUnavailable. onLosing and onCapabilitiesChanged only
 * log, so block is never told about validation or transport changes.
 */
package com.melberix.lunar.util

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import com.melberix.lunar.componentbase.log.MLog

class NetWorkStatusImpl(private val block: (isNetWork: Boolean) -> Unit) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        MLog.w(TAG, "network changed onAvailable")
        block(true)
    }

    /**
     * A network that is about to be lost is not reported to block, which hears of it only in
     * onLost.
     */
    override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)
        MLog.w(TAG, "network changed onLosing")
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        MLog.w(TAG, "network changed onLost")
        block(false)
    }

    override fun onUnavailable() {
        super.onUnavailable()
        MLog.w(TAG, "network changed onUnavailable")
        block(false)
    }

    /**
     * The transport is logged only for a validated network, and an unvalidated change logs
     * nothing.
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        //网络连接成功
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            //判断网络连接方式
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                MLog.d(TAG, "onCapabilitiesChanged: 网络类型为wifi")
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                MLog.d(TAG, "onCapabilitiesChanged: 蜂窝网络")
            } else {
                MLog.d(TAG, "onCapabilitiesChanged: 其他网络")
            }
        }
    }

    companion object {
        private const val TAG = "NetWorkStatusImpl"
    }
}
