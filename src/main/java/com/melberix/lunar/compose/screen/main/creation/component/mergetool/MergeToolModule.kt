/*
 * Renders a group of creation tools with an optional bold title and draws nothing when the item
 * list is empty. A single fraction of the width, paddingHorizontalWeight, sets the side margins of
 * both rows. Around the title it is used as layout weights, and under the items it becomes a Dp
 * padding taken from the measured width. Up to five items share one row by weight. More items
 * switch to a horizontally scrolling LazyRow where each item has a fixed width chosen so that five
 * fit at once. A tap passes the item to onItemClick.
 */
package com.melberix.lunar.compose.screen.main.creation.component.mergetool

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.melberix.compose.component.toSp
import com.melberix.lunar.bean.CreationModuleItem
import com.melberix.live.R

@Composable
internal fun MergeToolModule(
    modifier: Modifier = Modifier,
    title: String?,
    items: List<CreationModuleItem>,
    onItemClick: (CreationModuleItem) -> Unit,
    // 两侧水平间距占总宽度的比例
    paddingHorizontalWeight: Float
) {
    // Returns before any layout is emitted, so an empty list hides the title as well.
    if (items.isEmpty()) return
    val density = LocalDensity.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = dimensionResource(R.dimen.pad_dp_10)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.pad_dp_16)),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.pad_dp_13)),
                horizontalAlignment = Alignment.Start
            ) {
                // 标题存在才展示
                if (!title.isNullOrEmpty()) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The two spacers and the text share the row by weights w, 1 - 2w and w,
                        // which sum to 1. For example, w = 0.05 gives 0.05 + 0.9 + 0.05. The text
                        // weight stays positive only while the ratio is below 0.5, and with w = 0
                        // the text takes the whole row.
                        if (paddingHorizontalWeight > 0f) {
                            Spacer(Modifier.weight(paddingHorizontalWeight))
                        }
                        Text(
                            text = title,
                            modifier = Modifier
                                .weight(1 - paddingHorizontalWeight * 2),
                            color = colorResource(R.color.color_1C1E20),
                            fontSize = dimensionResource(R.dimen.pad_dp_20).toSp(density),
                            fontWeight = FontWeight.Bold
                        )
                        if (paddingHorizontalWeight > 0f) {
                            Spacer(Modifier.weight(paddingHorizontalWeight))
                        }

                    }
                }

                val spacing = dimensionResource(R.dimen.pad_dp_12)
                if (items.size <= 5) {
                    // 少于等于5个，优先展示在一排，横向等分
                    BoxWithConstraints(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        // Turns the ratio into the same margin the title gets from its weights.
                        // For example, 360dp wide with a ratio of 0.05 gives 18dp on each side.
                        val padding = maxWidth * paddingHorizontalWeight
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = padding),
                            horizontalArrangement = Arrangement.spacedBy(spacing),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Each item gets weight 1f, so the row splits evenly. Three items in
                            // 360dp with 18dp padding and 12dp gaps get (360 - 36 - 24) / 3 =
                            // 100dp each. Dp.Unspecified leaves the width to the weight.
                            items.forEachIndexed { _, item ->
                                MergeToolItem(
                                    modifier = Modifier.weight(1f),
                                    item = item,
                                    itemWidth = Dp.Unspecified,
                                    onClick = onItemClick
                                )
                            }
                        }
                    }


                } else {
                    // 超过5个时横向滚动展示
                    val maxVisibleCount = 5
                    BoxWithConstraints(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        val padding = maxWidth * paddingHorizontalWeight
                        // 一排最多可见5个（计算宽度：(宽度 - padding·2 - 间距·4) / 5）
                        var itemWidth = (maxWidth - padding * 2 - spacing * (maxVisibleCount - 1)) / maxVisibleCount
                        // The margin is applied as contentPadding, so the first and last items
                        // line up with the title at rest while scrolled items can still draw into
                        // the side margins.
                        LazyRow(
                            modifier = Modifier
                                .fillMaxWidth(),
                            contentPadding = PaddingValues(horizontal = padding),
                            horizontalArrangement = Arrangement.spacedBy(spacing)
                        ) {
                            // Uses the LazyListScope items(count) overload. The key is the index,
                            // so keys follow positions rather than item identity. Inside the item
                            // lambda, items refers to the outer list parameter.
                            items(
                                count = items.size,
                                key = { it }
                            ) {
                                MergeToolItem(
                                    item = items.getOrNull(it),
                                    itemWidth = itemWidth,
                                    onClick = onItemClick
                                )
                            }
                        }
                    }

                }
            }
        }
    }
}
