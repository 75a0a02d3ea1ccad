/*
 * Lets a caller pass a callback that overrides only the stages it cares about, since every method
 * here ignores its arguments.
 */
package com.lanreza.commonui.xpopup.interfaces;

import com.lanreza.commonui.xpopup.core.BasePopupView;

/**
 * An XPopupCallback that does nothing; override the stages needed.
 */
public class SimpleCallback implements XPopupCallback {
    @Override
    public void onCreated(BasePopupView popupView) {
    }

    @Override
    public void beforeShow(BasePopupView popupView) {
    }

    @Override
    public void onShow(BasePopupView popupView) {
    }

    @Override
    public void beforeDismiss(BasePopupView popupView) {
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
    }

    @Override
    public boolean onBackPressed(BasePopupView popupView) {
        // False leaves the back press unhandled, so this callback never holds the popup open.
        return false;
    }

    @Override
    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {
    }

    @Override
    public void onClickOutside(BasePopupView popupView) {
    }
}
