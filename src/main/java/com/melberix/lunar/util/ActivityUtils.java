/*
 * Keeps a process-wide record of live activities in the order they were added, so other code can
 * find the top one, check whether an activity class is alive, or close every screen except a few
 * kept ones. Callers are expected to add an activity when it starts and remove it when it ends,
 * and the list is shared through the single instance returned by get(). The current-activity field
 * is set only through setCurrentActivity and is not tied to the list. Two static helpers switch a
 * window between translucent and opaque by calling hidden Activity methods through reflection,
 * ignoring any failure.
 */
package com.melberix.lunar.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;

import com.melberix.lunar.MainActivityV2;
import com.melberix.lunar.MainPadActivity;
import com.melberix.lunar.activity.NewBcmActivityV2;
import com.melberix.lunar.activity.mine.MineWorkActivity;
import com.melberix.lunar.activity.mine.MineWorkPadActivity;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

public class ActivityUtils {
    public Application sApplication;
    /**
     * Registration order is kept, so the last element is the most recently added activity; add and
     * remove lock on ActivityUtils.class, while the readers below do not take that lock.
     */
    public List<Activity> mActivityList = new LinkedList<>();
    public Activity mCurrentActivity;

    /**
     * Returns the one instance held by the Singleton enum constant, which is created when the enum
     * is first initialized.
     */
    public static ActivityUtils get() {
        return Singleton.instance.get();
    }

    public enum Singleton {
        instance;
        private ActivityUtils mActivityUtils = new ActivityUtils();

        public final ActivityUtils get() {
            return mActivityUtils;
        }
    }

    public void init(Application application) {
        sApplication = application;
    }

    /**
     * Returns the most recently added activity not yet removed, or null when the list is empty;
     * after adding A, B and C it returns C.
     */
    public Activity getTopActivity() {
        int size=mActivityList.size();
        if (size == 0)
            return null;
        return mActivityList.get(size-1);
    }


    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Null is ignored, and an activity already present is not added again, so repeated calls keep
     * one entry.
     */
    public void addActivity(Activity activity) {
        if (activity == null)
            return;

        synchronized (ActivityUtils.class) {
            if (!mActivityList.contains(activity))
                mActivityList.add(activity);
        }
    }


    /**
     * 将Activity移去栈中
     *
     * @param activity activity
     */
    public void removeActivity(Activity activity) {
        if (activity == null)
            return;
        synchronized (ActivityUtils.class) {
            if (mActivityList.contains(activity))
                mActivityList.remove(activity);
        }
    }


    /**
     * Calls finish on each tracked activity except the main screens, NewBcmActivityV2 and the
     * mine-work screens; the list itself is not changed here, because entries leave only through
     * removeActivity.
     */
    public void enterBCM() {
        for (Activity activity : mActivityList) {
            if (!isMainActivity(activity)&&!activity.getClass().equals(NewBcmActivityV2.class)&&!isMineWorkActivity(activity)) {
                activity.finish();
            }
        }
    }

    /**
     * Matches the exact runtime class, so a subclass of either main activity does not count.
     */
    public boolean isMainActivity(Activity activity){
       return activity.getClass().equals(MainActivityV2.class)||activity.getClass().equals(MainPadActivity.class);
    }

    public boolean isMineWorkActivity(Activity activity){
        return activity.getClass().equals(MineWorkActivity.class)||activity.getClass().equals(MineWorkPadActivity.class);
    }

    /**
     * Returns true if any tracked activity has exactly this class; subclasses do not match.
     */
    public boolean activityClassIsLive(Class<?> clazz) {
        for (Activity activity : mActivityList) {
            if (activity.getClass().equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将透明主题的activity转换成不透明的
     */
    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            // The hidden method is looked up on Activity itself; any failure, such as the method
            // being absent, is swallowed and the call has no effect.
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable t) {
        }
    }

    /**
     * 将不透明的activity转为透明的
     */
    public static void convertActivityToTranslucent(Activity activity) {
        convertActivityToTranslucentAfterL(activity);
    }

    /**
     * 通过反射调用Activity的convertToTranslucent方法
     */
    public static void convertActivityToTranslucentAfterL(Activity activity) {
        try {
            // The activity's own options are fetched first so they can be passed on to
            // convertToTranslucent.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // The nested listener type is found by name so the two-argument signature can be
            // resolved; if several names match, the last one seen is used.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {
        }
    }
}
