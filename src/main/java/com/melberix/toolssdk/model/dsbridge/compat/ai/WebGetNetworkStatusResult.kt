package com.melberix.toolssdk.model.dsbridge.compat.ai

/**
 * 获取当前网络状态的返回
 * @param state 网络状态
 */
data class WebGetNetworkStatusResult(@JvmField val state: Int?)
