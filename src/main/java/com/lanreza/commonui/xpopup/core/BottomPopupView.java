/*
 * Shows content along the bottom edge that slides up from below. The constructor finds the
 * container in the layout named by getInnerLayoutId. initPopupContent inflates the getImplLayoutId
 * layout into that container once, and that single child is the view getPopupImplView hands back.
 * The animator moves the whole popup content view, not just the inner layout.
 */
package com.lanreza.commonui.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lanreza.commonui.R;
import com.lanreza.commonui.xpopup.animator.PopupAnimator;
import com.lanreza.commonui.xpopup.animator.TranslateAnimator;
import com.lanreza.commonui.xpopup.enums.PopupAnimation;

/**
 * A popup along the bottom edge, sliding up.
 */
public class BottomPopupView extends BasePopupView {
    /**
     * Holds at most one child, the inflated layout, which getPopupImplView returns.
     */
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        bottomPopupContainer = findViewById(R.id.bottomPopupContainer);
    }

    @Override
    public int getInnerLayoutId() {
        return R.layout.nemocommon_bottom_popup_view;
    }

    protected void addInnerContent() {
        // A child already present means content was added before, so a repeated call adds nothing;
        // a layout id of 0 means there is nothing to inflate.
        if (bottomPopupContainer.getChildCount() > 0 || getImplLayoutId() == 0) return;
        // Inflating with the container as root but not attached gives the view FrameLayout params
        // from its XML, which addView then keeps.
        View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), bottomPopupContainer, false);
        bottomPopupContainer.addView(content);
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        addInnerContent();
    }

    @Override
    public View getPopupImplView() {
        // Null until addInnerContent has inflated a layout.
        return bottomPopupContainer.getChildCount() > 0 ? bottomPopupContainer.getChildAt(0) : null;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(getPopupContentView(), PopupAnimation.TranslateFromBottom);
    }
}
