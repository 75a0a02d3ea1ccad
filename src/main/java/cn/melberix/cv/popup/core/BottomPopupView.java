/*
 * Places the popup's content at the bottom of the window. The constructor inflates a frame holding
 * bottomPopupContainer, addInnerContent inflates the getImplLayoutId layout into that container,
 * and initPopupContent hands both to PopupSizes for fixed and maximum sizes. With no
 * popupInfo.popupAnimation set, the content slides in from the bottom edge.
 */
package cn.melberix.cv.popup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.melberix.cv.popup.R;
import cn.melberix.cv.popup.animator.PopupAnimator;
import cn.melberix.cv.popup.animator.TranslateAnimator;
import cn.melberix.cv.popup.enums.PopupAnimation;

/**
 * A popup at the bottom of the window, full width; it slides up unless popupInfo names another
 * animation.
 */
public class BottomPopupView extends BasePopupView {

    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cvpop_xpopup_bottom_popup_view, this, true);
        bottomPopupContainer = findViewById(R.id.bottomPopupContainer);
    }

    @Override
    protected void addInnerContent() {
        // A layout id of 0 inflates nothing, so popupImplView is left as it was and
        // PopupSizes.apply returns early when it is null.
        if (getImplLayoutId() == 0) return;
        // The container is passed as parent with attachToRoot false so the view gets FrameLayout
        // params from its XML, which PopupSizes edits later; the view is then added by hand.
        popupImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), bottomPopupContainer, false);
        bottomPopupContainer.addView(popupImplView);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        PopupSizes.apply(this, popupImplView, bottomPopupContainer);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // An animation set in popupInfo wins, and the base class builds it.
        if (popupInfo.popupAnimation != null) return super.getPopupAnimator();
        return new TranslateAnimator(getPopupContentView(), getAnimationDuration(), PopupAnimation.TranslateFromBottom);
    }
}
