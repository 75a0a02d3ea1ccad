/*
 * Drives a home-screen topic list. LoadData intents run loadTopics in a coroutine, which calls the
 * repository's fetchTopics and then updates the load state and the "changing" flag. The topic data
 * itself comes straight from the repository's flow. The view model registers on the default
 * EventBus when built and unregisters in onCleared, where it also releases the repository. A
 * LoginEvent triggers a new LoadData, and the two report intents send analytics events.
 */
package com.melberix.lunar.compose.screen.main.home.viewmodel

import androidx.lifecycle.viewModelScope

import com.melberix.compose.mvi.MVIViewModel
import com.melberix.lunar.bean.homepage.HomeTopicResponse
import com.melberix.lunar.compose.constant.ScreenLoadState
import com.melberix.lunar.compose.screen.main.home.repository.impl.TopicRepository
import com.melberix.lunar.compose.screen.main.home.repository.interfaces.ITopicRepository
import com.melberix.lunar.event.LoginEvent
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.utils.util.isPadDevice

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicViewModel : MVIViewModel<TopicIntent, Any>() {

    private val iTopicRepository: ITopicRepository = TopicRepository()

    //加载状态
    private val _loadState = MutableStateFlow<ScreenLoadState>(ScreenLoadState.Loading)
    val loadState: StateFlow<ScreenLoadState> = _loadState.asStateFlow()

    //是否正在替换
    private val _changingState = MutableStateFlow(false)
    val changingState: StateFlow<Boolean> = _changingState.asStateFlow()

    /**
     * The repository's own flow is exposed, so new topic data appears here only when fetchTopics
     * updates it.
     */
    val topicDataState: StateFlow<HomeTopicResponse?> = iTopicRepository.topicData

    init {
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
        iTopicRepository.release()
    }

    override fun handleIntent(intent: TopicIntent) {
        when (intent) {
            is TopicIntent.LoadData -> {
                // loadTopics suspends, so it runs in viewModelScope and is cancelled when the view
                // model is cleared.
                viewModelScope.launch {
                    loadTopics(intent)
                }
            }

            is TopicIntent.ReportTopicExposure -> {
                reportTopicExposure()
            }

            is TopicIntent.ReportTopicChangeClick -> {
                reportTopicChangeClick()
            }
        }
    }

    /**
     * Only a reset load shows Loading or Error. For example, a failed load with resetData false
     * leaves loadState unchanged, so the list already shown stays on screen.
     */
    suspend fun loadTopics(data: TopicIntent.LoadData) {
        if (data.resetData) {
            _loadState.value = ScreenLoadState.Loading
        }
        if (data.changing) {
            _changingState.value = true
        }
        // The repository gets the negation of resetData.
        val success = iTopicRepository.fetchTopics(!data.resetData)
        if (success) {
            _loadState.value = ScreenLoadState.Success
        } else {
            if (data.resetData) {
                _loadState.value = ScreenLoadState.Error
            }
        }
        // Cleared after success and after failure, so the "changing" indicator never stays on.
        _changingState.value = false
    }

    /**
     * 订阅[LoginEvent]事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginLogout(ev: LoginEvent) {
        sendIntent(TopicIntent.LoadData(true, true))
    }

    fun reportTopicExposure() {
        val isPad = isPadDevice()
        // Sends nothing if there is no data or no list. Names fall back to the raw type fields
        // when they are null.
        topicDataState.value?.topicList?.forEach { topic ->
            SensorsCustomReport.reportTopicRecommend(
                clickFrom = if (isPad) "创作页" else "首页",
                topicName = topic.topic,
                topicUser = topic.firstTypeName ?: topic.firstType,
                topicTransferType = topic.secondTypeName ?: topic.secondType
            )
        }
    }

    fun reportTopicChangeClick() {
        val isPad = isPadDevice()
        SensorsCustomReport.reportAiGenieMockClick(
            clickFrom = if (isPad) "创作页" else "首页",
            clickType = "换一换"
        )
    }
}
