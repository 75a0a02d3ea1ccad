/*
 * Abstract adapter giving empty bodies to the Animator.AnimatorListener callbacks, so a subclass
 * overrides only the events it needs.
 */
package com.evdedex.edu.component.animator

import android.animation.Animator

abstract class FCRAnimatorListener : Animator.AnimatorListener {
    /**
     * Extra progress hook; nothing in this class calls it.
     */
    open fun onAnimationUpdate(fraction: Float) {
    }

    override fun onAnimationStart(animation: Animator) {

    }

    /**
     * The interface default forwards to the one-argument overload.
     */
    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
        super.onAnimationStart(animation, isReverse)
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        super.onAnimationEnd(animation, isReverse)
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
