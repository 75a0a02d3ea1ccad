/*
 * One-shot signals that AiSpiritPageViewModel sends to the page through sendEffect, as opposed to
 * its state flows.
 */
package com.melberix.lunar.compose.screen.aispirit.viewmodel

import com.melberix.lunar.bean.GetAIChatConfigResponse
import com.melberix.lunar.compose.screen.aispirit.utils.bean.AiSpiritInputStatus

/**
 * 精灵页面的副作用
 */
sealed class AiSpiritPageEffect {

    /**
     * 页面加载成功的副作用
     */
    data object OnPageLoadSuccessEffect : AiSpiritPageEffect()
    /**
     * Sent with false at the start of every load, and with true only after both the config request
     * and the web page succeed.
     */
    class UpdateInputEnabledEffect(val enabled: Boolean) : AiSpiritPageEffect()

    /**
     * 处理的动画配置
     */
    class UpdateAnimConfigEffect(val config: GetAIChatConfigResponse.AIChatConfig) : AiSpiritPageEffect()

    /**
     * 更新输入框的样式
     */
    class UpdateInputStatusEffect(val status: AiSpiritInputStatus) : AiSpiritPageEffect()

    /**
     * 返回上一页
     */
    data object BackEffect : AiSpiritPageEffect()
}
