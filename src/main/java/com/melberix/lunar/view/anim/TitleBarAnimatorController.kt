/*
 * Slides a title bar container in from above, or back out, while fading it and an inner view, by
 * moving the container's absolute x/y along a Path. start() and close() each build a new
 * AnimatorSet and make both views visible at their starting alpha before it runs. The switch view
 * is disabled from animation start to end, so it cannot retrigger mid-motion. start() ends with
 * both views opaque; close() ends with both views GONE.
 */
package com.melberix.lunar.view.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Path
import android.view.View

class TitleBarAnimatorController(
    private val container: View?,
    private val insideView: View?,
    private val switch: View
) {
    /**
     * Computed once, on first use, from the container's measured height at that moment (0 if the
     * container is null); later size changes are not picked up.
     */
    private val offsetY by lazy {
        (container?.measuredHeight ?: 0) * 1f
    }

    fun start() {
        val path = Path().apply {
            // The path runs from (0, -offsetY) to (0, 0), so x ends at 0 and y moves from one full
            // height above the origin down to it; for a 120 px bar, y starts at -120.
            moveTo(0f, -offsetY)
            cubicTo(
                0f, 0f,
                0.2f, 1f,
                0f, 0f
            )
        }
        val translateYAnim = ObjectAnimator.ofFloat(container, "x", "y", path).apply {
            duration = 300
        }

        val alphaAnimator = ObjectAnimator.ofFloat(container, "alpha", 0f, 1f).apply {
            duration = 200
        }
        val alphaAnimator2 = ObjectAnimator.ofFloat(insideView, "alpha", 0f, 1f).apply {
            duration = 200
            startDelay = 200
        }
        insideView?.alpha = 0f
        container?.alpha = 0f
        insideView?.visibility = View.VISIBLE
        container?.visibility = View.VISIBLE
        val set = AnimatorSet()
        set.play(translateYAnim).with(alphaAnimator).with(alphaAnimator2)
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                switch.isEnabled = false
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                switch.isEnabled = true
                container?.alpha = 1f
                insideView?.alpha = 1f
            }
        })
        set.start()
    }

    fun close() {
        val path = Path().apply {
            // With no moveTo, the path starts at the origin, so this runs the slide in reverse: y
            // travels from 0 to -offsetY over 250 ms.
            cubicTo(
                0.4f, 0f,
                1f, 1f,
                0f, -offsetY
            )
        }
        val translateYAnim = ObjectAnimator.ofFloat(container, "x", "y", path).apply {
            duration = 250
        }

        val alphaAnimator = ObjectAnimator.ofFloat(container, "alpha", 1f, 0f).apply {
            // The inner view fades over the first 150 ms, then the container fades from 150 ms to
            // 250 ms, finishing together with the slide.
            startDelay = 150
            duration = 100
        }
        val alphaAnimator2 = ObjectAnimator.ofFloat(insideView, "alpha", 1f, 0f).apply {
            duration = 150
        }
        insideView?.alpha = 1f
        container?.alpha = 1f
        insideView?.visibility = View.VISIBLE
        container?.visibility = View.VISIBLE

        val set = AnimatorSet()
        set.play(alphaAnimator2).with(alphaAnimator).with(translateYAnim)
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                switch.isEnabled = false
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                switch.isEnabled = true
                container?.visibility = View.GONE
                insideView?.visibility = View.GONE
            }
        })
        set.start()
    }
}
