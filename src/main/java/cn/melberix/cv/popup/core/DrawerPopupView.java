/*
 * Shows the content as a drawer along one side of the window. The constructor inflates the drawer
 * frame, addInnerContent puts the getImplLayoutId layout into drawerContentContainer, and
 * initPopupContent pins that container to the start or end edge and gives it getPopupWidth when
 * one is set. isRight reads popupInfo.popupPosition, so both the gravity and the default slide
 * direction follow it. The container, not the inflated layout, serves as the content view and the
 * animated view.
 */
package cn.melberix.cv.popup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.melberix.cv.popup.R;
import cn.melberix.cv.popup.animator.PopupAnimator;
import cn.melberix.cv.popup.animator.TranslateAnimator;
import cn.melberix.cv.popup.enums.PopupAnimation;
import cn.melberix.cv.popup.enums.PopupPosition;

/**
 * A full-height panel at the left (default) or right edge (popupInfo.popupPosition), sliding in
 * from that edge.
 */
public class DrawerPopupView extends BasePopupView {

    protected FrameLayout drawerLayout;
    protected FrameLayout drawerContentContainer;

    public DrawerPopupView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cvpop_xpopup_drawer_popup_view, this, true);
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerContentContainer = findViewById(R.id.drawerContentContainer);
    }

    private boolean isRight() {
        // A null popupInfo counts as left, and Top and Bottom also fall back to the left edge.
        return popupInfo != null && popupInfo.popupPosition == PopupPosition.Right;
    }

    @Override
    protected void addInnerContent() {
        if (getImplLayoutId() == 0) return;
        popupImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), drawerContentContainer, false);
        drawerContentContainer.addView(popupImplView);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        LayoutParams lp = (LayoutParams) drawerContentContainer.getLayoutParams();
        // START and END follow the layout direction rather than fixed left and right.
        lp.gravity = isRight() ? Gravity.END : Gravity.START;
        // The width set in XML is kept unless a positive popup width is given, and the height is
        // never changed here.
        if (getPopupWidth() > 0) lp.width = getPopupWidth();
        drawerContentContainer.setLayoutParams(lp);
    }

    @Override
    public android.view.View getPopupContentView() {
        // Returning the container makes code that works on the content view, such as the keyboard
        // moves in XPopupUtils, act on the whole drawer.
        return drawerContentContainer;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        if (popupInfo.popupAnimation != null) return super.getPopupAnimator();
        // The slide direction matches the edge the container was pinned to in initPopupContent.
        return new TranslateAnimator(drawerContentContainer, getAnimationDuration(),
                isRight() ? PopupAnimation.TranslateFromRight : PopupAnimation.TranslateFromLeft);
    }
}
