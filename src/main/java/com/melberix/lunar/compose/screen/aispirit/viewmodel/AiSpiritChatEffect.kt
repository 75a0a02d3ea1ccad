package com.melberix.lunar.compose.screen.aispirit.viewmodel

/**
 * 副作用
 */
sealed class AiSpiritChatEffect {

    /**
     * 关闭评价画面
     */
    object CloseFeedbackPage : AiSpiritChatEffect()

    /**
     * 打开评价画面
     */
    data class OpenFeedbackPage(val feedbackList: List<String>) : AiSpiritChatEffect()

    /**
     * Dialog关闭回调
     */
    object OnDialogDismiss : AiSpiritChatEffect()

}
