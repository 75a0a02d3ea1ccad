/*
 * Counts recording seconds on a Handler. startRecorder builds the ticker once, clears pending
 * posts and runs the ticker immediately. Each tick passes the current count to the listener, then
 * increments it and reposts itself at the next whole second of uptime. Pausing only skips the
 * count and the callback while the ticks keep running.
 */
package com.melberix.lunar.util

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * 描述：录制时间Helper
 */
class RecordTimeHelper {
    private var mHandler: Handler? = null
    private var mTicker: Runnable? = null
    private var intervalTime = 1000
    private var isPause = false
    private var recordTime = 0

    private var recordTimeListener: ((Int) -> Unit)? = null

    fun startRecorder() {
        prepareData()
        mTicker?.run()
    }

    fun stopRecorder() {
        // Removes pending ticks and zeroes the count, but keeps the handler, ticker and listener
        // for a later start.
        resetData()
    }

    fun resumeRecorder() {
        isPause = false
    }

    fun pauseRecorder() {
        isPause = true
    }

    fun recordTimeListener(listener: (Int) -> Unit) {
        this.recordTimeListener = listener
    }

    fun prepareData() {
        if (mHandler == null) {
            // The handler is bound to the calling thread's looper, or to the main looper when that
            // thread has none.
            mHandler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
        }
        if (mTicker == null) {
            mTicker = object : Runnable {
                override fun run() {
                    if (!isPause) {
                        recordTimeListener?.invoke(recordTime++)
                    }
                    // 按整秒对齐下次执行时间
                    val next: Long = SystemClock.uptimeMillis()
                    // For example, next 12345 gives a delay of 655, so the following tick runs at
                    // 13000.
                    val delay = intervalTime - next % 1000
                    mHandler?.postAtTime(this, next + delay)
                }
            }
        }
        mHandler?.removeCallbacksAndMessages(null)
    }

    fun resetData() {
        mHandler?.removeCallbacksAndMessages(null)
        recordTime = 0
    }

    fun release() {
        mHandler = null
        mTicker = null
        recordTimeListener = null
    }
}
