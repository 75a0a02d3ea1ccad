/*
 * Reports a login outcome with token, teacher-info and login times, each converted from uptime ms
 * to seconds.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.helper.SensorTracker

/**
 * Token and teacher-info times are fixed at construction; login time arrives per call.
 */
internal class SendIMOnlineTimingTrack(private val tokenTime: Long, private val teacherInfoTime: Long) :
    (Long, Boolean, String?) -> Unit {
    override fun invoke(loginTime: Long, isSuccess: Boolean, reason: String?) {
        SensorTracker.trackIMInitUptime(
            isSuccess,
            SensorTracker.uptimeMsToSec(tokenTime),
            SensorTracker.uptimeMsToSec(teacherInfoTime),
            SensorTracker.uptimeMsToSec(loginTime),
            reason
        )
    }

}
