/*
 * Click extension that ignores clicks within the interval of the last accepted one, while still
 * passing every click to SensorsDataAutoTrackHelper.
 */
package cn.melberix.cvcamerax

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Shared by all views, so the interval applies across every view.
 */
private var viewClickFlag = 0L

fun View.click(intervalMillis: Long = 350L, action: (View) -> Unit): View {
    setOnClickListener {
        val current = System.currentTimeMillis()
        if (current - viewClickFlag > intervalMillis || current - viewClickFlag < 0) {
            viewClickFlag = current
            action(it)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
    return this
}
