package com.melberix.healthmanager.lifecycle

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Bundle
import com.melberix.cmappupdate.ui.CMUpdateActivity

/**
 * Follows the app's activities for the update SDK: whether the app is in front and in landscape.
 * An install page held back while in landscape (hasPaddingIntent) is shown on the next portrait
 * activity that resumes.
 */
class CMUpdateLifecycleHandler : Application.ActivityLifecycleCallbacks {
    private var startedCount = 0

    var isAppInFront: Boolean = false
        private set

    var isAppInLandscape: Boolean = false
        private set

    var hasPaddingIntent: Boolean = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        isAppInFront = true
    }

    override fun onActivityResumed(activity: Activity) {
        isAppInLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (hasPaddingIntent && !isAppInLandscape && activity !is CMUpdateActivity) {
            hasPaddingIntent = false
            CMUpdateActivity.start(activity, 1)
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedCount = (startedCount - 1).coerceAtLeast(0)
        isAppInFront = startedCount > 0
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
