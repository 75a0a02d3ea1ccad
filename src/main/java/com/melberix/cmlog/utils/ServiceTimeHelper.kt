/*
 * Keeps a server-corrected clock by storing the offset between server time and elapsedRealtime.
 */
package com.melberix.cmlog.utils

import android.annotation.SuppressLint
import android.os.SystemClock
import com.melberix.cmlog.network.service.CMService

object ServiceTimeHelper {

    /**
     * 服务器的时间减去本机SystemClock.elapsedRealtime() 的值
     */
    var timeDiff: kotlin.Long = 0

    fun getRealTimeMs(): kotlin.Long {
        // For example, if the server says 1,000,000 while elapsedRealtime is 50,000, then timeDiff
        // is 950,000, and at elapsed 60,000 this returns 1,010,000. A zero or negative diff falls
        // back to the device wall clock.
        return if (timeDiff > 0) SystemClock.elapsedRealtime() + timeDiff else System.currentTimeMillis()
    }

    @SuppressLint("CheckResult")
    fun syncServerTime(service: CMService?, function: ((Boolean) -> Unit)?) {
        // The callback gets true only when the server returns a positive time. It gets false for a
        // missing time, a failed request or a null service.
        service?.getServerTime()
                ?.compose(RxUtils.applySchedulers())
                ?.subscribe({
                    val now: kotlin.Long = it.now ?: 0L
                    if (now > 0L) {
                        timeDiff = now - SystemClock.elapsedRealtime()
                        function?.invoke(true)
                    } else {
                        function?.invoke(false)
                    }
                }, {
                    function?.invoke(false)
                })?: function?.invoke(false)

    }
}
