/*
 * Reads a remote config value by key, falling back to the given default when it is null or empty.
 */
package com.melberix.lunar.util

import com.umeng.cconfig.UMRemoteConfig

/**
 * 获取在线参数的时候使用
 */
fun getOnlineParam(key: String, default: String = ""): String {
    val param = UMRemoteConfig.getInstance().getConfigValue(key)
    return if (param.isNullOrEmpty()) default else param
}
