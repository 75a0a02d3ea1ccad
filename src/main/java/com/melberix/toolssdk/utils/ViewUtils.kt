/*
 * Click listener that drops clicks within two seconds of the last handled one; every click is
 * still reported to the tracking helper.
 */
package com.melberix.toolssdk.utils

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

fun View.setOnClickListenerWithoutShake(listener: View.OnClickListener) {
    // Each call keeps its own timestamp; starting at 0 lets the first click through.
    var lastClickTime = 0L
    setOnClickListener {
        // Clicks within 2 seconds of the last handled one are dropped
        if (System.currentTimeMillis() - lastClickTime >= 2000) {
            lastClickTime = System.currentTimeMillis()
            listener.onClick(it)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
}
