package com.melberix.lunar;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Process;
import android.util.DisplayMetrics;

import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.android.share.MelbeRixShare;
import cn.melberix.audiofocus.manager.CuAudioFocusManager;
import cn.melberix.audiofocus.policy.CuAudioDefaultGlobalStrategy;
import cn.melberix.ui.web.MelberixWebConfig;
import com.melberix.cmdownload.CMDownloadInitHelper;
import com.melberix.cmlog.CMLog;
import com.melberix.cmlog.config.CMConfig;
import com.melberix.utils.util.PadUtilKt;

/**
 * The app's Application: holds the process-wide context and starts the libraries.
 */
public class MainApplication extends Application {
    /** The app's product id at the account and course services. */
    private static final String PID = "og8TobPh";
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /** Builds here are debug builds: no release signing or channel packing is done. */
    private static final boolean DEBUG = true;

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
        CMDownloadInitHelper.INSTANCE.init(this);
        CuAudioFocusManager.Companion.initCore(this, CuAudioDefaultGlobalStrategy.INSTANCE);
        MelbeRixAccount.Builder().init(this, PID).setEnv(0).setDebug(DEBUG)
                .setWeChatAppKey(WX_APP_ID).setQQAppKey(QQ_APP_ID).setIsPadDevice(PadUtilKt.isPadDevice(this))
                .build();
        MelberixWebConfig.INSTANCE.init(this);
        MelbeRixShare.newBuilder().setQQId(QQ_APP_ID).setWechatId(WX_APP_ID).build();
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
