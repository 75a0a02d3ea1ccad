/*
 * Runs blocks on the main thread, inline when already there and otherwise posted to a lazily
 * created main-looper handler. destroy drops anything still queued.
 */
package com.melberix.callmodule.utils

import android.os.Handler
import android.os.Looper

/**
 * 主线程handler的封装
 */
class VCMainHandlerHelper {
    val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 切主线程执行
     */
    fun invokeOnMain(block: (() -> Unit)?) {
        if (block == null) return
        // On the main thread the block runs synchronously; from other threads it runs later, in
        // post order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post {
                block()
            }
        }
    }

    /**
     * 移除所有消息
     */
    fun destroy() {
        // A null token removes every pending callback and message on this handler.
        mainHandler.removeCallbacksAndMessages(null)
    }
}
