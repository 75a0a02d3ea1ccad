package com.melberix.lunar.assist.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.R

/**
 * Fade-out of the pop: once finished the pop no longer takes touches.
 */
class PopDismissAnimatorListener(private val window: AssistWindow) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        window.findViewById<ConstraintLayout>(R.id.popView).visibility = View.GONE
    }
}

/**
 * Fade-in of the pop: it is made visible as the fade starts.
 */
class PopAppearAnimatorListener(private val window: AssistWindow) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        window.findViewById<ConstraintLayout>(R.id.popView).visibility = View.VISIBLE
    }
}

/**
 * End of the snap after a drag: the translation becomes the assist view's layout position, then
 * the corner action runs.
 */
class TranslationAnimationListener(
    private val function: () -> Unit,
    private val window: AssistWindow
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val assist = window.findViewById<AssistView>(R.id.assist)
        window.finalLeft = (assist.left + assist.translationX).toInt()
        window.finalTop = (assist.top + assist.translationY).toInt()
        assist.translationX = 0f
        assist.translationY = 0f
        function.invoke()
    }
}

/**
 * Puts the pop on the given side of the assist icon at its new place, and brings back a pop that
 * the drag hid.
 */
abstract class ReleasedAction(private val window: AssistWindow, private val locationType: Int) : () -> Unit {
    override fun invoke() {
        window.assisLocationType = locationType
        window.setViewLocation()
        val pop = window.findViewById<ConstraintLayout>(R.id.popView)
        if (pop.childCount > 0) {
            (pop.getChildAt(0) as? com.melberix.lunar.assist.mInterface.IAssistPopInterface)
                ?.onViewLoactionChange(locationType)
        }
        if (window.hasInvisiablePop) {
            window.hasInvisiablePop = false
            window.popAppearAnim.start()
        }
    }
}

/** 吸附到右上角，气泡在图标右侧 */
class ReleasedTopRightAction(window: AssistWindow) : ReleasedAction(window, 0)

/** 吸附到左下角 */
class ReleasedBottomLeftAction(window: AssistWindow) : ReleasedAction(window, 1)

/** 吸附到右下角 */
class ReleasedBottomRightAction(window: AssistWindow) : ReleasedAction(window, 2)

/** 吸附到左上角 */
class ReleasedTopLeftAction(window: AssistWindow) : ReleasedAction(window, 3)
