/*
 * Adds one lazy-list row per feedback title, and each row draws PadFeedbackItemContent with its
 * index.
 */
package com.melberix.lunar.compose.screen.aispirit.component.feedback

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

import com.melberix.lunar.compose.screen.aispirit.data.FeedbackPageState
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritFeedbackViewModel

/**
 * 列表的内容。
 */
internal fun LazyListScope.PadFeedbackRowContent(
    aiSpiritFeedbackViewModel: AiSpiritFeedbackViewModel,
    feedbackPageState: State<FeedbackPageState>
) {
    // The titles are read once, so the count, the type lookup and every row use the same list.
    val titles = feedbackPageState.value.titles
    // The key is null, so rows are identified by their position.
    items(titles.size, null, PadFeedbackContentTypeLookup(titles, PadFeedbackNoContentType)) { index ->
        PadFeedbackItemContent(aiSpiritFeedbackViewModel, titles, index)
    }
}
