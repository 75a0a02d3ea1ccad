/*
 * Renders content for a view model and, when handleEffect is given, collects the view model's
 * effects and passes each one to it.
 */
package com.melberix.compose.mvi

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState

@Composable
fun <Intent, Effect, ViewModel : MVIViewModel<Intent, Effect>> MVIContent(
    viewModel: ViewModel,
    content: @Composable (viewModel: ViewModel) -> Unit,
    handleEffect: ((effect: Effect) -> Unit)? = null
) {
    handleEffect?.let {
        // Keep the latest handler without restarting the collection
        val currentEffectHandler by rememberUpdatedState(it)
        // Keyed on viewModel, so collection restarts only when a different view model is passed.
        LaunchedEffect(viewModel) {
            viewModel.effectFlow.collect { effect -> currentEffectHandler(effect) }
        }
    }
    content(viewModel)
}
