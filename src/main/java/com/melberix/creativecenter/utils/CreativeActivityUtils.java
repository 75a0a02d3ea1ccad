/*
 * Tracks the app's live activities in a list, plus a current activity that is set separately,
 * reached through an enum-backed singleton. addActivity and removeActivity lock on the class
 * object and ignore null and duplicates; the query methods read the list without that lock.
 * isInCreateCenter reports whether any tracked activity implements
 * CreativeLocalAudioMoveInterface.
 */
package com.melberix.creativecenter.utils;

import android.app.Activity;

import com.melberix.creativecenter.callback.CreativeLocalAudioMoveInterface;

import java.util.LinkedList;
import java.util.List;

public class CreativeActivityUtils {
    public Activity mCurrentActivity;//当前的acitivity
    /**
     * Keeps insertion order, so the last element is the most recently added activity.
     */
    public List<Activity> mActivityList = new LinkedList<>();

    /**
     * Set independently of the list; removeActivity does not clear it.
     */
    public void setCurrentActivity(Activity activity) {
        this.mCurrentActivity = activity;
    }

    /**
     * For a list [A, B, C] this returns B; with fewer than two entries it returns null.
     */
    public Activity getSecondLastActivity() {
        Activity mActivity = null;
        if (mActivityList.size() >= 2) {
            mActivity = mActivityList.get(mActivityList.size() - 2);
        }
        return mActivity;
    }

    public boolean isInCreateCenter() {
        for (Activity item : mActivityList) {
            if (item instanceof CreativeLocalAudioMoveInterface) {
                return true;
            }
        }
        return false;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    private CreativeActivityUtils() {

    }

    public void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (CreativeActivityUtils.class) {
            if (!mActivityList.contains(activity)) {
                mActivityList.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (CreativeActivityUtils.class) {
            if (mActivityList.contains(activity)) {
                mActivityList.remove(activity);
            }
        }
    }


    public static CreativeActivityUtils get() {
        return Singleton.instance.get();
    }

    /**
     * 枚举单例
     */
    public enum Singleton {
        /**
         * The JVM creates the enum constant once, and its constructor builds the single instance.
         */
        instance;

        private CreativeActivityUtils mCreativeActivityUtils;

        Singleton() {
            mCreativeActivityUtils = new CreativeActivityUtils();
        }

        public final CreativeActivityUtils get() {
            return mCreativeActivityUtils;
        }

    }
}
