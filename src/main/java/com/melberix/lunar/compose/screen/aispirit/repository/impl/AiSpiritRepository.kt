/*
 * Loads the AI chat config from the network and publishes it through aiChatConfig.
 * fetchAiChatConfig turns the Rx callback request into a suspend call that returns true on success
 * and false on failure or network error. Each subscription is registered with addDisposable, so
 * release() can clear pending requests. reset only empties the published config.
 */
package com.melberix.lunar.compose.screen.aispirit.repository.impl

import com.melberix.lunar.bean.GetAIChatConfigResponse
import com.melberix.lunar.compose.screen.aispirit.repository.interfaces.IAiSpiritRepository
import com.melberix.lunar.repository.DisposeRepository
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.http.transform.ThreadTransformer

import kotlin.coroutines.resume

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

class AiSpiritRepository : DisposeRepository(), IAiSpiritRepository {

    /**
     * The service is created on first use rather than when the repository is built.
     */
    private val commonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    private val _aiChatConfig = MutableStateFlow<GetAIChatConfigResponse.AIChatConfig?>(null)

    override val aiChatConfig: StateFlow<GetAIChatConfigResponse.AIChatConfig?> = _aiChatConfig.asStateFlow()

    override fun release() {
        clear()
    }

    /**
     * Suspends until one of the subscriber callbacks below resumes it with the result.
     */
    override suspend fun fetchAiChatConfig(keepOldDataIfFailed: Boolean): Boolean = suspendCancellableCoroutine {
        // If the caller is already cancelled, no request is made.
        if (it.isCancelled) return@suspendCancellableCoroutine
        commonService.getAIChatConfig()
            .compose(ThreadTransformer())
            .doOnSubscribe { disposable ->
                addDisposable(disposable)
            }
            .subscribe(
                object : CommonSubcriber<GetAIChatConfigResponse>() {
                    override fun onSuccess(response: GetAIChatConfigResponse?) {
                        // Results that arrive after cancellation are dropped without touching the
                        // config.
                        if (it.isCancelled) return
                        // A null response or a false success flag goes down the failure path with
                        // the response's code and msg.
                        if (response?.success == true) {
                            _aiChatConfig.value = response.data
                            it.resume(true)
                        } else {
                            onFailure(response?.code?.toString(), response?.msg)
                        }
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        if (it.isCancelled) return
                        // With keepOldDataIfFailed set, the last good config stays published;
                        // otherwise observers see null.
                        if (!keepOldDataIfFailed) {
                            _aiChatConfig.value = null
                        }
                        it.resume(false)
                    }

                    // Network errors are handled exactly like server failures.
                    override fun onNetError(code: String?, msg: String?) {
                        onFailure(code, msg)
                    }
                }
            )
    }

    /**
     * Clears only the config; pending requests stay registered until release().
     */
    override fun reset() {
        _aiChatConfig.value = null
    }
}
