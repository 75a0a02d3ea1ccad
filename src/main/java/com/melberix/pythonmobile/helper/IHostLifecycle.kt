/*
 * Lifecycle callbacks for a host, each with an empty default body, so implementers override only
 * the events they need.
 */
package com.melberix.pythonmobile.helper

interface IHostLifecycle {

    fun onCreate() {
        // optional
    }

    fun onStart() {
        // optional
    }

    fun onResume() {
        // optional
    }

    fun onShow() {
        // optional
    }

    fun onHide() {
        // optional
    }

    fun onPause() {
        // optional
    }

    fun onStop() {
        // optional
    }

    fun onDestory() {
        // optional
    }
}
