/*
 * Drives the tablet home IP character's looping animation from the chat status. Every intent first
 * goes through the base IpViewModel's handling, and then the pad intents are handled here. A
 * status change hides the loop, plays a thinking animation or plays a replying animation, with
 * both paths taken from AiSpiritIpConfig.DEFAULT. Greeting is turned off once in init.
 */
package com.melberix.lunar.compose.screen.aispirit.viewmodel

import com.melberix.lunar.bean.GetAIChatConfigResponse
import com.melberix.lunar.compose.screen.aispirit.utils.AiSpiritIpConfig
import com.melberix.lunar.compose.screen.aispirit.utils.bean.AiSpiritChatStatus
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpIntent
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpViewModel

/**
 * 妙灵问答模块-平板IP视图ViewModel
 * 负责IP相关的UI状态管理和意图处理
 */
class AiSpiritIpPadViewModel : IpViewModel<IpPadIntent>() {

    // region 状态定义

    private var currentAnimConfig: GetAIChatConfigResponse.AIChatConfig? = null
    // 记录当前聊天状态
    private var currentChatStatus = AiSpiritChatStatus.IDLE

    override val ipPageFrom: IpViewModel.IpPageFrom
        get() = IpViewModel.IpPageFrom.PAD_HOME

    init {
        //IP页面不需要打招呼
        ipUseCase.setSayHiDisabled(true)
    }

    // endregion

    override fun handleIntent(intent: IpIntent) {
        // Base handling runs first for every intent, the pad intents included.
        super.handleIntent(intent)

        // region Intent处理
        when (intent) {
            is IpPadIntent.UpdateAnimConfig -> {
                currentAnimConfig = intent.config
            }

            is IpPadIntent.UpdateChatStatus -> {
                handleChatStatusChanged(intent.status)
            }

            is IpPadIntent.InterceptIpVoice -> {
                ipUseCase.interceptIpVoice()
            }
        }
        // endregion
    }

    // region Chat Status Handling
    fun handleChatStatusChanged(newStatus: AiSpiritChatStatus) {
        // A repeated status is ignored so the same animation is not started again; for example,
        // two WAITING_REPLY in a row call showNormalLoopAnim once, and since the field starts as
        // IDLE, a first IDLE hides nothing.
        if (newStatus == currentChatStatus) return

        currentChatStatus = newStatus

        // Statuses not listed below still become currentChatStatus but leave the animation as it
        // is.
        when (newStatus) {
            AiSpiritChatStatus.IDLE, AiSpiritChatStatus.SENDING -> {
                ipUseCase.hideNormalLoopAnim()
            }

            // Waiting for a reply and a text-only reply share the thinking animation; any reply
            // with audio uses the replying animation below.
            AiSpiritChatStatus.WAITING_REPLY, AiSpiritChatStatus.REPLYING_TEXT -> {
                ipUseCase.showNormalLoopAnim(
                    null,
                    AiSpiritIpConfig.DEFAULT.defaultThinkingAnimPath
                )
            }

            AiSpiritChatStatus.REPLYING_TEXT_AUDIO, AiSpiritChatStatus.REPLYING_AUDIO -> {
                ipUseCase.showNormalLoopAnim(
                    null,
                    AiSpiritIpConfig.DEFAULT.defaultReplyingAnimPath
                )
            }

            else -> {}
        }
    }
    // endregion
}
