/*
 * Reports a timed-out teacher request three ways: failed wait, rejected invite and failed total,
 * tagged with request and teacher ids.
 */
package com.melberix.lunar.activity

import android.os.SystemClock
import cn.melberix.cv.imview.helper.ScreenShotModuleReporter
import kotlin.jvm.internal.Ref

class ReportTimeoutCallback(
    private val startTimeMs: Ref.LongRef,
    private val requestId: String,
    private val teacherId: String
) : () -> Unit {
    override fun invoke() {
        // Elapsed seconds since the start time, read at invoke time: start 10000 ms, now 25500 ms
        // gives 15.5.
        val timout = (SystemClock.elapsedRealtime() - startTimeMs.element) / 1000.0
        ScreenShotModuleReporter.apply {
            reportTeacherWaiting(
                timout,
                roomId = requestId,
                extra = teacherId,
                success = false,
                errorMsg = "超时未响应"
            )
            reportTeacherInviteReject(
                roomId = requestId,
                extra = teacherId,
                errorMsg = "超时未响应"
            )
            // Total duration is recomputed, so it can be slightly larger than the waiting time.
            reportTeacherTotal(
                durationSec = (SystemClock.elapsedRealtime() - startTimeMs.element) / 1000.0,
                status = "fail",
                roomId = requestId,
                extra = teacherId,
                errorMsg = "超时未响应"
            )
        }
    }
}
