package com.melberix.lunar.compose.screen.aispirit.component.feedback

import com.melberix.lunar.compose.screen.aispirit.data.FeedbackIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritFeedbackViewModel

/**
 * 提交反馈。
 */
internal fun PadSubmitAction(aiSpiritFeedbackViewModel: AiSpiritFeedbackViewModel): () -> Unit =
    { aiSpiritFeedbackViewModel.sendIntent(FeedbackIntent.Submit) }
