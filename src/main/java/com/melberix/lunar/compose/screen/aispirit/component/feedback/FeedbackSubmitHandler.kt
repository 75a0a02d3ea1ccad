/*
 * A submit callback that sends FeedbackIntent.Submit to the view model, keeping no state and
 * checking nothing about the comment.
 */
package com.melberix.lunar.compose.screen.aispirit.component.feedback

import com.melberix.lunar.compose.screen.aispirit.data.FeedbackIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritFeedbackViewModel

private class FeedbackSubmitHandler(
    private val viewModel: AiSpiritFeedbackViewModel
) : Function0<Unit> {

    override operator fun invoke() {
        viewModel.sendIntent(FeedbackIntent.Submit)
    }
}
