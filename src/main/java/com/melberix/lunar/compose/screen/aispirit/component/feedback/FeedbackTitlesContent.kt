/*
 * Emits one clickable chip for each entry in the page state's titles, inside a FlowRow scope
 * supplied by the caller. Each chip is a fixed-height Box with a gradient border and centred text.
 * Its colours come from its title entry, and its click goes to a PhoneSelectAction built from the
 * view model and that entry. Reading the state value in the composable ties recomposition to
 * changes in the titles.
 */
package com.melberix.lunar.compose.screen.aispirit.component.feedback

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.dimensionResource

import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.compose.component.noRippleClickable
import com.melberix.live.R
import com.melberix.lunar.compose.screen.aispirit.data.FeedbackPageState
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritFeedbackViewModel

internal class FeedbackTitlesContent(
    private val feedbackPageState: State<FeedbackPageState>,
    private val viewModel: AiSpiritFeedbackViewModel
) {
    /**
     * The opt-in is needed because FlowRowScope belongs to the experimental layout API.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(flowRowScope: FlowRowScope) {
        val invoke = feedbackPageState.value
        // Chips follow list order, and an empty titles list emits nothing.
        for (titles in invoke.titles) {
            // Modifier order matters here. The border is half of dp_1 wide and is drawn before the
            // horizontal padding, so the text sits inset from it. The click modifier comes last,
            // so it applies to the padded area. Brush.linearGradient needs at least two colours in
            // borderColor.
            Box(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.dp_36))
                    .border(
                        width = dimensionResource(R.dimen.dp_1) / 2,
                        brush = Brush.linearGradient(titles.borderColor),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))
                    )
                    .padding(horizontal = dimensionResource(R.dimen.dp_12))
                    .noRippleClickable(
                        PhoneSelectAction(viewModel, titles)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Label colour is taken from each entry, so chips can differ, while the size is
                // shared.
                Text(
                    text = titles.title,
                    color = titles.titleColor,
                    fontSize = dimensionResourceToSp(R.dimen.dp_16)
                )
            }
        }
    }
}
