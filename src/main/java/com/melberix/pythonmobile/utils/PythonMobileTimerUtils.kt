/*
 * Runs one shared repeating timer that calls the registered listeners on every tick while at least
 * one listener exists. addListener starts the timer, removing the last listener cancels it, and
 * setTimeIntervalSeconds restarts it with the new period. The subscription, period and listener
 * list are singleton state shared by all callers.
 */
package com.melberix.pythonmobile.utils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

object PythonMobileTimerUtils {

    private var localSubscribe: Disposable? = null
    /**
     * Seconds between ticks, 180 unless changed; the same value serves as both the initial delay
     * and the period.
     */
    private var localTimeIntervalSeconds = 180L
    private var localListeners: MutableList<TimerListener> = mutableListOf()

    interface TimerListener {
        fun onTimer()
    }

    //设置时间
    fun setTimeIntervalSeconds(seconds: Long) {
        val changed = localTimeIntervalSeconds != seconds
        localTimeIntervalSeconds = seconds
        // The timer restarts only when the value changes and listeners exist; otherwise the new
        // period applies at the next start.
        if (changed && !localListeners.isNullOrEmpty()) {
            startTimer()
        }
    }

    internal fun startTimer() {
        // Any running subscription is disposed first, so at most one interval stream is active.
        localSubscribe?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        localSubscribe = Observable.interval(localTimeIntervalSeconds, localTimeIntervalSeconds, TimeUnit.SECONDS)
            .compose(RxUtils.Schedulers_io())
            .subscribe(Consumer {
                // A throwing listener skips the rest of that tick's loop, but the catch keeps the
                // stream alive, and the empty error consumer swallows stream errors.
                try {
                    localListeners.forEach { listener ->
                        listener.onTimer()
                    }
                } catch (ignore: Throwable) {
                }
            }, Consumer {})
    }

    internal fun cancelTimer() {
        localSubscribe?.dispose()
    }

    internal fun addListener(listener: TimerListener) {
        // Duplicate registrations are ignored, so each listener gets one onTimer per tick.
        if (localListeners.contains(listener).not()) {
            localListeners.add(listener)
        }
        // 定时器未运行时才启动
        if (localListeners.isNullOrEmpty().not() && (localSubscribe == null || localSubscribe?.isDisposed == true)) {
            startTimer()
        }
    }

    internal fun removeListener(listener: TimerListener) {
        localListeners.remove(listener)
        // Cancelling after the last removal leaves a disposed subscription, which lets a later
        // addListener start a fresh timer.
        if (localListeners.isNullOrEmpty()) {
            cancelTimer()
        }
    }
}
