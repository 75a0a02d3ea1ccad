/*
 * Passes host lifecycle events on to registered IHostLifecycle objects. Android Lifecycle events
 * arrive through one shared LifecycleEventObserver, while onShow and onHide are called by the host
 * directly. Observers are kept in registration order and read at dispatch time, so one registered
 * after bindLifecycle still gets later events. release detaches the observer only from the last
 * bound owner.
 */
package com.melberix.pythonmobile.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class PythonHostLifecycleObserve {
    var hostLifecycleObservers: MutableList<IHostLifecycle>? = null
    var lifecycleEventObserver: LifecycleEventObserver? = null

    var lifecycleOwner: LifecycleOwner? = null
    /**
     * Duplicates are not filtered, so an object added twice is called twice for each event.
     */
    fun registerObserver(observer: IHostLifecycle) {
        if (hostLifecycleObservers == null) {
            hostLifecycleObservers = mutableListOf()
        }
        hostLifecycleObservers?.add(observer)
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner?) {
        this.lifecycleOwner = lifecycleOwner
        if (lifecycleEventObserver == null) {
            // Created once and reused, so rebinding adds the same observer to the new owner.
            lifecycleEventObserver = LifecycleEventObserver { _, event ->
                hostLifecycleObservers?.forEach {
                    // ON_ANY falls into the empty branch and is ignored.
                    when (event) {
                        Lifecycle.Event.ON_CREATE -> {
                            it.onCreate()
                        }
                        Lifecycle.Event.ON_START -> {
                            it.onStart()
                        }
                        Lifecycle.Event.ON_RESUME -> {
                            it.onResume()
                        }
                        Lifecycle.Event.ON_PAUSE -> {
                            it.onPause()
                        }
                        Lifecycle.Event.ON_STOP -> {
                            it.onStop()
                        }
                        Lifecycle.Event.ON_DESTROY -> {
                            it.onDestory()
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        lifecycleEventObserver?.let {
            lifecycleOwner?.let {
                // Adding the observer to a lifecycle that is already past CREATED replays the
                // missed events up to the current state, so a late bind still delivers onCreate
                // and onStart.
                it.lifecycle?.addObserver(lifecycleEventObserver!!)
            }
        }
    }

    /**
     * The observer list and lifecycleOwner are kept, so bindLifecycle can attach again.
     */
    fun release() {
        lifecycleEventObserver?.let {
            lifecycleOwner?.let {
                it.lifecycle?.removeObserver(lifecycleEventObserver!!)
            }
        }
    }

    fun onShow() {
        hostLifecycleObservers?.forEach {
            it.onShow()
        }
    }

    fun onHide() {
        hostLifecycleObservers?.forEach {
            it.onHide()
        }
    }
}
