/*
 * Sets the process-wide statics (the Application, its context, the environment config and the
 * screen size), then starts each library in a set order in onCreate. configVO decides the
 * environment name, the API host and release mode for the network manager, and also the token
 * cookie name. The push receiver is registered before push starts. Static helpers reach the
 * current activity, find or finish activities through ActivityUtils' list and tell whether this is
 * the main process. A pending deep-link Uri is held on the instance until a screen takes it.
 */
package com.melberix.lunar;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.util.DisplayMetrics;

import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.android.share.MelbeRixShare;
import cn.melberix.audiofocus.manager.CuAudioFocusManager;
import cn.melberix.audiofocus.policy.CuAudioDefaultGlobalStrategy;
import cn.melberix.ui.web.MelberixWebConfig;
import com.melberix.cmdownload.CMDownloadInitHelper;
import com.melberix.cmappupdate.CMAppUpdate;
import com.melberix.cmappupdate.config.AppUpdateConfig;
import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.interact_video.utils.ImageLoaderConfig;
import cn.melberix.cuupload.CuUploadConfig;
import com.bumptech.glide.Glide;
import com.melberix.grow.push.PushManager;
import com.melberix.live.LiveRoomManager;
import com.melberix.live.http.data.LiveNetworkConfig;
import com.melberix.grow.push.jpush.common.PushLocalReceiver;
import com.melberix.lunar.bean.ConfigVO;
import com.melberix.lunar.retro2.interceptor.CookieInterceptor;
import com.melberix.lunar.retro2.interceptor.HostInterceptor;
import com.melberix.lunar.sdk.stat.CmHelper;
import com.melberix.lunar.util.ActivityUtils;
import com.melberix.lunar.util.AppUpdatePageHelper;
import com.melberix.lunar.util.AgoraLiveDataChangeListener;
import com.melberix.lunar.util.BcmHelperV2;
import com.melberix.lunar.util.BoxToolUtils;
import com.melberix.lunar.util.IMInitUtil;
import com.melberix.lunar.util.MelbeRixHelper;
import com.melberix.lunar.util.MiaoCodeHelper;
import com.melberix.lunar.util.NemoEventProcessKt;
import com.melberix.lunar.util.SystemUtil;
import com.melberix.lunar.util.UltraSwipeRefreshUtil;
import com.melberix.retry.interceptor.NetRetryInterceptor;
import com.melberix.sensors.SensorsHelper;
import com.prinetia.xzz.http.RetrofitManager;
import com.melberix.cmlog.CMLog;
import com.melberix.cmlog.config.CMConfig;
import com.melberix.utils.util.PadUtilKt;

/**
 * The app's Application: holds the process-wide context and starts the libraries.
 */
public class MainApplication extends Application {
    /** The app's product id at the account and course services. */
    private static final String PID = "og8TobPh";
    /**
     * This id and the next go both to the account builder and to the share builder.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Read only by the account builder's one-key login part.
     */
    private static final String SHANYAN_APP_ID = "YOUR_SHANYAN_APP_ID";
    /** The live small class's Agora project. */
    private static final String LIVE_APP_ID = "YOUR_AGORA_LIVE_APP_ID";
    /** Builds here are debug builds: no release signing or channel packing is done. */
    private static final boolean DEBUG = true;

    /**
     * Set at the start of onCreate; the static helpers below dereference it, so they need onCreate
     * to have run.
     */
    public static Context context;
    public static MainApplication sApplication;
    /** The environment's hosts (assets release.json, or the switched environment's file). */
    public static ConfigVO configVO;
    /**
     * Screen size in pixels is read once in onCreate; nothing shown here updates it after a
     * rotation.
     */
    public static int screenWidth;
    public static int screenHeight;

    /** A deep link that arrived before the home screen was up (OutJumpActivity), taken by MainBaseActivity. */
    private Uri outJumUri;

