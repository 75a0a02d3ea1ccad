/*
 * Animates the popup between the rect from animLocation and the popup's own place. initAnimator
 * computes the offset between the two centres and parks the view there, invisible and at zero
 * scale. animateShow and animateDismiss run the same combined scale, fade and move animation in
 * opposite directions. initAnimator must run first so fromX and fromY hold the offset.
 */
package cn.melberix.ui.tasktip.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.animation.DecelerateInterpolator

import cn.melberix.cv.popup.animator.PopupAnimator

/**
 * The task popup grows out of the rect that animLocation gives (the task button on screen) and
 * shrinks back into it on dismissal. No rect (or an empty one) stands for the popup's own centre.
 */
class TaskPopupAnimator(private val animLocation: () -> Rect?) : PopupAnimator() {

    /**
     * These stay 0 when there is no usable rect or view size, so the popup grows from its own
     * centre.
     */
    private var fromX = 0f
    private var fromY = 0f

    override fun initAnimator() {
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        val rect = animLocation() ?: Rect()
        if (!rect.isEmpty && targetView.width > 0 && targetView.height > 0) {
            // Offset from the view's screen centre to the rect's centre; e.g. a rect centred at x
            // 100 and a 200-wide view at x 300 gives 100 - 400 = -300.
            fromX = rect.centerX() - (location[0] + targetView.width / 2f)
            fromY = rect.centerY() - (location[1] + targetView.height / 2f)
        }
        targetView.translationX = fromX
        targetView.translationY = fromY
        targetView.scaleX = 0f
        targetView.scaleY = 0f
        targetView.alpha = 0f
    }

    private fun animate(scale: Float, alpha: Float, x: Float, y: Float) {
        // Each animator starts from the current values, so a dismissal during the show animation
        // reverses from where the view is.
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(targetView, "scaleX", targetView.scaleX, scale),
                ObjectAnimator.ofFloat(targetView, "scaleY", targetView.scaleY, scale),
                ObjectAnimator.ofFloat(targetView, "alpha", targetView.alpha, alpha),
                ObjectAnimator.ofFloat(targetView, "translationX", targetView.translationX, x),
                ObjectAnimator.ofFloat(targetView, "translationY", targetView.translationY, y)
            )
            interpolator = DecelerateInterpolator()
            duration = animationDuration.toLong()
        }.start()
    }

    override fun animateShow() = animate(1f, 1f, 0f, 0f)

    override fun animateDismiss() = animate(0f, 0f, fromX, fromY)
}
