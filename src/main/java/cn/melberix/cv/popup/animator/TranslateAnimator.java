/*
 * Slides the content between its laid-out translation and a hidden offset just past one edge of
 * its parent, or a quarter of its height up for ScrollAlphaFromTop. initAnimator records the
 * current translation as the shown position, derives the hidden one from the view's bounds and the
 * parent's measured size, and moves the view there. animateShow returns the view to the start
 * position, and animateDismiss goes back to the hidden offset, fading as well for the alpha kinds.
 */
package cn.melberix.cv.popup.animator;

import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import cn.melberix.cv.popup.enums.PopupAnimation;

/**
 * Slides in from an edge of the parent (TranslateFrom*), fading too for TranslateAlphaFrom* and
 * ScrollAlphaFromTop; slides back out.
 */
public class TranslateAnimator extends PopupAnimator {

    /**
     * The translation the view had before initAnimator, used as the shown position.
     */
    private float startX;
    private float startY;
    private float hiddenX;
    private float hiddenY;

    public TranslateAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
    }

    private boolean fades() {
        return popupAnimation == PopupAnimation.TranslateAlphaFromBottom
                || popupAnimation == PopupAnimation.TranslateAlphaFromTop
                || popupAnimation == PopupAnimation.ScrollAlphaFromTop;
    }

    @Override
    public void initAnimator() {
        startX = targetView.getTranslationX();
        startY = targetView.getTranslationY();
        View parent = (View) targetView.getParent();
        // With no parent, the display size is used instead.
        int parentWidth = parent == null ? targetView.getResources().getDisplayMetrics().widthPixels : parent.getMeasuredWidth();
        int parentHeight = parent == null ? targetView.getResources().getDisplayMetrics().heightPixels : parent.getMeasuredHeight();
        hiddenX = startX;
        hiddenY = startY;
        switch (popupAnimation) {
            case TranslateFromLeft:
                // Puts the right edge at x 0: with left 20 and right 220 this gives -220, and the
                // view then spans -200..0.
                hiddenX = -targetView.getRight();
                break;
            case TranslateFromRight:
                // Puts the left edge on the parent's right edge: with parent width 1080 and left
                // 40 this gives 1040.
                hiddenX = parentWidth - targetView.getLeft();
                break;
            case TranslateFromTop:
            case TranslateAlphaFromTop:
                hiddenY = -targetView.getBottom();
                break;
            case ScrollAlphaFromTop:
                // This case moves only a quarter height and relies on the fade to hide the view:
                // height 400 from translation 0 gives -100.
                hiddenY = startY - targetView.getMeasuredHeight() / 4f;
                break;
            case TranslateFromBottom:
            case TranslateAlphaFromBottom:
            // Any other value, including kinds with no case here, slides up from below, with the
            // top edge on the parent's bottom.
            default:
                hiddenY = parentHeight - targetView.getTop();
                break;
        }
        targetView.setTranslationX(hiddenX);
        targetView.setTranslationY(hiddenY);
        if (fades()) targetView.setAlpha(0f);
    }

    @Override
    public void animateShow() {
        // alpha(1f) also undoes the zero alpha that initAnimator set for the fading kinds.
        targetView.animate().translationX(startX).translationY(startY).alpha(1f)
                .setDuration(animationDuration).setInterpolator(new FastOutSlowInInterpolator()).start();
    }

    @Override
    public void animateDismiss() {
        if (animating) return;
        // Kinds that do not fade keep their current alpha, so only the slide hides the view.
        observerAnimator(targetView.animate().translationX(hiddenX).translationY(hiddenY)
                .alpha(fades() ? 0f : targetView.getAlpha())
                .setDuration(animationDuration).setInterpolator(new FastOutSlowInInterpolator())).start();
    }
}
