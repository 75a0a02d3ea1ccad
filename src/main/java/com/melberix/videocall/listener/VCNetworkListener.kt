/*
 * Optional callbacks for call statistics and per-room network quality, with separate send and
 * receive ratings; empty defaults let implementers override only one.
 */
package com.melberix.videocall.listener

import com.melberix.rtcsdk.bean.RTCStats
import com.melberix.rtcsdk.enums.RTCNetworkQuality
import com.melberix.videocall.engine.IVideoCallEngine

interface VCNetworkListener {
    fun onRTCStats(engine: IVideoCallEngine, stats: RTCStats?) {}
    fun onNetworkQuality(
        engine: IVideoCallEngine,
        roomId: String?,
        isServer: Boolean,
        txQuality: RTCNetworkQuality,
        rxQuality: RTCNetworkQuality
    ) {
    }
}
