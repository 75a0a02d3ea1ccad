/*
 * Implements every IMediaHandler callback with an empty body. A subclass overrides only the events
 * it cares about, such as volume, audio mixing state or local device changes, and ignores the
 * rest.
 */
package io.agora.agoraeducore.core.internal.framework.impl.handler

import io.agora.agoraeducore.core.context.AgoraEduContextDeviceInfo
import io.agora.agoraeducore.core.context.AgoraEduContextDeviceState2
import io.agora.agoraeducore.core.context.IMediaHandler

internal open class MediaHandler : IMediaHandler {
    override fun onVolumeUpdated(volume: Int, streamUuid: String) {}

    override fun onAudioMixingStateChanged(state: Int, reason: Int) {}

    override fun onLocalDeviceStateUpdated(
        deviceInfo: AgoraEduContextDeviceInfo,
        state: AgoraEduContextDeviceState2
    ) {}

    override fun onLocalDeviceConnected(deviceInfo: AgoraEduContextDeviceInfo, state: AgoraEduContextDeviceState2) {}

    override fun onLocalDeviceDisconnected(deviceInfo: AgoraEduContextDeviceInfo, state: AgoraEduContextDeviceState2) {}
}
