/*
 * Sets how an Activity's status bar looks: its background colour, whether content extends under
 * it, and whether its icons are dark. Also reads the bar's height in pixels from the platform
 * dimension resource.
 */
package com.prinetia.xzz.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Status bar colour, icon tone and height.
 */
public class StatusBarUtil {

    /**
     * Paints the status bar with color (0 for transparent, drawn under by the content) and
     * dark (true) or light icons.
     */
    public static void setStatusBarDark(Activity activity, boolean dark, int color) {
        if (activity == null) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
        // the translucent-status flag is cleared, hence the two flag changes before it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color == 0 ? Color.TRANSPARENT : color);
        View decor = window.getDecorView();
        if (color == 0) {
            // The layout flags are OR-ed into the existing ones. A later call with a non-zero
            // color does not remove them, so the content stays laid out under the bar.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // A light status-bar appearance means dark icons, so dark true gives dark icons meant for
        // a light background.
        new WindowInsetsControllerCompat(window, decor).setAppearanceLightStatusBars(dark);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no status_bar_height dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
