/*
 * Draws the phone layout of the mine screen with the same refresh wiring as the tablet layout:
 * isRefreshFlow drives the spinner, and a pull sends MineIntent.Refresh. Items from mineItemFlow
 * are keyed by itemId, and each state type is mapped to a section composable whose clicks become
 * MineEffects. This layout also renders InviteSectionState and takes the scan click from the login
 * section. A translucent white footer item and a weighted Spacer cover the area below the list.
 */
package com.melberix.lunar.compose.screen.main.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import com.melberix.live.R
import com.melberix.lunar.compose.screen.main.mine.component.InviteSection
import com.melberix.lunar.compose.screen.main.mine.component.LoginSection
import com.melberix.lunar.compose.screen.main.mine.component.ShopSection
import com.melberix.lunar.compose.screen.main.mine.component.ToolBar
import com.melberix.lunar.compose.screen.main.mine.data.MineEffect
import com.melberix.lunar.compose.screen.main.mine.data.MineIntent
import com.melberix.lunar.compose.screen.main.mine.data.MineItemState
import com.melberix.lunar.compose.screen.main.mine.viewmodel.MineViewModel
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.rememberUltraSwipeRefreshState

/**
 * 我的页面-刷新内容
 * @param viewModel MineViewModel
 */
@Composable
fun MinePageRefreshContent(viewModel: MineViewModel) {
    val uiState = rememberUltraSwipeRefreshState()
    // The remembered state's isRefreshing is overwritten from the view model flow on every
    // recomposition. Ending the spinner therefore depends on isRefreshFlow turning false.
    uiState.isRefreshing = viewModel.isRefreshFlow.collectAsState().value
    // Load-more is disabled, so only the refresh callback is ever used.
    UltraSwipeRefresh(
        state = uiState,
        onRefresh = { viewModel.sendIntent(MineIntent.Refresh) },
        onLoadMore = { },
        refreshEnabled = true,
        loadMoreEnabled = false,
    ) {
        // The item list is collected inside the content lambda, so list changes recompose this
        // content rather than the code that builds the refresh state.
        val mineStates by viewModel.mineItemFlow.collectAsState()
        // The Column fills the whole area so the trailing weighted Spacer can take whatever height
        // the list leaves unused.
        Column(modifier = Modifier.fillMaxSize()) {
            LazyColumn {
                // Keying by itemId ties each item's composition state to its id across refreshes.
                // LazyColumn rejects duplicate keys, so itemId must be unique within the list.
                items(mineStates, key = { it.itemId }) { itemState ->
                    when (itemState) {
                        is MineItemState.LoginState -> {
                            // The avatar callback's Boolean selects JumpToEditor when true and
                            // JumpToLogin when false. Honor and id clicks use values captured from
                            // this item state.
                            LoginSection(
                                state = itemState,
                                onAvatarClick = {
                                    if (it) viewModel.sendEffect(MineEffect.JumpToEditor)
                                    else viewModel.sendEffect(MineEffect.JumpToLogin)
                                },
                                onCertificateClick = { viewModel.sendEffect(MineEffect.JumpToHoner(itemState.honerRouter)) },
                                onIdClick = { viewModel.sendEffect(MineEffect.IdCopy(itemState.id)) },
                                onScanClick = { viewModel.sendEffect(MineEffect.JumpToScan) }
                            )
                        }

                        is MineItemState.ToolBarState -> {
                            // The title, corner flag and column count all come from the item
                            // state. A tapped tool item's title and router become JumpToPage's
                            // section name and route.
                            ToolBar(
                                title = itemState.title,
                                showCorner = itemState.showCorner,
                                columns = itemState.columns,
                                toolList = itemState.toolItems,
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
                            // The phone shop section has one callback. It uses the tapped item's
                            // own type and router, always under section name "进入商城".
                            ShopSection(
                                list = itemState.shopItemList,
                                onClick = {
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

                        is MineItemState.InviteSectionState -> {
                            // A tapped invite item's title and router are sent as JumpToInvite.
                            // Any state type without a branch, including the placeholder, renders
                            // nothing.
                            InviteSection(
                                title = itemState.title,
                                showCorner = itemState.showCorner,
                                inviteStateList = itemState.inviteItems,
                                onClick = {
                                    viewModel.sendEffect(
                                        MineEffect.JumpToInvite(
                                            sectionName = it.title,
                                            router = it.router
                                        )
                                    )
                                },
                            )
                        }

                        else -> Unit
                    }
                }
                // This footer is a list item, so it scrolls with the content and always follows
                // the last section.
                item {
                    // 底部占位区域
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White.copy(alpha = 0.6f))
                            .height(dimensionResource(R.dimen.dp_94))
                    )
                }
            }
            // weight(1f) gives this Spacer all height below the LazyColumn. A short list is thus
            // backed by the same translucent white down to the bottom edge.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(Color.White.copy(alpha = 0.6f))
            )
        }
    }
}
