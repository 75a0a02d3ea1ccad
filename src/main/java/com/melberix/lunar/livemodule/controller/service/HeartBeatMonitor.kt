package com.melberix.lunar.livemodule.controller.service

import android.os.Handler
import android.os.Looper
import com.melberix.lunar.livemodule.api.LiveService
import com.melberix.lunar.livemodule.config.log
import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.data.LiveApiLoginParams
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.prinetia.xzz.http.RetrofitManager
import io.reactivex.disposables.Disposable

/**
 * The live room's heartbeat: while the student is in the room it posts edu_room/heartbeat at the
 * interval the server answers (30 s until it says otherwise). A heartbeat whose attendee or
 * on-stage sequence is newer than the one held refreshes that list. Paused while the app is in
 * the background, stopped for good when the room is left.
 */
class HeartBeatMonitor {

    private val handler = Handler(Looper.getMainLooper())
    private var intervalMs = DEFAULT_INTERVAL_MS
    private var running = false
    private var exited = false
    private var request: Disposable? = null

    private val beat = object : Runnable {
        override fun run() {
            if (!running) return
            sendHeartbeat()
            handler.postDelayed(this, intervalMs)
        }
    }

    /** Starts beating now (after a room login); does nothing once the room was left. */
    fun start() {
        if (exited || running) return
        running = true
        handler.removeCallbacks(beat)
        handler.post(beat)
    }

    fun pause() {
        running = false
        handler.removeCallbacks(beat)
    }

    /** Beats again after a pause (back in the foreground); not after exit. */
    fun restart() {
        if (exited) return
        pause()
        start()
    }

    fun exit() {
        exited = true
        pause()
        request?.dispose()
        request = null
    }

    private fun sendHeartbeat() {
        // roomId is set by the room login; before it nothing is sent.
        val roomId = runCatching { LiveManager.roomId }.getOrNull()
        if (roomId.isNullOrEmpty()) return
        request?.dispose()
        request = RetrofitManager.get().create(LiveService::class.java)
            .heartbeat(LiveApiLoginParams(roomId, role = LiveManager.role))
            .compose(ThreadScheduler.compose())
            .subscribe({ response ->
                val data = response.body()?.takeIf { it.success == true }?.data ?: return@subscribe
                data.interval?.takeIf { it > 0 }?.let { intervalMs = it * 1000 }
                val userService = LiveManager.userService
                if (userService != null && (data.attendee_list_seq ?: 0L) > userService.attendeeSeq) {
                    userService.requestApiGetUserList()
                }
                val streamService = LiveManager.streamService
                if (streamService != null && (data.join_live_list_seq ?: 0L) > streamService.joinLiveSeq) {
                    streamService.requestApiOnStageUserList()
                }
            }, { error ->
                log("heartbeat error!!!->${error.message}")
            })
    }

    companion object {
        private const val DEFAULT_INTERVAL_MS = 30_000L
    }
}
