/*
 * One-shot delayed task: run calls action at most once, swallowing its exceptions, then clears
 * itself; isWaiting matches only a still-pending runnable with that id.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 等待超时后执行一次 action，调用 clear 可取消
 */
class TimeoutRunnable(val id: Long, var action: (() -> Unit)?): Runnable {

    @Volatile
    var isWaitingTimeout = true

    override fun run() {
        if (isWaitingTimeout) {
            action?.let {
                runCatching { it() }
                clear()
            }
        }
    }

    fun clear() {
        isWaitingTimeout = false
        action = null
    }

    fun isWaiting(targetId: Long): Boolean {
        return isWaitingTimeout && action != null &&
                id == targetId
    }
}
