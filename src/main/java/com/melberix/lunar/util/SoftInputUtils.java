/*
 * Shows or hides the on-screen keyboard for a given view through the InputMethodManager.
 */
package com.melberix.lunar.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtils {

    public static void openSoftInput(final View view) {
        final InputMethodManager imm = (InputMethodManager) view.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // If the input method is not active, nothing is shown and no call is posted.
        boolean active = imm.isActive();
        if (active) {
            // Posting runs showSoftInput on the view's message queue 200 ms later, not at once.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(view, 0);
                }
            }, 200);
        }
    }

    /**
     * 隐藏输入法键盘
     */
    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean active = imm.isActive();
        if (active) {
            // The window token selects the window whose keyboard is closed; flag 0 asks for no
            // special behavior.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
