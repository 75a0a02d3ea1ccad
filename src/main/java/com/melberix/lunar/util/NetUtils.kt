/*
 * Reads the active network's capabilities from ConnectivityManager and answers from them: whether
 * it has internet and which transport it uses, plus which web host the configured environment maps
 * to. A null context falls back to the application's, and with no ConnectivityManager or no active
 * network the network queries answer as offline.
 */
package com.melberix.lunar.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.melberix.lunar.MainApplication

object NetUtils {
    private fun capabilities(context: Context?): NetworkCapabilities? {
        val cm = (context ?: MainApplication.context)?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return null
        // Only the active network counts; any other connected network is ignored.
        return cm.getNetworkCapabilities(cm.activeNetwork ?: return null)
    }

    /** Whether a network with internet access is up. */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isConnected(context: Context?): Boolean = isNetworkAvailable(context)

    /** "WIFI", "移动网络", "以太网", "其他" or "无网络". */
    @JvmStatic
    fun getNetType(context: Context?): String {
        val caps = capabilities(context) ?: return "无网络"
        return when {
            // Checked in this order, so a network with both Wi-Fi and cellular transports reports
            // WIFI.
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "移动网络"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "以太网"
            else -> "其他"
        }
    }

    /** The web host of the environment the app runs against. */
    @JvmStatic
    fun getDomain(): String = when (MainApplication.configVO?.env) {
        "dev" -> "https://dev-h5.example"
        "test" -> "https://test-h5.example"
        "staging" -> "https://staging-h5.example"
        else -> "https://h5.example"
    }
}
