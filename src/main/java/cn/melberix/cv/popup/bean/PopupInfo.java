package cn.melberix.cv.popup.bean;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import cn.melberix.cv.popup.animator.PopupAnimator;
import cn.melberix.cv.popup.enums.PopupAnimation;
import cn.melberix.cv.popup.enums.PopupPosition;
import cn.melberix.cv.popup.interfaces.XPopupCallback;

/**
 * The settings of one popup (filled by PopupOptions). Sizes are px; 0 means "not set".
 */
public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean autoDismiss = true;
    public Boolean hasShadowBg = true;
    public View atView;
    public PopupAnimation popupAnimation;
    public PopupAnimator customAnimator;
    public int maxWidth;
    public int maxHeight;
    public int popupWidth;
    public int popupHeight;
    public Boolean autoOpenSoftInput = false;
    public Boolean isMoveUpToKeyboard = true;
    public int moveUpExtraDistancePx;
    public PopupPosition popupPosition;
    public Boolean hasStatusBar = true;
    public Boolean hasNavigationBar = true;
    /** 1 light, -1 dark, 0 as set in CvPopup */
    public int isLightStatusBar;
    public int offsetX;
    public int offsetY;
    public boolean enableDrag = true;
    public boolean autoFocusEditText = true;
    /** Touches outside the content reach the views below (the popup stays). */
    public boolean isClickThrough;
    /** Touches on the shadow reach the views below too. */
    public boolean isTouchThrough;
    public boolean isDestroyOnDismiss;
    /** The popup is a view in the window rather than a dialog. */
    public boolean isViewMode;
    /** The parent the popup is added to, instead of the activity's window. */
    public ViewGroup attachRootView;
    /** Index in that parent, -1 for on top. */
    public int addViewIndex = -1;
    public int shadowBgColor;
    /** ms, -1 for CvPopup.animationDuration */
    public int animationDuration = -1;
    public boolean needAddNavBarHeight;
    public Lifecycle hostLifecycle;
    public XPopupCallback xPopupCallback;
}
