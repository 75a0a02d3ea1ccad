/*
 * Optional callbacks for token expiry and impending expiry, with empty defaults.
 */
package com.melberix.videocall.listener

import com.melberix.videocall.engine.IVideoCallEngine

interface VCSpecialListener {
    fun onTokenExpired(engine: IVideoCallEngine) {}

    fun onTokenWillExpire(engine: IVideoCallEngine, isExit: Boolean) {}
}
