/*
 * Lays out a tablet header row of three equal-width tiles: an optional banner pager, then up to
 * two picture items taken from the workAndSpirit module. Tile widths are Row weights derived from
 * paddingHorizontalWeight, with fixed gap weights of 0.0169 between tiles. If no banner is given,
 * an empty box takes the third column so the two items keep the same width. Taps on any tile go
 * through onItemClick, which passes the tapped item and the module it came from to handleClick.
 */
package com.melberix.lunar.compose.screen.main.creation.component.headermodule

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.live.R
import com.melberix.lunar.bean.CreationModuleItem
import com.melberix.lunar.bean.SubCreationUIModule
import com.melberix.lunar.compose.component.banner.ComposeBanner
import com.melberix.lunar.compose.component.image.LoadImage
import com.melberix.lunar.compose.screen.main.creation.handleClick
import com.melberix.lunar.compose.screen.main.creation.component.bgpictureitem.BackgroundPicturedItem
import com.melberix.lunar.livemodule.config.log
import com.melberix.utils.util.isPadDevice

@Composable
fun PadBannerHeaderModule(
    modifier: Modifier = Modifier,
    bannerModule: SubCreationUIModule? = null,
    workAndSpirit: SubCreationUIModule?,
    paddingHorizontalWeight: Float,
) {
    // Read once here so the click lambdas below can capture it.
    val context = LocalContext.current
    // This only picks the bottom padding dimension; tile heights always use the pad dimensions.
    val isPad = isPadDevice(LocalContext.current)
    // Three equal columns share the width left after the side paddings and the gaps between columns
    val itemWeight =
        (1 - 2 * paddingHorizontalWeight - 2 * 0.0169f) / 3

    // A null module gives an empty list, so getOrNull below passes null items to the tiles, and
    // their clicks do nothing.
    val workAndSpiritItems = workAndSpirit?.items ?: emptyList()

    // With paddingHorizontalWeight = 0.05, each tile gets (1 - 0.1 - 0.0338) / 3 ≈ 0.2887, and 2 ×
    // 0.05 + 3 × 0.2887 + 2 × 0.0169 ≈ 1, so the weights add up to the full row whichever branch
    // fills the third column.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = dimensionResource(id = if (isPad) R.dimen.pad_dp_14 else R.dimen.dp_12)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Zero weight skips the spacer, because Compose's weight modifier rejects values that are
        // not positive.
        if (paddingHorizontalWeight > 0f) {
            Spacer(Modifier.weight(paddingHorizontalWeight))
        }

        if (bannerModule != null) {
            ComposeBanner<CreationModuleItem>(
                items = bannerModule.items,
                modifier = Modifier
                    .weight(itemWeight)
                    .height(dimensionResource(id = R.dimen.pad_dp_142))
                , indicatorMarginBottom = dimensionResource(id = R.dimen.pad_dp_6)
                , indicatorRadius = dimensionResource(id = R.dimen.pad_dp_6)
                , indicatorSelectedWidth = dimensionResource(id = R.dimen.pad_dp_15)
                , indicatorNormalWidth = dimensionResource(id = R.dimen.pad_dp_6)
                , indicatorAlignment = Alignment.BottomCenter
                , onPageChange = {
                    log("onPageChange: page = $it")
                },
                pageContent = { pageItem, _ ->
                    LoadImage(
                        modifier = Modifier
                            .fillMaxSize()
                            .debouncedNoRippleClickable {
                                // Banner taps report bannerModule as the source module, not
                                // workAndSpirit.
                                onItemClick(context, pageItem, bannerModule)
                            },
                        url = pageItem.imgUrl,
                    )
                }
            )

            // The gap exists only alongside the banner, so the row never starts with a gap before
            // the first item.
            Spacer(Modifier.weight(0.0169f))
        }

        BackgroundPicturedItem(
            modifier = Modifier
                .weight(itemWeight)
                .height(dimensionResource(id = R.dimen.pad_dp_142))
                .debouncedNoRippleClickable { workAndSpiritItems.getOrNull(0)?.let { onItemClick(context, it, workAndSpirit) } },
            item = workAndSpiritItems.getOrNull(0)
        )

        Spacer(Modifier.weight(0.0169f))

        // The Box keeps its column width even without a second item, so the first item does not
        // grow to fill the space.
        Box(modifier = Modifier.weight(itemWeight), contentAlignment = Alignment.TopStart) {
            if (workAndSpiritItems.size > 1) {
                BackgroundPicturedItem(
                    modifier = Modifier
                        .height(dimensionResource(id = R.dimen.pad_dp_142))
                        .debouncedNoRippleClickable { workAndSpiritItems.getOrNull(1)?.let { onItemClick(context, it, workAndSpirit) }},
                    item = workAndSpiritItems.getOrNull(1)
                )
            }
        }
        // Without a banner, a gap and a blank tile follow the items, so the row keeps three equal
        // columns.
        if (bannerModule == null) {
            Spacer(Modifier.weight(0.0169f))
            Box(
                modifier = Modifier
                    .weight(itemWeight)
                    .height(dimensionResource(id = R.dimen.pad_dp_142))
            )
        }
        if (paddingHorizontalWeight > 0f) {
            Spacer(Modifier.weight(paddingHorizontalWeight))
        }
    }
}

/**
 * Forwards the tapped item and the module it came from to handleClick; for workAndSpirit taps that
 * module is nullable.
 */
fun onItemClick(context: Context, item: CreationModuleItem, module: SubCreationUIModule?) {
    item.handleClick(context, module)
}
