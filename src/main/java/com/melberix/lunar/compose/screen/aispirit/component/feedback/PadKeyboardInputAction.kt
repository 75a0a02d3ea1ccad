/*
 * Builds the text-change callback: input longer than 500 characters raises a toast effect and is
 * cut before the KeyBoardInput intent is sent.
 */
package com.melberix.lunar.compose.screen.aispirit.component.feedback

import com.melberix.lunar.compose.screen.aispirit.data.FeedbackEffect
import com.melberix.lunar.compose.screen.aispirit.data.FeedbackIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritFeedbackViewModel

/**
 * 输入超过 500 字时提示并截断。
 */
internal fun PadKeyboardInputAction(aiSpiritFeedbackViewModel: AiSpiritFeedbackViewModel): (String) -> Unit =
    { input: String ->
        val text = if (input.length > 500) {
            // The toast is sent on every change that goes over the limit, before the intent.
            aiSpiritFeedbackViewModel.sendEffect(FeedbackEffect.OverloadToast)
            // For example, 520 characters keep the first 500 and then lose any leading or trailing
            // spaces, so the result can be shorter than 500.
            input.substring(0, 500).trim().toString()
        } else input
        aiSpiritFeedbackViewModel.sendIntent(FeedbackIntent.KeyBoardInput(text))
    }
