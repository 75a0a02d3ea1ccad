/*
 * Relays token-expiry callbacks from the RTC SDK to the app's special listener on the main thread,
 * passing the engine along; nothing is called when no listener is set.
 */
package com.melberix.videocall.engine

import com.melberix.rtcsdk.listener.RTCSpecialListener

internal class EngineSpecialListener(val engine: CMVideoCallEngine) : RTCSpecialListener {

    override fun onTokenWillExpire(isScreenShareToken: Boolean) {
        super.onTokenWillExpire(isScreenShareToken)
        engine.runOnMainThread(
            block = { engine.builder.vcSpecialListener?.onTokenWillExpire(engine, isScreenShareToken) }
        )
    }

    override fun onTokenExpired() {
        super.onTokenExpired()
        engine.runOnMainThread(
            block = { engine.builder.vcSpecialListener?.onTokenExpired(engine) }
        )
    }

}
