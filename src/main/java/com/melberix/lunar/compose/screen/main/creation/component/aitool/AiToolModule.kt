/*
 * Renders a horizontally scrolling row of tappable tool cards under an optional title, with a
 * decorative image pinned to the top-end corner. AiToolModule renders nothing when the list is
 * empty. Otherwise it lays out the title and a LazyRow that passes each index's item to
 * AiToolItem, with flags marking the first and last position. AiToolItem uses those flags to add
 * edge padding, and forwards taps to the shared onItemClick callback only when its item is
 * non-null. Sizes and colors come from resources, and font sizes are converted to sp using the
 * screen density.
 */
package com.melberix.lunar.compose.screen.main.creation.component.aitool

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.compose.component.toSp
import com.melberix.lunar.bean.CreationModuleItem
import com.melberix.lunar.compose.component.image.LoadImage

/**
 * 功能模块
 */
@Composable
fun AiToolModule(
    modifier: Modifier = Modifier,
    title: String?,
    items: List<CreationModuleItem>,
    onItemClick: (CreationModuleItem) -> Unit,
) {
    // An empty list emits nothing at all, so neither the decoration nor the title appears and the
    // module takes no space.
    if (items.isEmpty()) {
        return
    }

    // Read once here so the title's dimension resource can be turned into sp for its font size.
    val density = LocalDensity.current
    // The image is drawn before the Column, so the title and cards draw on top of the decoration
    // wherever they overlap.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // AI文字装饰
        Image(
            painter = painterResource(com.melberix.live.R.drawable.st12),
            contentDescription = null,
            modifier = Modifier.align(Alignment.TopEnd).size(
                dimensionResource(com.melberix.live.R.dimen.dp_185),
                dimensionResource(com.melberix.live.R.dimen.dp_37)
            ),
            contentScale = ContentScale.FillBounds,
        )

        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(
                    top = dimensionResource(com.melberix.live.R.dimen.dp_11), bottom = dimensionResource(
                        com.melberix.live.R.dimen.dp_28
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 标题文案
            if (!title.isNullOrEmpty()) {
                val textBottomPadding = dimensionResource(com.melberix.live.R.dimen.dp_8)
                Text(
                    text = title,
                    modifier = Modifier.padding(
                        start = dimensionResource(com.melberix.live.R.dimen.dp_16),
                        bottom = textBottomPadding
                    ),
                    color = colorResource(com.melberix.live.R.color.color_1C1E20),
                    fontSize = dimensionResource(com.melberix.live.R.dimen.dp_18).toSp(density),
                    fontWeight = FontWeight.Bold
                )
            }

            // spacedBy puts the gap only between neighbouring cards, not before the first or after
            // the last, which is why AiToolItem adds the outer edge padding itself.
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(com.melberix.live.R.dimen.dp_7)),
            ) {
                // Keys are list indices, so they are always unique even if two items are equal,
                // but inserting an item at the front shifts every key. For example, with 3 items
                // the keys are 0, 1 and 2.
                items(
                    items.size,
                    key = {
                        it
                    }
                ) {
                    // With 3 items, index 0 gets isFirst and index 2 gets isLast. A single item
                    // gets both flags, so it is padded on both sides. getOrNull yields null for an
                    // out-of-range index, which renders an empty card.
                    AiToolItem(
                        isFirst = it == 0,
                        isLast = it == items.size - 1,
                        item = items.getOrNull(it),
                        onClick = onItemClick
                    )
                }
            }
        }

    }
}

@Composable
fun AiToolItem(
    modifier: Modifier = Modifier,
    isFirst: Boolean,
    isLast: Boolean,
    item: CreationModuleItem?,
    onClick: ((CreationModuleItem) -> Unit)? = null
) {
    val density = LocalDensity.current

    val paddingStart = if (isFirst) {
        dimensionResource(com.melberix.live.R.dimen.dp_16)
    } else {
        0.dp
    }

    val paddingEnd = if (isLast) {
        dimensionResource(com.melberix.live.R.dimen.dp_16)
    } else {
        0.dp
    }
    // Padding comes before width, clip, background and the click handler. The edge inset therefore
    // sits outside the white rounded card and is not tappable, while the card keeps its fixed
    // width and height.
    Column(modifier = modifier
        .padding(
            start = paddingStart,
            end = paddingEnd
        )
        .width(dimensionResource(com.melberix.live.R.dimen.dp_107))
        .height(dimensionResource(com.melberix.live.R.dimen.dp_88))
        .clip(RoundedCornerShape(dimensionResource(com.melberix.live.R.dimen.dp_12)))
        .background(Color.White)
        .debouncedNoRippleClickable {
            // A null item makes the tap a no-op, and onClick may itself be null, which is why it
            // is called with ?.invoke.
            if (item != null) {
                onClick?.invoke(item)
            }
        },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null imgUrl is passed through to LoadImage unchanged. The placeholder size is given
        // separately from the 44 by 44 image box.
        LoadImage(
            Modifier.width(dimensionResource(com.melberix.live.R.dimen.dp_44))
                .height(dimensionResource(com.melberix.live.R.dimen.dp_44)),
            item?.imgUrl,
            placeHolderWidth = dimensionResource(com.melberix.live.R.dimen.dp_30),
            placeHolderHeight = dimensionResource(com.melberix.live.R.dimen.dp_30),
            cornerRadius = 0.dp
        )
        val textTopPadding = dimensionResource(com.melberix.live.R.dimen.dp_4)
        // A missing title shows empty text. Long titles are cut to one line with an ellipsis, and
        // the 2dp side padding keeps the text off the card's rounded edges.
        Text(
            text = item?.title ?: "",
            modifier = Modifier.padding(
                start = dimensionResource(com.melberix.live.R.dimen.dp_2),
                top = textTopPadding,
                end = dimensionResource(com.melberix.live.R.dimen.dp_2)
            ),
            color = colorResource(com.melberix.live.R.color.color_47494C),
            fontSize = dimensionResource(com.melberix.live.R.dimen.dp_15).toSp(density),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
