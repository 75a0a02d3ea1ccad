/*
 * Counts down idle seconds on a coroutine in viewModelScope and calls one registered callback
 * twice per run. It fires first when CREATE_STEP_NO_TOUCH_REPORT_TIME seconds have passed, and
 * again when the count reaches zero. calcSecond also holds the run state, so start() does nothing
 * until restart() sets it to totalSecond. On pause the countdown stops, and on resume it continues
 * from the remaining count.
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

class LongTimeNoTouchListener : ViewModel() {
    private var launch: Job? = null
    private var mCallback: (() -> Unit)? = null
    private var totalSecond: Int = AppConstants.NO_TOUCH_TIME
    private var calcSecond: Int = -1//如果为负数代表不会去执行回调
    fun listen(callback: () -> Unit) {
        mCallback = callback
    }

    fun start() {
        // The loop waits on IO, but each tick switches to Main, so calcSecond and the callback are
        // used on the main thread.
        launch = viewModelScope.launch(Dispatchers.IO) {
            if (calcSecond < 0) return@launch
            delay(1000)
            while (true) {
                withContext(Dispatchers.Main) {
                    // If totalSecond were 30 and the report time 10, then after ten ticks
                    // calcSecond is 20, and 30 - 20 = 10 fires the first callback.
                    calcSecond--
                    // report once after CREATE_STEP_NO_TOUCH_REPORT_TIME seconds without touch
                    if (totalSecond - calcSecond == AppConstants.CREATE_STEP_NO_TOUCH_REPORT_TIME) {
                        MLog.d("NemoBlankTime", "invoke : $calcSecond")
                        mCallback?.invoke()
                    }
                    if (calcSecond <= 0) {
                        MLog.d("NemoBlankTime", "invoke : $calcSecond")
                        mCallback?.invoke()
                        // cutDown cancels this job and sets calcSecond to -1, so the loop ends and
                        // later start() calls return at once.
                        cutDown()
                    }
                }
                if (calcSecond < 0) break
                delay(1000)
            }
        }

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
        // Resets the count to full, which arms both callbacks again and lets start() run.
        calcSecond = totalSecond
        start()
    }

    fun cutDown() {
        stop()
        calcSecond = -1
    }

    fun stop() {
        // A null or finished job is only cleared, without being cancelled.
        if (launch != null && launch?.isActive == true) launch?.cancel()
        launch = null
    }
}
