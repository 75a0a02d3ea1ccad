/*
 * Collapses a card and its container. close() records the container's height and margins, then
 * starts one AnimatorSet. In that set, a 200 ms fade of the card runs alongside a 300 ms animator
 * that shrinks those recorded values to zero. That animator's start callback also launches a
 * view-level scale-down of the card. When it ends, the container is hidden and the card's alpha
 * and the container's recorded layout are restored. The container's layout params must be
 * MarginLayoutParams, or the casts throw.
 */
package com.melberix.lunar.view.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.ScaleAnimation

import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.coursemodule.view.EaseCubicInterpolator

class TeacherCardAnimator(private val card: View, private val container: View) {
    private val set = AnimatorSet()
    private val interpolatorCollapsed by lazy {
        EaseCubicInterpolator(0.4f, 0f, 0.2f, 1f)
    }
    fun close() {
        // Scales both axes from full size to zero around the card's horizontal center and top
        // edge, so the card shrinks toward its top middle.
        val scaleAnim = ScaleAnimation(
            1f, 0f, 1f, 0f,
            card.measuredWidth / 2f,
            0f
        ).apply {
            duration = 300
            interpolator = interpolatorCollapsed
        }

        val animator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 300
            interpolator = interpolatorCollapsed
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    card.startAnimation(scaleAnim)
                }
            })

            // Read once when close() runs, before the animator starts; these values drive every
            // frame and are written back when it ends.
            val originalHeight = container.measuredHeight
            val originalTopMargin = (container.layoutParams as ViewGroup.MarginLayoutParams).topMargin
            val originalBottomMargin = (container.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin

            // 按动画进度同步收起外边距和高度
            addUpdateListener {
                // animatedFraction goes from 0 to 1 even though the animator's values run from 1
                // to 0; with a height of 200 px and a fraction of 0.25, the height becomes 150 px.
                val value = it.animatedFraction
                (container.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = (originalTopMargin - originalTopMargin * value).toInt()
                    bottomMargin = (originalBottomMargin - originalBottomMargin * value).toInt()
                }
                container.layoutParams.apply {
                    height = (originalHeight - value * originalHeight).toInt()
                    Log.d("11111", "height:$height ")
                    container.layoutParams = this
                }
            }
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The container is hidden before its size is restored, so it never reappears
                    // at full size mid-collapse. Alpha is reset because the fade left the card at
                    // 0.
                    container.gone()
                    (container.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        height = originalHeight
                        topMargin = originalTopMargin
                        bottomMargin = originalBottomMargin
                        container.layoutParams=this
                    }
                    card.alpha = 1f
                }
            })
        }

        val alphaAnimator = ObjectAnimator.ofFloat(card, "alpha", 1f, 0f).apply {
            duration = 200
        }

        set.play(animator).with(alphaAnimator)
        set.start()
    }
}
