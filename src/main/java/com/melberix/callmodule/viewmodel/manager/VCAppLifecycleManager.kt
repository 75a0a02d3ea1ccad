package com.melberix.callmodule.viewmodel.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Manages application lifecycle changes to track foreground/background state.
 * This is crucial for managing resources like foreground services during calls
 * that need to persist even when the app is backgrounded.
 *
 * @param lifecycleChangedListener Optional listener to be notified of foreground/background transitions.
 */
class VCAppLifecycleManager(
    private var lifecycleChangedListener: OnAppLifecycleChangedListener?,
) : DefaultLifecycleObserver {

    /**
     * Defines callbacks for major application lifecycle events.
     */
    interface OnAppLifecycleChangedListener {
        /**
         * Called when the application moves to the foreground.
         */
        fun onAppForeground()

        /**
         * Called when the application moves to the background.
         */
        fun onAppBackground()
    }

    /**
     * Indicates whether the application is currently in the background.
     */
    var isAppBackground: Boolean = false
        /**
         * Changed only by the lifecycle callbacks below, and false until the first onStop.
         */
        private set

    /**
     * Starts observing the application's lifecycle.
     */
    fun startObserver() {
        // Must run on the main thread. If the process is already started, the lifecycle replays
        // onStart at once, so isAppBackground matches the current state.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Cleans up by removing the lifecycle observer and the listener to prevent leaks.
     */
    fun destroy() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        lifecycleChangedListener = null
    }

    /**
     * ProcessLifecycleOwner sends onStart when the first activity starts, and onStop after a short
     * delay once the last one stops.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        isAppBackground = false
        lifecycleChangedListener?.onAppForeground()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        isAppBackground = true
        lifecycleChangedListener?.onAppBackground()
    }
}
