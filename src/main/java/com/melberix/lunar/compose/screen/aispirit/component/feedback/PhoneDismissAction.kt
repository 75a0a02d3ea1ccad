package com.melberix.lunar.compose.screen.aispirit.component.feedback

import com.melberix.lunar.compose.screen.aispirit.data.FeedbackEffect
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritFeedbackViewModel

/**
 * 点击关闭当前弹窗。
 */
internal fun PhoneDismissAction(aiSpiritFeedbackViewModel: AiSpiritFeedbackViewModel): () -> Unit =
    { aiSpiritFeedbackViewModel.sendEffect(FeedbackEffect.Dismiss) }
