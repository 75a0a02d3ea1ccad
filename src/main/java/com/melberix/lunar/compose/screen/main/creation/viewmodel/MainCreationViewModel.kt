/*
 * Drives the creation screen in MVI style: each LoadData intent launches loadCreationData, which
 * awaits the repository fetch and then updates loadState and the refresh flag. moduleListState is
 * the repository's own flow, so list changes reach the UI when the repository writes them.
 * EventBus registration lasts from construction to onCleared, and a login event scrolls to the top
 * and reloads.
 */
package com.melberix.lunar.compose.screen.main.creation.viewmodel

import androidx.lifecycle.viewModelScope
import com.melberix.compose.mvi.MVIViewModel
import com.melberix.lunar.bean.CreationUIModule
import com.melberix.lunar.compose.constant.ScreenLoadState
import com.melberix.lunar.compose.screen.main.creation.repository.impl.CreationRepository
import com.melberix.lunar.compose.screen.main.creation.repository.interfaces.ICreationRepository
import com.melberix.lunar.event.LoginEvent
import com.melberix.lunar.util.sensors.SensorsTimerReport
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description 创作页面ViewModel
 */

class MainCreationViewModel : MVIViewModel<MainCreationIntent, MainCreationEffect>() {
    /**
     * 创作页面 Repository 实例
     * 通过 iCreationRepository 访问数据源
     */
    val iCreationRepository: ICreationRepository = CreationRepository()
    
    /**
     * 加载状态流
     * 
     * 状态说明：
     * - Empty: 初始状态，页面刚进入时的空状态
     * - Loading: 加载中，正在从网络获取数据
     * - Success: 成功，页面加载成功
     * - Error: 加载失败，页面加载失败
     */
    private val _loadState = MutableStateFlow<ScreenLoadState>(ScreenLoadState.Empty)
    /**
     * Starts at Empty. It changes only when a load runs with showLoading, succeeds, or fails with
     * showError.
     */
    val loadState = _loadState.asStateFlow()
    
    /**
     * 数据流
     * 
     * 直接透传 Repository 的模块列表数据流
     */
    val moduleListState = iCreationRepository.moduleList
    
    /**
     * 下拉刷新状态流
     * true: 正在加载数据
     * false: 加载完成或已取消加载
     */
    private val _isRefreshingFlow = MutableStateFlow(false)
    val isRefreshingFlow = _isRefreshingFlow.asStateFlow()
    
    /**
     * Lets onLoginLogout receive LoginEvent. It is balanced by the unregister in onCleared.
     */
    init {
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
        iCreationRepository.release()
    }


    override fun handleIntent(intent: MainCreationIntent) {
        when (intent) {
            is MainCreationIntent.LoadData -> {
                // Each intent starts its own coroutine, and an earlier load is not cancelled, so
                // two loads can overlap.
                viewModelScope.launch {
                    loadCreationData(intent)
                }
            }
        }
    }

    /**
     * 加载创作页面数据
     * 
     * 实现说明：
     * 1. 显示加载动画（showLoading 为 true 时）
     * 2. 处理下拉刷新状态
     * 3. 统一获取数据：调用 Repository 的 fetchCreationData()
     * 4. 更新加载状态：成功、失败等状态
     * 
     * 数据更新统一由 moduleListState 处理。
     */
    suspend fun loadCreationData(data: MainCreationIntent.LoadData) {
        val showLoading = data.showLoading
        val showError = data.showError
        val responseDataSuccess: Boolean
        // Without showLoading, loadState keeps its previous value during the fetch.
        if (showLoading) {
            // 追踪页面加载开始，用于统计页面加载耗时
            SensorsTimerReport.trackPageLoadStart("创作页")
            // 设置加载状态
            _loadState.value = ScreenLoadState.Loading
        }
        
        if (data.pullRefresh) {
            // 处理下拉刷新状态
            _isRefreshingFlow.value = true
        }
        
        // 统一获取数据：根据 showError 决定失败时的降级策略
        // showError=true：清空数据列表
        // showError=false：保留旧数据，只返回 false
        responseDataSuccess = !showError
        val success = iCreationRepository.fetchCreationData(
            keepOldDataIfFailed = responseDataSuccess
        )
        
        // On failure with showError false, loadState is untouched, so a screen in Success keeps
        // its old data.
        if (success) {
            // 数据获取成功（Repository 已更新 StateFlow，会自动通知所有订阅者）
            _loadState.value = ScreenLoadState.Success
        } else {
            // 数据获取失败
            if (showError) {
                // 可见加载视图：设置为错误状态，显示错误视图
                _loadState.value = ScreenLoadState.Error
            }
        }

        // Reset after the fetch whatever the result.
        if (data.pullRefresh) {
            // 取消下拉刷新状态
            _isRefreshingFlow.value = false
        }
        
        // Only loads that started the page timer close it.
        if (showLoading) {
            val params = HashMap<String, String>()
            params["status"] = if (success) "success" else "fail"
            if (!success) {
                params["error_msg"] = "加载失败"
            }
            // 上报页面加载结束
            SensorsTimerReport.trackPageLoadFinish("创作页", extraParams = params)
        }
    }

    /**
     * Runs on the main thread. The event's content is ignored: every LoginEvent scrolls to the top
     * without animation, then reloads with loading and error views.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginLogout(ev: LoginEvent) {
        sendEffect(MainCreationEffect.ListScrollToTop(false))
        sendIntent(MainCreationIntent.LoadData(showLoading = true, showError = true))
    }

}
