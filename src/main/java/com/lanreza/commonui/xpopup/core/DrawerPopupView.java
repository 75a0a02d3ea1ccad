/*
 * Shows a full-height drawer that slides in from the left edge, or from the right when
 * popupInfo.popupPosition is Right. initPopupContent inflates the getImplLayoutId layout into the
 * drawer container once. It then sets the container's gravity to the chosen side. The container
 * itself is the content view, so both the animator and getPopupContentView work on the container
 * rather than on the inflated child.
 */
package com.lanreza.commonui.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lanreza.commonui.R;
import com.lanreza.commonui.xpopup.animator.PopupAnimator;
import com.lanreza.commonui.xpopup.animator.TranslateAnimator;
import com.lanreza.commonui.xpopup.enums.PopupAnimation;
import com.lanreza.commonui.xpopup.enums.PopupPosition;

/**
 * A drawer: full height along the left edge, or the right edge when popupPosition is Right,
 * sliding in from that side.
 */
public class DrawerPopupView extends BasePopupView {
    protected FrameLayout drawerContentContainer;

    public DrawerPopupView(@NonNull Context context) {
        super(context);
        drawerContentContainer = findViewById(R.id.drawerContentContainer);
    }

    @Override
    public int getInnerLayoutId() {
        return R.layout.nemocommon_drawer_popup_view;
    }

    private boolean onRight() {
        // Without popupInfo, or with any position other than Right, the drawer sits on the left.
        return popupInfo != null && popupInfo.popupPosition == PopupPosition.Right;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        if (drawerContentContainer.getChildCount() == 0 && getImplLayoutId() != 0) {
            drawerContentContainer.addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), drawerContentContainer, false));
        }
        // Assumes the container's parent is a FrameLayout. The gravity is set on every call, so a
        // changed popupPosition takes effect the next time content is initialised.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) drawerContentContainer.getLayoutParams();
        params.gravity = onRight() ? Gravity.END : Gravity.START;
        drawerContentContainer.setLayoutParams(params);
    }

    @Override
    public View getPopupContentView() {
        // Returning the container means the translate animation moves the whole drawer.
        return drawerContentContainer;
    }

    @Override
    public View getPopupImplView() {
        return drawerContentContainer.getChildCount() > 0 ? drawerContentContainer.getChildAt(0) : null;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // The slide direction is read from the same test as the gravity, so the drawer always
        // enters from the side it sits on.
        return new TranslateAnimator(drawerContentContainer, onRight() ? PopupAnimation.TranslateFromRight : PopupAnimation.TranslateFromLeft);
    }
}
