/*
 * Keeps an offset between a server clock and the boot-relative clock, so the current time can be
 * read without relying on the device clock. syncServerTime sets the offset from a value it is
 * given, or else from a background HTTP fetch.
 */
package com.melberix.lunar.util

import android.os.SystemClock
import java.net.URL
import kotlin.concurrent.thread
import org.json.JSONObject

object ServiceTimeHelper {
    @Volatile
    private var timeDiff: Long = 0

    /**
     * Until a sync succeeds, timeDiff is 0 and this is just the time since boot. For example, curr
     * 100,000 at elapsed 40,000 gives a diff of 60,000; at elapsed 45,000 this returns 105,000,
     * and realTimeSec returns 105.
     */
    val realTimeMs: Long get() = SystemClock.elapsedRealtime() + timeDiff

    val realTimeSec: Long get() = realTimeMs / 1000

    fun syncServerTime(curr: Long?) {
        if (curr != null && curr > 0) {
            timeDiff = curr - SystemClock.elapsedRealtime()
            return
        }
        thread {
            runCatching {
                val url = URL("https://time.service.example/time/current")
                val time = JSONObject(
                    String(
                        url.readBytes(),
                        Charsets.UTF_8
                    )
                ).optLong("now")
                // runCatching swallows errors, and a missing or non-positive "now" leaves the
                // previous offset in place.
                if (time > 0) timeDiff = time - SystemClock.elapsedRealtime()
            }
        }
    }
}
