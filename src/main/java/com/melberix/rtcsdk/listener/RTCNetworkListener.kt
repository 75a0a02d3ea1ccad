package com.melberix.rtcsdk.listener

import com.melberix.rtcsdk.bean.RTCStats
import com.melberix.rtcsdk.enums.RTCNetworkQuality

/**
 * RTC网络质量与统计信息监听器
 */
interface RTCNetworkListener {

    /**
     * 客户端在加入房间后的音视频统计信息
     */
    fun onRTCStats(stats: RTCStats?){}

    /**
     * 上下行网络质量报告
     */
    fun onNetworkQuality(userId: String?, isLocal: Boolean, txQuality: RTCNetworkQuality, rxQuality: RTCNetworkQuality){}
}
