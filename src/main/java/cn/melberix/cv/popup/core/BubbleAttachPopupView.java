/*
 * Shows attached-popup content inside a BubbleLayout and keeps the bubble's arrow aimed at the
 * target. The constructor gives AttachPopupView the bubble layout and container id, then keeps
 * that container typed as BubbleLayout. Each setter forwards one style value to the bubble and
 * returns this, so calls can be chained. After the popup is placed, onAttached picks the arrow's
 * side from isHorizontal and isShowLeft / isShowUp, and sets how far along that side the arrow
 * sits.
 */
package cn.melberix.cv.popup.core;

import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import cn.melberix.cv.popup.R;
import cn.melberix.cv.popup.widget.BubbleLayout;

/**
 * An attached popup drawn as a bubble whose arrow points at the target.
 */
public class BubbleAttachPopupView extends AttachPopupView {

    protected BubbleLayout bubbleContainer;

    public BubbleAttachPopupView(@NonNull Context context) {
        super(context, R.layout.cvpop_xpopup_bubble_attach_popup_view, R.id.bubbleContainer);
        // The view with id bubbleContainer in that layout must be a BubbleLayout, or this cast
        // throws ClassCastException.
        bubbleContainer = (BubbleLayout) attachPopupContainer;
    }

    public BubbleAttachPopupView setBubbleBgColor(int color) {
        bubbleContainer.setBubbleColor(color);
        return this;
    }

    public BubbleAttachPopupView setBubbleLinearGradient(int[] colors, float[] positions, float angle) {
        bubbleContainer.setBubbleLinearGradient(colors, positions, angle);
        return this;
    }

    public BubbleAttachPopupView setBubbleRadius(int radius) {
        bubbleContainer.setBubbleRadius(radius);
        return this;
    }

    public BubbleAttachPopupView setBubbleShadowSize(int size) {
        bubbleContainer.setShadowSize(size);
        return this;
    }

    public BubbleAttachPopupView setBubbleShadowColor(int color) {
        bubbleContainer.setShadowColor(color);
        return this;
    }

    public BubbleAttachPopupView setArrowWidth(int width) {
        bubbleContainer.setArrowWidth(width);
        return this;
    }

    public BubbleAttachPopupView setArrowHeight(int height) {
        bubbleContainer.setArrowHeight(height);
        return this;
    }

    public BubbleAttachPopupView setArrowRadius(int radius) {
        bubbleContainer.setArrowRadius(radius);
        return this;
    }

    @Override
    protected void onAttached(Rect target) {
        // The arrow faces the target, so a popup shown to the left gets its arrow on its right
        // side, and one shown above gets it at the bottom.
        if (isHorizontal()) {
            bubbleContainer.setLook(isShowLeft ? BubbleLayout.Look.RIGHT : BubbleLayout.Look.LEFT);
            // The offset is in the bubble's own coordinates: the target's centre less the bubble's
            // translation. For example, a target centred at y 300 with the bubble translated to y
            // 260 puts the arrow 40 px down the side.
            bubbleContainer.setLookPosition((int) (target.centerY() - bubbleContainer.getTranslationY()));
        } else {
            bubbleContainer.setLook(isShowUp ? BubbleLayout.Look.BOTTOM : BubbleLayout.Look.TOP);
            bubbleContainer.setLookPosition((int) (target.centerX() - bubbleContainer.getTranslationX()));
        }
    }
}
