/*
 * Renders a home-page row of three equal-width slots, filled from the first three entries of a
 * list, where each slot shows a rounded image above a one-line centered title. KingKongModule
 * picks each slot's item by index with getOrNull, so any missing entry becomes null, and it passes
 * the same click callback to every slot. KingKongItem turns a null into an empty column that still
 * takes its weighted share, so slot widths stay fixed whatever the item count.
 */
package com.melberix.lunar.compose.screen.main.home.component.kingkong

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.live.R
import com.melberix.lunar.bean.homepage.HomeModuleItem
import com.melberix.lunar.compose.component.image.LoadImage

/**
 * KingKong Module - row of up to 3 items
 *
 * @param modifier Modifier for layout
 * @param items List of KingKong items; only the first 3 are shown
 * @param onItemClick Callback for item click
 * @param paddingBottom Bottom padding of the row
 */
@Composable
internal fun KingKongModule(
    modifier: Modifier = Modifier,
    items: List<HomeModuleItem>,
    onItemClick: (HomeModuleItem) -> Unit,
    paddingBottom: Dp = dimensionResource(R.dimen.dp_24),
) {
    // Returning before the Row means an empty list lays out no padding or spacing, so the module
    // takes no space at all.
    if (items.isEmpty()) return

    // All three children use weight(1f), so each gets one third of the width left after padding
    // and spacing. With two items, the third slot gets null and stays empty, so the two items keep
    // one-third width rather than growing to half. Entries from index 3 onward are never shown.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.dp_21),
                end = dimensionResource(R.dimen.dp_21),
                bottom = paddingBottom,
            ),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
        verticalAlignment = Alignment.Top,
    ) {
        // First item
        KingKongItem(
            modifier = Modifier.weight(1f),
            item = items.getOrNull(0),
            onItemClick = onItemClick,
        )

        // Second item
        KingKongItem(
            modifier = Modifier.weight(1f),
            item = items.getOrNull(1),
            onItemClick = onItemClick,
        )

        // Third item
        KingKongItem(
            modifier = Modifier.weight(1f),
            item = items.getOrNull(2),
            onItemClick = onItemClick,
        )
    }
}

/**
 * KingKong Item - Single item with image and label
 */
@Composable
fun KingKongItem(
    modifier: Modifier = Modifier,
    item: HomeModuleItem?,
    onItemClick: (HomeModuleItem) -> Unit,
) {
    // A null item gets an empty column that takes its width but has no content and no click
    // handler.
    if (item == null) {
        // Empty placeholder keeps the slot's width in the row
        Column(modifier = modifier.fillMaxWidth()) {}
        // This return skips the image, the label and the click handling for the empty slot.
        return
    }

    // The click modifier covers the whole column, so tapping the image or the label both call
    // onItemClick with this non-null item. A null title shows as empty text, and a long title is
    // cut to one line with an ellipsis.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .debouncedNoRippleClickable { onItemClick(item) },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Item image
        LoadImage(
            modifier =
                Modifier
                    .size(dimensionResource(R.dimen.dp_56)),
            url = item.imgUrl,
            placeHolderWidth = dimensionResource(R.dimen.dp_36),
            placeHolderHeight = dimensionResource(R.dimen.dp_24),
            placeHolderBackground = Color.White,
            cornerRadius = dimensionResource(R.dimen.dp_28),
            placeHolderPadding = dimensionResource(R.dimen.dp_4),
        )

        // Item label
        Text(
            text = item.title ?: "",
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.color_333a4a),
            fontSize = dimensionResourceToSp(R.dimen.dp_14),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
