/*
 * Renders one feedback tag as a fixed-height, rounded, bordered box with its title centred, taking
 * its colours from the item state. Tapping it sends a Select intent with that item's id to the
 * view model, with no ripple.
 */
package com.melberix.lunar.compose.screen.aispirit.component.feedback

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.dimensionResource

import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.compose.component.noRippleClickable
import com.melberix.live.R
import com.melberix.lunar.compose.screen.aispirit.data.FeedbackItemState
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritFeedbackViewModel

/**
 * 列表中的每一项。
 */
@Composable
internal fun LazyItemScope.PadFeedbackItemContent(
    aiSpiritFeedbackViewModel: AiSpiritFeedbackViewModel,
    items: List<FeedbackItemState>,
    index: Int
) {
    // The index comes from the lazy list's items call, so it stays within 0 until items.size.
    val state = items[index]
    // The click action is rebuilt on each recomposition and captures this state, so the id it
    // sends is the one for the item currently shown.
    val select = PadFeedbackSelectAction(aiSpiritFeedbackViewModel, state)
    // Modifier order matters here. The border is drawn at the full 40-pad-dp height. The
    // horizontal padding then insets the clickable area, so taps on the padding are ignored. The
    // border width is half of pad_dp_1, so it is 0.5dp if that resource is 1dp.
    val clickableModifier = Modifier
        .height(dimensionResource(R.dimen.pad_dp_40))
        .border(
            dimensionResource(R.dimen.pad_dp_1) / 2,
            Brush.linearGradient(state.borderColor),
            RoundedCornerShape(dimensionResource(R.dimen.pad_dp_8))
        )
        .padding(horizontal = dimensionResource(R.dimen.pad_dp_12))
        .noRippleClickable(onClick = select)

    Box(Modifier.then(clickableModifier), Alignment.Center) {
        Text(
            state.title,
            color = state.titleColor,
            fontSize = dimensionResourceToSp(R.dimen.pad_dp_18)
        )
    }
}
