/*
 * Loads the AI spirit page from two separate results: the backend config request and the WebView
 * load, which the screen reports with WebLoadResult. tryHandleLoadResult merges the two into
 * Loading, Success or Error. The cached H5 url is emitted first so the WebView can start at once.
 * If the backend returns a different non-blank url, that url is saved and emitted again. Login
 * changes arriving on the EventBus start a fresh LoadPage.
 */
package com.melberix.lunar.compose.screen.aispirit.viewmodel

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.melberix.compose.mvi.MVIViewModel
import com.melberix.lunar.compose.constant.ScreenLoadState
import com.melberix.lunar.compose.screen.aispirit.repository.impl.AiSpiritRepository
import com.melberix.lunar.compose.screen.aispirit.repository.interfaces.IAiSpiritRepository
import com.melberix.lunar.compose.screen.aispirit.utils.AiSpiritDiskCacheUtil
import com.melberix.lunar.event.LoginEvent
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.sensors.SensorsTimerReport
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AiSpiritPageViewModel : MVIViewModel<AiSpiritPageIntent, AiSpiritPageEffect>() {

    private val iAiSpiritRepository: IAiSpiritRepository = AiSpiritRepository()

    /**
     * Read once at construction; after that it changes only inside loadPage.
     */
    private val _isLoginState = MutableStateFlow(MelbeRixHelper.isLogin())

    /**
     * 登录态状态流
     */
    val isLoginState = _isLoginState.asStateFlow()

    /**
     * Null means no load is in progress; the logged-out path sets it back to null.
     */
    private val _loadState: MutableStateFlow<ScreenLoadState?> = MutableStateFlow(null)

    /**
     * 页面加载结果状态
     */
    val loadState = _loadState.asStateFlow()

    /**
     * AI精灵聊天配置状态(包含H5URL和动画配置)
     */
    private val aiChatConfigState = iAiSpiritRepository.aiChatConfig

    /**
     * 接口请求结果
     */
    private var isBackendApiSuccess: Boolean? = null

    /**
     * Web加载结果
     */
    private var isWebSuccess: Boolean? = null

    /**
     * 当前页面加载任务
     */
    private var loadJob: Job? = null

    // -----------------------Flow------------------------------

    private val _loadWebFlow = MutableSharedFlow<String>(replay = 1)

    /**
     * 加载H5页面的URL流
     */
    val loadWebFlow = _loadWebFlow.asSharedFlow()


    init {
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
        // 释放资源
        iAiSpiritRepository.release()
        // Clearing both flags means no later tryHandleLoadResult can act on stale results.
        isBackendApiSuccess = null
        isWebSuccess = null

    }

    override fun handleIntent(intent: AiSpiritPageIntent) {
        when (intent) {
            is AiSpiritPageIntent.LoadPage -> {
                // Cancels any earlier load, for example one started just before a login event, so
                // its fetch cannot set flags after the new load has reset them.
                loadJob?.cancel()
                loadJob = viewModelScope.launch { loadPage(intent) }
            }

            is AiSpiritPageIntent.WebLoadResult -> {
                // This result may arrive before the backend responds; a true value then leaves the
                // state at Loading, while false shows Error at once.
                isWebSuccess = intent.isSuccess
                // 尝试处理加载结果
                tryHandleLoadResult()
            }
        }
    }

    /**
     * 加载页面
     */
    private suspend fun loadPage(
        intent: AiSpiritPageIntent.LoadPage
    ) {
        // 埋点统计
        SensorsTimerReport.trackPageLoadStart("AI精灵")
        // Logged out: input is disabled, the state and repository are reset, and no url is
        // emitted.
        if (!MelbeRixHelper.isLogin()) {
            // 未登录直接拦截
            SensorsTimerReport.trackPageLoadFinish(
                "AI精灵",
                null, hashMapOf(
                    "status" to "fail",
                    "error_msg" to "未登录"
                )
            )
            _isLoginState.value = false

            // 重置状态
            _loadState.value = null
            iAiSpiritRepository.reset()
            sendEffect(AiSpiritPageEffect.UpdateInputEnabledEffect(false))
            return
        }

        _isLoginState.value = true
        _loadState.value = ScreenLoadState.Loading
        // 重置状态
        iAiSpiritRepository.reset()
        sendEffect(AiSpiritPageEffect.UpdateInputEnabledEffect(false))
        // Flags are cleared before the url is emitted, so the web result for this url lands on a
        // clean state.
        isBackendApiSuccess = null
        isWebSuccess = null

        val diskUrl = AiSpiritDiskCacheUtil.aiSpiritH5Url

        // 先加载本地H5的URL(如果有)
        emitFlow(_loadWebFlow, dealH5Url(
            url = diskUrl,
            autoSendTopics = intent.autoSendTopic
        ))

        // 请求接口获取聊天配置信息：H5链接和配置信息
        val repResult = iAiSpiritRepository.fetchAiChatConfig(false)

        if (repResult) {
            isBackendApiSuccess = true

            // 接口请求成功后，判断H5链接是否发生变更
            val aiChatConfig = aiChatConfigState.value

            val curH5Link = aiChatConfig?.h5Url

            // Example: disk url A and backend url B means B is saved, the web flag is cleared and
            // B is emitted, and the result waits for B's WebLoadResult. A blank or equal url keeps
            // A and checks the result now. The raw urls are compared, not the ones with the topic
            // parameter added.
            if (!curH5Link.isNullOrBlank() && curH5Link != diskUrl) {
                // 以获取的URL为准(保存本地且重新加载H5资源)
                AiSpiritDiskCacheUtil.aiSpiritH5Url = curH5Link
                // 重置H5加载结果(因为更改了加载URL源)
                isWebSuccess = null
                emitFlow(_loadWebFlow, dealH5Url(
                    url = curH5Link,
                    autoSendTopics = intent.autoSendTopic
                ))
            } else {
                // 如果H5URL没有变化，直接尝试处理加载结果
                tryHandleLoadResult()
            }

            // 更新动画配置
            aiChatConfigState.value?.let {
                // Sent on both url branches, but only when the repository holds a config.
                sendEffect(AiSpiritPageEffect.UpdateAnimConfigEffect(it))
            }
        } else {
            // 请求接口失败则使用本地H5
            isBackendApiSuccess = false
            // 如果接口请求失败，直接尝试处理加载结果
            tryHandleLoadResult()
        }

    }

    /**
     * Any false gives Error, and the backend failure is reported first if both failed. Two
     * non-null flags, which must both be true, give Success, enable input and send the success
     * effect. Otherwise the state is Loading; for example, backend true with web still null.
     */
    private fun tryHandleLoadResult() {
        // 如果两个需要的结果已确定，处理UI状态
        if (isBackendApiSuccess == false || isWebSuccess == false) {
            // 有任何一个失败就算结束，显示错误
            _loadState.value = ScreenLoadState.Error

            SensorsTimerReport.trackPageLoadFinish(
                "AI精灵",
                null,
                hashMapOf<String, String>().apply {
                    put("status", "fail")
                    if (isBackendApiSuccess == false) put("error_msg", "接口请求失败")
                    else if (isWebSuccess == false) put("error_msg", "WebView加载失败")
                }
            )
        } else if (isBackendApiSuccess != null && isWebSuccess != null) {
            // 两个都确保成功了再显示内容
            _loadState.value = ScreenLoadState.Success
            SensorsTimerReport.trackPageLoadFinish(
                "AI精灵",
                null,
                hashMapOf("status" to "success")
            )
            sendEffect(AiSpiritPageEffect.UpdateInputEnabledEffect(true))
            sendEffect(AiSpiritPageEffect.OnPageLoadSuccessEffect)
        } else {
            // 有一个还未知晓，显示加载中
            _loadState.value = ScreenLoadState.Loading
        }
    }

    /**
     * Reloads on any LoginEvent; loadPage itself checks the current login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginLogout(ev: LoginEvent) {
        // 登录态改变，刷新页面
        sendIntent(AiSpiritPageIntent.LoadPage())
    }


    /**
     * 处理H5链接(按需拼接参数)
     * @param url H5链接
     * @param autoSendTopics 是否拼接话题来源参数
     * @return 处理后的H5链接
     */
    private fun dealH5Url(url: String, autoSendTopics: Boolean): String {
        return if (autoSendTopics) {
            // Adds from=topics to the query, so a url with a=1 ends up with a=1&from=topics. If
            // parsing or building throws, the url is returned unchanged.
            runCatching { Uri.parse(url).buildUpon().apply { appendQueryParameter("from", "topics") }.build().toString() }.getOrNull() ?: url
        } else {
            url
        }
    }
}
