package com.callera.cutils.util

import android.app.Activity

/**
 * The activities that registered themselves (in onCreate, leaving in onDestroy), so that all of
 * them can be finished at once.
 */
object ActivityCollectorUtils {
    private val activities = mutableListOf<Activity>()

    @JvmStatic
    fun addActivity(activity: Activity) {
        synchronized(activities) { if (!activities.contains(activity)) activities.add(activity) }
    }

    @JvmStatic
    fun removeActivity(activity: Activity) {
        synchronized(activities) { activities.remove(activity) }
    }

    @JvmStatic
    fun finishAll() {
        val all = synchronized(activities) { activities.toList().also { activities.clear() } }
        all.forEach { if (!it.isFinishing) it.finish() }
    }
}
