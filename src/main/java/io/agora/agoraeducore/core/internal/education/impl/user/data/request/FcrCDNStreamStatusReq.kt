package io.agora.agoraeducore.core.internal.education.impl.user.data.request

import io.agora.agoraeducore.core.context.FcrRtmpStreamConfig

/** Starts relaying a stream to a CDN address. */
class FcrCDNStreamStatusReq(config: FcrRtmpStreamConfig) {
    val streamUuid: String = config.streamUuid
    val rtmpUrl: String? = config.rtmpUrl
}
