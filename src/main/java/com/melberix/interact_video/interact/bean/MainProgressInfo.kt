/*
 * Pairs the total time `allTime` with a read-only list of `MainProgressInfoItem` segments.
 */
package com.melberix.interact_video.interact.bean

data class MainProgressInfo(
    val allTime: Double,
    val segmentInfoList: List<MainProgressInfoItem>
)
