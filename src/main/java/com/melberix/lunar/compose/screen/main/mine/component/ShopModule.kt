/*
 * Draws the shop entry cards of the "mine" screen in two layouts, a compact phone card and a
 * larger pad card. ShopSection lays the first one or two ShopItemState entries side by side as
 * ShopItem rows, and reports taps on them through one callback. ShopPadSection does the same with
 * ShopPadItem, which stacks a three-piece background strip, a header row and a fixed three-column
 * strip of goods images. Goods taps are tagged with ShopType.M_COIN for the first card and
 * ShopType.INTEGRAL for the second before they reach the caller. List entries after index 1 are
 * never drawn.
 */
package com.melberix.lunar.compose.screen.main.mine.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import androidx.compose.ui.unit.times
import coil.compose.AsyncImage

import com.melberix.compose.component.VerticalDividerDashed
import com.melberix.compose.component.adaptByWidth
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.compose.component.noRippleClickable
import com.melberix.live.R
import com.melberix.lunar.compose.screen.main.mine.data.GraphicsTextItemState
import com.melberix.lunar.compose.screen.main.mine.data.ShopItemState
import com.melberix.lunar.compose.screen.main.mine.data.ShopType

@Composable
fun ShopSection(list: List<ShopItemState>, onClick: (ShopItemState) -> Unit) {
    // Padding comes before background and border, so the translucent fill and the white outline
    // sit inside the 16/16/20 margins. With an empty list the row has no children, but the outer
    // padding still takes space.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.dp_16),
                end = dimensionResource(R.dimen.dp_16),
                bottom = dimensionResource(R.dimen.dp_20)
            )
            .background(
                Color.White.copy(alpha = 0.6f),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
            )
            .border(
                dimensionResource(R.dimen.dp_1),
                Color.White,
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both items share this modifier, so weight(1f) gives them equal widths on either side of
        // the divider; a lone item takes the full width. The clickable is added after the padding,
        // so taps on the 14/11/18 dp inset do not fire onClick.
        val itemModifier =
            Modifier
                .weight(1f)
                .padding(
                    start = dimensionResource(R.dimen.dp_14),
                    end = dimensionResource(R.dimen.dp_11),
                    top = dimensionResource(R.dimen.dp_18),
                    bottom = dimensionResource(R.dimen.dp_18)
                )
        if (list.isNotEmpty()) {
            // The item is captured in a local val so the click lambda reports this entry and not
            // whatever index 0 holds later.
            val first = list[0]
            ShopItem(
                modifier = itemModifier.noRippleClickable {
                    onClick(first)
                },
                title = first.title,
                subTitle = first.subTitle,
                count = first.count,
                icon = first.icon
            )
            // The dashed divider is only emitted when a second entry exists, so a single-item card
            // shows no separator.
            if (list.size > 1) {
                VerticalDividerDashed(
                    modifier = Modifier.height(dimensionResource(R.dimen.dp_60)),
                    color = colorResource(cn.melberix.cv.imview.R.color.color_FFD293)
                )
                val second = list[1]
                ShopItem(
                    modifier = itemModifier.noRippleClickable {
                        onClick(second)
                    },
                    title = second.title,
                    subTitle = second.subTitle,
                    count = second.count,
                    icon = second.icon
                )
            }
        }
    }

}

/**
 * Shows one phone shop entry: a fixed-width text column with the title and an arrow above the
 * subtitle and count, then the icon pushed to the right edge. icon is passed straight to Coil as
 * the image model, so it can be any model type that AsyncImage accepts.
 */
