/*
 * Builds the tool sections of the mine screen in Compose from lists of GraphicsTextItemState, each
 * drawn by ToolItem as an icon over a title. ToolBar lays tools out in a titled four-across grid
 * on a translucent white panel. ToolBarPad lays them out in one horizontal row sized from the
 * available width. Both hand the tapped item back through onClick, with no ripple.
 */
package com.melberix.lunar.compose.screen.main.mine.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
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
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

import coil.compose.AsyncImage

import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.compose.component.noRippleClickable
import com.melberix.live.R
import com.melberix.lunar.compose.screen.main.mine.data.GraphicsTextItemState

/**
 * Stacks an image above its title, centred horizontally. The icon is passed straight to Coil as
 * the image model, so any model Coil accepts can be used. The caller sets the image size, text
 * size and gap, which lets phone and pad layouts share this item.
 */
@Composable
fun ToolItem(
    icon: Any,
    title: String,
    imageSize: Dp,
    fontSize: TextUnit,
    spacing: Dp,
    modifier: Modifier = Modifier,
) {
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        AsyncImage(model = icon, contentDescription = null, modifier = Modifier.size(imageSize))
        Spacer(Modifier.height(spacing))
        Text(text = title, color = colorResource(R.color.color_1C1E20), fontSize = fontSize)
    }
}

@Composable
fun ToolBar(
    title: String,
    showCorner: Boolean,
    columns: Int,
    toolList: List<GraphicsTextItemState>,
    onClick: (GraphicsTextItemState) -> Unit,
    modifier: Modifier = Modifier,
) {

    Column(modifier
        .fillMaxWidth()
        .background(Color.White.copy(alpha = 0.6f), if (showCorner) RoundedCornerShape(topStart = dimensionResource(R.dimen.dp_24), topEnd = dimensionResource(R.dimen.dp_24)) else RectangleShape)
        .padding(top = dimensionResource(R.dimen.dp_19)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_16)), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Text(text = title, color = colorResource(R.color.color_1C1E20), fontSize = dimensionResourceToSp(R.dimen.dp_18), fontWeight = FontWeight.SemiBold)
        }
        Spacer(Modifier.height(dimensionResource(R.dimen.dp_20)))
        // The grid is always four across, and columns counts the rows used for its height. The
        // grid gets a fixed height of rows × 60 plus the gaps between rows × 28 from the dimension
        // resources. For example, columns = 2 gives 2·60 + 1·28 = 148. If there are more items
        // than the rows shown, the grid scrolls inside that height.
        LazyVerticalGrid(columns = GridCells.Fixed(4), modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_4))
            .height(columns * dimensionResource(R.dimen.dp_60) + (columns - 1) * dimensionResource(R.dimen.dp_28)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_28)),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            items(toolList) { item ->
                ToolItem(
                    icon = item.icon, title = item.title,
                    imageSize = dimensionResource(R.dimen.dp_36),
                    fontSize = dimensionResourceToSp(R.dimen.dp_15),
                    spacing = dimensionResource(R.dimen.dp_4),
                    modifier = Modifier.noRippleClickable { onClick(item) }
                )
            }
        }
    }
}

@Composable
fun ToolBarPad(
    list: List<GraphicsTextItemState>,
    onClick: (GraphicsTextItemState) -> Unit,
    modifier: Modifier = Modifier
) {
    // An empty list draws nothing, which also keeps the itemWidth division below from dividing by
    // zero.
    if (list.isEmpty()) return

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.pad_dp_48))
    ) {
        val edge = dimensionResource(R.dimen.pad_dp_42)
        val spacing = dimensionResource(R.dimen.pad_dp_66)
        // The item width makes the whole list fit between the edge padding with equal gaps. For
        // example, with maxWidth 1000, edge 42, spacing 66 and 4 items, the width is (1000 − 84 −
        // 198) / 4 = 179.5.
        val itemWidth = (maxWidth - edge * 2 - spacing * (list.size - 1)) / list.size

        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = edge),
            horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
            items(list) { item ->
                ToolItem(
                    icon = item.icon,
                    title = item.title,
                    imageSize = dimensionResource(R.dimen.pad_dp_48),
                    fontSize = dimensionResourceToSp(R.dimen.pad_dp_18),
                    spacing = dimensionResource(R.dimen.pad_dp_8),
                    modifier = (if (list.size > 8) Modifier else Modifier.width(itemWidth))
                        .noRippleClickable { onClick(item) }
                )
            }
        }
    }
}
