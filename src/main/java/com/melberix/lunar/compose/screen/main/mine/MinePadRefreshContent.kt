/*
 * Draws the tablet layout of the mine screen inside a pull-to-refresh container. The refresh flag
 * comes from viewModel.isRefreshFlow, and a pull sends MineIntent.Refresh back to the view model.
 * Item states come from mineItemFlow, and each type is matched to a pad section composable. No
 * click is handled here: each one is turned into a MineEffect and passed to sendEffect. A
 * nine-patch background sits behind the list, and an empty-state image appears in its bottom-right
 * corner whenever the list holds PlaceHolderState.
 */
package com.melberix.lunar.compose.screen.main.mine

import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.melberix.compose.component.NinePatchImage
import com.melberix.compose.component.adaptByWidth
import com.melberix.compose.component.noRippleClickable
import com.melberix.live.R
import com.melberix.lunar.compose.screen.main.mine.component.LoginPadSection
import com.melberix.lunar.compose.screen.main.mine.component.ShopPadSection
import com.melberix.lunar.compose.screen.main.mine.component.ToolBarPad
import com.melberix.lunar.compose.screen.main.mine.data.MineEffect
import com.melberix.lunar.compose.screen.main.mine.data.MineIntent
import com.melberix.lunar.compose.screen.main.mine.data.MineItemState
import com.melberix.lunar.compose.screen.main.mine.viewmodel.MineViewModel
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.rememberUltraSwipeRefreshState

/**
 * 平板-我的-刷新内容
 * @param viewModel MineViewModel
 */
@Composable
fun MinePadRefreshContent(viewModel: MineViewModel) {
    val uiState = rememberUltraSwipeRefreshState()
    // The swipe state object is remembered, but isRefreshing is overwritten from the view model
    // flow on every recomposition. So the view model, not the gesture, decides when the spinner
    // stops.
    uiState.isRefreshing = viewModel.isRefreshFlow.collectAsState().value
    // Only pull-to-refresh is active. onLoadMore is an empty lambda because loadMoreEnabled is
    // false.
    UltraSwipeRefresh(
        state = uiState,
        onRefresh = { viewModel.sendIntent(MineIntent.Refresh) },
        onLoadMore = { },
        refreshEnabled = true,
        loadMoreEnabled = false,
    ) {
        // The list is collected inside the content lambda, so a new item list recomposes this
        // content rather than the code that builds the refresh state.
        val mineState by viewModel.mineItemFlow.collectAsState()
        // Horizontal padding scales with screen width through adaptByWidth. Top and bottom padding
        // come from fixed dimension resources.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = adaptByWidth(48f),
                    top = dimensionResource(id = R.dimen.pad_dp_24),
                    end = adaptByWidth(48f),
                    bottom = dimensionResource(id = R.dimen.pad_dp_114),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The weighted Spacer takes all free width, which pushes the scan icon to the right
            // end of this row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = dimensionResource(id = R.dimen.pad_dp_24)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(
                    modifier = Modifier.weight(1f)
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_mine_scan_header),
                    contentDescription = null,
                    modifier = Modifier
                        .size(dimensionResource(id = R.dimen.pad_dp_32))
                        .noRippleClickable {
                            // A scan tap only emits an effect. Whatever collects MineEffect
                            // performs the navigation.
                            viewModel.sendEffect(MineEffect.JumpToScan)
                        }
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.pad_dp_16)))
            // This Box stacks its children in order. The background layer is drawn first and the
            // LazyColumn is drawn over it, both anchored at the top-start corner.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.BottomEnd
                ) {
                    // FIT_XY stretches the nine-patch over the whole box except the pad_dp_20 top
                    // inset.
                    NinePatchImage(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = dimensionResource(id = R.dimen.pad_dp_20)),
                        type = ImageView.ScaleType.FIT_XY,
                        drawableRes = R.drawable.bg_pad_mine_soldier2
                    )
                    // contains checks by equality against MineItemState.PlaceHolderState. The
                    // empty image is shown only when that item is in the current list.
                    if (mineState.contains(MineItemState.PlaceHolderState)) {
                        // The enclosing Box's BottomEnd alignment puts this row at the bottom. The
                        // leading weighted Spacer then right-aligns the fixed pad_dp_540 by
                        // pad_dp_237 image.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    end = dimensionResource(id = R.dimen.pad_dp_2),
                                    bottom = dimensionResource(id = R.dimen.pad_dp_2)
                                ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(
                                modifier = Modifier.weight(1f)
                            )
                            Image(
                                painter = painterResource(R.drawable.pad_empty_mine),
                                "",
                                modifier = Modifier
                                    .width(
                                        dimensionResource(R.dimen.pad_dp_540)
                                    )
                                    .height(dimensionResource(R.dimen.pad_dp_237))
                            )
                        }
                    }
                }
                // Because it is declared after the background Box, the list draws on top of the
                // background and the empty image.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // No key is given, so items are tracked by position. If the list is reordered,
                    // per-item composition state follows the index, not the item.
                    items(mineState) { itemState ->
                        when (itemState) {
                            is MineItemState.LoginState -> {
                                // onAvatarClick gets a Boolean: true sends JumpToEditor and false
                                // sends JumpToLogin. The honor and id clicks use honerRouter and
                                // id captured from this item state.
                                LoginPadSection(
                                    state = itemState,
                                    onAvatarClick = {
                                        if (it) viewModel.sendEffect(MineEffect.JumpToEditor)
                                        else viewModel.sendEffect(MineEffect.JumpToLogin)
                                    },
                                    certificateClick = { viewModel.sendEffect(MineEffect.JumpToHoner(itemState.honerRouter)) },
                                    onIdClick = { viewModel.sendEffect(MineEffect.IdCopy(itemState.id)) },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(dimensionResource(id = R.dimen.pad_dp_120))
                                        .padding(
                                            start = dimensionResource(R.dimen.pad_dp_30),
                                            end = adaptByWidth(24f)
                                        )
                                )
                            }

                            is MineItemState.ToolBarState -> {
                                // Each tapped tool item's title and router become the section name
                                // and route of JumpToPage.
                                ToolBarPad(
                                    list = itemState.toolItems,
                                    onClick = {
                                        viewModel.sendEffect(
                                            MineEffect.JumpToPage(
                                                sectionName = it.title,
                                                router = it.router
                                            )
                                        )
                                    },
                                )
                            }

                            is MineItemState.ShopSectionState -> {
                                // Tapping a goods item uses the type passed back by the section
                                // and that item's router, under section name "商品". Tapping the
                                // shop entry uses the shop item's own type and router, under
                                // "进入商城".
                                ShopPadSection(
                                    list = itemState.shopItemList,
                                    onGoodsClick = { shopItem, type ->
                                        viewModel.sendEffect(
                                            MineEffect.JumpToShop(
                                                shopType = type,
                                                sectionName = "商品",
                                                router = shopItem.router
                                            )
                                        )
                                    },
                                    onShopClick = {
                                        viewModel.sendEffect(
                                            MineEffect.JumpToShop(
                                                shopType = it.type,
                                                sectionName = "进入商城",
                                                router = it.router
                                            )
                                        )
                                    }
                                )
                            }

                            else -> {
                                // return@items leaves only this item's lambda. PlaceHolderState
                                // and any other unmatched state therefore draw nothing in the
                                // list, and the placeholder is shown only through the background
                                // layer above.
                                return@items
                            }
                        }
                    }
                }
            }
        }
    }
}
