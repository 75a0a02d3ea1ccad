package com.lanreza.commonui.xpopup.interfaces;

import com.lanreza.commonui.xpopup.core.BasePopupView;

/**
 * The stages of one popup, told to the builder's callback.
 */
public interface XPopupCallback {
    /** Once, when the content is first created. */
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    /** After the show animation. */
    void onShow(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    /** After the dismiss animation. */
    void onDismiss(BasePopupView popupView);

    /** True when the callback handled the back press, so the popup stays. */
    boolean onBackPressed(BasePopupView popupView);

    /** The soft keyboard's height changed (0 when hidden). */
    void onKeyBoardStateChanged(BasePopupView popupView, int height);

    /** A touch landed outside the content. */
    void onClickOutside(BasePopupView popupView);
}
