package com.melberix.lunar.compose.screen.aispirit.viewmodel

import com.melberix.lunar.bean.GetAIChatConfigResponse
import com.melberix.lunar.compose.screen.aispirit.utils.bean.AiSpiritChatStatus
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpIntent

/**
 * Ai精灵(平板端)挂件的Intent
 */
sealed class IpPadIntent : IpIntent() {

    /**
     * 更新挂件动画配置
     */
    class UpdateAnimConfig(val config: GetAIChatConfigResponse.AIChatConfig) : IpPadIntent()

    /**
     * 更新当前AI聊天的状态
     */
    class UpdateChatStatus(val status: AiSpiritChatStatus) : IpPadIntent()

    /**
     * 拦截IP播放声音的通知
     */
    data object InterceptIpVoice : IpPadIntent()
}
