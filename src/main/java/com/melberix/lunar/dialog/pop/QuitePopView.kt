/*
 * Base for a panel that slides a top view down from above the screen while a backdrop fades in,
 * and plays the reverse to hide. A subclass supplies the layout through getLayoutResId. The layout
 * is inflated once, on first attach, and must contain views with the ids bg and top_bg. After the
 * first layout pass the panel records the top view's height, moves the view above its slot, and
 * hides both the backdrop and itself. show and dismiss then animate between these two states over
 * 300 ms, and both do nothing until top_bg has been found.
 */
package com.melberix.lunar.dialog.pop

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.melberix.live.R

abstract class QuitePopView(context: Context) : FrameLayout(context) {

    private var bgView: View? = null
    private var topBgView: View? = null
    private var originalTopBgHeight = 0
    private var inflated = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // inflated stops the layout from being inflated a second time when the view is detached
        // and attached again.
        if (inflated) return
        inflated = true

        View.inflate(context, getLayoutResId(), this)

        bgView = findViewById(R.id.bg)
        // Tapping the backdrop runs the hide animation.
        bgView?.setOnClickListener {
            dismiss()
        }

        topBgView = findViewById(R.id.top_bg)
        topBgView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself, so the hidden starting state is set only once, on
                // the first layout. If top_bg is 240 px tall, it is parked at translationY -240.
                // The fallback value 1 applies only when the view is null.
                topBgView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                originalTopBgHeight = topBgView?.measuredHeight ?: 1
                topBgView?.translationY = -originalTopBgHeight.toFloat()
                bgView?.alpha = 0f
                visibility = View.GONE
            }
        })
    }

    /**
     * Empty hook that subclasses may override.
     */
    open fun destroy() {}

    @SuppressLint("ObjectAnimatorBinding")
    fun dismiss() {
        // Slides top_bg from 0 to -height and fades bg from 1 to 0 together. The panel becomes
        // GONE only in onAnimationEnd, so the animation stays visible while it plays.
        if (topBgView == null) return

        val blackTranslationY = PropertyValuesHolder.ofFloat("translationY", 0f, -originalTopBgHeight.toFloat())
        val blackTranslationYAnimator =
            ObjectAnimator.ofPropertyValuesHolder(topBgView, blackTranslationY)
        val alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        val alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(bgView, alpha)

        val animatorSet = AnimatorSet()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                visibility = View.GONE
            }
        })
        animatorSet.duration = 300L
        animatorSet.playTogether(blackTranslationYAnimator, alphaAnimator)
        animatorSet.start()
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun show() {
        if (topBgView == null) return

        // Always starts from fully hidden, at -height, whatever the current position.
        val translationY =
            PropertyValuesHolder.ofFloat("translationY", -originalTopBgHeight.toFloat(), 0f)
        val translationYAnimator = ObjectAnimator.ofPropertyValuesHolder(topBgView, translationY)

        val alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        val alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(bgView, alpha)

        val animatorSet = AnimatorSet()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // Visibility is set when the animation starts, so the slide-in can be seen.
                visibility = View.VISIBLE
            }
        })
        animatorSet.duration = 300
        animatorSet.playTogether(translationYAnimator, alphaAnimator)
        animatorSet.start()
    }

    abstract fun getLayoutResId(): Int
}
