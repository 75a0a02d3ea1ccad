/*
 * Sets the content's starting offset just beyond its parent's edge in initAnimator, then slides it
 * back to zero offset to show and returns it to that offset to dismiss. The offset is measured
 * from the view's current position, so initAnimator must run after layout and before either
 * animation. With alpha the slide covers a quarter of the distance and the view also fades between
 * 0 and 1.
 */
package com.lanreza.commonui.xpopup.animator;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lanreza.commonui.xpopup.XPopup;
import com.lanreza.commonui.xpopup.enums.PopupAnimation;

/**
 * Slides the content in from outside its own edge (left, right, top or bottom) and back out.
 * With alpha, it also fades, over a shorter distance.
 */
public class TranslateAnimator extends PopupAnimator {
    private final boolean withAlpha;
    private float startX;
    private float startY;

    public TranslateAnimator(View target, PopupAnimation popupAnimation) {
        this(target, popupAnimation, false);
    }

    public TranslateAnimator(View target, PopupAnimation popupAnimation, boolean withAlpha) {
        super(target, popupAnimation);
        this.withAlpha = withAlpha;
    }

    @Override
    public void initAnimator() {
        // With alpha the distance is a quarter: from the left with left 100 and width 200, startX
        // is -300, or -75 with alpha.
        float factor = withAlpha ? 0.25f : 1f;
        int w = targetView.getMeasuredWidth();
        int h = targetView.getMeasuredHeight();
        startX = 0;
        startY = 0;
        switch (popupAnimation) {
            case TranslateFromLeft:
            case TranslateAlphaFromLeft:
                // -(left + width) moves the right edge to the parent's left edge: left 100, width
                // 200 gives -300, putting the view at -200..0.
                startX = -(targetView.getLeft() + w) * factor;
                break;
            case TranslateFromRight:
            case TranslateAlphaFromRight:
                // Width plus the space right of the view puts the left edge on the parent's right
                // edge; without a View parent only the width is used.
                startX = (w + (targetView.getParent() instanceof View ? ((View) targetView.getParent()).getWidth() - targetView.getRight() : 0)) * factor;
                break;
            case TranslateFromTop:
            case TranslateAlphaFromTop:
                // Mirrors the left case vertically: the bottom edge ends at the parent's top.
                startY = -(targetView.getTop() + h) * factor;
                break;
            default:
                // Bottom slides and any other animation value handed to this class land here,
                // starting below the parent's bottom edge.
                startY = (h + (targetView.getParent() instanceof View ? ((View) targetView.getParent()).getHeight() - targetView.getBottom() : 0)) * factor;
                break;
        }
        // Applied at once, so the first frame already shows the view off its edge (and transparent
        // with alpha).
        targetView.setTranslationX(startX);
        targetView.setTranslationY(startY);
        if (withAlpha) targetView.setAlpha(0f);
    }

    @Override
    public void animateShow() {
        // Alpha is animated to 1 even without withAlpha; there it is already 1, so nothing
        // changes.
        targetView.animate().translationX(0).translationY(0).alpha(1f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(XPopup.getAnimationDuration())
                .start();
    }

    @Override
    public void animateDismiss() {
        // Goes back to the offsets from the last initAnimator; without alpha the view stays opaque
        // while it slides out.
        targetView.animate().translationX(startX).translationY(startY).alpha(withAlpha ? 0f : 1f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(XPopup.getAnimationDuration())
                .start();
    }
}
