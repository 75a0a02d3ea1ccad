/*
 * Captures one network quality report, with separate send and receive quality, as a no-argument
 * function. Invoking it forwards the stored values to the engine's network listener, if one is
 * set.
 */
package com.melberix.videocall.engine

import com.melberix.rtcsdk.enums.RTCNetworkQuality

class NetworkQualityAction(
    private val engine: CMVideoCallEngine,
    private val userId: String?,
    private val isLocalUser: Boolean,
    private val txQuality: RTCNetworkQuality,
    private val rxQuality: RTCNetworkQuality
) : () -> Unit {
    override fun invoke() {
        engine.builder.vcNetworkListener?.onNetworkQuality(
            engine,
            userId,
            isLocalUser,
            txQuality,
            rxQuality
        )
    }

}
