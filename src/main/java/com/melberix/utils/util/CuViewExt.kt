/*
 * Small View extensions: a throttled click listener that also reports clicks to
 * SensorsDataAutoTrackHelper, visibility shortcuts, and rounded-corner outline clipping.
 */
package com.melberix.utils.util

import android.graphics.Outline
import android.os.SystemClock
import android.view.View
import android.view.ViewOutlineProvider
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Shared by every view that uses click, so a click on one view suppresses clicks on any other view
 * within the gap.
 */
private var lastClickTime = 0L

fun View.click(gap: Long = 500L, listener: View.() -> Unit) {
    setOnClickListener {
        val toTime = SystemClock.elapsedRealtime()
        if (toTime - lastClickTime > gap
            || toTime - lastClickTime < 0     /* 时间差小于0时也允许点击 */
        ) {
            lastClickTime = toTime
            listener.invoke(this)
        }
        // Runs for every click, including those dropped by the throttle.
        SensorsDataAutoTrackHelper.trackViewOnClick(this)
    }
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.setCorner(radius: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    clipToOutline = true
}
