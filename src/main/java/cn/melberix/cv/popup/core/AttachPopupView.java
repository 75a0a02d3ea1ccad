package cn.melberix.cv.popup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.melberix.cv.popup.R;
import cn.melberix.cv.popup.animator.PopupAnimator;
import cn.melberix.cv.popup.animator.TranslateAnimator;
import cn.melberix.cv.popup.enums.PopupAnimation;

/**
 * A popup next to popupInfo.atView: below it, or above when isShowUpToTarget() says so or there is
 * no room below; left-aligned with it, or right-aligned when it would run off the window.
 * Horizontal subclasses put it at the target's right (or left) instead.
 */
public class AttachPopupView extends BasePopupView {

    protected FrameLayout attachPopupContainer;
    /** Gap between the target and the popup (px), on top of popupInfo.offsetX / offsetY. */
    protected int defaultOffsetX;
    protected int defaultOffsetY;
    protected boolean isShowUp;
    protected boolean isShowLeft;

    public AttachPopupView(@NonNull Context context) {
        this(context, R.layout.cvpop_xpopup_attach_popup_view, R.id.attachPopupContainer);
    }

    protected AttachPopupView(@NonNull Context context, int layoutId, int containerId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        attachPopupContainer = findViewById(containerId);
    }

    @Override
    protected void addInnerContent() {
        if (getImplLayoutId() == 0) return;
        popupImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), attachPopupContainer, false);
        attachPopupContainer.addView(popupImplView);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        PopupSizes.apply(this, popupImplView, attachPopupContainer);
    }

    /** Whether the popup goes above the target even when there is room below. */
    protected boolean isShowUpToTarget() {
        return false;
    }

    /** Whether the popup goes to the side of the target rather than above / below it. */
    protected boolean isHorizontal() {
        return false;
    }

    /** The target's rect, relative to this popup. */
    protected Rect targetRect() {
        View target = popupInfo.atView;
        if (target == null) return null;
        int[] t = new int[2];
        int[] me = new int[2];
        target.getLocationInWindow(t);
        getLocationInWindow(me);
        int left = t[0] - me[0];
        int top = t[1] - me[1];
        return new Rect(left, top, left + target.getWidth(), top + target.getHeight());
    }

    @Override
    protected void layoutPopup() {
        Rect rect = targetRect();
        if (rect == null) return;
        int w = attachPopupContainer.getMeasuredWidth();
        int h = attachPopupContainer.getMeasuredHeight();
        int width = getWidth();
        int height = getHeight();
        float x;
        float y;
        if (isHorizontal()) {
            isShowLeft = rect.right + defaultOffsetX + w > width && rect.left - defaultOffsetX - w >= 0;
            x = isShowLeft ? rect.left - defaultOffsetX - w - popupInfo.offsetX : rect.right + defaultOffsetX + popupInfo.offsetX;
            y = rect.centerY() - h / 2f + defaultOffsetY + popupInfo.offsetY;
        } else {
            boolean noRoomBelow = rect.bottom + defaultOffsetY + h > height && rect.top - defaultOffsetY - h >= 0;
            isShowUp = isShowUpToTarget() || noRoomBelow;
            y = isShowUp ? rect.top - defaultOffsetY - h - popupInfo.offsetY : rect.bottom + defaultOffsetY + popupInfo.offsetY;
            isShowLeft = rect.left + w > width;
            x = (isShowLeft ? rect.right - w : rect.left) + defaultOffsetX + popupInfo.offsetX;
        }
        attachPopupContainer.setTranslationX(Math.max(0, Math.min(x, width - w)));
        attachPopupContainer.setTranslationY(Math.max(0, Math.min(y, height - h)));
        onAttached(rect);
    }

    /** Called once the popup is placed beside target. */
    protected void onAttached(Rect target) {
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        if (popupInfo.popupAnimation != null) return super.getPopupAnimator();
        return new TranslateAnimator(getPopupContentView(), getAnimationDuration(), PopupAnimation.ScrollAlphaFromTop);
    }
}
