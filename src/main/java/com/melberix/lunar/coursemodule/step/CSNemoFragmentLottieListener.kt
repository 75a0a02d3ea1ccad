/*
 * Hides the fragment's animation view once its animation ends; start, cancel and repeat do
 * nothing, so only the end callback removes the view from layout.
 */
package com.melberix.lunar.coursemodule.step

import android.animation.Animator
import android.view.View

class CSNemoFragmentLottieListener(fragment: CSNemoFragment?) : Animator.AnimatorListener {
    private val fragment: CSNemoFragment?
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        fragment!!.lottieAnimationView.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}

    init {
        this.fragment = fragment
    }
}
