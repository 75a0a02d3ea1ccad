/*
 * Adds click-listener extensions that drop a click arriving too soon after the previous one and
 * report every click to Sensors Data tracking, whether or not it was accepted. The last-click time
 * and the minimum interval are kept as view tags, so each view throttles on its own.
 */
package com.melberix.interact_video.utils

import android.view.View
import com.melberix.interact_video.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener {
    if (clickEnable()) {
        block(
            it as T
        )
    }

    SensorsDataAutoTrackHelper.trackViewOnClick(it)
}


fun <T : View> T.clickWithTrigger(time: Long, block: (T) -> Unit) {
    triggerDelay = time
    setOnClickListener {
        if (clickEnable()) {
            block(
                it as T
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
}

var <T : View> T.triggerLastTime: Long
    get() = if (getTag(R.id.trigger_last_time) != null) getTag(R.id.trigger_last_time) as Long
    else 0
    set(value) {
        setTag(
            R.id.trigger_last_time,
            value
        )
    }

/**
 * Unless clickWithTrigger has set it, the delay is -1, so click accepts every tap.
 */
var <T : View> T.triggerDelay: Long
    get() = if (getTag(R.id.trigger_delay) != null) getTag(R.id.trigger_delay) as Long
    else -1
    set(value) {
        setTag(
            R.id.trigger_delay,
            value
        )
    }

fun <T : View> T.clickEnable(): Boolean {
    var flag = false
    val currentClickTime = System.currentTimeMillis()
    if (currentClickTime - triggerLastTime >= triggerDelay) {
        flag = true
    }
    // The time is updated even on a rejected click, so rapid tapping keeps pushing the blocked
    // window forward.
    triggerLastTime = currentClickTime
    return flag
}
