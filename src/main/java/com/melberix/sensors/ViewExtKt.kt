/*
 * Debounces clicks with one flag shared by all views. The first click runs the action, and later
 * clicks are dropped until delayMills pass without a click, so with the default 350 ms, clicks at
 * 0 and 200 ms act once.
 */
package com.melberix.sensors

import android.view.View

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

fun View.click(delayMills: Long = 350L, action: (View) -> Unit): View {
    setOnClickListener {
        if (!viewClickFlag) {
            viewClickFlag = true
            action(it)
        }
        removeCallbacks(clickRunnable)
        postDelayed(clickRunnable, delayMills)
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
    return this
}


var viewClickFlag: Boolean = false
val clickRunnable = Runnable {
    viewClickFlag = false
}
