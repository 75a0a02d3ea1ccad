/*
 * Counts whole seconds on a java.util.Timer background thread and hands each count to the
 * callback; the AtomicBoolean guard makes a repeated start or stop call a no-op.
 */
package com.melberix.videocall.utils

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * 每秒回调一次已计时的秒数，从 0 开始
 */
class CallDurationHelper(private val durationCallback: ((Long) -> Unit)) {
    /**
     * Starts at -1 so the first tick, which fires at once, reports 0.
     */
    private val callDuration = AtomicLong(-1L)
    private var timer: Timer? = null
    private var isRunning = AtomicBoolean(false)

    private fun getTimer(): Timer {
        if (timer == null) {
            timer = Timer()
        }
        return timer!!
    }

    fun startCallTimer() {
        if (!isRunning.compareAndSet(false, true)) {
            return
        }
        callDuration.set(-1)
        getTimer().scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                val count = callDuration.incrementAndGet()
                durationCallback(count)
            }
        }, 0, 1000)
    }

    fun stopCallTimer() {
        if (!isRunning.compareAndSet(true, false)) {
            return
        }
        // A cancelled Timer cannot schedule again, so it is dropped and the next start builds a
        // new one.
        timer?.cancel()
        timer = null
    }
}
