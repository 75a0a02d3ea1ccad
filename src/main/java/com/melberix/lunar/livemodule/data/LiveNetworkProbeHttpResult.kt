package com.melberix.lunar.livemodule.data

/**
 * Http协议网络探测结果
 */
data class LiveNetworkProbeHttpResult (
    /**
     * 请求耗时，ms
     */
    val requestCostTime: Int? = null
) : LiveNetworkProbeResult()
