/*
 * Stores one static Context; mContext stays null until init runs, and each init call replaces it.
 */
package cn.melberix.android.onekeylogin.utils;

import android.content.Context;

public class ResUtils {
    public static Context mContext;
    public static void init(Context context){
        mContext = context;
    }

}
