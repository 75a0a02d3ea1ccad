/*
 * Application-wide activity lifecycle observer. It keeps a registry of live activities and of the
 * current foreground one, and counts started activities to tell a callback when the app enters or
 * leaves the foreground. On each resume it applies the stored soft-light setting and, for a
 * signed-in user, checks the clipboard for a code to offer in a popup. FirstActivity is left out
 * of all of this through ignoreFirst. The ProcessChangeCallBack given at construction receives the
 * foreground changes, a notice after each resume and the popup request.
 */
package com.melberix.lunar.util;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melberix.lunar.MainActivityV2;
import com.melberix.lunar.MainPadActivity;
import com.melberix.lunar.activity.FirstActivity;
import com.melberix.lunar.activity.NewCourseStepActivity;
import com.melberix.lunar.componentbase.log.MLog;
import com.melberix.lunar.hook.PrivacyProxyCall;
import com.melberix.lunar.sdk.stat.CmHelper;
import com.melberix.lunar.sdk.stat.StatHelper;
import com.prinetia.xzz.utils.SPUtil;

public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final String TAG = "ActivityLifecycleCallbacks";
    /**
     * Number of activities other than FirstActivity that are started and not yet stopped; the step
     * from 0 to 1 reports foreground and the step back to 0 reports background.
     */
    public int activityActive = 0;
    public ProcessChangeCallBack mCallBack;

    public ActivityLifecycleCallbacks(ProcessChangeCallBack callBack){
        mCallBack = callBack;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        MLog.v(TAG,"created = "+activity);
        if(ignoreFirst(activity)){
            return;
        }
        ActivityUtils.get().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        MLog.v(TAG,"started = "+activity);
        if(ignoreFirst(activity)){
            return;
        }
        activityActive++;
        if(activityActive==1){
            if(mCallBack!=null){
                mCallBack.onChanged(true);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if(ignoreFirst(activity)){
            return;
        }
        MLog.d(TAG,"resume = "+activity);
        if(ignoreFirst(activity)){
            return;
        }
        ActivityUtils.get().setCurrentActivity(activity);
        StatHelper.diffViewName(activity);

        //初始化护眼模式
        SoftLightManager.get().initSoftLightView(activity);
        // The soft-light view is set up first, then switched on or off from the stored course
        // preference, which defaults to off.
        if (SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("keySoftLight",false)) {
            SoftLightManager.get().toggleSlMode(activity,true);
        } else {
            SoftLightManager.get().toggleSlMode(activity,false);
        }

        // 已登录时检查剪切板中是否有妙码
        if (MelbeRixHelper.INSTANCE.getCachedUserInfo() != null) {
            if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                View decorView = activity.getWindow().getDecorView();
                // Posting to the decor view delays the clipboard check until the view's message
                // queue runs it; with no window or decor view, the check runs at once.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        checkMiaoCode(activity);
                    }
                });
            } else {
                checkMiaoCode(activity);
            }
        }

        // Runs after the resume handling above, whether or not the clipboard check was queued.
        if(mCallBack!=null){
            mCallBack.afterResumed();
        }
    }

    /**
     * 检查剪切板是妙码，同时弹出PopWindow进行跳转
     */
    public final void checkMiaoCode(Activity activity) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = PrivacyProxyCall.Proxy.getPrimaryClip(clipboardManager);
            if (clipData == null) {
                return;
            }
            // Only the first clip item is examined; empty text, a string that doesn't parse, or a
            // code already in GENERATE_MIAOCODE ends the check with no popup.
            ClipData.Item item = clipData.getItemAt(0);
            if (TextUtils.isEmpty(item.getText())) {
                return;
            }

            String str = getSplitMiaoCodeContent(item.getText().toString());
            if (TextUtils.isEmpty(str)) {
                return;
            }

            if (!AppConstants.GENERATE_MIAOCODE.contains(str)) {
                // The popup, at location 1, is requested only from the two main activities; any
                // exception is printed and swallowed.
                if (activity instanceof MainActivityV2 || activity instanceof MainPadActivity) {
                    mCallBack.showPop(activity, 1, str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getSplitMiaoCodeContent(String content) {
        try {
            // Splits on "&$", takes the last piece, splits that on "$&" and returns the last part
            // if there are at least two. "abc&$X$&CODE" gives "CODE"; "&$CODE$&" gives null,
            // because split drops the trailing empty string and leaves one part.
            String[] arr = content.split("&\\$");
            if (arr.length > 0) {
                String[] msg = arr[arr.length - 1].split("\\$&");
                if (msg.length >= 2) {
                    return msg[msg.length - 1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if(ignoreFirst(activity)){
            return;
        }
        MLog.d(TAG,"paused = "+activity);
        if(ignoreFirst(activity)){
            return;
        }
        // The record is cleared only while it still points at this activity, so a record already
        // set by another activity is kept.
        if(ActivityUtils.get().getCurrentActivity()==activity){
            ActivityUtils.get().setCurrentActivity(null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if(ignoreFirst(activity)){
            return;
        }
        // The count never goes below zero. The background notice and the classroom pause report
        // both need a non-null callback, and the report is sent only when the activity that
        // brought the count to zero is a NewCourseStepActivity.
        if(activityActive>0){
            activityActive--;
        }
        if(activityActive==0){
            if(mCallBack!=null){
                mCallBack.onChanged(false);
                // 只在闯关页面中切换到后台时发埋点
                if (activity instanceof NewCourseStepActivity) {
                    CmHelper.INSTANCE.sendPauseClassroom(activity, ((NewCourseStepActivity) activity).getReportMap());
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(ignoreFirst(activity)){
            return;
        }
        // Removes the activity from the registry and drops the soft-light record kept for it.
        ActivityUtils.get().removeActivity(activity);
        SoftLightManager.get().clearRecord(activity);
    }

    public final boolean ignoreFirst(Activity activity){
        return activity instanceof FirstActivity;
    }

    /**
     * onChanged gets true on entering the foreground and false on leaving it; showPop receives the
     * activity, a location code and the extracted code text.
     */
    public interface ProcessChangeCallBack{
        void onChanged(boolean acitve);
        void afterResumed();
        void showPop(Activity activity, int location, String miaoCode);
    }

}
