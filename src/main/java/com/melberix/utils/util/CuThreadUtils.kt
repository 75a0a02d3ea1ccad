/*
 * Hands out the main-thread Handler and utilcode's shared executors, and posts work to the UI
 * thread. Each call is forwarded to ThreadUtils.
 */
package com.melberix.utils.util

import android.os.Handler
import com.blankj.utilcode.util.ThreadUtils
import java.util.concurrent.ExecutorService

object CuThreadUtils {
    @JvmStatic
    fun getMainHandler(): Handler = ThreadUtils.getMainHandler()

    /** Runs at once when already on the main thread, else posts to it. */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) = ThreadUtils.runOnUiThread(runnable)

    /**
     * The delay is in milliseconds; the runnable is run on the main thread once it has passed.
     */
    @JvmStatic
    fun runOnUiThreadDelayed(runnable: Runnable, delayMillis: Long) = ThreadUtils.runOnUiThreadDelayed(runnable, delayMillis)

    @JvmStatic
    fun getIoPool(): ExecutorService = ThreadUtils.getIoPool()

    @JvmStatic
    fun getSinglePool(): ExecutorService = ThreadUtils.getSinglePool()

    @JvmStatic
    fun getCachedPool(): ExecutorService = ThreadUtils.getCachedPool()
}
