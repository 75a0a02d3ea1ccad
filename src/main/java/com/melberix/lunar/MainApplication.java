package com.melberix.lunar;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Process;
import android.util.DisplayMetrics;

import com.melberix.cmlog.CMLog;
import com.melberix.cmlog.config.CMConfig;

/**
 * The app's Application: holds the process-wide context and starts the libraries.
 */
public class MainApplication extends Application {
    public static Context context;
    public static MainApplication sApplication;

    /** A deep link that arrived before the home screen was up (OutJumpActivity), taken by MainBaseActivity. */
    private Uri outJumUri;

    public static MainApplication get() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        context = getApplicationContext();
        CMLog.INSTANCE.init(this, CMConfig.Companion.createConfig());
    }

    public static boolean isMainProcess() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) return true;
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) return context.getPackageName().equals(info.processName);
        }
        return true;
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public Uri getOutJumUri() {
        return outJumUri;
    }

    public void setOutJumUri(Uri outJumUri) {
        this.outJumUri = outJumUri;
    }
}
