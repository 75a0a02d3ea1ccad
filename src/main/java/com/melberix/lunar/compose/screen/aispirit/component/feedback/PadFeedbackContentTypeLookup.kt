package com.melberix.lunar.compose.screen.aispirit.component.feedback

import com.melberix.lunar.compose.screen.aispirit.data.FeedbackItemState

/**
 * 按下标取列表项的内容类型。
 */
internal fun PadFeedbackContentTypeLookup(
    items: List<FeedbackItemState>,
    contentType: (Any?) -> Any?,
): (Int) -> Any? = { contentType(items[it]) }
