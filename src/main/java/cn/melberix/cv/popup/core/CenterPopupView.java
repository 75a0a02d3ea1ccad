/*
 * Centres the popup's content in the window. The constructor inflates a frame holding
 * centerPopupContainer, addInnerContent adds the getImplLayoutId layout into it, and
 * initPopupContent applies fixed sizes and the max-size cap through PopupSizes. getMaxWidth gives
 * the cap its default, and with no popupInfo.popupAnimation set the content scales and fades in
 * from the centre.
 */
package cn.melberix.cv.popup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.melberix.cv.popup.R;
import cn.melberix.cv.popup.animator.PopupAnimator;
import cn.melberix.cv.popup.animator.ScaleAlphaAnimator;
import cn.melberix.cv.popup.enums.PopupAnimation;

/**
 * A popup in the middle of the window; it scales in unless popupInfo names another animation.
 */
public class CenterPopupView extends BasePopupView {

    protected FrameLayout centerPopupContainer;

    public CenterPopupView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cvpop_xpopup_center_popup_view, this, true);
        centerPopupContainer = findViewById(R.id.centerPopupContainer);
    }

    @Override
    protected void addInnerContent() {
        // A layout id of 0 means there is no content to inflate.
        if (getImplLayoutId() == 0) return;
        popupImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, false);
        centerPopupContainer.addView(popupImplView);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        PopupSizes.apply(this, popupImplView, centerPopupContainer);
    }

    @Override
    protected int getMaxWidth() {
        // A popupInfo.maxWidth of 0 means unset. On a 1080 px wide display the cap becomes
        // (int)(1080 * 0.8) = 864 px, which PopupSizes enforces after layout.
        return popupInfo.maxWidth == 0 ? (int) (getResources().getDisplayMetrics().widthPixels * 0.8f) : popupInfo.maxWidth;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        if (popupInfo.popupAnimation != null) return super.getPopupAnimator();
        return new ScaleAlphaAnimator(getPopupContentView(), getAnimationDuration(), PopupAnimation.ScaleAlphaFromCenter);
    }
}
