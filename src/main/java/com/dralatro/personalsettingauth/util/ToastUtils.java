/*
 * Shows messages through one shared static Toast. The first call creates it from the given
 * context; later calls only replace its text and show it again, so the first call's context and
 * duration stay in use. Setting TOAST_SWITCH to false suppresses every call.
 */
package com.dralatro.personalsettingauth.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static boolean TOAST_SWITCH = true;

    public static Toast toast;

    public static void show(Context context, CharSequence msg, int duration) {
        if (!TOAST_SWITCH) {
            return;
        }
        if (toast == null) {
            if(!isContextOk(context)){
                return;
            }
            toast = Toast.makeText(context, msg, duration);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Fails for null and for an Activity that is finishing or destroyed; any other Context passes.
     * show checks it only before creating the Toast.
     */
    public static boolean isContextOk(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

}
