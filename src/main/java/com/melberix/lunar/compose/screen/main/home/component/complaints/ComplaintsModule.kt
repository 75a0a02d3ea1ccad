/*
 * Renders a centered text block from the first entry of a home-module item list. The item's
 * content is shown as one full-width line, with its title in a row below it. The title sits
 * between two thin horizontal rules. Each part is shown only when its string is non-empty.
 */
package com.melberix.lunar.compose.screen.main.home.component.complaints

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp

import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.lunar.bean.homepage.HomeModuleItem
import com.melberix.live.R

@Composable
fun ComplaintsModule(
    modifier: Modifier = Modifier,
    items: List<HomeModuleItem>,
    paddingBottom: Dp = dimensionResource(R.dimen.dp_20)
) {
    // Returning before any layout means an empty list emits nothing at all, not even the padding.
    if (items.isEmpty()) return
    // Only the first element is read; any further items in the list are ignored.
    val item = items.getOrNull(0)
    val title = item?.title
    val content = item?.content
    // The 8 dp spacing applies only between children that are present. If both strings are null or
    // empty, this Column is still emitted and still takes up its bottom padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                end = dimensionResource(R.dimen.dp_16),
                bottom = paddingBottom
            ),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The content line spans the full width, so long text wraps and each wrapped line is
        // centered.
        if (!content.isNullOrEmpty()) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = content,
                color = colorResource(2131100028),
                fontSize = dimensionResourceToSp(R.dimen.dp_11),
                textAlign = TextAlign.Center
            )
        }
        if (!title.isNullOrEmpty()) {
            // The Row sizes to its children and is centered by the Column's horizontal alignment.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4))
            ) {
                // A 22 by 1 dp rule on the left of the title, kept 4 dp away by the Row's spacing.
                Spacer(
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_22))
                        .height(dimensionResource(R.dimen.dp_1))
                        .background(colorResource(2131100089))
                )
                Text(
                    text = title,
                    color = colorResource(2131100028),
                    fontSize = dimensionResourceToSp(R.dimen.dp_11),
                    textAlign = TextAlign.Center
                )
                // This right-hand rule matches the left one in size and color, so the title stays
                // visually centered between them.
                Spacer(
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_22))
                        .height(dimensionResource(R.dimen.dp_1))
                        .background(colorResource(2131100089))
                )
            }
        }
    }
}
