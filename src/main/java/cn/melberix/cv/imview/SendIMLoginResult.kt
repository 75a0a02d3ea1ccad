/*
 * Reports login timing to SensorTracker, converting the uptime in ms to seconds and leaving token
 * and teacher-info times null.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.helper.SensorTracker

internal object SendIMLoginResult : (Long, Boolean, String?) -> Unit {
    override fun invoke(loginTime: Long, isSuccess: Boolean, reason: String?) {
        SensorTracker.trackIMInitUptime(isSuccess, null, null, SensorTracker.uptimeMsToSec(loginTime), reason)
    }

}
