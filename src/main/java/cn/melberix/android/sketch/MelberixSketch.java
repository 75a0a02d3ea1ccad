/*
 * Entry point for the sketch module. init sets up a lazily created singleton: it stores the
 * application context, passes it to SketchConfigManager, and configures reporting and logging.
 * Each go* method then builds an Intent for SketchActivity2 and starts it for a result. The
 * integer "activity" extra picks the screen mode, and the other extras carry the paths, role name,
 * centre offsets and orientation that the mode needs. If a go* method runs before init,
 * applicationContext is still null and mBgCachePath is unset.
 */
package cn.melberix.android.sketch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.utils.LogUtils;
import cn.melberix.android.sketch.utils.ReportUtils;

public class MelberixSketch {
    /**
     * This is an instance field, unlike mBgCachePath, so it is read through instance(). It stays
     * false until init passes true.
     */
    public boolean isPad = false;
    /**
     * Static and overwritten on every init call; it stays null until init runs.
     */
    public static String mBgCachePath;


    /**
     * Holder idiom: the JVM initializes this nested class only when it is first accessed, so the
     * singleton is created lazily and thread-safely without locking. The lint suppression is there
     * because the instance keeps a Context.
     */
    public static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        public static final MelberixSketch instance = new MelberixSketch();
    }


    public Context applicationContext;

    public static MelberixSketch instance() {
        return SingletonHolder.instance;
    }

    /**
     * 初始化
     */
    public void init(Application context, boolean showLog, String bgCachePath, boolean isPad, ReportUtils.ReportCallBack reportCallBack) {
        // The parameter type is Application, so the statically held singleton keeps the
        // process-wide context and never holds on to a single screen.
        applicationContext = context;
        SketchConfigManager.getInstance().setApplication(context);
        mBgCachePath = bgCachePath;
        this.isPad = isPad;
        ReportUtils.getInstance().init(reportCallBack);
        LogUtils.setIsShowLog(showLog);
    }


    /**
     * 前往角色绘图界面（画布）
     */
    public void goCanvasActorActivity(Activity activity, String bgImagePath, String savePath, String roleName, boolean isLandscape) {
        Intent intent = new Intent(activity, SketchActivity2.class);
        intent.putExtra("activity", 0);
        intent.putExtra("savePath", savePath);
        intent.putExtra("bgPath", bgImagePath);
        intent.putExtra("roleName", roleName);
        intent.putExtra("isLandscapeStage", isLandscape);
        // Fixed request code 7777, shared by every non-edit launcher here. The caller's
        // onActivityResult must check this code to collect the result.
        activity.startActivityForResult(intent, 7777);
    }

    /**
     * 前往角色编辑界面（画布）
     */
    public void goCanvasActorEditActivity(Activity activity, String bgImagePath, String savePath, String roleName, String sb_url, int activ, boolean isLandscape) {
        Intent intent = new Intent(activity, SketchActivity2.class);
        intent.putExtra("activity", 0);
        intent.putExtra("savePath", savePath);
        intent.putExtra("bgPath", bgImagePath);
        intent.putExtra("roleName", roleName);
        // The edit variant keeps mode 0 but also sends the material URL.
        intent.putExtra("materialUrl", sb_url);
        intent.putExtra("isLandscapeStage", isLandscape);
        // Unlike goCanvasActorActivity, the caller chooses the request code, so several edit flows
        // can be told apart in onActivityResult.
        activity.startActivityForResult(intent, activ);
    }

    /**
     * 前往舞台绘图界面（位图）
     */
    public void goBitmapBackgroundActivity(Activity activity, String imagePath, String savePath, boolean isLandscape) {
        Intent intent = new Intent(activity, SketchActivity2.class);
        intent.putExtra("activity", 3);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("savePath", savePath);
        intent.putExtra("isLandscapeStage", isLandscape);
        activity.startActivityForResult(intent, 7777);
    }

    /**
     * 前往舞台编辑界面（位图）
     */
    public void goBitmapBackgroundEditActivity(Activity activity, String imagePath, String savePath, int activ, boolean isLandscape) {
        Intent intent = new Intent(activity, SketchActivity2.class);
        intent.putExtra("activity", 3);
        // Apart from the caller-chosen request code, this flag is the only difference from
        // goBitmapBackgroundActivity; both send mode 3.
        intent.putExtra("isBackGroundEdit", true);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("savePath", savePath);
        intent.putExtra("isLandscapeStage", isLandscape);
        activity.startActivityForResult(intent, activ);
    }

    /**
     * 前往舞台绘图界面（画布）
     */
    public void goCanvasBackgroundActivity(Activity activity, String savePath, boolean isLandscape) {
        Intent intent = new Intent(activity, SketchActivity2.class);
        // Mode 2 sends no image path and no background path, only the save path and the
        // orientation.
        intent.putExtra("activity", 2);
        intent.putExtra("savePath", savePath);
        intent.putExtra("isLandscapeStage", isLandscape);
        activity.startActivityForResult(intent, 7777);
    }

    /**
     * 前往角色绘图界面（位图）
     */
    public void goBitmapActorActivity(Activity activity, String imagePath, String bgImagePath, String roleName, String savePath, boolean isLandscape) {
        Intent intent = new Intent(activity, SketchActivity2.class);
        intent.putExtra("activity", 1);
        intent.putExtra("savePath", savePath);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("bgPath", bgImagePath);
        intent.putExtra("roleName", roleName);
        intent.putExtra("isLandscapeStage", isLandscape);
        activity.startActivityForResult(intent, 7777);
    }

    /**
     * 前往设置中心位置的页面
     * @param dx x偏移
     * @param dy y偏移
     */
    public void goCenterEditActivity(Activity activity, String imagePath, float dx, float dy, boolean isLandscape) {
        Intent intent = new Intent(activity, SketchActivity2.class);
        // The offsets are put as float extras, so the receiving side must read them with
        // getFloatExtra, not getIntExtra.
        intent.putExtra("activity", 26);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("centerDx", dx);
        intent.putExtra("centerDy", dy);
        intent.putExtra("isLandscapeStage", isLandscape);
        activity.startActivityForResult(intent, 7777);
    }
}
