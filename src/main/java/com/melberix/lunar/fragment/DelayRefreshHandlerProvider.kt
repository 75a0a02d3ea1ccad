/*
 * Returns a new Handler per call, bound to the calling thread's Looper.
 */
package com.melberix.lunar.fragment

import android.os.Handler

object DelayRefreshHandlerProvider : () -> Handler {
    override fun invoke(): Handler {
        return Handler()
    }
}
