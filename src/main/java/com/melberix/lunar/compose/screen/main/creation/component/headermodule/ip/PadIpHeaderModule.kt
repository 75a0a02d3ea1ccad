/*
 * Lays out a tablet header row with a wide expandable panel on the left and a narrow column on the
 * right. The right column holds either a looping banner above up to two small tiles, or up to two
 * larger picture tiles. The row takes its height from its children's max intrinsic height, but the
 * left panel reports zero intrinsic height. So the right column alone sets the row height, and the
 * left panel then stretches to fill it. Tile and banner clicks all end in handleClick with the
 * current context.
 */
package com.melberix.lunar.compose.screen.main.creation.component.headermodule.ip

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Constraints
import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.live.R
import com.melberix.lunar.bean.CreationModuleItem
import com.melberix.lunar.bean.SubCreationUIModule
import com.melberix.lunar.compose.component.banner.ComposeBanner
import com.melberix.lunar.compose.component.image.LoadImage
import com.melberix.lunar.compose.screen.main.creation.handleClick
import com.melberix.lunar.compose.screen.main.creation.component.bgpictureitem.BackgroundPicturedItem
import com.melberix.lunar.compose.screen.main.creation.component.bgpictureitem.SmallBackgroundPicturedItem
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpIntent
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpViewModel
import com.melberix.lunar.compose.screen.main.home.viewmodel.TopicViewModel
import com.melberix.utils.util.isPadDevice

@Composable
fun PadIpHeaderModule(
    modifier: Modifier = Modifier,
    bannerModule: SubCreationUIModule? = null,
    workAndSpirit: SubCreationUIModule?,
    paddingHorizontalWeight: Float,
    ipVM: IpViewModel<IpIntent>,
    topicVM: TopicViewModel
) {
    val context = LocalContext.current
    // Tablets get the pad dimension for the bottom gap; other devices get the regular one.
    val bottomPadding = dimensionResource(
        if (isPadDevice(context)) {
            R.dimen.pad_dp_14
        } else {
            R.dimen.dp_12
        }
    )
    // The gap weight is 1 - 0.2881 - 0.6832 = 0.0287, so the two boxes and the gap sum to 1. Any
    // side spacers add to that total: with 0.1 on each side, the content gets 1/1.2 of the width.
    val middleWeight = 1F - 0.2881F - 0.6832F
    // IntrinsicSize.Max asks each child for its max intrinsic height. Because the left box answers
    // 0, the row height equals the right column's height.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .padding(bottom = bottomPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Row weights must be positive, so the spacer is only emitted when the padding weight is
        // above zero.
        if (paddingHorizontalWeight > 0F) Spacer(Modifier.weight(paddingHorizontalWeight))
        // zeroIntrinsicHeight must come before fillMaxHeight. That way the panel's content is left
        // out of the row's height query, yet the panel still fills the height the right column
        // decides.
        Box(
            modifier = Modifier
                .weight(0.6832F)
                .zeroIntrinsicHeight()
                .fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            PadExpandIpModule(ipVM = ipVM, topicVM = topicVM)
        }
        Spacer(Modifier.weight(middleWeight))
        Box(
            modifier = Modifier.weight(0.2881F),
            contentAlignment = Alignment.TopStart
        ) {
            // A present banner module switches the right column to the banner-plus-small-tiles
            // layout; otherwise it shows the two larger tiles.
            if (bannerModule != null) {
                VerticalBannerWorkAndSpriteModule(
                    context = context,
                    bannerModule = bannerModule,
                    workAndSpirit = workAndSpirit
                )
            } else {
                VerticalWorkAndSpriteModule(context = context, module = workAndSpirit)
            }
        }
        // Mirrors the leading spacer so the content stays centered between equal side weights.
        if (paddingHorizontalWeight > 0F) Spacer(Modifier.weight(paddingHorizontalWeight))
    }
}

/**
 * Stacks an auto-scrolling, looping banner above small fixed-height tiles. The first tile is
 * always drawn, even with no item, and the second only when there are at least two items. Items
 * past the second are not shown.
 */
