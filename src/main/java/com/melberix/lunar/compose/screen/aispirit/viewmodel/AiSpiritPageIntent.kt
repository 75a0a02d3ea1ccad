package com.melberix.lunar.compose.screen.aispirit.viewmodel

/**
 * 精灵页面的Intent
 */
sealed class AiSpiritPageIntent {

    /**
     * 加载页面
     */
    class LoadPage(
        val autoSendTopic: Boolean = false
    ) : AiSpiritPageIntent()

    /**
     * Web加载结果
     */
    class WebLoadResult(
        val isSuccess: Boolean
    ) : AiSpiritPageIntent()
}
