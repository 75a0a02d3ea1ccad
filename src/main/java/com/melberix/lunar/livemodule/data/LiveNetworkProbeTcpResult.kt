package com.melberix.lunar.livemodule.data

/**
 * Tcp协议网络探测结果
 */
data class LiveNetworkProbeTcpResult(
    /**
     * 往返时间RTT，ms
     */
    val rtt: Int? = null,

    /**
     * 连接耗时，ms
     */
    val connectCostTime: Int? = null
) : LiveNetworkProbeResult()
