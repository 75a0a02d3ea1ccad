/*
 * Process-wide holder of the Application and the locale. The single instance is created lazily on
 * the first getInstance call, through the nested holder class.
 */
package cn.melberix.android.sketch.config;

import android.app.Application;

import java.util.Locale;

public class SketchConfigManager {
    public Application mApp;
    public Locale mLocale;

    private SketchConfigManager() {
    }

    public static SketchConfigManager getInstance() {
        return SketchConfigManager.SingleInstance.INSTANCE;
    }

    public void setApplication(Application app) {
        mApp = app;
    }

    public Application getApp() {
        return mApp;
    }

    public Locale getLocale() {
        // An unset or null locale falls back to Chinese, and that value is stored.
        if (mLocale == null) {
            mLocale = Locale.CHINESE;
        }
        return mLocale;
    }

    public void setLocale(Locale locale) {
        this.mLocale = locale;
    }

    public static class SingleInstance {
        public static final SketchConfigManager INSTANCE = new SketchConfigManager();
    }
}
