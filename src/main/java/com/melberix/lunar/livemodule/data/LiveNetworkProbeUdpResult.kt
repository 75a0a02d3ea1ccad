package com.melberix.lunar.livemodule.data

/**
 * Udp协议网络探测结果
 */
data class LiveNetworkProbeUdpResult (
    /**
     * 往返时间RTT，ms
     */
    val rtt: Int? = null
) : LiveNetworkProbeResult()
