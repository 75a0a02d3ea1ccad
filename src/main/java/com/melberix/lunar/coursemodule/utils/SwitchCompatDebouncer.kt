/*
 * Installs a checked-change listener that forwards the first change at once. During the cooldown
 * window that follows, it only records changes, and it may replay the last one when the window
 * ends. The listener and the cooldown coroutine share three captured locals, and both run on the
 * main thread because the coroutine uses the main dispatcher.
 */
package com.melberix.lunar.coursemodule.utils

import androidx.appcompat.widget.SwitchCompat
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 执行时防抖
 *
 * 行为：
 * - 首次状态变化立即回调，随后进入 windowMs 毫秒的冷却期，冷却期内的变化只记录最后一次状态
 * - 冷却结束时若 trailing 为 true，且最后一次状态与上次回调的状态不同，则按该状态再回调一次
 *
 * @param scope 绑定的协程作用域（建议 lifecycleScope）
 * @param windowMs 防抖时间窗口（毫秒），默认 1000ms
 * @param trailing 是否在窗口结束时执行「最后一次」操作（尾部触发），默认 true
 * @param onChecked 回调返回变更后的开关状态
 */
fun SwitchCompat.debounceWhileExecuting(
    scope: CoroutineScope,
    windowMs: Long = 1000L,
    trailing: Boolean = true,
    onChecked: (Boolean) -> Unit
) {
    require(windowMs >= 0) { "windowMs must be >= 0" }

    // Non-null only while a cooldown runs; it is reset in finally, so cancelling the scope also
    // reopens the gate for the next change.
    var cooldownJob: Job? = null
    var lastEmittedState: Boolean? = null
    var pendingState: Boolean? = null

    setOnCheckedChangeListener { buttonView, isChecked ->
        if (windowMs == 0L) {
            // 无防抖：直接透传
            lastEmittedState = isChecked
            onChecked(isChecked)
        } else {
            if (cooldownJob?.isActive != true) {
                // 可以立即执行
                lastEmittedState = isChecked
                onChecked(isChecked)

                // 进入冷却
                cooldownJob = scope.launch(Dispatchers.Main.immediate) {
                    try {
                        delay(windowMs)
                        if (trailing) {
                            // 窗口结束时，若最后一次状态不同于最后一次触发的状态，则按最后一次状态回调
                            val state = pendingState
                            pendingState = null
                            // Example: if true is emitted, then false and true arrive during the
                            // window, the pending state is true, equal to the last emitted state,
                            // so nothing fires.
                            if (state != null && state != lastEmittedState) {
                                lastEmittedState = state
                                onChecked(state)
                            }
                        } else {
                            pendingState = null
                        }
                    } finally {
                        cooldownJob = null
                    }
                }
            } else {
                // 处于冷却期：记录最后一次状态
                pendingState = isChecked
            }
        }
        // Runs for every change, including those only recorded during cooldown.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
    }
}


/**
 * Same as the full version, with the trailing replay always on.
 */
fun SwitchCompat.debounceWhileExecuting(
    scope: CoroutineScope,
    windowMs: Long,
    onChecked: (Boolean) -> Unit
) = debounceWhileExecuting(scope, windowMs, true, onChecked)
