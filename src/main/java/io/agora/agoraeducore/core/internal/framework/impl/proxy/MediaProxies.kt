/*
 * Converts the context's stream settings into StreamProxy types and the media engine's integer
 * codes, and keeps an in-memory record of which devices are open. In MediaProxyImpl, opening and
 * closing add and remove the id in a set, after checking it against MediaProxy's fixed device map.
 */
package io.agora.agoraeducore.core.internal.framework.impl.proxy

import io.agora.agoraeducore.core.context.AgoraEduContextLocalStreamConfig
import io.agora.agoraeducore.core.context.AgoraEduContextVideoSubscribeLevel
import io.agora.agoraeducore.core.internal.framework.proxy.MediaProxy
import io.agora.agoraeducore.core.internal.framework.proxy.StreamProxy

/** Turns the context's stream settings into the proxy's and the media engine's. */
internal class StreamProxyMediator {
    /**
     * The five fields are copied one to one, with no range checks.
     */
    fun toProxyLocalVideoConfig(config: AgoraEduContextLocalStreamConfig): StreamProxy.StreamLocalVideoOptions =
        StreamProxy.StreamLocalVideoOptions(config.width, config.height, config.frameRate, config.bitRate, config.mirror)

    fun toProxyVideoResolution(level: AgoraEduContextVideoSubscribeLevel): StreamProxy.VideoResolution = when (level) {
        AgoraEduContextVideoSubscribeLevel.Low -> StreamProxy.VideoResolution.Low
        AgoraEduContextVideoSubscribeLevel.High -> StreamProxy.VideoResolution.High
    }

    /** The media engine's stream types: 0 is the high stream, 1 the low one. */
    fun toRteVideoSubscribeResolution(resolution: StreamProxy.VideoResolution): Int = when (resolution) {
        StreamProxy.VideoResolution.High -> 0
        StreamProxy.VideoResolution.Low -> 1
    }
}

/** Which of this device's cameras, microphone and speaker are open. */
internal class MediaProxyImpl : MediaProxy {
    private val openDevices = mutableSetOf<String>()

    @Synchronized
    override fun openDevice(deviceId: String): Int {
        // Returns -2 for an id that is not in the device map. Opening an already open device, or
        // closing a closed one, still returns 0.
        if (!MediaProxy.getSystemDeviceMap().containsKey(deviceId)) return -2
        openDevices.add(deviceId)
        return 0
    }

    @Synchronized
    override fun closeDevice(deviceId: String): Int {
        if (!MediaProxy.getSystemDeviceMap().containsKey(deviceId)) return -2
        openDevices.remove(deviceId)
        return 0
    }

    @Synchronized
    override fun isDeviceOpen(deviceId: String): Boolean = openDevices.contains(deviceId)
}
