/*
 * Draws one full-width clickable picture card inside a box that has fixed side margins and a
 * bottom margin the caller can change. A click goes through a debounced, ripple-free handler,
 * which passes the card's item back to the caller through onItemClick.
 */
package com.melberix.lunar.compose.screen.main.creation.component.onepicture

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp

import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.lunar.bean.CreationModuleItem
import com.melberix.lunar.compose.screen.main.creation.component.bgpictureitem.BackgroundPicturedItem
import com.melberix.live.R

/*
 * 单张图片的布局，只展示列表中的第一项
 */

@Composable
fun OnePictureModule(
    modifier: Modifier = Modifier,
    items: List<CreationModuleItem>,
    onItemClick: (CreationModuleItem) -> Unit,
    paddingBottom: Dp = dimensionResource(id = R.dimen.dp_28),
) {
    // An empty list draws nothing, not even the padded box, so the module takes up no layout
    // space.
    if (items.isEmpty()) {
        return
    }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(id = R.dimen.dp_16),
                end = dimensionResource(id = R.dimen.dp_16),
                bottom = paddingBottom
            ),
        contentAlignment = Alignment.TopStart
    ) {
        BackgroundPicturedItem(
            modifier = Modifier
                .fillMaxWidth()
                .debouncedNoRippleClickable {
                    // Because the click reads index 0 with getOrNull, it cannot throw, and
                    // onItemClick gets the same item that the card displays.
                    items.getOrNull(0)?.let(onItemClick)
                },
            item = items.getOrNull(0)
        )
    }
}