    public static MainApplication get() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These are set first because getScreenWidth and getScreenHeight just below, and the
        // callbacks later on, read context.
        sApplication = this;
        context = getApplicationContext();
        // May be null; each use below falls back: env "release", release mode and a default host.
        configVO = BcmHelperV2.getConfigVO(this);
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();
        ActivityUtils.get().init(this);
        // Only showPop does work, handing the activity, location and code to MiaoCodeHelper; the
        // other two callbacks are empty.
        registerActivityLifecycleCallbacks(new com.melberix.lunar.util.ActivityLifecycleCallbacks(new com.melberix.lunar.util.ActivityLifecycleCallbacks.ProcessChangeCallBack() {
            @Override
            public void onChanged(boolean active) {
            }

            @Override
            public void afterResumed() {
            }

            @Override
            public void showPop(Activity activity, int location, String miaoCode) {
                MiaoCodeHelper.getInstance().showMiaoCode(activity, location, miaoCode);
            }
        }));
        CMLog.INSTANCE.init(this, CMConfig.Companion.createConfig());
        CMDownloadInitHelper.INSTANCE.init(this);
        CuAudioFocusManager.Companion.initCore(this, CuAudioDefaultGlobalStrategy.INSTANCE);
        // The account SDK is set up for this product id with the app keys and pad flag, and the
        // one-key login part is built inside the same chain before build().
        MelbeRixAccount.Builder().init(this, PID).setEnv(0).setDebug(DEBUG)
                .setWeChatAppKey(WX_APP_ID).setQQAppKey(QQ_APP_ID).setIsPadDevice(PadUtilKt.isPadDevice(this))
                .createOnekeyLoginBuilder().setShanyanAppId(SHANYAN_APP_ID).setAppType(MelbeRixAccount.AppType.APP_LUNAR)
                .buildOnekeyLoginBuilder()
                .build();
        MelberixWebConfig.INSTANCE.init(this);
        MelbeRixShare.newBuilder().setQQId(QQ_APP_ID).setWechatId(WX_APP_ID).build();
        // With no config the environment name is "release"; it feeds the cookie and host
        // interceptors and the creative-center init.
        String env = configVO == null ? "release" : configVO.getEnv();
        // Robolectric makes an Application per test in one process; the manager is process-wide.
        if (!RetrofitManager.isInit) RetrofitManager.init(this, configVO == null || configVO.isRelease(),
                (configVO == null ? "https://api.example" : configVO.getApi().getHost()) + "/",
                new CookieInterceptor(env), new HostInterceptor(env), new NetRetryInterceptor());
        SensorsHelper.init(this, DEBUG, SystemUtil.getChannel(), "lunar", null);
        CmHelper.init(this);
        // The update page layout follows pad versus phone; the page helper and channel are set on
        // the same config.
        CMAppUpdate.INSTANCE.init(this, AppUpdateConfig.Companion.createConfig().setPid(PID).isDebug(DEBUG)
                .setUpdateLayoutId(PadUtilKt.isPadDevice(this) ? R.layout.cm_app_update_layout_pad : R.layout.cm_app_update_layout)
                .setUpdatePageUiHandlerHelper(new AppUpdatePageHelper())
                .setChannel(SystemUtil.getChannel()));
        UltraSwipeRefreshUtil.INSTANCE.initAppSwipeRefreshTheme();
        // Creative-center events go to the app's event handler with the app context, and creation
        // durations are dropped; both error forms are committed to the custom log.
        CreativeCenterUtils.getInstance().setEventLogCallBack(new CreativeCenterUtils.EventLogCallBack() {
            @Override
            public void onEvent(String eventId, String eventName, java.util.Map<String, String> params) {
                NemoEventProcessKt.handNemoEvent(context, eventName, params);
            }

            @Override
            public void onCreateDuration(String workId, long duration) {
            }
        }).setErrorLogCallBack(new CreativeCenterUtils.ErrorLogCallBack() {
            @Override
            public void onError(String tag, Exception ex) {
                // String.valueOf turns a null exception into the text "null" instead of throwing.
                CMLog.INSTANCE.createCustomLog().commitLogAndException(tag, String.valueOf(ex));
            }

            @Override
            public void onError(String tag, String desc) {
                CMLog.INSTANCE.createCustomLog().commitLogAndException(tag, desc);
            }
        }).init(this, env, "lunar", DEBUG, null);
        BoxToolUtils.init(this);
        // the upload SDK serves the whole app (AI chat, photo works, recordings), not only the lesson's IM
        new CuUploadConfig.Builder().setBaseUrl("https://open-service.example")
                .setInterceptors(IMInitUtil.INSTANCE.getInterceptors()).setProjectName("community_tanyue_app_api").build();
        // Glide backs the image loader: a load is tied to the target view, while preloads use the
        // app context, so they belong to no single screen.
        ImageLoaderConfig.get().bindImageLoader(this, new ImageLoaderConfig.ImageLoaderListener() {
            @Override
            public void loadImage(String url, android.widget.ImageView imageView) {
                Glide.with(imageView).load(url).into(imageView);
            }

            @Override
            public void imagePreLoad(java.util.List<String> imageList) {
                for (String url : imageList) Glide.with(context).load(url).preload();
            }
        });
        // The live room reuses the IM module's base URL and interceptors.
        LiveRoomManager.INSTANCE.init(this, LIVE_APP_ID,
                new LiveNetworkConfig(IMInitUtil.INSTANCE.getApiBaseUrl(), IMInitUtil.INSTANCE.getInterceptors(), null),
                new AgoraLiveDataChangeListener());
        PushManager.INSTANCE.registerBroadcast(this, new PushLocalReceiver() {
            /** A tapped notification opens the home screen, which dispatches its payload. */
            @Override
            public void onArrive(Intent intent, String extra) {
                // The home screen class follows the device type; NEW_TASK is needed because this
                // starts from the Application, not from an activity.
                Intent open = new Intent(MainApplication.this,
                        PadUtilKt.isPadDevice(MainApplication.this) ? MainPadActivity.class : MainActivityV2.class);
                open.setAction("push");
                open.putExtra("extra", extra);
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(open);
            }

            @Override
            public void onRegister(Intent intent, String extra) {
            }

            @Override
            public void onReceived(Intent intent, String extra) {
            }
        });
        // after the receiver: the registration is reported to it; the alias is the logged-in user's id, as LoginRouter sets it
        PushManager.INSTANCE.initPush(this, MelbeRixHelper.INSTANCE.isLogin() ? String.valueOf(MelbeRixHelper.INSTANCE.getUserId()) : "", DEBUG);
    }

    /**
     * The account token's cookie name with its "=": the environment's prefix before "authorization".
     */
    public static String getTokenKey() {
        // No config or release gives plain "authorization="; otherwise env "test", for example,
        // gives "test-authorization=".
        if (configVO == null || configVO.isRelease()) return "authorization=";
        return configVO.getEnv() + "-authorization=";
    }

    public static Activity currentActivity() {
        return ActivityUtils.get().getCurrentActivity();
    }

    /** The newest live activity of exactly this class, or null. */
    public static Activity findActivityByStackRecord(Class<?> clazz) {
        // Walks from the end of the list, so the newest match wins; equals means a subclass does
        // not match.
        for (int i = ActivityUtils.get().mActivityList.size() - 1; i >= 0; i--) {
            Activity activity = ActivityUtils.get().mActivityList.get(i);
            if (activity.getClass().equals(clazz)) return activity;
        }
        return null;
    }

    public static void finishAllActivity() {
        // A null class equals no activity's class, so every activity is finished.
        finishAllActivityExceptOne(null);
    }

    /** Finishes every live activity but those of exactly the given class. */
    public static void finishAllActivityExceptOne(Class<?> clazz) {
        // Iterates a copy, so changes to the live list while activities finish do not break the
        // loop.
        for (Activity activity : new java.util.ArrayList<>(ActivityUtils.get().mActivityList)) {
            if (!activity.getClass().equals(clazz)) activity.finish();
        }
    }

    public static boolean isMainProcess() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list can't be read, or this pid isn't found in it, the process counts
        // as the main one.
        if (am == null || am.getRunningAppProcesses() == null) return true;
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            // Only the process whose name equals the package name counts as main.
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
