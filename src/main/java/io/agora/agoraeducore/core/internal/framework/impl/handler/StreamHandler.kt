/*
 * Provides empty defaults for the stream joined, left and updated callbacks of IStreamHandler, so
 * a subclass overrides only what it needs. In each callback, operator may be null.
 */
package io.agora.agoraeducore.core.internal.framework.impl.handler

import io.agora.agoraeducore.core.context.AgoraEduContextStreamInfo
import io.agora.agoraeducore.core.context.AgoraEduContextUserInfo
import io.agora.agoraeducore.core.context.IStreamHandler

internal open class StreamHandler : IStreamHandler {
    override fun onStreamJoined(streamInfo: AgoraEduContextStreamInfo, operator: AgoraEduContextUserInfo?) {}

    override fun onStreamLeft(streamInfo: AgoraEduContextStreamInfo, operator: AgoraEduContextUserInfo?) {}

    override fun onStreamUpdated(streamInfo: AgoraEduContextStreamInfo, operator: AgoraEduContextUserInfo?) {}
}
