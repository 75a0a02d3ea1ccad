/*
 * Shows a layout centred on the screen, as a scale-and-fade from the centre. initPopupContent runs
 * the base setup, then inflates bindLayoutId, or getImplLayoutId when bindLayoutId is 0. The
 * result goes into the container found by the constructor, and the inflated view is kept in
 * contentView. getMaxWidth caps the width at 80% of the window unless the builder gave a maximum.
 */
package com.lanreza.commonui.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lanreza.commonui.R;
import com.lanreza.commonui.xpopup.animator.PopupAnimator;
import com.lanreza.commonui.xpopup.animator.ScaleAlphaAnimator;
import com.lanreza.commonui.xpopup.enums.PopupAnimation;
import com.lanreza.commonui.xpopup.util.XPopupUtils;

/**
 * A popup centred on the screen: the layout of getImplLayoutId (or bindLayoutId) in a centred
 * container, at most 80% of the window wide unless the builder says otherwise.
 */
public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;
    /** Replaces getImplLayoutId's layout when set. */
    protected int bindLayoutId;
    protected View contentView;

    public CenterPopupView(@NonNull Context context) {
        super(context);
        centerPopupContainer = findViewById(R.id.centerPopupContainer);
    }

    @Override
    public int getInnerLayoutId() {
        return R.layout.nemocommon_center_popup_view;
    }

    /** Inflates the popup's layout into the container (once). */
    protected void addInnerContent() {
        // Inflates only once: a second initPopupContent finds the child already there, and
        // subclasses can also fill the container themselves.
        if (centerPopupContainer.getChildCount() > 0) return;
        int layoutId = bindLayoutId != 0 ? bindLayoutId : getImplLayoutId();
        if (layoutId == 0) return;
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, centerPopupContainer, false);
        // The cast holds because the view was inflated against the FrameLayout container.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // Centres the content inside the container whatever gravity the XML set.
        params.gravity = android.view.Gravity.CENTER;
        centerPopupContainer.addView(contentView, params);
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        addInnerContent();
    }

    @Override
    public View getPopupImplView() {
        // Null when neither layout id was set and no subclass added a view.
        return centerPopupContainer.getChildCount() > 0 ? centerPopupContainer.getChildAt(0) : null;
    }

    @Override
    public int getMaxWidth() {
        // A non-zero value from the builder wins; 0 falls back to 80% of the window width. For
        // example, a 1080 px window gives (int)(1080 × 0.8) = 864 px.
        int maxWidth = super.getMaxWidth();
        return maxWidth != 0 ? maxWidth : (int) (XPopupUtils.getWindowWidth(getContext()) * 0.8f);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new ScaleAlphaAnimator(getPopupContentView(), PopupAnimation.ScaleAlphaFromCenter);
    }
}
