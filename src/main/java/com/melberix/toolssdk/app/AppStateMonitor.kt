/*
 * Tracks whether any Activity is started by counting the start and stop callbacks that init
 * registers, and notifies listeners only when that count moves between zero and nonzero. The count
 * stays at zero until init runs. Listeners are held through WeakReference, so a lambda referenced
 * nowhere else may be collected and then skipped.
 */
package com.melberix.toolssdk.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.melberix.toolssdk.utils.ExtLog
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

/**
 * 监听应用前后台切换
 */
object AppStateMonitor {
    /**
     * Counts started Activities. When switching screens, the next Activity starts before the
     * previous one stops, so the count goes 1, 2, 1 and never reaches zero.
     */
    private val visibleActivityCount = AtomicInteger(0)
    var isForeground = false
        private set

    private val listeners = mutableListOf<WeakReference<(Boolean) -> Unit>>()

    fun init(application: Application) {
        ExtLog.dSDK("初始化前后台监听")
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                visibleActivityCount.incrementAndGet()
                checkAppState()
                ExtLog.dSDK("当前 startedActivity：${activity.javaClass.name}")

            }

            override fun onActivityStopped(activity: Activity) {
                visibleActivityCount.decrementAndGet()
                checkAppState()
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    // 可见 Activity 数量变化后，仅在前后台状态切换时通知监听者
    fun checkAppState() {
        val wasForeground = isForeground
        val nowForeground = visibleActivityCount.get() > 0
        isForeground = nowForeground

        if (nowForeground && !wasForeground) {
            // Iterates over a copy, so a listener that adds or removes listeners does not change
            // the list during the loop.
            listeners.toList().forEach { it.get()?.invoke(true) }
        } else if (!nowForeground && wasForeground) {
            listeners.toList().forEach { it.get()?.invoke(false) }
        }
    }

    fun addListener(listener: (Boolean) -> Unit) {
        ExtLog.dSDK("添加前台监听:$listener")
        listeners.add(WeakReference(listener))
    }

    fun removeListener(listener: (Boolean) -> Unit) {
        ExtLog.dSDK("移除前台监听:$listener")
        // Also drops references whose lambda has already been collected.
        listeners.removeAll { it.get() == listener || it.get() == null }
    }


}
