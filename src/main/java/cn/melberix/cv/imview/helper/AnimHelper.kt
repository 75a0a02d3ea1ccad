/*
 * Slides a view sideways by its measured width. leftOut moves it from its place to off the left
 * edge and stores the animator. leftIn cancels that stored slide before sliding the view back in
 * from the left.
 */
package cn.melberix.cv.imview.helper

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

class AnimHelper {
    private var leftOutAnim: ObjectAnimator? = null
    fun leftIn(view: View?) {
        // Cancelling sets the leftOut flag, so that slide's end callback is skipped when leftIn
        // interrupts it.
        leftOutAnim?.cancel()
        leftOutAnim = null
        view?.let {
            val leftInAnim = ObjectAnimator.ofFloat(it, "translationX", -it.measuredWidth.toFloat(), 0f).apply {
                duration = 300
            }
            leftInAnim.start()
        }
    }

    fun leftOut(view: View?, animEndCallback: (() -> Unit)? = null) {
        view?.let {
            // Android calls onAnimationEnd after onAnimationCancel, so this flag keeps a cancelled
            // slide from running animEndCallback.
            var isCancel = false
            ObjectAnimator.ofFloat(view, "translationX", 0f, -it.measuredWidth.toFloat()).apply {
                duration = 300
                startDelay = 50
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        if(isCancel){
                            return
                        }
                        animEndCallback?.invoke()
                    }
                    override fun onAnimationCancel(animation: Animator) {
                        isCancel = true
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                })
                leftOutAnim = this
            }
                .start()
        }
    }
}
