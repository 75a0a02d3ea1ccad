package com.luck.picture.lib.thread

import android.os.Handler
import android.os.Looper

/**
 * Main-thread checks and hand-off for the picture library's UI work.
 */
object PictureThreadUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun isInUiThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (isInUiThread()) runnable.run() else mainHandler.post(runnable)
    }
}
