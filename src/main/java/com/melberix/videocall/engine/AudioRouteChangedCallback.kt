/*
 * A no-argument callback that, when invoked, passes the engine and the new audio route to the
 * builder's media listener, if one is set.
 */
package com.melberix.videocall.engine

import com.melberix.rtcsdk.enums.AudioRoute

/**
 * 将音频路由变化转发给媒体监听
 */
internal class AudioRouteChangedCallback(private val engine: CMVideoCallEngine, private val newRoute: AudioRoute) : Function0<Unit> {

    override fun invoke() {
        engine.builder.vcMediaListener?.onAudioRouteChanged(engine, newRoute)
    }
}
