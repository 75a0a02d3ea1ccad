/*
 * Gates error-level logcat output behind a flag on one lazily created shared instance: callers
 * reach it through getInstance, switch it with setEnable, and e writes under the static tag only
 * while that flag is true.
 */
package cn.melberix.android.onekeylogin.log;

import android.util.Log;

import cn.melberix.android.onekeylogin.QuickLoginManager;

public class QuickLoginLog {
    public boolean sEnable = false;
    public static String sTag = "QuickLoginLog";
    public static QuickLoginLog instance;

    public void setEnable(boolean sEnable) {
        this.sEnable = sEnable;
    }

    public boolean isDebug() {
        return sEnable;
    }

    public static QuickLoginLog getInstance() {
        if (instance == null) {
            synchronized (QuickLoginManager.class) {
                if (instance == null) {
                    instance = new QuickLoginLog();
                }
            }
        }
        return instance;
    }

    public void e(String log) {
        if (this.sEnable) {
            Log.e(sTag, log);
        }
    }
}
