package com.melberix.lunar.livemodule.data

/**
 * 路由跳转网络探测结果
 */
data class LiveNetworkProbeTracerouteResult (
    /**
     * 探测耗时，ms
     */
    val tracerouteCostTime: Int? = null
) : LiveNetworkProbeResult()
