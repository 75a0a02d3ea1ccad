/*
 * Scale-and-fade content animator. initAnimator hides the view at 95% size and zero alpha,
 * animateShow grows it to full size with a slight overshoot, and animateDismiss shrinks and fades
 * it back.
 */
package cn.melberix.cv.popup.animator;

import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import cn.melberix.cv.popup.enums.PopupAnimation;

/**
 * Grows and fades in from the centre; shrinks and fades out.
 */
public class ScaleAlphaAnimator extends PopupAnimator {

    public ScaleAlphaAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
    }

    @Override
    public void initAnimator() {
        targetView.setScaleX(0.95f);
        targetView.setScaleY(0.95f);
        targetView.setAlpha(0f);
        // Posted because the measured size is 0 until layout; a 400×200 view then scales about
        // (200, 100).
        targetView.post(() -> {
            targetView.setPivotX(targetView.getMeasuredWidth() / 2f);
            targetView.setPivotY(targetView.getMeasuredHeight() / 2f);
        });
    }

    @Override
    public void animateShow() {
        // Tension 1 lets the scale pass just beyond 1 before it settles.
        targetView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(animationDuration)
                .setInterpolator(new OvershootInterpolator(1f)).start();
    }

    @Override
    public void animateDismiss() {
        if (animating) return;
        observerAnimator(targetView.animate().scaleX(0.95f).scaleY(0.95f).alpha(0f)
                .setDuration(animationDuration).setInterpolator(new FastOutSlowInInterpolator())).start();
    }
}
