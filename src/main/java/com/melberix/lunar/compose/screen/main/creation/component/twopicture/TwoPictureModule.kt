/*
 * Lays out up to two creation module items side by side as equal-width picture cells, with
 * optional weighted side margins and a small weighted gap between them. The weights are fractions
 * of the row width and add up to 1, so each cell gets half of what the margins and gap leave. A
 * click on a cell passes that cell's item to onItemClick.
 */
package com.melberix.lunar.compose.screen.main.creation.component.twopicture

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.live.R
import com.melberix.lunar.bean.CreationModuleItem
import com.melberix.lunar.compose.screen.main.creation.component.pictureitem.PictureItem
import com.melberix.utils.util.isPadDevice

/**
 * @Description:    两张图模块
 */

@Composable
fun TwoPictureModule(
    modifier: Modifier = Modifier,
    items: List<CreationModuleItem>,
    onItemClick: (CreationModuleItem) -> Unit,
    paddingHorizontalWeight: Float,
) {
    // With no items nothing is drawn, not even the bottom spacing.
    if (items.isEmpty()) {
        return
    }
    // This sets the space under the row, and tablets get the larger dimension.
    val horizontalPadding = dimensionResource(
        if (LocalContext.current.isPadDevice()) R.dimen.pad_dp_14 else R.dimen.dp_12
    )
    val horizontalSpace = 0.0169F
    // Example: paddingHorizontalWeight 0.04 gives (1 - 0.08 - 0.0169) / 2 = 0.45155 per cell, and
    // 0.04 + 0.45155 + 0.0169 + 0.45155 + 0.04 = 1.
    val itemWeight =
        (1 - paddingHorizontalWeight * 2 - horizontalSpace) / 2
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = horizontalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Compose rejects a weight of zero or less, so margins are added only when positive.
        if (paddingHorizontalWeight > 0) {
            Spacer(modifier = Modifier.weight(paddingHorizontalWeight))
        }
        PictureItem(
            modifier = Modifier
                .weight(itemWeight)
                .debouncedNoRippleClickable {
                    items.getOrNull(0)?.let { onItemClick(it) }
                },
            item = items.getOrNull(0)
        )
        Spacer(modifier = Modifier.weight(horizontalSpace))
        // The second slot is always there, even when empty, so a lone first item keeps half the
        // width instead of stretching.
        Box(
            modifier = Modifier.weight(itemWeight),
            contentAlignment = Alignment.TopStart
        ) {
            if (items.count() > 1) {
                PictureItem(
                    modifier = Modifier
                        .fillMaxWidth()
                        .debouncedNoRippleClickable {
                            items.getOrNull(1)?.let { onItemClick(it) }
                        },
                    item = items.getOrNull(1)
                )
            }
        }
        if (paddingHorizontalWeight > 0) {
            Spacer(modifier = Modifier.weight(paddingHorizontalWeight))
        }
    }
}