@Composable
fun ShopItem(
    title: String,
    subTitle: String,
    count: String,
    icon: Any,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text column is held to dp_91 whatever the item width, so any width left over goes to
        // the weighted spacer and not to the text.
        Column(
            modifier = Modifier.width(dimensionResource(R.dimen.dp_91)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title is limited to one line with no ellipsis, so a long title is cut off at
                // the column edge instead of ending in "...".
                Text(
                    text = title,
                    color = colorResource(R.color.color_1C1E20),
                    fontSize = dimensionResourceToSp(R.dimen.dp_16),
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1
                )
                Spacer(
                    Modifier
                        .width(dimensionResource(R.dimen.dp_2))
                )
                Image(
                    painter = painterResource(R.drawable.lunar_ic_arrow),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_16))
                )
            }
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_7)))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = subTitle,
                    color = colorResource(R.color.color_6D758A),
                    fontSize = dimensionResourceToSp(R.dimen.dp_14),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(
                    Modifier.width(dimensionResource(R.dimen.dp_4))
                )
                Text(
                    text = count,
                    color = colorResource(cn.melberix.cv.imview.R.color.color_FF5B57),
                    fontSize = dimensionResourceToSp(R.dimen.dp_15),
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // This spacer takes all width left after the text column and the icon, pinning the icon to
        // the end of the row.
        Spacer(Modifier.weight(1f))
        // Only the width is fixed, so the icon's height follows the loaded image.
        AsyncImage(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_40)),
            model = icon,
            contentDescription = null
        )
    }

}

/**
 * Pad layout of the shop cards. The first entry is drawn with the coin-recharge background and the
 * second with the integral-exchange one. Each card's goods callback is wrapped so the caller gets
 * the tapped goods item together with the ShopType of its card. When the list is empty nothing is
 * emitted, not even padding.
 */
@Composable
fun ShopPadSection(
    list: List<ShopItemState>,
    onGoodsClick: (GraphicsTextItemState, ShopType) -> Unit,
    onShopClick: (ShopItemState) -> Unit
) {
    if (list.isNotEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = adaptByWidth(24f),
                    end = adaptByWidth(24f),
                    top = dimensionResource(R.dimen.pad_dp_32)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The wrapper lambda fixes ShopType.M_COIN here, so ShopPadItem itself needs no
            // knowledge of shop types. onShopClick is forwarded unchanged.
            ShopPadItem(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight(),
                state = list[0],
                bgResourceIdList = listOf(
                    R.drawable.lunar_bg_coin_recharge_cl,
                    R.drawable.lunar_bg_coin_recharge_cr,
                    R.drawable.lunar_bg_coin_recharge_cc
                ),
                onGoodsClick = {
                    onGoodsClick(it, ShopType.M_COIN)
                },
                onShopClick = onShopClick
            )
            Spacer(Modifier.width(adaptByWidth(20f)))
            if (list.size > 1) {
                // The second card is built the same way, but with the integral-exchange background
                // pieces and ShopType.INTEGRAL.
                ShopPadItem(
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight(),
                    state = list[1],
                    bgResourceIdList = listOf(
                        R.drawable.lunar_bg_integral_exchange_cl,
                        R.drawable.lunar_bg_integral_exchange_cr,
                        R.drawable.lunar_bg_integral_exchange_cc
                    ),
                    onGoodsClick = {
                        onGoodsClick(it, ShopType.INTEGRAL)
                    },
                    onShopClick = onShopClick
                )
            }
        }
    }

}

/**
 * Draws one pad shop card as two layers in a Box. First comes a background strip made of three
 * images, then a Column on top of it with the clickable header and the goods strip.
 * bgResourceIdList must hold at least three drawable ids in left, middle, right order; indices 0
 * to 2 are read directly.
 */
