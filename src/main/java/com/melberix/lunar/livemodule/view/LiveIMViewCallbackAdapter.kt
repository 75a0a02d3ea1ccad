/*
 * Gives each ILiveIMViewCallback method and an extra screenshot hook an open default that only
 * logs, so subclasses override just what they need.
 */
package com.melberix.lunar.livemodule.view

import com.melberix.lunar.livemodule.config.log

open class LiveIMViewCallbackAdapter : ILiveIMViewCallback {
    /**
     * The default never calls the callback.
     */
    open fun onRequireScreenshots(callback: (String) -> Unit) {
        log("LiveIMViewCallbackAdapter->onRequireScreenshots")
    }

    override fun handsUp() {
        log("LiveIMViewCallbackAdapter->call hands up")
    }

    override fun onRequireWork(workId: String, isMulti: Boolean, isTeach: Boolean) {
        log("LiveIMViewCallbackAdapter->call require nemo work")
    }

    override fun onCountDown(time: Long) {
        log("onCountDown->time:$time")
    }
}
