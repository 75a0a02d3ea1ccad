package io.agora.agoraeducore.core.internal.util

import android.os.SystemClock

/**
 * The classroom clock: local time corrected by the offset to the server's clock that the last
 * server answer gave.
 */
object TimeUtil {
    @Volatile
    private var serverOffsetMs: Long = 0

    /** Records the server's time as given in one of its answers. */
    fun syncServerTime(serverTimeMs: Long) {
        serverOffsetMs = serverTimeMs - System.currentTimeMillis()
    }

    fun getCurrentTime(): Long = System.currentTimeMillis() + serverOffsetMs

    fun elapsed(): Long = SystemClock.elapsedRealtime()
}
