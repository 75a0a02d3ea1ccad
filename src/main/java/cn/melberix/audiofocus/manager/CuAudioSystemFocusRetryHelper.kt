/*
 * Re-requests system focus after a delay when a FAILED system status is reported. The caller's
 * shouldRetry predicate decides whether a retry is still worthwhile, and onRetry carries it out.
 * At most one delayed task is pending at a time. Any non-FAILED status, or cancel(), removes it.
 * Session state is never written here.
 */
package cn.melberix.audiofocus.manager

import android.os.Handler
import cn.melberix.audiofocus.system.CuAudioFocusSystemStatus

/**
 * 系统焦点重试助手
 *
 * c-audio-focus 侧只负责在 “系统焦点失败” 时重试申请系统焦点；
 * 具体的“何时仍值得重试/何时应取消/如何重新尝试申请”等判断逻辑，
 * 全部委托给调用方通过回调提供。
 *
 * 重试期间为最小侵入：不改写会话状态。
 *
 * @property mainHandler 主线程Handler，用于重试调度
 * @property retryDelayMs 重试延迟（默认10000ms = 10s）
 * @property shouldRetry 判断是否仍值得触发“后台重试”
 * @property onRetry 触发一次重试（例如重新申请系统焦点）
 */
internal class CuAudioSystemFocusRetryHelper(
  private val mainHandler: Handler,
  private val retryDelayMs: Long = 10_000L,
  private val shouldRetry: (ownerSessionId: String) -> Boolean,
  private val onRetry: () -> Unit,
) {

  private var retryRunnable: Runnable? = null

  private var retrySessionId: String? = null

  @Synchronized
  fun onSystemFocusStatus(ownerSessionId: String, systemStatus: CuAudioFocusSystemStatus) {
    // 只有系统焦点失败时，才需要后台重试
    if (systemStatus == CuAudioFocusSystemStatus.FAILED) {
      scheduleRetry(ownerSessionId)
    } else {
      cancel()
    }
  }

  @Synchronized
  fun cancel() {
    retryRunnable?.let { mainHandler.removeCallbacks(it) }
    retryRunnable = null
    retrySessionId = null
  }

  @Synchronized
  private fun scheduleRetry(ownerSessionId: String) {
    val stillValid = shouldRetry(ownerSessionId)
    if (!stillValid) {
      cancel()
      return
    }

    // 避免重复调度（例如系统多次回调 FAILED）
    if (retryRunnable != null && retrySessionId == ownerSessionId) return

    // A pending task for a different session is dropped, so only the latest session's retry
    // remains scheduled.
    retryRunnable?.let { mainHandler.removeCallbacks(it) }
    retrySessionId = ownerSessionId

    val runnable = Runnable {
      // 重试点再确认一次有效性，避免已取消的延迟任务触发
      val sid = retrySessionId ?: return@Runnable
      // Skips a task that still ran after cancel() cleared the pending reference.
      if (retryRunnable == null) return@Runnable

      // 这里直接复用“有效性判断”，若该判断逻辑本身也在状态动态变化，仍由上游保证一致性
      if (!shouldRetry(sid)) {
        cancel()
        return@Runnable
      }

      // Cleared before onRetry, so a FAILED reported during the retry can schedule a fresh task
      // instead of hitting the duplicate guard.
      retryRunnable = null
      retrySessionId = null
      onRetry()
    }

    retryRunnable = runnable
    mainHandler.postDelayed(runnable, retryDelayMs)
  }
}
