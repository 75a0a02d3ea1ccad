package com.lanreza.commonui.xpopup.core;

import android.view.View;

import com.lanreza.commonui.xpopup.XPopup;
import com.lanreza.commonui.xpopup.enums.PopupAnimation;
import com.lanreza.commonui.xpopup.enums.PopupPosition;
import com.lanreza.commonui.xpopup.interfaces.XPopupCallback;

/**
 * A popup's settings, filled by XPopup.Builder. Sizes are pixels; 0 leaves the size to the popup.
 */
public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    /** Whether the built-in list/confirm popups close themselves after a choice. */
    public boolean autoDismiss = true;
    public boolean hasShadowBg = true;
    public int shadowBgColor = 0;
    public View atView;
    public PopupAnimation popupAnimation;
    /** The caller's own content animator; its target is the content view. */
    public com.lanreza.commonui.xpopup.animator.PopupAnimator customAnimator;
    public int maxWidth;
    public int maxHeight;
    public int popupWidth;
    public int popupHeight;
    public boolean autoOpenSoftInput = false;
    public XPopupCallback xPopupCallback;
    public boolean isMoveUpToKeyboard = true;
    public PopupPosition popupPosition;
    public boolean hasStatusBar = true;
    public boolean hasNavigationBar = true;
    public boolean hasStatusBarShadow = false;
    public boolean isCenterHorizontal = false;
    public boolean isDarkTheme = false;
    public boolean enableDrag = true;
    public boolean autoFocusEditText = true;
    public boolean isViewMode = false;
    public boolean isDestroyOnDismiss = false;
    public int offsetX;
    public int offsetY;

    /** The shadow colour: the builder's, else XPopup's default. */
    public int getShadowBgColor() {
        return shadowBgColor != 0 ? shadowBgColor : XPopup.getShadowBgColor();
    }
}
