/*
 * Runs a repeating one-second tick on the main thread and reports a growing count to the callback.
 * start cancels any earlier timer and launches a fresh flow in a new MainScope, and stop cancels
 * it.
 */
package cn.melberix.ui.tasktip.utils

import android.util.Log
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class TimerHelper(private val onTickCallback: ((Int) -> Unit)? = null) {
    private var timerJob: Job? = null

    fun start() {
        // Restarting resets the count, so ticks begin again at 1.
        stop()
        timerJob = timerCoroutine(MainScope(), onTick = {
            onTickCallback?.invoke(it)
        })
    }

    fun stop() {
        timerJob?.takeIf { it.isActive }?.cancel()
        timerJob = null
    }

    private fun timerCoroutine(
        scope: CoroutineScope,
        interval: Int = 1,
        onTick: ((count: Int) -> Unit)? = null,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ): Job? {
        // interval is in seconds, and a non-positive value yields no job.
        if (interval <= 0) {
            Log.e("CountDownHelper", "duration or interval can not less than zero")
            return null
        }
        return flow {
            var count = 0
            while (coroutineContext.isActive) {
                // The first tick, 1, is emitted at once, then 2 after one second, and so on.
                emit(++count)
                delay((interval * 1000).toLong())
            }
        }.onEach {
            onTick?.invoke(it)
        }.onStart {
            onStart?.invoke()
        }.onCompletion {
            // Cancellation through stop completes with a non-null cause, so onEnd fires only if
            // the flow ends normally.
            if (it == null) {
                onEnd?.invoke()
            }
        }.flowOn(Dispatchers.Main).launchIn(
            scope
        )
    }
}