@Composable
fun VerticalBannerWorkAndSpriteModule(
    context: Context,
    bannerModule: SubCreationUIModule,
    workAndSpirit: SubCreationUIModule?
) {
    // A null module becomes an empty list, so getOrNull yields null and the first tile is drawn
    // with a null item.
    val smallItems = workAndSpirit?.items ?: emptyList()
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The aspect ratio ties banner height to column width: a 300-wide column gives a banner
        // about 157 high.
        ComposeBanner(
            modifier = Modifier.aspectRatio(1.915493F),
            items = bannerModule.items,
            isLoop = true,
            isAutoScroll = true,
            indicatorNormalWidth = dimensionResource(R.dimen.pad_dp_6),
            indicatorNormalHeight = dimensionResource(R.dimen.pad_dp_6),
            indicatorSelectedWidth = dimensionResource(R.dimen.pad_dp_15),
            indicatorSelectedHeight = dimensionResource(R.dimen.pad_dp_6),
            indicatorAlignment = Alignment.BottomCenter,
            indicatorSpace = dimensionResource(R.dimen.pad_dp_6),
            beyondViewportPageCount = 1,
            indicatorMarginBottom = dimensionResource(R.dimen.pad_dp_32),
            onPageChange = {},
            pageContent = { item, _ ->
                LoadImage(
                    modifier = Modifier
                        .fillMaxSize()
                        .debouncedNoRippleClickable {
                            // Banner pages pass bannerModule as the module. Tile clicks go through
                            // onItemClick without a submodule, so they reach handleClick with a
                            // null module.
                            item.handleClick(
                                context = context,
                                module = bannerModule
                            )
                        },
                    url = item.imgUrl
                )
            }
        )
        Spacer(Modifier.height(dimensionResource(R.dimen.pad_dp_8)))
        SmallBackgroundPicturedItem(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.pad_dp_76))
                .debouncedNoRippleClickable {
                    // With no first item the click does nothing, even though the tile is still on
                    // screen.
                    smallItems.getOrNull(0)?.let {
                        onItemClick(context = context, item = it)
                    }
                },
            item = smallItems.getOrNull(0)
        )
        Spacer(Modifier.height(dimensionResource(R.dimen.pad_dp_8)))
        // The size check keeps a placeholder second tile from appearing when only one item exists.
        if (smallItems.size > 1) {
            SmallBackgroundPicturedItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.pad_dp_76))
                    .debouncedNoRippleClickable {
                        smallItems.getOrNull(1)?.let {
                            onItemClick(context = context, item = it)
                        }
                    },
                item = smallItems.getOrNull(1)
            )
        }
    }
}

/**
 * Shows up to two full-width picture tiles with a fixed aspect ratio and no banner. The first tile
 * is always drawn, even with no item.
 */
@Composable
fun VerticalWorkAndSpriteModule(
    context: Context,
    module: SubCreationUIModule?
) {
    val items = module?.items ?: emptyList()
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Height follows width by 1.9111111: a 344-wide column gives tiles 180 high.
        BackgroundPicturedItem(
            modifier = Modifier
                .aspectRatio(1.9111111F)
                .debouncedNoRippleClickable {
                    // An empty list makes the click a no-op while the tile still renders with a
                    // null item.
                    items.getOrNull(0)?.let {
                        onItemClick(
                            context = context,
                            item = it
                        )
                    }
                },
            item = items.getOrNull(0)
        )
        Spacer(Modifier.height(dimensionResource(R.dimen.pad_dp_10)))
        // The second tile appears only with at least two items; any further items are ignored.
        if (items.size > 1) {
            BackgroundPicturedItem(
                modifier = Modifier
                    .aspectRatio(1.9111111F)
                    .debouncedNoRippleClickable {
                        items.getOrNull(1)?.let {
                            onItemClick(
                                context = context,
                                item = it
                            )
                        }
                    },
                item = items.getOrNull(1)
            )
        }
    }
}

/**
 * Forwards a tile click to handleClick. Every caller in this file omits subModule, so handleClick
 * receives a null module for tile clicks.
 */
fun onItemClick(
    context: Context,
    item: CreationModuleItem,
    subModule: SubCreationUIModule? = null
) {
    item.handleClick(
        context = context,
        module = subModule
    )
}

// Reports zero intrinsic height so the wrapped content doesn't drive the row's IntrinsicSize.Max height
fun Modifier.zeroIntrinsicHeight(): Modifier {
    // Measuring passes the incoming constraints straight to the child and places it at the origin,
    // so the real size and position are unchanged. Only the intrinsic height queries below differ.
    return this.then(
        object : LayoutModifier {
            override fun MeasureScope.measure(
                measurable: Measurable,
                constraints: Constraints
            ): MeasureResult {
                val placeable = measurable.measure(constraints)
                return layout(
                    width = placeable.width,
                    height = placeable.height
                ) {
                    placeable.place(0, 0)
                }
            }

            override fun IntrinsicMeasureScope.maxIntrinsicHeight(
                measurable: IntrinsicMeasurable,
                width: Int
            ): Int {
                // Returns 0 whatever the width. A parent sizing by max intrinsic height therefore
                // ignores this content, while width intrinsics still come from the child.
                return 0
            }

            override fun IntrinsicMeasureScope.minIntrinsicHeight(
                measurable: IntrinsicMeasurable,
                width: Int
            ): Int {
                // Min intrinsic height is zeroed as well, so IntrinsicSize.Min parents also ignore
                // this content's height.
                return 0
            }
        }
    )
}
