/*
 * Application-wide listener that keeps CreativeActivityUtils' activity list and current activity
 * in step with the real activities. It reports foreground and background moves to a
 * ProcessChangeCallBack. It also times stays in SketchActivity2 screens: on creation it stores an
 * uptime start per screen type in CreativeSprefUtil. On destruction it subtracts a time read back
 * from CreativeSprefUtil from the current uptime, resets the start to 0, and sends the duration in
 * seconds through CreativeCenterUtils.sendViewDuration.
 */
package com.melberix.creativecenter.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import cn.melberix.android.sketch.SketchActivity2;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.utils.CreativeActivityUtils;
import com.melberix.creativecenter.utils.CreativeSprefUtil;

/**
 * 应用生命周期监听
 */

public class CreativeLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of started activities minus stopped ones across the app. Going from 0 to 1 means the
     * app moved to the foreground, and 1 to 0 means it moved to the background, unless an activity
     * is being recreated for a configuration change.
     */
    public int activityActive = 0;

    /**
     * Set in onActivityStopped and cleared by the next onActivityStarted, so a recreation's
     * stop/start pair is not reported. For example, rotating the only activity gives stop (count
     * 0, flag true, no callback) and then start (count 1, flag true, no callback, flag reset to
     * false).
     */
    private boolean mChangingConfiguration = false;

    public ProcessChangeCallBack mCallBack;

    public CreativeLifecycleCallbacks(ProcessChangeCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Added on creation and removed only in onActivityDestroyed, so the list holds each
        // activity for its whole life.
        CreativeActivityUtils.get().addActivity(activity);
        try {
            // Screen types outside 0 to 3 store no start time. Any exception is printed and
            // creation continues.
            if(activity instanceof SketchActivity2){
                // 0: 角色画板, 1: 上传角色, 2: 背景画板, 3: 上传背景
                switch (((SketchActivity2) activity).getType()){
                    case 0:
                        // uptimeMillis does not advance during deep sleep, so these starts measure
                        // awake time only.
                        CreativeSprefUtil.putActorDrawStartTime(SystemClock.uptimeMillis());
                        break;
                    case 1:
                        CreativeSprefUtil.putActorUploadStartTime(SystemClock.uptimeMillis());
                        break;
                    case 2:
                        CreativeSprefUtil.putBackGroundDrawStartTime(SystemClock.uptimeMillis());
                        break;
                    case 3:
                        CreativeSprefUtil.putBackGroundUploadStartTime(SystemClock.uptimeMillis());
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityActive++;
        // Only the first started activity signals the foreground; later starts raise the count
        // past 1 and stay silent.
        if (activityActive == 1 && !mChangingConfiguration && mCallBack != null) {
            mCallBack.onChanged(true);
        }
        // Consumed here so a flag left from a configuration change does not suppress a later, real
        // transition.
        mChangingConfiguration = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The resumed activity becomes current; onActivityPaused clears it again.
        CreativeActivityUtils.get().setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The identity check keeps a different activity that is already current from being
        // cleared.
        if (CreativeActivityUtils.get().getCurrentActivity() == activity) {
            CreativeActivityUtils.get().setCurrentActivity(null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityActive--;
        // Read before the count is checked, so a stop caused by recreation does not report the
        // background.
        mChangingConfiguration = activity.isChangingConfigurations();
        if (activityActive == 0 && !mChangingConfiguration && mCallBack != null) {
            mCallBack.onChanged(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        CreativeActivityUtils.get().removeActivity(activity);
        // Unlike onActivityCreated, any exception here is swallowed without being printed.
        try {
            if(activity instanceof SketchActivity2){
                // For an unmatched type, these defaults stay: empty event names and 0 ms are still
                // sent.
                long reportTime = 0;
                String event = "";
                String duration = "";
                switch (((SketchActivity2) activity).getType()){
                    case 0:
                        event = "角色画板";
                        duration = "角色画板停留";
                        // Elapsed milliseconds since the stored time. The start is then reset to 0
                        // for the next visit.
                        reportTime = SystemClock.uptimeMillis() - CreativeSprefUtil.getActorDrawReportTime();
                        CreativeSprefUtil.putActorDrawStartTime(0L);
                        break;
                    case 1:
                        event = "上传角色素材编辑页面";
                        duration = "上传角色素材编辑页面停留";
                        reportTime = SystemClock.uptimeMillis() - CreativeSprefUtil.getActorUploadReportTime();
                        CreativeSprefUtil.putActorUploadStartTime(0L);
                        break;
                    case 2:
                        event = "背景画板";
                        duration = "背景画板停留";
                        reportTime = SystemClock.uptimeMillis() - CreativeSprefUtil.getBackGroundDrawReportTime();
                        CreativeSprefUtil.putBackGroundDrawStartTime(0L);
                        break;
                    case 3:
                        event = "上传背景素材编辑页面";
                        duration = "上传背景素材编辑页面停留";
                        reportTime = SystemClock.uptimeMillis() - CreativeSprefUtil.getBackGroundUploadReportTime();
                        CreativeSprefUtil.putBackGroundUploadStartTime(0L);
                        break;
                }
                // Integer division truncates, so 2,999 ms is sent as 2 seconds.
                CreativeCenterUtils.getInstance().sendViewDuration(event, duration, reportTime / 1000);
            }
        }catch (Exception e){
        }
    }

    /**
     * Receives true when the started-activity count reaches 1 and false when it falls to 0, except
     * around configuration changes.
     */
    public interface ProcessChangeCallBack {
        void onChanged(boolean isForeGround);
    }
}
