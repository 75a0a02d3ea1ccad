package cn.melberix.cv.popup.interfaces;

import cn.melberix.cv.popup.core.BasePopupView;

/**
 * Life of one popup, as it is created, shown and dismissed.
 */
public interface XPopupCallback {
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    /** @return true when the back press was handled here */
    boolean onBackPressed(BasePopupView popupView);

    /** state: keyboard height in px, 0 when it closed */
    void onKeyBoardStateChanged(BasePopupView popupView, int height);

    void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft);

    void onClickOutside(BasePopupView popupView);
}
