/*
 * Holds the popup's own layout inside an inner container and, once the content has been measured,
 * places it beside the builder's anchor view before the show animation starts. doAttach decides
 * left or right side and above or below, and getPopupAnimator uses those two flags to grow the
 * content from the corner nearest the anchor. Without an anchor or content it simply animates in
 * unplaced.
 */
package com.lanreza.commonui.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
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
 * A popup attached to the builder's atView: below it, or above it when there is no room below
 * (or isShowUpToTarget), on the side of the screen the anchor is on.
 */
public class AttachPopupView extends BasePopupView {
    /**
     * The inner layout's container; the popup's own layout becomes its only child.
     */
    protected FrameLayout attachPopupContainer;
    protected int defaultOffsetX = 0;
    protected int defaultOffsetY = 0;
    protected boolean isShowUp;
    /**
     * Set by doAttach before the animator is chosen; defaults to the left side.
     */
    protected boolean isShowLeft = true;

    public AttachPopupView(@NonNull Context context) {
        super(context);
        // The inner layout was inflated in BasePopupView's constructor, so the container can be
        // found here.
        attachPopupContainer = findViewById(R.id.attachPopupContainer);
    }

    @Override
    public int getInnerLayoutId() {
        return R.layout.nemocommon_attach_popup_view;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        // Inflates the subclass's layout once: skipped when the container already has a child or
        // no layout id is given.
        if (attachPopupContainer.getChildCount() == 0 && getImplLayoutId() != 0) {
            attachPopupContainer.addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), attachPopupContainer, false));
        }
        // initPopupContent runs once per popup, so offsets changed on the builder after the first
        // show are not picked up.
        if (popupInfo != null) {
            defaultOffsetX = popupInfo.offsetX;
            defaultOffsetY = popupInfo.offsetY;
        }
    }

    @Override
    public View getPopupImplView() {
        // The inflated layout, or null before initPopupContent has added it.
        return attachPopupContainer.getChildCount() > 0 ? attachPopupContainer.getChildAt(0) : null;
    }

    /** Always above the anchor when true. */
    protected boolean isShowUpToTarget() {
        return false;
    }

    @Override
    void startShowing() {
        View content = getPopupContentView();
        if (content == null) {
            initAndStartAnimation();
            return;
        }
        // Kept invisible until placed; initAndStartAnimation sets alpha back to 1. The post lets
        // layout measure the content before its size is read.
        content.setAlpha(0f);
        content.post(this::doAttach);
    }

    /** Places the content by the anchor, then animates it in. */
    protected void doAttach() {
        View content = getPopupContentView();
        if (popupInfo == null || popupInfo.atView == null || content == null) {
            initAndStartAnimation();
            return;
        }
        int[] location = new int[2];
        popupInfo.atView.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + popupInfo.atView.getMeasuredWidth(),
                location[1] + popupInfo.atView.getMeasuredHeight());
        int windowWidth = XPopupUtils.getWindowWidth(getContext());
        int appHeight = XPopupUtils.getAppHeight(getContext());
        // Left when the anchor's centre is left of the window's centre: window 1080, anchor
        // 100..300 gives centre 200 < 540.
        isShowLeft = (rect.left + rect.right) / 2 < windowWidth / 2;
        // Above when the content would pass the app height: anchor bottom 1800, content 300,
        // offset 0 in an app 2000 high gives 2100 > 2000.
        isShowUp = isShowUpToTarget() || rect.bottom + content.getMeasuredHeight() + defaultOffsetY > appHeight;
        // Left side aligns the content's left edge with the anchor's; right side aligns the
        // content's right edge with the anchor's right, both moved inward by offsetX.
        float x = isShowLeft ? rect.left + defaultOffsetX : rect.right - content.getMeasuredWidth() - defaultOffsetX;
        // Above puts the content's bottom offsetY over the anchor's top; below puts its top
        // offsetY under the anchor's bottom.
        float y = isShowUp ? rect.top - content.getMeasuredHeight() - defaultOffsetY : rect.bottom + defaultOffsetY;
        content.setX(x);
        content.setY(y);
        initAndStartAnimation();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // Only used when the builder named no animation or animator; it relies on doAttach having
        // set isShowUp and isShowLeft, so below-left grows from the left top.
        PopupAnimation animation = isShowUp
                ? (isShowLeft ? PopupAnimation.ScaleAlphaFromLeftBottom : PopupAnimation.ScaleAlphaFromRightBottom)
                : (isShowLeft ? PopupAnimation.ScaleAlphaFromLeftTop : PopupAnimation.ScaleAlphaFromRightTop);
        return new ScaleAlphaAnimator(getPopupContentView(), animation);
    }
}
