/*
 * Loading overlay that pairs a Lottie animation with a hint text, both inflated from
 * view_common_loading. show and hide switch visibility and start or pause playback, and detaching
 * from the window cancels it.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.melberix.lunar.R

/**
 *
 * 项目加载动画
 *
 */

class EditorCommonLoading : FrameLayout {

    val lottieAnimation: LottieAnimationView
    val tvLoadingHint: FontTextView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // attachToRoot true puts the layout's children directly in this FrameLayout, so the
        // findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(R.layout.view_common_loading, this, true)
        lottieAnimation = findViewById(R.id.lottie_animation)
        tvLoadingHint = findViewById(R.id.tv_loading_hint)
    }

    fun setHintText(text: String) {
        tvLoadingHint.text = text
    }

    fun setHintText(resId: Int){
        tvLoadingHint.setText(resId)
    }

    fun setAnimation(animationPath: String) {
        lottieAnimation.setAnimation(animationPath)
    }

    fun show() {
        visibility = View.VISIBLE
        // Playback starts only when it is not already running, so repeated show calls leave a
        // running animation alone.
        if (!lottieAnimation.isAnimating) {
            lottieAnimation.playAnimation()
        }
    }

    fun hide() {
        visibility = View.GONE
        if (lottieAnimation.isAnimating) {
            lottieAnimation.pauseAnimation()
        }
    }

    fun release() {
        lottieAnimation.cancelAnimation()
    }
  
    /**
     * Cancelling on detach stops the animation once the view leaves the window, even if hide was
     * never called.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }
}
