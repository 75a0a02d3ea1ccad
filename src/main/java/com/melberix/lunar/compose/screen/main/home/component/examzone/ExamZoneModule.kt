/*
 * Renders a home-page module: an optional header row with a title and a "more" link, above a
 * horizontally scrolling row of image cards. Card width and height are computed once from the
 * BoxWithConstraints max width and shared by every card. Clicks on the header link and on each
 * card are passed to the two callbacks supplied by the caller.
 */
package com.melberix.lunar.compose.screen.main.home.component.examzone

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.live.R
import com.melberix.lunar.bean.homepage.HomeModuleItem
import com.melberix.lunar.compose.component.image.LoadImage

/**
 * Draws nothing when items is empty. A null entry still takes a card slot, but it loads a null url
 * and ignores clicks.
 */
@Composable
fun ExamZoneModule(
    modifier: Modifier = Modifier,
    title: String?,
    moreText: String?,
    moreRouter: String?,
    items: List<HomeModuleItem?>,
    onItemClick: (HomeModuleItem) -> Unit,
    onMoreClick: () -> Unit,
    paddingBottom: Dp = dimensionResource(id = R.dimen.dp_28),
) {
    if (items.isEmpty()) return
    // The more link needs both a label and a router. The router is only checked for content here,
    // and the actual action is left to onMoreClick.
    val showMore = !moreText.isNullOrEmpty() && !moreRouter.isNullOrEmpty()
    val isSizeMoreThanTwo = items.size > 2
    val paddingHorizontal = dimensionResource(id = R.dimen.dp_20)
    // With more than two items, a tighter 12dp gap is used instead of 16dp.
    val spaceHorizontal = dimensionResource(id = if (isSizeMoreThanTwo) R.dimen.dp_12 else R.dimen.dp_16)
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = paddingBottom)
    ) {
        //宽度保持160：100
        val itemWidth: Dp =
            if (isSizeMoreThanTwo) (maxWidth - paddingHorizontal - spaceHorizontal * 2) / 2.1f else (maxWidth - paddingHorizontal * 2 - spaceHorizontal) / 2
        // Height keeps a 160:100 ratio. With more than two items, the width is divided by 2.1 so
        // that part of a third card shows, and the edge padding is subtracted only once. For
        // example, with maxWidth 360dp: (360-20-24)/2.1 ≈ 150.5dp wide and ≈ 94.0dp high. With one
        // or two items, two cards fill the row exactly: (360-40-16)/2 = 152dp wide and 95dp high.
        val itemHeight = itemWidth * 100 / 160
        Column(modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_8)),
            horizontalAlignment = Alignment.Start) {
            // The header appears if either part has content. A missing title becomes empty text,
            // so SpaceBetween still pushes the more link to the right edge.
            if (showMore || title.isNullOrEmpty().not()) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = paddingHorizontal),
                    horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = title ?: "",
                        color = colorResource(id = R.color.color_1C1E20),
                        fontSize = dimensionResourceToSp(id = R.dimen.dp_18),
                        fontWeight = FontWeight.Bold
                    )
                    if (showMore) {
                        // Clickable comes before padding, so the small padding is part of the
                        // touch area.
                        Row(
                            Modifier
                                .debouncedNoRippleClickable(onClick = onMoreClick)
                                .padding(
                                    start = dimensionResource(id = R.dimen.dp_2),
                                    top = dimensionResource(id = R.dimen.dp_2),
                                    bottom = dimensionResource(id = R.dimen.dp_2)
                                ),
                            horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_3)),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = moreText ?: "",
                                color = colorResource(id = R.color.color_546070),
                                fontSize = dimensionResourceToSp(id = R.dimen.dp_12)
                            )
                            Image(
                                painter = painterResource(id = R.drawable.component_top_more),
                                contentDescription = moreText,
                                modifier = Modifier.size(dimensionResource(id = R.dimen.dp_16))
                            )
                        }
                    }
                }
            }
            // The row has no content padding. The 20dp outer edges come from padding on the first
            // and last card, so a single item gets both.
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(spaceHorizontal)
            ) {
                // Keys are positions, not item identities, so after a reorder each slot keeps the
                // state tied to its index.
                items(count = items.size, key = { index ->
                    index
                }) { index ->
                    LoadImage(
                        modifier = Modifier
                            // only the first and last items get the outer horizontal padding
                            .padding(
                                start = if (index == 0) paddingHorizontal else 0.dp,
                                end = if (index == items.size - 1) paddingHorizontal else 0.dp
                            )
                            .width(itemWidth)
                            .height(itemHeight)
                            .debouncedNoRippleClickable(onClick = {
                                items.getOrNull(index)?.let { item ->
                                    onItemClick(item)
                                }
                            }),
                        url = items.getOrNull(index)?.imgUrl
                    )
                }
            }
        }
    }
}
