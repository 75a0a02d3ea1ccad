package com.melberix.lunar.util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

object UiUtils {

    /**
     * The view dims while pressed and comes back on release; its clicks still fire.
     */
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun setPressEffect(view: View?) {
        view?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.alpha = PRESSED_ALPHA
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> v.alpha = 1f
            }
            false
        }
    }

    private const val PRESSED_ALPHA = 0.6f
}
