package com.melberix.utils.util

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.ActivityUtils

/**
 * Activity lookups: the activity behind a Context, the top one and the live stack.
 */
object CuActivityUtils {
    @JvmStatic
    fun getActivityByContext(context: Context?): Activity? =
        context?.let { ActivityUtils.getActivityByContext(it) }

    @JvmStatic
    fun getTopActivity(): Activity? = ActivityUtils.getTopActivity()

    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean = ActivityUtils.isActivityAlive(activity)

    @JvmStatic
    fun isActivityAlive(context: Context?): Boolean = ActivityUtils.isActivityAlive(context)

    /** Live activities, the most recent first. */
    @JvmStatic
    fun getActivityList(): List<Activity> = ActivityUtils.getActivityList()
}
