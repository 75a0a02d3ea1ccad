/*
 * Runs a repeating one-minute tick on the view model's scope, which can be paused and resumed
 * without losing partial progress. Stopping subtracts the time already waited from the countdown,
 * so after a restart the first tick fires when the remainder runs out and later ticks come every
 * full minute.
 */
package com.melberix.lunar.homecourse.vm.case_

import androidx.lifecycle.viewModelScope

import com.melberix.compose.mvi.MVIViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 处理公共计时相关逻辑
 */
class TimerCase(
    private val vm: MVIViewModel<*, *>,
    val tickCallback: (() -> Unit)?
) {
    private val oneMinuteMs: Long = 60 * 1000L

    private var timerJob: Job? = null
    private var remainingCountdownTime: Long = oneMinuteMs
    private var lastDelayStartAtMs: Long = 0L

    fun startCoroutineTimer() {
        // Calling start while the timer is running does nothing.
        if (timerJob?.isActive == true) return
        timerJob = vm.viewModelScope.launch {
            while (isActive) {
                // For example, stopping 20 s into a wait leaves 40 000 ms, so the first delay
                // after restart is 40 s.
                val delayTime = if (remainingCountdownTime > 0) remainingCountdownTime else 0L
                lastDelayStartAtMs = System.currentTimeMillis()
                delay(delayTime)
                tickCallback?.invoke()
                // After each tick the countdown returns to a full minute.
                remainingCountdownTime = oneMinuteMs
            }
        }
    }

    fun stopCoroutineTimer() {
        val job = timerJob ?: return
        // Elapsed time is measured from the start of the current delay and clamped so it never
        // goes negative.
        val elapsed = (System.currentTimeMillis() - lastDelayStartAtMs).coerceAtLeast(0L)
        remainingCountdownTime = (remainingCountdownTime.coerceAtLeast(0L) - elapsed).coerceAtLeast(0L)
        job.cancel()
        timerJob = null
    }

    fun release() {
        stopCoroutineTimer()
        timerJob = null
    }
}
