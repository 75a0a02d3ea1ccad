/*
 * Runs an idle countdown inside a ViewModel. launch() or restart() loads totalSecond into
 * calcSecond and starts a coroutine that ticks once per second on the main thread. When the count
 * reaches zero, the listen() callback fires once and calcSecond drops to -1. onPause and onResume
 * stop and restart the coroutine without resetting calcSecond, so the countdown continues from
 * where it paused.
 */
package com.melberix.lunar.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melberix.lunar.componentbase.log.MLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 创作闲置检测
 */
class NemoBlankTimeTouchListener() : ViewModel() {

    private var totalSecond = AppConstants.NEMO_BLANK_TIME

    /**
     * -1 means no countdown is armed, and start() exits at once while it is negative.
     */
    private var calcSecond: Int = -1

    private var mCallback: (() -> Unit)? = null

    private var launch: Job? = null

    fun listen(callback: () -> Unit) {
        mCallback = callback
    }

    fun start() {
        stop()
        // With totalSecond 3, the ticks after 1, 2 and 3 seconds give 2, 1 and 0, and the third
        // tick fires the callback.
        launch = viewModelScope.launch(Dispatchers.IO) {
            if (calcSecond < 0) {
                return@launch
            }
            delay(1000)
            while (true) {
                withContext(Dispatchers.Main) {
                    calcSecond--
                    if (calcSecond <= 0) {
                        MLog.d("NemoBlankTime", "invoke : $calcSecond")
                        mCallback?.invoke()
                        // cutDown cancels this job and sets calcSecond to -1, which also ends the
                        // loop below.
                        cutDown()
                    }
                }
                if (calcSecond < 0) {
                    break
                }
                delay(1000)
            }
        }
    }

    fun launch() {
        calcSecond = totalSecond
        start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        MLog.d("NemoBlankTime", "onResume : $calcSecond")
        start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        MLog.d("NemoBlankTime", "onPause : $calcSecond")
        stop()
    }

    fun restart() {
        MLog.d("NemoBlankTime", "reset : $calcSecond")
        stop()
        calcSecond = totalSecond
        start()
    }

    fun cutDown() {
        stop()
        calcSecond = -1
    }


    fun stop() {
        launch?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        launch = null
    }

}
