/*
 * Shows an optional bold title above a horizontally scrolling row of fixed-width creation tool
 * cards, and shows nothing at all for an empty list. Each cell of the LazyRow draws one
 * MergeToolItem and hands it the caller's onItemClick unchanged. Only the first and last cells
 * carry extra spacers, which inset the outer cards from the row's edges while the row itself still
 * spans the full width.
 */
package com.melberix.lunar.compose.screen.main.creation.component.editortool

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight

import com.melberix.compose.component.toSp
import com.melberix.live.R
import com.melberix.lunar.bean.CreationModuleItem
import com.melberix.lunar.compose.screen.main.creation.component.mergetool.MergeToolItem

@Composable
fun EditorToolModule(
    modifier: Modifier = Modifier,
    title: String?,
    items: List<CreationModuleItem>,
    onItemClick: (CreationModuleItem) -> Unit,
) {
    // Returning before any layout means an empty list takes up no space, not even the bottom
    // padding that the Column adds.
    if (items.isEmpty()) return
    val density = LocalDensity.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = dimensionResource(id = R.dimen.dp_17)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both a null and an empty title skip the Text, so the row then sits at the top of the
        // Column.
        if (!title.isNullOrEmpty()) {
            Text(
                text = title, modifier = Modifier.padding(
                    start = dimensionResource(id = R.dimen.dp_16),
                    end = dimensionResource(id = R.dimen.dp_16),
                    bottom = dimensionResource(id = R.dimen.dp_8)
                ),
                color = colorResource(id = R.color.color_1C1E20),
                fontSize = dimensionResource(id = R.dimen.dp_18).toSp(density),
                fontWeight = FontWeight.Bold
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.pad_dp_13))
        ) {
            // This 8dp gap is placed only between neighbouring cells, so the 16dp edge spacers add
            // to the inset rather than replacing it.
            val spacing = dimensionResource(id = R.dimen.dp_8)
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                val maxWidth = this.maxWidth
                // Each card gets the same 136dp whatever the measured width, so a narrow screen
                // shows part of a card and the rest scrolls.
                val itemWidth =
                    dimensionResource(id = R.dimen.dp_136)
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(spacing),
                ) {
                    // Keys are positions, not item identities, so inserting an item at the front
                    // makes every later key point at a different item. Every index passed to
                    // getOrNull is below items.size, so it returns an item here.
                    items(
                        count = items.size,
                        key = { index -> index },
                        itemContent = { index ->
                            // Leading and trailing spacers inset the first and last items
                            if (index == 0) {
                                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_16)))
                            }
                            MergeToolItem(
                                item = items.getOrNull(index),
                                itemWidth = itemWidth,
                                onClick = onItemClick
                            )
                            if (index == items.size - 1) {
                                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_16)))
                            }
                        }
                    )
                }
            }
        }
    }
}
