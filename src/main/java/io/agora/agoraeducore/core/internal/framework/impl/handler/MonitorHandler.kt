/*
 * Gives every IMonitorHandler callback a do-nothing default: connection state, network quality,
 * performance, media errors and packet statistics. A subclass overrides just the ones it needs.
 */
package io.agora.agoraeducore.core.internal.framework.impl.handler

import io.agora.agoraeducore.core.context.EduContextConnectionState
import io.agora.agoraeducore.core.context.EduContextNetworkQuality
import io.agora.agoraeducore.core.context.FcrMediaPacketStats
import io.agora.agoraeducore.core.context.FcrPerformanceInfo
import io.agora.agoraeducore.core.context.IMonitorHandler

internal open class MonitorHandler : IMonitorHandler {
    override fun onLocalConnectionUpdated(status: EduContextConnectionState) {}

    override fun onLocalNetworkQualityUpdated(quality: EduContextNetworkQuality) {}

    override fun onPerformanceUpdated(performanceStats: FcrPerformanceInfo) {}

    override fun onMediaErrorOccurred(code: Int) { }

    override fun onMediaPacketStatsUpdated(roomUuid: String, stats: FcrMediaPacketStats) {}
}
