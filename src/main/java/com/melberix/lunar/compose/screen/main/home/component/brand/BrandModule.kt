/*
 * Renders a vertical list of home-page module entries as rounded, shadowed cards under an optional
 * bold heading. BrandModule lays out the heading and one BrandItem per entry, and hands every card
 * the same click callback. BrandItem draws an image beside up to three lines of title text and
 * passes its own entry to that callback when tapped. An empty entry list draws nothing at all.
 */
package com.melberix.lunar.compose.screen.main.home.component.brand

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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melberix.compose.component.compatibleShadow
import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.live.R
import com.melberix.lunar.bean.homepage.HomeModuleItem
import com.melberix.lunar.compose.component.image.LoadImage

@Composable
fun BrandModule(
    modifier: Modifier = Modifier,
    title: String?,
    items: List<HomeModuleItem>,
    onItemClick: (HomeModuleItem) -> Unit,
    paddingBottom: Dp = dimensionResource(R.dimen.dp_34),
) {
    // Returning before the Column means an empty list also leaves no heading and no bottom padding
    // behind.
    if (items.isEmpty()) return
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.dp_15),
                    top = 0.dp,
                    end = dimensionResource(R.dimen.dp_15),
                    bottom = paddingBottom,
                ),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
        horizontalAlignment = Alignment.Start,
    ) {
        // Null and empty titles both hide the heading, so the first card then starts at the top of
        // the column.
        if (!title.isNullOrEmpty()) {
            Text(
                text = title,
                color = colorResource(R.color.color_1C1E20),
                fontSize = dimensionResourceToSp(R.dimen.dp_18),
                fontWeight = FontWeight.Bold,
            )
        }
        // The gap between cards is the column's spacedBy gap plus dp_2 of bottom padding on every
        // card but the last. For example, with three items, indices 0 and 1 get dp_2 and index 2
        // gets zero, so only paddingBottom sets the space below the list.
        items.indices.forEach { index ->
            BrandItem(
                modifier =
                    Modifier.padding(
                        bottom =
                            if (index == items.size - 1) {
                                0.dp
                            } else {
                                dimensionResource(R.dimen.dp_2)
                            }
                    ),
                item = items.getOrNull(index),
                onClick = onItemClick,
            )
        }
    }
}

/**
 * A null item still draws a card, with a null image url and an empty title. A null onClick makes
 * taps do nothing.
 */
@Composable
fun BrandItem(
    modifier: Modifier = Modifier,
    item: HomeModuleItem?,
    onClick: ((HomeModuleItem) -> Unit)? = null,
) {
    val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
    val shadowColor = Color(0x33B6CEFF)
    // Shadow, background and click handling come before the inner padding in the modifier chain.
    // That makes the whole card, padding included, respond to taps, while the padding only insets
    // the image and text.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_80))
                .compatibleShadow(
                    dimensionResource(R.dimen.dp_20),
                    shape,
                    spotColor = shadowColor,
                    ambientColor = shadowColor,
                )
                .background(
                    Color.White.copy(alpha = 0.7f),
                    RoundedCornerShape(dimensionResource(id = R.dimen.dp_12)),
                )
                .debouncedNoRippleClickable {
                    // The tap is ignored when either the item or the callback is null, so neither
                    // needs a check by the caller.
                    item?.let {
                        onClick?.invoke(item)
                    }
                }
                .padding(
                    start = dimensionResource(R.dimen.dp_8),
                    top = dimensionResource(R.dimen.dp_8),
                    end = dimensionResource(R.dimen.dp_20),
                    bottom = dimensionResource(R.dimen.dp_8),
                ),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The placeholder's size, colour and corner radius are given separately from the image's
        // dp_64 square.
        LoadImage(
            url = item?.imgUrl,
            modifier =
                Modifier.width(dimensionResource(R.dimen.dp_64))
                    .height(dimensionResource(R.dimen.dp_64)),
            placeHolderWidth = dimensionResource(R.dimen.dp_42),
            placeHolderHeight = dimensionResource(R.dimen.dp_29),
            placeHolderBackground = colorResource(id = R.color.color_CCC59A),
            cornerRadius = dimensionResource(R.dimen.dp_8),
        )
        // The title takes the row width left after the image and the dp_12 spacing. Text longer
        // than three lines is cut with an ellipsis.
        Text(
            text = item?.title ?: "",
            color = colorResource(cn.melberix.mediaplayer.R.color.color_1c1e20),
            fontSize = dimensionResourceToSp(R.dimen.dp_14),
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
    }
}
