/*
 * Runs an endless grow-and-shrink breathing animation on views. One animator is kept per view, so
 * starting again replaces the old animator, and stopping restores the normal size.
 */
package com.melberix.lunar.util

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import java.util.WeakHashMap

class AnimHelper {
    /**
     * Weak keys let a view be collected even if its animation was never stopped.
     */
    private val viewAnimators = WeakHashMap<View, ObjectAnimator>()
    fun startBreathingAnim(
        view: View,
        scale: Float,
        duration: Long,
    ) {
        stopBreathingAnim(view)

        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, scale)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, scale)
        // With scale 1.1 and duration 800, the view grows to 1.1 over 800 ms and shrinks back over
        // 800 ms, and this repeats forever.
        val scaleXAnim = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).apply {
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        viewAnimators[view] = scaleXAnim
        scaleXAnim.start()
    }

    fun stopBreathingAnim(view: View) {
        val scaleXAnim = viewAnimators.remove(view)
        scaleXAnim?.cancel()
        // The scale goes back to 1 even when no animator was registered, so calling stop on an
        // idle view has no other effect.
        view.apply {
            scaleX = 1f
            scaleY = 1f
        }
    }
}
