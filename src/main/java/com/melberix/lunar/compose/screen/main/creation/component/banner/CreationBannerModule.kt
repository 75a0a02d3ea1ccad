/*
 * Shows a banner module in Compose by hosting a CreationBannerView through AndroidView, and draws
 * nothing when the module or its items are missing or empty. It picks a layout from the device
 * type. On pads it measures the available width and turns it into pixel sizes that are passed to
 * the view's constructor. On phones it sizes the view with Row weights and flanking spacers. On
 * every recomposition, update hands the current module to the view.
 */
package com.melberix.lunar.compose.screen.main.creation.component.banner

import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.melberix.compose.component.toPx
import com.melberix.live.R
import com.melberix.lunar.bean.CreationUIModule
import com.melberix.utils.util.isPadDevice

/** 模块 - 横幅 */
@Composable
fun CreationBannerModule(
    modifier: Modifier = Modifier,
    module: CreationUIModule?,
    paddingHorizontalWeight: Float,
) {
    // Returning early leaves no slot in the layout, so neither the bottom padding nor the view is
    // emitted.
    if (module == null || module.items.isNullOrEmpty()) {
        return
    }

    val density = LocalDensity.current
    val context = LocalContext.current
    val isPad = context.isPadDevice()

    // The lifecycle owner is read here in composition because the factory lambda is not composable
    // and cannot read composition locals itself.
    val lifecycleOwner = LocalLifecycleOwner.current

    if (isPad) {
        BoxWithConstraints(
            modifier = modifier
                .fillMaxWidth()
                .padding(
                    bottom = dimensionResource(
                        id = R.dimen.pad_dp_19
                    )
                )
        ) {
            // Three items per row on pads; sizes are derived from the available width
            val layoutWidth = maxWidth
            // Worked example: with a 1000dp width and a weight of 0.05, the side padding is 50dp,
            // the gap is 19dp and each item is (1000 - 100 - 38) / 3 ≈ 287.3dp wide.
            val viewPaddingHorizontal = layoutWidth * paddingHorizontalWeight
            val viewItemSpace = layoutWidth * 0.019f
            val viewItemWidth =
                (layoutWidth - viewPaddingHorizontal * 2 - viewItemSpace * 2) / 3f
            // Keeps a 268:140 width-to-height ratio, so a 287.3dp item is about 150.1dp tall.
            val viewItemHeight = viewItemWidth * 140f / 268f
            // The total height is the item height plus a fixed extra dimension taken from
            // resources.
            val viewHeight = dimensionResource(
                id = R.dimen.pad_dp_17
            ) + viewItemHeight

            AndroidView(
                factory = { context: Context ->
                    CreationBannerView(
                        context = context,
                        lifecycleOwner = lifecycleOwner,
                        padItemWidthPx = viewItemWidth.toPx(density),
                        padItemSpacePx = viewItemSpace.toPx(density),
                        padItemHeightPx = viewItemHeight.toPx(density),
                        padTotalHeightPx = viewHeight.toPx(density),
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = viewPaddingHorizontal)
                    .height(viewHeight),
                onRelease = {},
                update = {
                    it.update(creationUIModule = module)
                },
            )
        }
    } else {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(
                    bottom = dimensionResource(
                        id = R.dimen.dp_28
                    )
                ),
            verticalAlignment = Alignment.Top,
        ) {
            // Compose rejects a weight that is not positive, so a spacer is only added when the
            // weight is above zero.
            if (paddingHorizontalWeight > 0) {
                Spacer(
                    modifier = Modifier.weight(paddingHorizontalWeight)
                )
            }
            // The weights sum to one: with a weight of 0.1 the split is 0.1, 0.8 and 0.1 of the
            // row.
            AndroidView(
                factory = { context: Context ->
                    CreationBannerView(
                        context = context,
                        lifecycleOwner = lifecycleOwner,
                    )
                },
                modifier = Modifier
                    .weight(1f - 2 * paddingHorizontalWeight)
                    .height(dimensionResource(R.dimen.dp_176)),
                onRelease = {},
                update = {
                    it.update(creationUIModule = module)
                },
            )
            if (paddingHorizontalWeight > 0) {
                Spacer(
                    modifier = Modifier.weight(paddingHorizontalWeight)
                )
            }
        }
    }
}
