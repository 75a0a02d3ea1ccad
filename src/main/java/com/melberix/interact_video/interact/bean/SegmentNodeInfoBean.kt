/*
 * Groups one segment's interactive time nodes with start and end times, a progress-change flag,
 * and a lookup of a node by id.
 */
package com.melberix.interact_video.interact.bean

import android.text.TextUtils
import com.melberix.interact_video.bean.TimeNodeBean

//某片段下的互动信息
data class SegmentNodeInfoBean(
    var segmentId: String,
    var isFirst: Boolean = false,
    var interactList: MutableList<TimeNodeBean>
) {
    var startTime: Long = 0L

    var endTime: Long = 0L

    var allowChangeProgress: Boolean = false

    /**
     * Scans interactList in order and returns the first node whose id matches, or null for an
     * empty id or no match.
     */
    fun getSegmentIdByInteractId(interactId: String): TimeNodeBean? {
        if (TextUtils.isEmpty(interactId)) {
            return null
        }
        for (timeNode in interactList) {
            if (timeNode.id == interactId) {
                return timeNode
            }
        }
        return null
    }

    override fun toString(): String {
        return "$segmentId  startTime= $startTime    endTime= $endTime $allowChangeProgress"
    }
}
