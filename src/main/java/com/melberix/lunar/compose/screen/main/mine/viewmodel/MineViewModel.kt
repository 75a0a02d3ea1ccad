/*
 * Loads the personal-center data and reports how long the load took. Intents go to
 * loadPersonalCenterData, which starts a coroutine that fetches settings and user info in
 * parallel. Any failure is caught and turned into a fail status carrying the exception message,
 * and the page and network finish events are reported on every path. The refresh flag is raised
 * only when showRefreshIndicator is true. The item list is shared from the use case's flow.
 */
package com.melberix.lunar.compose.screen.main.mine.viewmodel

import androidx.lifecycle.viewModelScope
import com.melberix.compose.mvi.MVIViewModel
import com.melberix.lunar.compose.screen.main.mine.data.MineEffect
import com.melberix.lunar.compose.screen.main.mine.data.MineIntent
import com.melberix.lunar.compose.screen.main.mine.data.MineItemState
import com.melberix.lunar.compose.screen.main.mine.domain.MineUserCase
import com.melberix.lunar.util.sensors.SensorsTimerReport
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class MineViewModel : MVIViewModel<MineIntent, MineEffect>() {
  private val mineUserCase = MineUserCase()
  private val _isRefreshFlow = MutableStateFlow(false)
  val isRefreshFlow: StateFlow<Boolean> = _isRefreshFlow.asStateFlow()

  /**
   * Eagerly starts collecting in viewModelScope at once, so the value stays current without
   * subscribers; it holds an empty list until the first emission.
   */
  val mineItemFlow: StateFlow<List<MineItemState>> = mineUserCase.mineItemFlow
    .stateIn(
      scope = viewModelScope,
      started = SharingStarted.Eagerly,
      initialValue = listOf()
    )

  /**
   * The avatar frame is requested once at construction; getUserAvatar requests it again on demand.
   */
  init {
    mineUserCase.getAvatarFrame()
  }

  fun getUserAvatar() {
    mineUserCase.getAvatarFrame()
  }

  /**
   * Cleanup is handed to the use case after the base class has cleared.
   */
  override fun onCleared() {
    super.onCleared()
    mineUserCase.clear()
  }

  override fun handleIntent(intent: MineIntent) {
    when (intent) {
      MineIntent.Refresh -> loadPersonalCenterData(true)
      MineIntent.LoadOnEnter -> loadPersonalCenterData(false)
      else -> Unit
    }
  }

  fun loadPersonalCenterData(showRefreshIndicator: Boolean) {
    viewModelScope.launch {
      // Defaults assume success; only the catch block overwrites them.
      var success = true
      var errorMsg = ""
      try {
        if (showRefreshIndicator) {
          _isRefreshFlow.value = true
        }
        // Timers start before the parallel fetch, so the finish events in reportLoadFinish cover
        // the whole load.
        SensorsTimerReport.trackPageLoadStart("个人中心页")
        SensorsTimerReport.trackNetLoadStart("个人中心页")
        // Inside supervisorScope, a failing task cancels neither the launched coroutine nor the
        // other task; its exception surfaces at await once both have ended and is caught below.
        supervisorScope {
          val settingTask = async { mineUserCase.getSettingConfig() }
          val userInfoTask = async { mineUserCase.getUserInfo() }
          // joinAll waits for both tasks without throwing; the awaits then rethrow a failure,
          // checking settings before user info.
          joinAll(settingTask, userInfoTask)
          settingTask.await()
          userInfoTask.await()
        }
      } catch (e: Exception) {
        success = false
        // A null message becomes an empty string.
        errorMsg = e.message ?: ""
        if (showRefreshIndicator) {
          _isRefreshFlow.value = false
        }
      } finally {
        // Finally runs on success, failure and cancellation, so a raised refresh flag is always
        // lowered.
        if (showRefreshIndicator) {
          _isRefreshFlow.value = false
        }
        reportLoadFinish(success, errorMsg)
      }
    }
  }

  /**
   * Page-load params leave out error_msg on success, while net-load params always carry it, empty
   * on success. For example, a failure with message "timeout" gives status fail and error_msg
   * timeout in both maps.
   */
  private fun reportLoadFinish(success: Boolean, errorMsg: String) {
    val map1 = HashMap<String, String>()
    map1["status"] = if (success) "success" else "fail"
    if (!success) {
      map1["error_msg"] = errorMsg
    }
    SensorsTimerReport.trackPageLoadFinish("个人中心页", extraParams = map1)
    val map2 = hashMapOf<String, Any>(
      "status" to if (success) "success" else "fail",
      "error_msg" to if (success) "" else errorMsg
    )
    SensorsTimerReport.trackNetLoadFinish("个人中心页", null, map2)
  }
}
