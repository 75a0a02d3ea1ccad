/*
 * Gives a popup a custom dismiss animation with no show animation. On dismiss it picks pivot
 * points from the bubble direction, then shrinks the target view's X and Y scale and alpha from 1
 * to 0 together. The animation runs for 250 ms and speeds up as it goes. A flag stops it from
 * starting twice.
 */
package com.melberix.lunar.sourceegg

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.animation.AccelerateInterpolator
import cn.melberix.cv.popup.animator.PopupAnimator
import com.melberix.lunar.sourceegg.drawable.BubbleDrawable

/**
 * 自定义泡泡动画
 **/
class BubbleAnimator(@JvmField val bubbleLocation: BubbleDirection) : PopupAnimator() {

    /**
     * Set to true once the dismiss animation starts and never reset here, so every later
     * animateDismiss call on this instance returns at once.
     */
    @JvmField
    var isAnimating = false

    override fun initAnimator() {
        // 此处什么都不用做
    }

    override fun animateShow() {
        // 此处什么都不用做
    }

    override fun animateDismiss() {
        if (isAnimating) return
        //用位置属性，来设置消失的动画
        var pivotXAttr = 0f
        val width = targetView.width.toFloat()
        var height = targetView.height.toFloat()
        // The offset from the left or right edge used as pivotX: the default corner radius plus
        // half the default arrow width.
        val dimen =
            BubbleDrawable.Builder.defaultCornerRadius.toFloat() + BubbleDrawable.Builder.defaultArrowWidth / 2
        when (bubbleLocation) {
            BubbleDirection.LEFT_TOP, BubbleDirection.LEFT_BOTTOM -> {
                pivotXAttr = dimen
            }
            BubbleDirection.RIGHT_TOP, BubbleDirection.RIGHT_BOTTOM -> {
                // For example, a width of 200 with a dimen of 20 puts pivotX at 180.
                pivotXAttr = width - dimen
            }
            BubbleDirection.CENTER_TOP, BubbleDirection.CENTER_BOTTOM -> {
                pivotXAttr = width / 2
            }
        }
        targetView.pivotX = pivotXAttr
        // Top directions keep pivotY at the full height, the bottom edge. Bottom directions set it
        // to 0, the top edge.
        when (bubbleLocation) {
            BubbleDirection.LEFT_TOP, BubbleDirection.CENTER_TOP, BubbleDirection.RIGHT_TOP -> {
            }
            BubbleDirection.LEFT_BOTTOM, BubbleDirection.CENTER_BOTTOM, BubbleDirection.RIGHT_BOTTOM -> {
                height = 0f
            }
        }
        targetView.pivotY = height
        val animatorX = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, 0f)
        val animatorY = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, 0f)
        val animatorAlpha = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.interpolator = AccelerateInterpolator()
        animatorSet.playTogether(animatorX, animatorY, animatorAlpha)
        animatorSet.duration = 250
        animatorSet.start()
        isAnimating = true
    }
}
