/*
 * Shared touch debounce that returns true only if interval ms have passed since the previous call.
 * Every call restarts the timer, whether it passes or not.
 */
package com.melberix.midi.util

internal object TouchIntervalHelper {
    private var lastTouchMills = 0L

    fun checkTouchInterval(interval: Long = 300L): Boolean {
        return if (System.currentTimeMillis() - lastTouchMills < interval) {
            lastTouchMills = System.currentTimeMillis()
            false
        } else {
            lastTouchMills = System.currentTimeMillis()
            true
        }
    }

}
