/*
 * Click listener that passes a click to onDebouncedClick only when enough time has passed since
 * the last accepted click; each click, passed or dropped, still goes to the tracking helper.
 */
package com.luck.picture.lib.utils

import android.os.SystemClock
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

abstract class DebouncedOnClickListener(private val debounceInterval: Long = DEFAULT_DEBOUNCE_INTERVAL) :
    View.OnClickListener {
    private var lastClickTime = 0L

    abstract fun onDebouncedClick(v: View)

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTime = SystemClock.elapsedRealtime()
        // 防抖
        val deltaTime = currentTime - lastClickTime
        // Only gaps of 1 to interval-1 ms are dropped: with 500, clicks at 1000 and 1300 give 300,
        // so the second is ignored.
        if (deltaTime in 1 until debounceInterval) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        lastClickTime = currentTime

        onDebouncedClick(v)

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    companion object {
        private const val DEFAULT_DEBOUNCE_INTERVAL = 500L // 默认防抖区间时间
    }
}
