/*
 * Records a failed IM init with no timings and a fixed reason; the throwable itself is not used.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.helper.SensorTracker

internal object SendIMOnlineFailure : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        SensorTracker.trackIMInitUptime(
            false, null, null,
            null, "token/teacherinfo获取失败"
        )
    }
}
