/*
 * Gives the popup no show animation and, on dismiss, shrinks, fades and slides the target view
 * sideways at the same time. The bubble location given at construction picks only the slide
 * direction.
 */
package cn.melberix.ui.tasktip.core

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.animation.AccelerateInterpolator

import cn.melberix.cv.popup.animator.PopupAnimator
import cn.melberix.ui.tasktip.bean.BubbleLocationByTipsBtn

import com.melberix.utils.util.CuSizeUtils

internal class GuideAnimator(private val bubbleLocation: BubbleLocationByTipsBtn) : PopupAnimator() {

    /**
     * The setup and show hooks are empty, so the popup appears in its laid-out state at once.
     */
    override fun initAnimator() {
        // no operate!
    }

    override fun animateShow() {
        // no operate!
    }

    override fun animateDismiss() {
        val startScaleX = 1f
        val endScaleX = 0f
        val startScaleY = 1f
        val endScaleY = 0f
        val animatorScaleX = ObjectAnimator.ofFloat(targetView, "scaleX", startScaleX, endScaleX)
        val animatorScaleY = ObjectAnimator.ofFloat(targetView, "scaleY", startScaleY, endScaleY)

        val startAlpha = 1f
        val endAlpha = 0f
        val animatorAlpha =
            ObjectAnimator.ofFloat(targetView, "alpha", startAlpha, endAlpha)

        // The slide starts at the view's current x and moves 110dp. For RIGHT it moves toward
        // smaller x, so x 300px with 110dp as 330px ends at -30px. Any other location moves it the
        // same distance the other way.
        val offsetDistance = CuSizeUtils.dp2px(110f)
        val startTranslationX = targetView.x
        val endTranslationX =
            if (bubbleLocation == BubbleLocationByTipsBtn.RIGHT) {
                startTranslationX - offsetDistance
            } else {
                startTranslationX + offsetDistance
            }
        val animatorXY = ObjectAnimator.ofFloat(targetView, "translationX", startTranslationX, endTranslationX)
        val animatorSet = AnimatorSet()
        // All four animations share one accelerating one-second run.
        animatorSet.interpolator = AccelerateInterpolator()
        animatorSet.playTogether(animatorScaleX, animatorScaleY, animatorAlpha, animatorXY)
        animatorSet.duration = 1000
        animatorSet.start()
    }
}
