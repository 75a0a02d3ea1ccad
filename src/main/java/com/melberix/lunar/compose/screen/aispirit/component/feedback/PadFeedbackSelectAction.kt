package com.melberix.lunar.compose.screen.aispirit.component.feedback

import com.melberix.lunar.compose.screen.aispirit.data.FeedbackIntent
import com.melberix.lunar.compose.screen.aispirit.data.FeedbackItemState
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritFeedbackViewModel

/**
 * 选择当前项内容。
 */
internal fun PadFeedbackSelectAction(
    aiSpiritFeedbackViewModel: AiSpiritFeedbackViewModel,
    state: FeedbackItemState,
): () -> Unit = { aiSpiritFeedbackViewModel.sendIntent(FeedbackIntent.Select(state.id)) }
