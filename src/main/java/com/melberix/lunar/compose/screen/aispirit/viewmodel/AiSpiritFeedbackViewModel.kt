/*
 * Shows the repository's feedback data as a StateFlow of FeedbackPageState and forwards user
 * actions to the repository. Selecting the item whose id equals repository.otherItemId also asks
 * the UI to focus the comment field. Submit does not send anything itself; it returns the current
 * selection and comment to the UI as an effect.
 */
package com.melberix.lunar.compose.screen.aispirit.viewmodel

import androidx.lifecycle.viewModelScope
import com.melberix.compose.mvi.MVIViewModel
import com.melberix.lunar.compose.screen.aispirit.data.FeedbackEffect
import com.melberix.lunar.compose.screen.aispirit.data.FeedbackIntent
import com.melberix.lunar.compose.screen.aispirit.data.FeedbackPageState
import com.melberix.lunar.compose.screen.aispirit.data.toFeedbackPageState
import com.melberix.lunar.compose.screen.aispirit.repository.AiSpiritFeedbackRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class AiSpiritFeedbackViewModel(private val repository: AiSpiritFeedbackRepository) :
    MVIViewModel<FeedbackIntent, FeedbackEffect>() {

    /**
     * Eager sharing in viewModelScope starts mapping as soon as the view model exists, so the
     * value is a default FeedbackPageState() only until the repository first emits.
     */
    val feedbackFlow: StateFlow<FeedbackPageState> = repository.feedbackFlow
        .map { it.toFeedbackPageState() } // 适配数据模型
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly, // 立即启动，确保数据准备好
            initialValue = FeedbackPageState()
        )

    override fun handleIntent(intent: FeedbackIntent) {
        when (intent) {
            is FeedbackIntent.Select -> {
                repository.select(intent.id)
                // The focus effect is sent after the repository has handled the selection, on each
                // Select with that id.
                if (intent.id == repository.otherItemId) {
                    sendEffect(FeedbackEffect.FocusCommentField)
                }
            }

            is FeedbackIntent.KeyBoardInput -> repository.onValueChange(intent.comment)
            is FeedbackIntent.Submit -> {
                // 提交反馈数据
                sendEffect(
                    FeedbackEffect.OnFeedbackSubmitted(
                        repository.getSelectedList().toMutableList(),
                        repository.getComments()
                    )
                )
            }
        }
    }
}
