/*
 * Renders a titled grid of creation items and reports which item was tapped. The outer composable
 * measures its width and draws a decorative image pinned to the top-right corner. On top of that
 * it places an optional bold title and then the items in rows of three, each cell being a
 * CreationThemeItem card. The title and the grid take their horizontal inset from the same
 * fraction of the measured width, so their start edges line up. Taps travel from each card back to
 * the caller through onItemClick, with the tapped item as the argument.
 */
package com.melberix.lunar.compose.screen.main.creation.component.creationthememultiple

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melberix.compose.component.compatibleShadow
import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.compose.component.toSp
import com.melberix.live.R
import com.melberix.lunar.bean.CreationModuleItem
import com.melberix.lunar.compose.component.image.LoadImage

@Composable
fun CreationThemeMultipleModule(
    modifier: Modifier = Modifier,
    title: String?,
    items: List<CreationModuleItem>,
    onItemClick: (CreationModuleItem) -> Unit,
    paddingHorizontalWeight: Float
) {
    // Returning before any layout means an empty list emits nothing at all, not even the title or
    // the background image.
    if (items.isEmpty()) return
    // Both the row size passed to chunked and the number of filler spacers come from this value,
    // so changing it keeps the two consistent.
    val itemNum = 3
    val density = LocalDensity.current
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        // maxWidth is only readable inside the BoxWithConstraints scope; for example, a 400dp-wide
        // box with a weight of 0.05 gives a 20dp inset.
        val paddingStart = maxWidth * paddingHorizontalWeight

        // 标题背景
        Image(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(
                    width = dimensionResource(id = R.dimen.pad_dp_230),
                    height = dimensionResource(id = R.dimen.pad_dp_54)
                ),
            painter = painterResource(R.drawable.sheet_blessing_pack_logo),
            contentDescription = null,
            contentScale = ContentScale.FillBounds
        )

        // 构建顶部结构
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = dimensionResource(id = R.dimen.pad_dp_22),
                    bottom = dimensionResource(id = R.dimen.pad_dp_32),
                ),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.pad_dp_12)),
            horizontalAlignment = Alignment.Start
        ) {
            // A null or empty title emits no Text, and spacedBy only adds gaps between children
            // that exist, so the grid then starts right below the top padding.
            if (!title.isNullOrEmpty()) {
                Text(
                    modifier = Modifier.padding(start = paddingStart),
                    text = title,
                    color = colorResource(id = R.color.color_1C1E20),
                    fontSize = dimensionResource(id = R.dimen.pad_dp_20).toSp(density),
                    fontWeight = FontWeight.Bold,
                )
            }

            // 构建内容列表
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = paddingStart, end = paddingStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // chunked gives full rows plus a shorter last row when the count is not a multiple
                // of three; for example, 7 items become rows of 3, 3 and 1.
                val chunked = items.chunked(itemNum)

                // 内容数据
                chunked.forEachIndexed { index, creationModuleItems ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                bottom =
                                if (index != chunked.size - 1) {
                                    // Only rows before the last get bottom spacing, so the space
                                    // after the grid comes from the outer Column's bottom padding
                                    // alone.
                                    dimensionResource(id = R.dimen.pad_dp_20)
                                } else {
                                    0.dp
                                }
                            ),
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.pad_dp_20)),
                        verticalAlignment = Alignment.Top,
                    ) {

                        // 内容数据
                        creationModuleItems.forEach { creationModuleItem ->
                            CreationThemeItem(
                                modifier = Modifier.weight(1f),
                                item = creationModuleItem,
                                onClick = onItemClick
                            )
                        }

                        // 空items
                        (itemNum - creationModuleItems.size).takeIf { it > 0 }?.let {
                            // Filling a short last row with weighted spacers keeps its cards the
                            // same width as cards in full rows; for example, a last row with 1
                            // item gets 2 spacers, each with weight 1 like a card.
                            repeat(it) {
                                Spacer(modifier = Modifier.weight(1f))
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one card: a rounded shadow, a white background and a debounced click without ripple, with
 * an image on the left and a title and subtitle stacked on the right. A null item shows empty
 * texts and passes a null url to LoadImage.
 */
@Composable
fun CreationThemeItem(
    modifier: Modifier = Modifier,
    item: CreationModuleItem?,
    onClick: ((CreationModuleItem) -> Unit)? = null
) {
    val density = LocalDensity.current
    // The shadow uses this shape, while the background builds an equal shape from the same
    // dimension.
    val shape = RoundedCornerShape(dimensionResource(id = R.dimen.pad_dp_12))
    // Because padding comes after the clickable, the touch area, shadow and background all cover
    // the whole card, including its inner padding.
    Row(
        modifier = modifier
            .compatibleShadow(
                dimensionResource(id = R.dimen.pad_dp_20),
                shape = shape,
                ambientColor = Color(0x33B6CEFF),
                spotColor = Color(0x33B6CEFF)
            )
            .background(Color.White, shape = RoundedCornerShape(dimensionResource(id = R.dimen.pad_dp_12)))
            .debouncedNoRippleClickable {
                // A null item or a null onClick makes the tap do nothing.
                item?.let {
                    onClick?.invoke(item)
                }
            }
            .padding(dimensionResource(id = R.dimen.pad_dp_10)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The width is fixed and the height follows from the aspect ratio (width divided by
        // 1.3454546); for example, a 148dp width gives about 110dp of height.
        LoadImage(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.pad_dp_148))
                .aspectRatio(1.3454546f),
            url = item?.imgUrl,
            placeHolderWidth = dimensionResource(id = R.dimen.pad_dp_80),
            placeHolderHeight = dimensionResource(id = R.dimen.pad_dp_62),
            cornerRadius = dimensionResource(id = R.dimen.pad_dp_6),
            placeHolderBackground = colorResource(id = R.color.color_F6F6F6)
        )

        // This gap separates the image from the text column.
        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.pad_dp_8)))

        Column(
            modifier = Modifier.padding(end = dimensionResource(id = R.dimen.pad_dp_4)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title wraps to at most two lines and ends with an ellipsis when longer, so card
            // height can vary by one title line.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = dimensionResource(id = R.dimen.pad_dp_4),
                        bottom = dimensionResource(id = R.dimen.pad_dp_8)
                    ),
                text = item?.title ?: "",
                color = colorResource(id = R.color.color_1C1E20),
                fontSize = dimensionResource(id = R.dimen.pad_dp_19).toSp(density),
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            // minLines = 2 reserves two lines even for a short or empty subtitle, which keeps this
            // part of every card the same height.
            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                text = item?.subTitle ?: "",
                color = colorResource(id = R.color.color_999999_conform),
                fontSize = dimensionResource(id = R.dimen.pad_dp_16).toSp(density),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2
            )
        }
    }
}
