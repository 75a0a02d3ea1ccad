/*
 * Adds a click helper that runs block only if more than intervalTime ms passed since the last
 * accepted click on any view, and reports every click to analytics.
 */
@file:JvmName("BorderScanFragmentKt")

package com.melberix.cvscan.fragment

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

var viewClickFlag = 0L

fun View.click(intervalTime: Long = 350, block: (View) -> Unit): View {
    setOnClickListener {
        val nowTime = System.currentTimeMillis()
        // A negative difference, from the clock moving back, also accepts the click.
        if (nowTime.minus(viewClickFlag) > intervalTime || nowTime.minus(viewClickFlag) < 0L) {
            viewClickFlag = nowTime
            block(it)
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
    return this
}
