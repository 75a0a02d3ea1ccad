/*
 * Passes the phone widget's intents to one AiSpiritIpPhoneUseCase instance, which holds the
 * widget's state and behaviour; this view model only routes calls to it. bindLifecycle and
 * bindAnimView hand the host's lifecycle owner and view straight to the use case. The view model
 * joins the default EventBus when it is built and leaves it in onCleared, so a login event can
 * reset the use case while the view model is alive.
 */
package com.melberix.lunar.compose.screen.aispirit.viewmodel

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.melberix.compose.mvi.MVIViewModel
import com.melberix.lunar.compose.screen.aispirit.domain.ipphone.AiSpiritIpPhoneUseCase
import com.melberix.lunar.event.LoginEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Ai精灵手机端挂件管理ViewModel
 *
 * 通过接收 [AiSpiritIpPhoneIntent] 的Intent来驱动UI更新，使用 [MVIViewModel] 基类管理状态和事件
 */
class AiSpiritIpPhoneViewModel : MVIViewModel<AiSpiritIpPhoneIntent, Unit>() {

    private val ipUseCase = AiSpiritIpPhoneUseCase()

    init {
        // Pairs with the unregister in onCleared; without that call the bus would keep this view
        // model reachable after it is cleared.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    fun bindLifecycle(owner: LifecycleOwner) {
        ipUseCase.bindLifecycle(owner)
    }

    fun bindAnimView(view: View?) {
        ipUseCase.bindPlayerView(view)
    }

    override fun handleIntent(intent: AiSpiritIpPhoneIntent) {
        when (intent) {
            is AiSpiritIpPhoneIntent.UpdateAnimConfig -> {
                ipUseCase.updateChatConfig(intent.config)
            }

            is AiSpiritIpPhoneIntent.UpdateChatStatus -> {
                ipUseCase.updateChatStatus(intent.status)
            }

            is AiSpiritIpPhoneIntent.InterceptIpVoice -> {
                ipUseCase.interceptIpVoice()
            }

            is AiSpiritIpPhoneIntent.ClickIpIntent -> {
                ipUseCase.handleIpClick()
            }
        }
    }

    /**
     * Every LoginEvent resets the use case, whether it is a login or a logout, and it is delivered
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginLogout(ev: LoginEvent) {
        ipUseCase.reset()
    }

}
