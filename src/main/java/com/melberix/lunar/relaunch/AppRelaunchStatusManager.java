/*
 * Keeps one app status integer in a lazily created shared instance; -1, the value until
 * setAppStatus is called, makes isAppKilled return true.
 */
package com.melberix.lunar.relaunch;

public class AppRelaunchStatusManager {

    public static AppRelaunchStatusManager appRelaunchStatusManager;
    public int appStatus = -1;

    public static AppRelaunchStatusManager getInstance() {
        if (appRelaunchStatusManager == null) {
            appRelaunchStatusManager = new AppRelaunchStatusManager();
        }
        return appRelaunchStatusManager;
    }

    public void setAppStatus(int status) {
        appStatus = status;
    }

    public boolean isAppKilled() {
        return appStatus == -1;
    }

}
