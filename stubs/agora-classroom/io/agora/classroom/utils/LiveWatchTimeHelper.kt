// Stand-in for the Agora Flexible Classroom SDK's watch-time timer (not served): counts the time
// since the classroom it is bound to started, and ticks once a second on the main thread.
package io.agora.classroom.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchConfig

object LiveWatchTimeHelper {
    private const val TICK_MS = 1000L

    private val handler = Handler(Looper.getMainLooper())
    private var boundAt = 0L
    private var roomUuid: String? = null
    private var onTick: ((Long) -> Unit)? = null

    var isLiveWatching = false
        private set

    private val tick = object : Runnable {
        override fun run() {
            if (!isLiveWatching) return
            onTick?.invoke(getCurrentWatchTime())
            handler.postDelayed(this, TICK_MS)
        }
    }

    fun bindWithLive(launchConfig: AgoraEduLaunchConfig) {
        roomUuid = launchConfig.roomUuid
        boundAt = SystemClock.elapsedRealtime()
        isLiveWatching = true
    }

    fun startTimer(onTick: ((Long) -> Unit)?) {
        this.onTick = onTick
        handler.removeCallbacks(tick)
        if (isLiveWatching) handler.postDelayed(tick, TICK_MS)
    }

    /** Milliseconds since the classroom was bound; 0 when none is. */
    fun getCurrentWatchTime(): Long = if (isLiveWatching) SystemClock.elapsedRealtime() - boundAt else 0L

    fun dispose() {
        handler.removeCallbacks(tick)
        isLiveWatching = false
        onTick = null
        roomUuid = null
    }
}
