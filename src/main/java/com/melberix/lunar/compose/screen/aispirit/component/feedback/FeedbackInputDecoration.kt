/*
 * Draws the decoration around a feedback text field. It reads the current FeedbackPageState, shows
 * a hint Text while the comment is empty, and then always draws the field's own content.
 */
package com.melberix.lunar.compose.screen.aispirit.component.feedback

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.live.R
import com.melberix.lunar.compose.screen.aispirit.data.FeedbackPageState

private class FeedbackInputDecoration(
    private val feedbackPageState: State<FeedbackPageState>
) {

    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        // Reading State.value during composition means that a change to the comment recomposes
        // this decoration, which shows or hides the hint.
        val invoke = feedbackPageState.value
        // Placeholder shown while no comment has been typed
        if (invoke.comment.isEmpty()) {
            Text(
                text = stringResource(2131886146),
                color = colorResource(cn.melberix.mediaplayer.R.color.color_93989d),
                fontSize = dimensionResourceToSp(R.dimen.dp_16),
            )
        }
        // This is called on every pass, because without it the editable text would not appear.
        innerTextField()
    }
}
