package com.melberix.callmodule.viewmodel.manager

import java.util.Timer
import java.util.TimerTask

/**
 * Manages all timer-related tasks for the voice call, such as incoming call timeouts.
 */
class VCTimerManager {

    @Volatile
    private var incomingTimeoutTimer: Timer? = null
    @Volatile
    private var incomingTimeoutTimerTask: TimerTask? = null

    @Volatile
    private var checkTeacherInRtcTimer: Timer? = null
    @Volatile
    private var checkTeacherInRtcTimerTask: TimerTask? = null

    /**
     * Cleans up all active timers and tasks managed by this class.
     */
    fun destroy() {
        removeIncomingTimeout()
        removeCheckTeacherInRtc()
    }

    /**
     * Starts a timer to enforce the call acceptance timeout for incoming calls.
     * @param timeoutSeconds The duration of the timeout in seconds.
     * @param onTimeout A callback to be executed when the timeout occurs.
     */
    fun startIncomingTimeout(timeoutSeconds: Int, onTimeout: () -> Unit) {
        removeIncomingTimeout() // Ensure no previous timer is running.
        // Each start gets its own Timer thread, and removeIncomingTimeout ends it by cancelling.
        incomingTimeoutTimer = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                // Ensure this task is the one we intended to run.
                if (this === incomingTimeoutTimerTask) {
                    // A task that fires after it was replaced or removed finds a different task in
                    // the field and does nothing, because cancel does not stop a run already under
                    // way.
                    onTimeout()
                    // Cancelling the timer from its own task is allowed; the timer thread ends
                    // once this run returns.
                    removeIncomingTimeout()
                }
            }
        }
        // The delay is in Long milliseconds, e.g. 30 seconds gives 30000 ms. Long arithmetic keeps
        // large values from overflowing Int.
        incomingTimeoutTimerTask = timerTask
        incomingTimeoutTimer!!.schedule(timerTask, timeoutSeconds * 1000L)
    }

    /**
     * Cancels any active timer for the incoming call timeout.
     */
    fun removeIncomingTimeout() {
        // Any exception from cancel is ignored, so both fields are always reset.
        runCatching {
            incomingTimeoutTimer?.cancel()
        }
        incomingTimeoutTimer = null
        incomingTimeoutTimerTask = null
    }

    /**
     * Starts a timer to check if the teacher has successfully joined the RTC room.
     * @param delayMillis The delay in milliseconds before the check is executed.
     * @param checkFunc A callback to be executed after the delay.
     */
    fun startCheckTeacherInRtc(delayMillis: Long, checkFunc: () -> Unit) {
        removeCheckTeacherInRtc()
        checkTeacherInRtcTimer = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                if (this === checkTeacherInRtcTimerTask) {
                    checkFunc()
                    removeCheckTeacherInRtc()
                }
            }
        }
        checkTeacherInRtcTimerTask = timerTask
        checkTeacherInRtcTimer!!.schedule(timerTask, delayMillis)
    }

    /**
     * Cancels any active timer for checking the teacher's presence in the RTC room.
     */
    fun removeCheckTeacherInRtc() {
        runCatching {
            checkTeacherInRtcTimer?.cancel()
        }
        checkTeacherInRtcTimer = null
        checkTeacherInRtcTimerTask = null
    }
}
