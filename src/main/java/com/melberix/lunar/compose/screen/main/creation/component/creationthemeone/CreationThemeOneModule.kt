/*
 * Renders a creation section that shows only the first entry of a list as one clickable card,
 * under an optional bold heading. The card holds an image on the left and, beside it, a title
 * above a subtitle. Tapping the card passes that first entry to the caller's callback. All sizes
 * come from dimension resources, and font sizes are converted from those dimensions through toSp
 * with the current density.
 */
package com.melberix.lunar.compose.screen.main.creation.component.creationthemeone

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp

import com.melberix.compose.component.compatibleShadow
import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.compose.component.toSp
import com.melberix.lunar.bean.CreationModuleItem
import com.melberix.lunar.compose.component.image.LoadImage
import com.melberix.live.R

@Composable
fun CreationThemeOneModule(
    modifier: Modifier = Modifier,
    title: String?,
    items: List<CreationModuleItem>,
    onItemClick: (CreationModuleItem) -> Unit,
    paddingBottom: Dp = dimensionResource(R.dimen.dp_28),
) {
    // An empty list returns before any layout, so no heading, padding or card is emitted at all.
    if (items.isEmpty()) return
    // Density is read once here and reused for every dimension-to-sp font conversion below.
    val density = LocalDensity.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                end = dimensionResource(R.dimen.dp_16),
                bottom = paddingBottom
            ),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
        horizontalAlignment = Alignment.Start
    ) {
        // A null or empty title skips the heading, and the column's 8dp spacing then only
        // separates nothing, so the card sits flush at the top.
        if (!title.isNullOrEmpty()) {
            Text(
                text = title,
                color = colorResource(R.color.color_1C1E20),
                fontSize = dimensionResource(R.dimen.dp_18).toSp(density),
                fontWeight = FontWeight.Bold
            )
        }
        // Only index 0 is shown and later entries are ignored; the check above means this is
        // present, but the nullable type is still handled with safe calls below.
        val item = items.getOrNull(0)
        // Modifier order matters: the shadow comes before the white rounded background so it draws
        // around the fill, and the click handler comes before the inner padding so the whole card,
        // including its 8dp inset, is tappable.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_100))
                .compatibleShadow(
                    elevation = dimensionResource(R.dimen.dp_20),
                    shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12)),
                    spotColor = Color(0x33B6CEFF),
                    ambientColor = Color(0x33B6CEFF)
                )
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
                )
                .debouncedNoRippleClickable {
                    // The callback runs only when an item exists, so it never receives null.
                    item?.let(onItemClick)
                }
                .padding(dimensionResource(R.dimen.dp_8)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
            verticalAlignment = Alignment.Top
        ) {
            // The image has a fixed 112 by 84 box; its placeholder is smaller and drawn on a light
            // background.
            LoadImage(
                url = item?.imgUrl,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_112))
                    .height(dimensionResource(R.dimen.dp_84)),
                placeHolderWidth = dimensionResource(R.dimen.dp_52),
                placeHolderHeight = dimensionResource(R.dimen.dp_36),
                placeHolderBackground = colorResource(R.color.color_F6F7F8),
            )
            // Inside the row this column takes the width left after the image and the 12dp gap,
            // and its 8dp top padding lowers the text relative to the image.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.dp_8)),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4)),
                horizontalAlignment = Alignment.Start,
            ) {
                // A missing title shows as empty text; the title stays on one line and is cut with
                // an ellipsis.
                Text(
                    text = item?.title ?: "",
                    color = colorResource(R.color.color_1C1E20),
                    fontSize = dimensionResource(R.dimen.dp_16).toSp(density),
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
                // A missing subtitle shows as empty text in grey, and overlong text is cut with an
                // ellipsis.
                Text(
                    text = item?.subTitle ?: "",
                    color = colorResource(R.color.color_9DA5AD),
                    fontSize = dimensionResource(R.dimen.dp_14).toSp(density),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2,
                )
            }
        }
    }
}
