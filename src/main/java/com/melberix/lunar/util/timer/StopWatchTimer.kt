/*
 * Measures watched time as a pausable stopwatch: start or resume stamps the current time, pause
 * folds the time since that stamp into a running total, and elapsedMillis adds the open stretch
 * while running. Each start or resume schedules a fresh java.util.Timer that reports the elapsed
 * time to the listener every interval, beginning at once, on the timer's own thread.
 */
package com.melberix.lunar.util.timer

import java.util.Timer
import java.util.TimerTask

class StopWatchTimer(
    private val intervalMillis: Long = 1_000L,
    private val onTickListener: ((currentWatchedMillis: Long) -> Unit)? = null
) {
    private var timer: Timer? = null
    private var running = false

    //累计时间
    private var accumulatedMillis = 0L

    // 上次开始的时间戳
    private var lastStartTime = 0L

    private val TAG = "StopWatchTimer"

    fun start() {
        if (running) {
            return
        }
        lastStartTime = System.currentTimeMillis()
        timer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    onTickListener?.invoke(elapsedMillis)
                }
            }, 0, intervalMillis)
        }
        running = true
    }

    fun pause() {
        if (!running) return
        timer?.cancel()
        timer = null

        // 在暂停前更新累计时间
        val currentTime = System.currentTimeMillis()
        // Example: started at 1000 and paused at 4000 adds 3000; resumed at 10000 and read at
        // 12000, elapsedMillis gives 3000 + 2000 = 5000.
        accumulatedMillis += currentTime - lastStartTime
        running = false
    }

    fun resume() {
        if (running) return

        // 记录恢复的时间戳
        lastStartTime = System.currentTimeMillis()
        timer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    onTickListener?.invoke(elapsedMillis)
                }
            }, 0, intervalMillis)
        }
        running = true
    }
    val elapsedMillis: Long
        get() {
            return if (running) {
                accumulatedMillis + (System.currentTimeMillis() - lastStartTime)
            } else {
                accumulatedMillis
            }
        }

    val isRunning: Boolean
        get() = running

    fun reset() {
        // pause returns early when the stopwatch is already stopped, but the fields below are
        // still zeroed either way.
        pause() // 确保计时器已经停止
        accumulatedMillis = 0L
        lastStartTime = 0L
    }

}
