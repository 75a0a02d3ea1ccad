/*
 * Draws a translucent white card holding a title and a horizontally scrolling row of invite
 * images, each loaded asynchronously from its item's icon. The caller supplies the items and a
 * click callback, and tapping an image hands that item back without a ripple. The showCorner flag
 * decides whether the card's top corners are rounded.
 */
package com.melberix.lunar.compose.screen.main.mine.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import coil.compose.AsyncImage
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.compose.component.noRippleClickable
import com.melberix.lunar.compose.screen.main.mine.data.GraphicsTextItemState
import com.melberix.live.R

/**
 * Stateless: everything shown comes from the parameters, and clicks are reported upward instead of
 * being handled here.
 */
@Composable
fun InviteSection(
    title: String,
    showCorner: Boolean,
    inviteStateList: List<GraphicsTextItemState>,
    onClick: (GraphicsTextItemState) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The background comes before the padding in the modifier chain, so the tinted shape covers
    // the padded area as well. No bottom padding is set, so the image row sits on the card's lower
    // edge.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = Color.White.copy(alpha = 0.6f), shape = if (showCorner) {
                    // Only the top two corners are rounded; the bottom corners stay square.
                    RoundedCornerShape(
                        topStart = dimensionResource(R.dimen.dp_24),
                        topEnd = dimensionResource(R.dimen.dp_24)
                    )
                } else {
                    // With showCorner false, the card is a plain rectangle.
                    RectangleShape
                }
            )
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                top = dimensionResource(R.dimen.dp_20),
                end = dimensionResource(R.dimen.dp_16)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            color = colorResource(R.color.color_1C1E20),
            fontSize = dimensionResourceToSp(R.dimen.dp_18),
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))

        // SpaceBetween only spreads the items apart when their total width is less than the row's
        // width; otherwise the row scrolls.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Each image is a fixed 167 by 108 dimension-resource size, centred in its box.
            items(inviteStateList) { inviteState ->
                Box(
                    modifier = Modifier.fillMaxWidth(0.5f),
                    contentAlignment = Alignment.Center
                ) {
                    AsyncImage(
                        model = inviteState.icon,
                        contentDescription = "",
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_167))
                            .height(dimensionResource(R.dimen.dp_108))
                            .noRippleClickable {
                                // The whole item is passed to the callback, not just its icon.
                                onClick(inviteState)
                            }
                    )
                }
            }
        }
    }
}
