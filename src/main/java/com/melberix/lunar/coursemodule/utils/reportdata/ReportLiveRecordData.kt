/*
 * Report payload for one live-room record, holding each visit's room entry and exit timestamps
 * plus attendance time.
 */
package com.melberix.lunar.coursemodule.utils.reportdata

import com.melberix.lunar.bean.NoProguard

data class ReportLiveRecordData(
    val recordId: String?,

    var termId: Long?,
    var courseId: Long?,
    var packageId: Long?,
    var linkId: Long?,
    var roomUuid: String?,
    /**
     * <进入房间时间戳，离开房间时间戳>
     */
    var visitTimes: List<IntArray>?,
    var attendanceTime: Long?
) : NoProguard
