/*
 * Reports network state in two separate ways. isConnect gives a yes or no from the legacy active
 * NetworkInfo. getDeviceJsApiNetworkStatus maps the active network's transports to numeric codes.
 * The two share no state.
 */
package com.melberix.toolssdk.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo

object NetWorkHelper {

    /**
     * 检查网络是否可用
     * @param context 上下文
     * @return true 网络可用 false 网络不可用
     */
    @JvmStatic
    fun isConnect(context: Context?): Boolean {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        if (context != null) {
            // The safe cast yields null instead of throwing when the service is not a
            // ConnectivityManager.
            val connectivity = context.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (connectivity != null) {
                // 获取网络连接管理的对象
                val info: NetworkInfo? = connectivity.activeNetworkInfo
                // True only when there is an active network and it reports itself available. A
                // null context, manager or info all end in false.
                if (info != null && info.isAvailable) {
                    // 判断当前网络是否可用
                    return true
                }
            }
        }
        return false
    }

    /**
     * 获取当前网络状态
     * @return 网络状态枚举值
     * 1.0 wifi连接状态: 1
     * 2.0 移动网络连接状态: 2
     * 以太网: 5
     * 蓝牙网络: 6
     * vpn: 7
     * 3.0 其他网络连接情况包括未连接: 3
     */
    fun getDeviceJsApiNetworkStatus(context: Context): Int {
        // Unlike isConnect, this cast is unchecked and context must not be null.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When there is no active network, activeNetwork is null and so are the capabilities, so
        // every branch below fails and the result is 3.
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Branches are tried in order and the first match wins, so a network with both the Wi-Fi
        // and VPN transports returns 1.
        val networkStatus = when {
            // 如果是wifi类型 返回
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> {
                1
            }
            // 如果是移动数据 返回
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> {
                2
            }
            // 如果是以太网 返回
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> {
                5
            }
            // 如果是蓝牙网络 返回
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) == true -> {
                6
            }
            // 如果是vpn 返回
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true -> {
                7
            }
            // 其它状态（包含网络未连接）
            else -> {
                // 3 covers both no network and any transport not listed above. No branch returns
                // 4.
                3
            }
        }
        ExtLog.dAIKids("当前网络状态：" + networkStatus)
        return networkStatus
    }

}
