/*
 * Estimates server time by storing the server clock minus the device's uptime clock, filled by
 * setServerTime or a background HTTP fetch.
 */
package com.melberix.im.utils

import android.os.SystemClock
import java.net.URL
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * 服务器标准时间
 */
object IMTimeHelper {

    @Volatile
    private var timeDiff: Long? = null

    fun getRealTime(): Long {
        // Without an offset, wall-clock time is used; offset 1000 plus uptime 500 gives 1500.
        return timeDiff?.let {
            SystemClock.elapsedRealtime() + it
        } ?: System.currentTimeMillis()
    }

    fun setServerTime(serverTime: Long?) {
        // Null or non-positive values leave the offset unchanged.
        if ((serverTime ?: 0) > 0) {
            timeDiff = serverTime?.minus(SystemClock.elapsedRealtime())
        }
    }

    fun syncServerTime() {
        thread {
            runCatching {
                val text = String(URL("https://time.api.example/time/current").readBytes(), Charsets.UTF_8)
                val serverTime = JSONObject(text).optLong("now")
                if (serverTime > 0) {
                    timeDiff = serverTime - SystemClock.elapsedRealtime()
                }
            }
        }
    }
}
