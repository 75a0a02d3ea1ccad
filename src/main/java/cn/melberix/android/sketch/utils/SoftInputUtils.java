/*
 * Shows or hides the on-screen keyboard for a view through the system InputMethodManager.
 */
package cn.melberix.android.sketch.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtils {
    /**
     * 弹出软键盘
     * */
    public static void openSoftInput(final View view) {
        final InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when the input method manager reports it is not active.
        if (inputMethodManager.isActive()) {
            // The show request is posted to run 200 ms later on the view's queue rather than at
            // once, which is why the view and the manager are final for the Runnable.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(view, 0);
                }
            }, 200);
        }
    }

    /**
     * 隐藏软键盘
     * */
    public static void hideSoftInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            // The keyboard is hidden by the view's window token rather than by the view itself.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
