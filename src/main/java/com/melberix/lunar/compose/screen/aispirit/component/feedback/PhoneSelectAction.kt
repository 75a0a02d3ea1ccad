package com.melberix.lunar.compose.screen.aispirit.component.feedback

import com.melberix.lunar.compose.screen.aispirit.data.FeedbackIntent
import com.melberix.lunar.compose.screen.aispirit.data.FeedbackItemState
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritFeedbackViewModel

/**
 * 点击选择标签。
 */
internal fun PhoneSelectAction(
    aiSpiritFeedbackViewModel: AiSpiritFeedbackViewModel,
    state: FeedbackItemState
): () -> Unit = { aiSpiritFeedbackViewModel.sendIntent(FeedbackIntent.Select(state.id)) }
