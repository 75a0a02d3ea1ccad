package com.tencent.smtt.sdk;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.IAuthRequestCallback;
import com.tencent.smtt.export.external.interfaces.IPreloadManager;

/**
 * Stand-in for the licence entry of the newer Tencent X5 (TBS) SDK, which the served tbssdk 44286 lacks.
 * No X5 core is installed here and the licence server always refuses, so the app keeps the system WebView.
 */
public final class TbsFramework {
    private static Context context;
    private static String licenseKey;
    private static String license;

    private TbsFramework() {
    }

    public static void setUp(Context context, String licenseKey) {
        TbsFramework.context = context == null ? null : context.getApplicationContext();
        TbsFramework.licenseKey = licenseKey;
    }

    /** No static X5 core comes with this stand-in. */
    public static void installStaticX5() {
    }

    /** The licence server refuses every key. */
    public static void authenticateX5(boolean force, IAuthRequestCallback callback) {
        if (callback == null) return;
        if (context == null) {
            callback.onFailed(-2, "TbsFramework.setUp was not called");
        } else {
            callback.onFailed(-1, "licence refused for key " + (licenseKey == null ? "(none)" : "(set)"));
        }
    }

    public static void setLicense(String license) {
        TbsFramework.license = license;
    }

    /** Preloading needs a loaded X5 core, which there never is here. */
    public static IPreloadManager getX5PreloadManager() {
        return null;
    }
}
