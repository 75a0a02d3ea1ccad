/*
 * Counts down a number of seconds in a ViewModel coroutine and calls a registered callback once
 * when the count reaches zero. launch() or restart() loads totalSecond into calcSecond and starts
 * ticking. Pausing cancels the job but keeps the remaining count, and resuming continues from it.
 * After the callback fires, the count is set to -1 and isTriggered blocks further starts until
 * listen() registers a callback again.
 */
package com.melberix.lunar.assist.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AssisGuideTimeTouchListener : ViewModel() {
    val TAG = "AssisGuideTimeTouchList"
    var mCallback: (() -> Unit)? = null
    var totalSecond = 180
    /**
     * Remaining seconds; any negative value means no countdown is pending, so start() does
     * nothing.
     */
    var calcSecond = -1
    var launch: Job? = null
    var isTriggered: Boolean = false
    fun listen(callback: () -> Unit) {
        this.mCallback = callback
        isTriggered = false
    }

    fun start() {
        if (isTriggered) {
            return
        }
        launch = viewModelScope.launch(Dispatchers.IO) {
            if (calcSecond < 0) {
                return@launch
            }
            delay(1 * 1000)
            do {
                withContext(Dispatchers.Main) {
                    calcSecond--
                    if (calcSecond <= 0) {
                        mCallback?.invoke()
                        isTriggered = true
                        cutDown()
                    }
                }
                if (calcSecond < 0) {
                    break
                } else {
                    delay(1 * 1000)
                }
            } while (true)
        }
    }

    fun launch() {
        calcSecond = totalSecond
        start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        stop()
    }

    fun restart() {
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
