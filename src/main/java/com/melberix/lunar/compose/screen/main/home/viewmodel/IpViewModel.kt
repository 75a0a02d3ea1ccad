/*
 * Holds the IP character state for its pages: it owns one repository and one use case built on it,
 * turns intents into fetches and animation calls, and exposes title and button state derived from
 * them. EventBus events mark user changes, and a refresh helper feeds LoadData back into
 * sendIntent on a timer. Views reach the use case through bindAnimView and bindLifecycle, and
 * onCleared tears all of it down.
 */
package com.melberix.lunar.compose.screen.main.home.viewmodel

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.melberix.compose.mvi.MVIViewModel
import com.melberix.lunar.compose.screen.main.home.domain.ip.IpRefreshUseCase
import com.melberix.lunar.compose.screen.main.home.domain.ip.IpUseCase
import com.melberix.lunar.compose.screen.main.home.repository.impl.IpRepository
import com.melberix.lunar.compose.screen.main.home.repository.interfaces.IIpRepository
import com.melberix.lunar.event.LoginEvent
import com.melberix.lunar.event.UserInfoUpdateEvent
import com.melberix.lunar.util.aispirit.AiSpiritManager
import com.melberix.lunar.util.ipplayer.base.PlayType
import com.melberix.utils.util.isPadDevice
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页 / 创作页 / AI 精灵页的 IP 形象：拉取 IP 信息后驱动形象动画、语音和标题，
 * 支持点击互动和每 10 分钟自动刷新。子类可处理自己的 Intent。
 */
open class IpViewModel<I : IpIntent> : MVIViewModel<IpIntent, Any>() {

    enum class IpPageFrom {
        PHONE_HOME,
        PAD_HOME
    }

    /**
     * Open so a subclass can fix its page; by default a pad device gives PAD_HOME and any other
     * device PHONE_HOME, and click handling receives this value.
     */
    open val ipPageFrom: IpPageFrom
        get() = if (isPadDevice()) IpPageFrom.PAD_HOME else IpPageFrom.PHONE_HOME

    /**
     * One repository per view model, shared by the use case and by btnInfoState, so they all read
     * the same IP info.
     */
    private val ipRepository: IIpRepository = IpRepository()

    val ipUseCase = IpUseCase(ipRepository)

    /**
     * Each refresh tick sends a LoadData with default arguments through the normal intent path.
     */
    private val ipRefreshUseCase = IpRefreshUseCase {
        sendIntent(IpIntent.LoadData())
    }

    /** IP 主题标题文案 */
    val titleTextState: StateFlow<String?> = ipUseCase.ipTitleHelper.currentTitleState

    /** IP 主题标题动画的 UI 状态（渐变色） */
    val titleAnimUiState: StateFlow<Any?> = ipUseCase.ipTitleHelper.animUiState

    /** IP 主题按钮：文案与跳转链接，无跳转文案时为 null */
    val btnInfoState: StateFlow<Pair<String?, String?>?> = ipRepository.ipInfo
        .map { info -> if (info?.jumpText.isNullOrEmpty()) null else Pair(info?.jumpText, info?.jumpUrl) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** 用户信息（登录、资料）变化后置位，页面回到前台时据此强制刷新 */
    var flagUserInfoUpdated = false
        /**
         * Set only by the two event handlers and cleared only by deleteFlagUserInfoUpdated;
         * several events before a clear still leave a single true.
         */
        private set

    init {
        // Registered on construction and unregistered in onCleared, so the handlers below receive
        // events for the view model's whole life.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters first so no event arrives during teardown, then stops the timer before the
        // use case and repository are reset and released.
        EventBus.getDefault().unregister(this)
        ipRefreshUseCase.stopAutoRefresh()
        ipUseCase.reset()
        ipRepository.release()
    }

    /**
     * Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        flagUserInfoUpdated = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdateEvent(event: UserInfoUpdateEvent) {
        flagUserInfoUpdated = true
    }

    fun deleteFlagUserInfoUpdated() {
        flagUserInfoUpdated = false
    }

    /**
     * Reads the global AI spirit switch from the manager on each call; nothing is cached here.
     */
    fun hasAiSpritEnabled(): Boolean = AiSpiritManager.getInstance().isAiSpiritEnabled()

    fun bindLifecycle(owner: LifecycleOwner) {
        ipUseCase.bindLifecycle(owner)
    }

    /**
     * Passing null unbinds the animation view.
     */
    fun bindAnimView(view: View?) {
        ipUseCase.bindPlayerView(PlayType.Anim, view)
    }

    /**
     * LoadData works in a coroutine, so handleIntent returns before the fetch ends; every other
     * intent calls the use case or refresh helper directly. UpdateIpInteraction reruns the effect
     * update with false on the current info, without fetching.
     */
    override fun handleIntent(intent: IpIntent) {
        when (intent) {
            is IpIntent.LoadData -> {
                viewModelScope.launch {
                    // When resetBeforeLoad is true, repository and use case are cleared before the
                    // fetch and the fetch gets false; otherwise nothing is reset and it gets true.
                    if (intent.resetBeforeLoad) {
                        ipRepository.reset()
                        ipUseCase.reset()
                    }
                    ipRepository.fetchIpInfo(!intent.resetBeforeLoad)
                    // Runs only after fetchIpInfo returns, so the effect is built from the newly
                    // fetched info.
                    ipUseCase.updateIpEffect(intent.triggerSayHiIfSame)
                }
            }

            is IpIntent.ShowIdleIfIsInitStatus -> ipUseCase.showIdleIfIsInitStatus()

            is IpIntent.ClickIpIntent -> ipUseCase.handleIpClick(ipPageFrom)

            is IpIntent.UpdateIpInteraction -> ipUseCase.updateIpEffect(false)

            is IpIntent.SwitchAutoRefresh -> {
                // on starts the timer in viewModelScope; off stops it, and onCleared stops it as
                // well.
                if (intent.on) {
                    ipRefreshUseCase.startAutoRefresh(viewModelScope)
                } else {
                    ipRefreshUseCase.stopAutoRefresh()
                }
            }
        }
    }
}