@Composable
fun ShopPadItem(
    modifier: Modifier = Modifier,
    state: ShopItemState,
    bgResourceIdList: List<Int>,
    onGoodsClick: (GraphicsTextItemState) -> Unit,
    onShopClick: (ShopItemState) -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The strip has a fixed height of pad_dp_70 and sits behind only the top of the card. The
        // Column below is drawn over it because it is the later Box child.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.pad_dp_70)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The left cap's width comes from the strip height: if pad_dp_70 is 70dp, 12/35 gives
            // a 24dp wide cap.
            Image(
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(12 / 35f),
                painter = painterResource(bgResourceIdList[0]),
                contentDescription = null
            )
            // The middle piece gets whatever width the two caps leave and is stretched with
            // FillBounds to fill it. Its look therefore depends on the image stretching cleanly.
            Image(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                painter = painterResource(bgResourceIdList[1]),
                contentDescription = null,
                contentScale = ContentScale.FillBounds
            )
            // The right cap uses the same rule: at a 70dp strip height, 68/35 makes it 136dp wide.
            Image(
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(68 / 35f),
                painter = painterResource(bgResourceIdList[2]),
                contentDescription = null
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Taps anywhere in the header row, apart from its padding, report the whole card state
            // through onShopClick. The goods images below have their own handler.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(R.dimen.pad_dp_8),
                        end = dimensionResource(R.dimen.pad_dp_10),
                        top = dimensionResource(R.dimen.pad_dp_4)
                    )
                    .noRippleClickable {
                        onShopClick(state)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AsyncImage(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.pad_dp_48)),
                    model = state.icon,
                    contentDescription = null
                )
                Text(
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.pad_dp_80)),
                    text = state.title,
                    color = Color.White,
                    fontSize = dimensionResourceToSp(R.dimen.pad_dp_20),
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.width(dimensionResource(R.dimen.pad_dp_8)))
                // The extra top padding, combined with bottom alignment, lowers the subtitle and
                // count a little against the larger title text.
                Row(
                    modifier = Modifier
                        .padding(top = dimensionResource(R.dimen.pad_dp_4)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Text(
                        text = state.subTitle,
                        color = Color.White,
                        fontSize = dimensionResourceToSp(R.dimen.pad_dp_16)
                    )
                    Spacer(Modifier.width(dimensionResource(R.dimen.pad_dp_4)))
                    Text(
                        text = state.count,
                        color = colorResource(R.color.color_FFE3AC),
                        fontSize = dimensionResourceToSp(R.dimen.pad_dp_16),
                        fontWeight = FontWeight.SemiBold
                    )
                }
                // This spacer soaks up leftover width so the header content stays packed at the
                // start of the full-width row.
                Spacer(Modifier.weight(1f))
            }
            // BoxWithConstraints exposes the available width as maxWidth, which the goods item
            // width is derived from.
            BoxWithConstraints(
                Modifier
                    .fillMaxWidth()
            ) {
                val parentPadding = adaptByWidth(11f)
                val padding = adaptByWidth(10f)
                // three items fit the row after content padding and spacing
                val itemWidth = (maxWidth - 2 * parentPadding - 2 * padding) / 3f
                // Scrolling is disabled, so only the goods that fit in the row, at most three, can
                // be seen. Any further entries in goodsList stay out of view.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            Color.White,
                            RoundedCornerShape(dimensionResource(R.dimen.pad_dp_17))
                        ),
                    contentPadding = PaddingValues(
                        horizontal = parentPadding,
                        vertical = dimensionResource(R.dimen.pad_dp_10)
                    ),
                    horizontalArrangement = Arrangement.spacedBy(padding),
                    userScrollEnabled = false
                ) {
                    // Items are keyed by position, since no key is given. The 29/32 aspect ratio
                    // makes each image taller than it is wide: an 86dp item is about 95dp high.
                    items(state.goodsList) { data ->
                        AsyncImage(
                            modifier = Modifier
                                .width(itemWidth)
                                .aspectRatio(29 / 32f)
                                .clip(RoundedCornerShape(dimensionResource(R.dimen.pad_dp_8)))
                                .clickable {
                                    // Clipping comes before clickable, so the press ripple follows
                                    // the rounded corners. Unlike the header, these images use the
                                    // standard clickable with a ripple.
                                    onGoodsClick(data)
                                },
                            model = data.icon,
                            contentDescription = null,
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
        }
    }
}
