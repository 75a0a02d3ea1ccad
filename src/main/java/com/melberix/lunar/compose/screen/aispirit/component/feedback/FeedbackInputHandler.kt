/*
 * Turns each keyboard change into a KeyBoardInput intent for the view model, capping the text's
 * length first.
 */
package com.melberix.lunar.compose.screen.aispirit.component.feedback

import com.melberix.lunar.compose.screen.aispirit.data.FeedbackEffect
import com.melberix.lunar.compose.screen.aispirit.data.FeedbackIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritFeedbackViewModel

internal class FeedbackInputHandler(
    private val viewModel: AiSpiritFeedbackViewModel
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        viewModel.sendIntent(
            FeedbackIntent.KeyBoardInput(
                // Over-long input is cut to 500 characters and a toast effect is sent
                if (it.length > 500) {
                    viewModel.sendEffect(FeedbackEffect.OverloadToast)
                    // Trimming happens only on this branch. A 600-character string becomes its
                    // first 500 characters minus edge whitespace, so the result may be shorter
                    // than 500. Shorter input is passed on untouched.
                    it.substring(0, 500).trim()
                } else {
                    it
                }
            )
        )
    }
}
