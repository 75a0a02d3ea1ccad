/*
 * Hosts one inflated layout that fills the whole popup, and animates it with a TranslateAnimator
 * using TranslateFromRight. initPopupContent runs the base setup first, then inflates the layout
 * once, and getPopupImplView hands that layout back.
 */
package com.lanreza.commonui.xpopup.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanreza.commonui.xpopup.animator.PopupAnimator;
import com.lanreza.commonui.xpopup.animator.TranslateAnimator;
import com.lanreza.commonui.xpopup.core.BasePopupView;
import com.lanreza.commonui.xpopup.enums.PopupAnimation;

/**
 * A popup whose layout fills the window.
 */
public class FullScreenPopupView extends BasePopupView {
    /**
     * Null until addInnerContent inflates the layout, and stays null when getImplLayoutId returns
     * 0.
     */
    public View contentView;

    public FullScreenPopupView(@NonNull Context context) {
        super(context);
    }

    protected void addInnerContent() {
        // Returns early so that repeated init calls never add a second copy of the layout.
        if (contentView != null || getImplLayoutId() == 0) return;
        contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        addInnerContent();
    }

    @Override
    public View getPopupImplView() {
        return contentView;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(getPopupContentView(), PopupAnimation.TranslateFromRight);
    }
}
