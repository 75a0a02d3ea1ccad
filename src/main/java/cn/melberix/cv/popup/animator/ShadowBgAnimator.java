/*
 * Animates a view's background colour between transparent and shadowBgColor; BasePopupView runs it
 * on the dim layer behind the popup content.
 */
package cn.melberix.cv.popup.animator;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

/**
 * Fades the popup's background from transparent to the shadow colour and back.
 */
public class ShadowBgAnimator extends PopupAnimator {

    /**
     * Blends each ARGB channel separately, so the fade passes through partial alpha instead of
     * interpolating the packed int.
     */
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    public int shadowBgColor;

    public ShadowBgAnimator(View target, int animationDuration, int shadowBgColor) {
        super(target, animationDuration);
        this.shadowBgColor = shadowBgColor;
    }

    @Override
    public void initAnimator() {
        targetView.setBackgroundColor(Color.TRANSPARENT);
    }

    private void animate(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofObject(argbEvaluator, from, to);
        animator.addUpdateListener(a -> targetView.setBackgroundColor((Integer) a.getAnimatedValue()));
        // Show goes through observerAnimator too, so a dismiss requested while the fade-in runs is
        // skipped by animateDismiss.
        observerAnimator(animator).setDuration(animationDuration).start();
    }

    @Override
    public void animateShow() {
        animate(Color.TRANSPARENT, shadowBgColor);
    }

    @Override
    public void animateDismiss() {
        if (animating) return;
        animate(shadowBgColor, Color.TRANSPARENT);
    }
}
