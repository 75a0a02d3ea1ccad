/*
 * Posts and cancels delayed tasks on one main-thread Handler, which is created on the first post
 * and dropped by release.
 */
package com.melberix.boxtool

import android.os.Handler
import android.os.Looper

object HandlerManager {
    private var handler: Handler? = null

    fun postDelayed(runnable: Runnable, delayMills: Long) {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        handler?.postDelayed(runnable, delayMills)
    }

    fun removeCallbacks(runnable: Runnable) {
        handler?.removeCallbacks(runnable)
    }

    /**
     * Cancels every pending task; a later postDelayed creates a new Handler.
     */
    fun release() {
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }
}
