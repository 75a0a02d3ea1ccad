/*
 * Base of the popup content and shadow animators. initAnimator puts targetView in its hidden
 * state, animateShow brings it to the shown state and animateDismiss takes it back, each over
 * animationDuration ms. The animating flag is raised by observerAnimator and cleared when that
 * animation ends, so subclasses can skip a second dismiss while one is running.
 */
package cn.melberix.cv.popup.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import cn.melberix.cv.popup.enums.PopupAnimation;

/**
 * Animates a popup's content in and out. The popup sets targetView and animationDuration before
 * initAnimator when the animator was made without them.
 */
public abstract class PopupAnimator {
    public View targetView;
    public int animationDuration;
    public PopupAnimation popupAnimation;
    /** True while a dismiss animation started through observerAnimator runs. */
    protected boolean animating;

    public PopupAnimator() {
    }

    public PopupAnimator(View target, int animationDuration) {
        this(target, animationDuration, null);
    }

    public PopupAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        this.targetView = target;
        this.animationDuration = animationDuration;
        this.popupAnimation = popupAnimation;
    }

    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();

    /**
     * Returns the field as set, which can still be 0 or less until BasePopupView.initAnimators
     * fills it in.
     */
    public int getDuration() {
        return animationDuration;
    }

    protected ViewPropertyAnimator observerAnimator(ViewPropertyAnimator animator) {
        // The flag is raised at once, so a repeat dismiss called before the animation even starts
        // is already skipped.
        animating = true;
        // setListener replaces any listener already on the view's shared property animator rather
        // than adding one.
        return animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
    }

    protected ValueAnimator observerAnimator(ValueAnimator animator) {
        animating = true;
        // addListener keeps listeners added earlier; the flag clears when this animator ends.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        return animator;
    }
}
