/*
 * A callable that hands one stats snapshot, possibly null, to the engine's network listener, if
 * set.
 */
package com.melberix.videocall.engine

import com.melberix.rtcsdk.bean.RTCStats

class RTCStatsAction(private val engine: CMVideoCallEngine, private val stats: RTCStats?) :
    () -> Unit {
    override fun invoke() {
        engine.builder.vcNetworkListener?.onRTCStats(engine, stats)
    }

}
