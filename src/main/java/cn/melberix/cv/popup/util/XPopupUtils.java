package cn.melberix.cv.popup.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import cn.melberix.cv.popup.core.BasePopupView;

/**
 * Measures used by popups.
 */
public final class XPopupUtils {
    private XPopupUtils() {
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The height available to the app (the screen less the system bars it does not cover). */
    public static int getAppHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The navigation bar's height in window, 0 without one (or without a window).
     */
    public static int getNavBarHeight(Window window) {
        if (window == null) return 0;
        View decor = window.getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        if (insets == null) return 0;
        return insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
    }

    /**
     * Puts a popup moved up for the keyboard back in place.
     */
    public static void moveDown(BasePopupView popupView) {
        View content = popupView.getPopupContentView();
        if (content == null) return;
        content.animate().translationY(0).setDuration(100).start();
    }

    /**
     * Moves the popup's content up until the focused view is above a keyboard of keyboardHeight.
     */
    public static void moveUpToKeyboard(int keyboardHeight, BasePopupView popupView) {
        View content = popupView.getPopupContentView();
        if (content == null || keyboardHeight <= 0) return;
        View focus = popupView.findFocus();
        View target = focus != null ? focus : content;
        int[] location = new int[2];
        target.getLocationInWindow(location);
        int windowHeight = popupView.getRootView().getHeight();
        int overlap = location[1] + target.getHeight() + keyboardHeight
                + popupView.popupInfo.moveUpExtraDistancePx - windowHeight - (int) content.getTranslationY();
        if (overlap > 0) content.animate().translationY(-overlap).setDuration(100).start();
    }
}
