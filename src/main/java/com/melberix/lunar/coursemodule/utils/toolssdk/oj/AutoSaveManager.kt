/*
 * Repeats a code save every five minutes on the helper's handler until it is stopped.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Python OJ 保存管理器
 */

internal class AutoSaveManager(private val helper: ToolsOJHelper) {
    private val isRunning = AtomicBoolean(false)

    /**
     * 启动定时保存
     */
    fun startAutoSave() {
        // compareAndSet makes start idempotent, so a second start posts no duplicate runnable.
        if (isRunning.compareAndSet(false, true)) {
            helper.getHandler().postDelayed(autoSaveRunnable, AUTO_SAVE_INTERVAL)
        }
    }

    /**
     * 停止定时保存
     */
    fun stopAutoSave() {
        if (isRunning.compareAndSet(true, false)) {
            helper.getHandler().removeCallbacks(autoSaveRunnable)
        }
    }

    private val autoSaveRunnable = object : Runnable {
        override fun run() {
            // Each run reschedules itself, and the flag check ends the chain if stopAutoSave ran
            // while a run was executing.
            if (isRunning.get()) {
                helper.saveCode { }
                helper.getHandler().postDelayed(this, AUTO_SAVE_INTERVAL)
            }
        }
    }

    companion object {
        /**
         * 60 * 5 * 1000 = 300000 ms, which is five minutes.
         */
        private const val AUTO_SAVE_INTERVAL: Long = 60 * 5 *1000
    }
}
