/*
 * Runs the home screen's MVI view model. A LoadData intent launches loadHomeData in
 * viewModelScope, which asks the repository to fetch and updates loadState and isRefreshingFlow
 * around that fetch. Module data itself comes straight from the repository's moduleList flow, so
 * this class only tracks status. The instance registers on the default EventBus when created, and
 * unregisters and then releases the repository in onCleared. A login event scrolls the list to top
 * and reloads with the loading view.
 */
package com.melberix.lunar.compose.screen.main.home.viewmodel

import androidx.lifecycle.viewModelScope

import com.melberix.compose.mvi.MVIViewModel
import com.melberix.lunar.bean.homepage.HomeModule
import com.melberix.lunar.compose.constant.ScreenLoadState
import com.melberix.lunar.compose.screen.main.home.repository.impl.HomeRepository
import com.melberix.lunar.compose.screen.main.home.repository.interfaces.IHomeRepository
import com.melberix.lunar.event.LoginEvent
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsTimerReport

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeViewModel : MVIViewModel<HomeIntent, HomeEffect>() {

    private val iHomeRepository: IHomeRepository = HomeRepository()

    private val _loadState: MutableStateFlow<ScreenLoadState> = MutableStateFlow(ScreenLoadState.Empty)
    val loadState: StateFlow<ScreenLoadState> = _loadState.asStateFlow()

    //首页模块数据
    val moduleListState: StateFlow<List<HomeModule>> = iHomeRepository.moduleList

    private val _isRefreshingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isRefreshingFlow: StateFlow<Boolean> = _isRefreshingFlow.asStateFlow()

    init {
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
        iHomeRepository.release()
    }

    override fun handleIntent(intent: HomeIntent) {
        if (intent is HomeIntent.LoadData) {
            viewModelScope.launch {
                loadHomeData(intent)
            }
        } else if (intent is HomeIntent.ReportHomeExposure) {
            reportHomeExposure()
        }
    }

    suspend fun loadHomeData(data: HomeIntent.LoadData) {
        if (data.showLoading) {
            SensorsTimerReport.trackPageLoadStart("首页")
            // 展示加载中
            _loadState.value = ScreenLoadState.Loading
        }
        if (data.pullRefresh) {
            _isRefreshingFlow.value = true
        }
        // The flag passed is the inverse of showLoading, so LoadData(showLoading = true) passes
        // false and a silent reload passes true.
        val success = iHomeRepository.fetchHomeData(!data.showLoading)
        if (success) {
            // 展示成功界面
            _loadState.value = ScreenLoadState.Success
        } else {
            // A failed silent reload leaves loadState as it was instead of switching to Error.
            if (data.showLoading) {
                // 展示错误界面
                _loadState.value = ScreenLoadState.Error
            }
        }
        // Cleared after the fetch whatever its outcome, pairing the true set above.
        if (data.pullRefresh) {
            _isRefreshingFlow.value = false
        }
        // Finish is reported only when the start was tracked above, with a status and, on failure,
        // an error message.
        if (data.showLoading) {
            SensorsTimerReport.trackPageLoadFinish(
                page = "首页",
                extraParams = hashMapOf<String, String>().apply {
                    put("status", if (success) "success" else "fail")
                    if (!success) put("error_msg", "加载失败")
                }
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginLogout(ev: LoginEvent) {
        sendEffect(HomeEffect.ListScrollToTop(false))
        // Reloads with showLoading, so the loading view and page-load timing run again.
        sendIntent(HomeIntent.LoadData(showLoading = true))
    }

    fun reportHomeExposure() {
        // Reads the current module snapshot and, for each HOME_STUDY_PLAN module that has a first
        // item, reports a study plan visit, passing hasFormulated, which may be null.
        moduleListState.value.forEach { module ->
            if (module.type == "HOME_STUDY_PLAN") {
                val item = module.items?.getOrNull(0)
                if (item != null) {
                    val extra = item.extraConfig
                    SensorsCustomReport.reportStudyPlanVisit("首页", extra?.hasFormulated)
                }
            }
        }
    }
}
