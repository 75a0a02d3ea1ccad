/*
 * Holds one integer app status in a single shared instance created through a static holder class;
 * it stays -1 until setCurrentAppStatus is called.
 */
package com.melberix.lunar;

public class AppStatusManager {

    public int defaultStatus = -1;


    public AppStatusManager() {

    }

    public static AppStatusManager getInstance() {
        return AppStatusManagerInner.instance;
    }

    public static class AppStatusManagerInner {
        public static final AppStatusManager instance = new AppStatusManager();
    }

    public void setCurrentAppStatus(int status) {
        this.defaultStatus = status;
    }
}
