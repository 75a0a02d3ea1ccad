/*
 * Calls onRefresh every ten minutes on the IO dispatcher inside a scope supplied by the caller,
 * until it is stopped or the scope is cancelled. Starting again cancels the running job first, so
 * only one loop runs per instance. onRefresh runs off the main thread.
 */
package com.melberix.lunar.compose.screen.main.home.domain.ip

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class IpRefreshUseCase(private val onRefresh: () -> Unit) {
    /**
     * 10 × 60 × 1000 = 600000 ms. The first refresh comes only after one full interval, not at
     * start.
     */
    private val REFRESH_INTERVAL = 10 * 60 * 1000L
    private var refreshJob: Job? = null

    fun startAutoRefresh(coroutineScope: CoroutineScope) {
        stopAutoRefresh()
        refreshJob = coroutineScope.launch(Dispatchers.IO) {
            while (isActive) {
                // 延迟
                delay(REFRESH_INTERVAL)
                ensureActive() // 取消检查
                // 刷新
                onRefresh()
            }
        }
    }

    fun stopAutoRefresh() {
        refreshJob?.cancel()
        refreshJob = null
    }
}
