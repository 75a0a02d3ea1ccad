/*
 * Logs through android.util.Log. Debug messages print only while isDebug is on, which
 * BfcAccountAuthImpl sets from Settings; warnings always print.
 */
package com.gardebex.bfc.account.auth.client;

import android.util.Log;

public class L {

    public static boolean isDebug = false;
    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String tag, String msg) {
        if(!isDebug) {
            return;
        }

        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
