/*
 * Renders the loaded creation screen as a pull-to-refresh list of modules, and on phones adds a
 * title bar pinned above the list that slides into view as the first row scrolls away. Each index
 * of the collected module list goes to CombinedHeader when isCombinedHeaderModule holds for it,
 * and to ColumnItem otherwise. ColumnItem also receives the types of the neighbouring modules so a
 * row can drop its title or tighten its bottom gap. One LazyListState is shared by the list, the
 * header offset calculation and the ListScrollToTop effect handler. Pulling to refresh sends
 * LoadData to the creation view model, and to the IP view model when AI spirit is enabled.
 */
package com.melberix.lunar.compose.screen.main.creation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melberix.compose.component.pxToDp
import com.melberix.compose.component.toSp
import com.melberix.compose.mvi.MVIContent
import com.melberix.live.R
import com.melberix.lunar.bean.CreationUIModule
import com.melberix.lunar.bean.SubCreationUIModule
import com.melberix.lunar.bean.isCombinedHeaderModule
import com.melberix.lunar.compose.screen.main.creation.component.aitool.AiToolModule
import com.melberix.lunar.compose.screen.main.creation.component.banner.CreationBannerModule
import com.melberix.lunar.compose.screen.main.creation.component.creationthememultiple.CreationThemeMultipleModule
import com.melberix.lunar.compose.screen.main.creation.component.creationthemeone.CreationThemeOneModule
import com.melberix.lunar.compose.screen.main.creation.component.editortool.EditorToolModule
import com.melberix.lunar.compose.screen.main.creation.component.headermodule.PadBannerHeaderModule
import com.melberix.lunar.compose.screen.main.creation.component.headermodule.ip.PadIpHeaderModule
import com.melberix.lunar.compose.screen.main.creation.component.mergetool.MergeToolModule
import com.melberix.lunar.compose.screen.main.creation.component.onepicture.OnePictureModule
import com.melberix.lunar.compose.screen.main.creation.component.twopicture.TwoPictureModule
import com.melberix.lunar.compose.screen.main.creation.viewmodel.MainCreationEffect
import com.melberix.lunar.compose.screen.main.creation.viewmodel.MainCreationIntent
import com.melberix.lunar.compose.screen.main.creation.viewmodel.MainCreationViewModel
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpIntent
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpViewModel
import com.melberix.lunar.compose.screen.main.home.viewmodel.TopicViewModel
import com.melberix.utils.util.CuBarUtils
import com.melberix.utils.util.isPadDevice
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.rememberUltraSwipeRefreshState
import kotlinx.coroutines.launch

/**
 * ipVM and topicVM default to viewModel() and are only handed on to the combined header and the
 * refresh handler.
 */
@Composable
fun CreationSuccessContent(
    viewModel: MainCreationViewModel,
    ipVM: IpViewModel<IpIntent> = viewModel(),
    topicVM: TopicViewModel = viewModel(),
) {
    // padDevice picks the paddings and the horizontal weight, and decides whether the fixed header
    // is drawn at all.
    val padDevice = isPadDevice(LocalContext.current)
    val density: Density = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()
    val swipeRefreshState = rememberUltraSwipeRefreshState()
    val isRefreshing = viewModel.isRefreshingFlow.collectAsState()
    // This is assigned on every recomposition, so the swipe indicator follows the view model's
    // refresh flag instead of keeping its own.
    swipeRefreshState.isRefreshing = isRefreshing.value

    // 引用 ListState（用于监听滚动、控制列表）
    val listState = rememberLazyListState()

    // 收集 LazyColumn 显示数据
    val moduleListState = viewModel.moduleListState.collectAsStateWithLifecycle()

    // 提前转换 dimen 为 dp
    val listPaddingTop = dimensionResource(if (padDevice) R.dimen.pad_dp_48 else R.dimen.dp_16)
    val listPaddingBottom = dimensionResource(if (padDevice) R.dimen.pad_dp_90 else R.dimen.dp_70)
    // This fraction is passed to the modules that accept a horizontal padding weight; it is 0 on
    // phones.
    val paddingHorizontalWeight = if (padDevice) 0.055f else 0f

    // 固定标题偏移计算（状态栏 + 44dp 基础高度）
    val statusBarHeight = remember { CuBarUtils.getStatusBarHeight().pxToDp(density) }
    // This is the full height of the pinned header: a 44dp bar plus the status bar. It is also the
    // furthest the header can be pushed up out of view.
    val fixedHeaderTotalHeight = dimensionResource(R.dimen.dp_44) + statusBarHeight
    // An offset of 0 shows the header fully, and -fixedHeaderTotalHeight hides it above the top
    // edge. For example, with 44dp + 24dp = 68dp, scrolling the first row 30dp gives min(30, 68) -
    // 68 = -38dp, so the header is partly visible. Scrolling 68dp or more, or any later first row,
    // gives 0. derivedStateOf recomputes only when the scroll values it reads change.
    val fixedHeaderOffsetY = remember {
        derivedStateOf {
            if (padDevice) {
                -fixedHeaderTotalHeight
            } else {
                if (listState.firstVisibleItemIndex > 0) {
                    0.dp
                } else if (listState.firstVisibleItemIndex == 0) {
                    val scrollOffsetDp = listState.firstVisibleItemScrollOffset.pxToDp(density)
                    minOf(scrollOffsetDp, fixedHeaderTotalHeight) - fixedHeaderTotalHeight
                } else {
                    -fixedHeaderTotalHeight
                }
            }
        }
    }

    // MVIContent receives the screen content and an effect handler; the handler acts only on
    // ListScrollToTop.
    MVIContent(
        viewModel = viewModel,
        content = { vm ->
            Box {
                // Only pull-to-refresh is active, since loadMoreEnabled is false and onLoadMore
                // does nothing. A refresh reloads with showLoading and showError off and
                // pullRefresh on.
                UltraSwipeRefresh(
                    state = swipeRefreshState,
                    onRefresh = {
                        // 下拉刷新时重新加载数据
                        vm.sendIntent(MainCreationIntent.LoadData(showLoading = false, showError = false, pullRefresh = true))
                        if (ipVM.hasAiSpritEnabled()) {
                            // IP data is reloaded on refresh only when hasAiSpritEnabled() returns
                            // true.
                            ipVM.sendIntent(IpIntent.LoadData())
                        }
                    },
                    onLoadMore = {},
                    refreshEnabled = true,
                    loadMoreEnabled = false,
                ) {
                    LazyColumn(
                        state = listState,
                        modifier = Modifier
                            .fillMaxSize(),
                    ) {
                        // Each row's key is its index, so Compose matches rows by position. A
                        // module that moves to another index is treated as a different item.
                        items(
                            count = moduleListState.value.size,
                            key = { it }
                        ) {
                            // The top gap is drawn inside the first row rather than as its own
                            // item, so the item count equals the module count. On phones it adds
                            // the status bar height because the list starts behind the status bar.
                            if (it == 0) {
                                Spacer(Modifier.height(listPaddingTop + if (padDevice) 0.dp else statusBarHeight))
                            }
                            // getOrNull returns null for an index outside the list instead of
                            // throwing, and both child composables return early on null.
                            if (isCombinedHeaderModule(moduleListState.value.getOrNull(it))) {
                                // Header Module
                                CombinedHeader(
                                    index = it,
                                    uiModule = moduleListState.value.getOrNull(it),
                                    paddingHorizontalWeight = paddingHorizontalWeight,
                                    ipVM = ipVM,
                                    topicVM = topicVM,
                                )
                            } else {
                                // The previous type is null for the first row and the next type is
                                // null for the last, so those rows fall back to the default title
                                // and gap.
                                ColumnItem(
                                    index = it,
                                    uiModule = moduleListState.value.getOrNull(it),
                                    beforeUIModuleType = moduleListState.value.getOrNull(it - 1)?.type,
                                    nextUIModuleType = moduleListState.value.getOrNull(it + 1)?.type,
                                    paddingHorizontalWeight = paddingHorizontalWeight,
                                )
                            }
                            // The bottom gap is drawn inside the last row. With an empty list the
                            // count is 0, so neither gap is drawn.
                            if (it == moduleListState.value.size - 1) {
                                Spacer(Modifier.height(listPaddingBottom))
                            }
                        }
                    }
                }
                // FixedHeader comes after the refresh container in the Box, so it is drawn on top
                // of the list. Pads skip it.
                if (!padDevice) {
                    FixedHeader(
                        statusBarHeight = statusBarHeight,
                        fixedHeaderTotalHeight = fixedHeaderTotalHeight,
                        fixedHeaderOffsetY = fixedHeaderOffsetY.value,
                    )
                }
            }
        },
        handleEffect = {
            if (it is MainCreationEffect.ListScrollToTop) {
                // The scroll calls suspend, so they run in the remembered scope. Both variants go
                // to item 0 at offset 0.
                coroutineScope.launch {
                    if (it.anim) {
                        listState.animateScrollToItem(0, 0)
                    } else {
                        listState.scrollToItem(0, 0)
                    }
                }
            }
        }
    )
}

/**
 * The bar's height is the full header height, and it is moved up by fixedHeaderOffsetY; negative
 * values push it past the top edge.
 */
@Composable
private fun FixedHeader(
    statusBarHeight: Dp,
    fixedHeaderTotalHeight: Dp,
    fixedHeaderOffsetY: Dp,
) {
    val density: Density = LocalDensity.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(fixedHeaderTotalHeight)
            .offset(y = fixedHeaderOffsetY)
    ) {
        // The tinted, blurred layer is a sibling of the title, so the blur does not apply to the
        // text.
        Spacer(
            modifier = Modifier.fillMaxSize()
                .background(color = Color(0xE6E5F2FF))
                .blur(radius = dimensionResource(R.dimen.dp_20))
        )
        // With the top padding, centring places the title in the middle of the 44dp part below the
        // status bar. The font size is a dimension resource converted with the current density.
        Text(
            text = stringResource(R.string.creation_page_title),
            modifier = Modifier.padding(top = statusBarHeight).align(Alignment.Center),
            color = colorResource(R.color.module_title),
            fontSize = (dimensionResource(R.dimen.dp_18)).toSp(density),
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Draws one non-header module according to its type. A null module, or a type with no branch,
 * draws nothing. Item clicks call handleClick with the context and the owning module.
 */
@Composable
fun ColumnItem(
    index: Int,
    uiModule: CreationUIModule?,
    beforeUIModuleType: CreationUIModule.Type?,
    nextUIModuleType: CreationUIModule.Type?,
    paddingHorizontalWeight: Float,
) {
    if (uiModule == null) return
    val context = LocalContext.current
    when (uiModule.type) {
        CreationUIModule.Type.EDITOR_TOOL -> {
            EditorToolModule(
                title = uiModule.title,
                items = uiModule.items,
                onItemClick = {
                    it.handleClick(context, uiModule)
                }
            )
        }

        CreationUIModule.Type.AI_TOOL -> {
            AiToolModule(
                title = uiModule.title,
                items = uiModule.items,
                onItemClick = {
                    it.handleClick(context, uiModule)
                }
            )
        }

        CreationUIModule.Type.MERGE_TOOL -> {
            MergeToolModule(
                title = uiModule.title,
                items = uiModule.items,
                onItemClick = {
                    it.handleClick(context, uiModule)
                },
                paddingHorizontalWeight = paddingHorizontalWeight
            )
        }

        // The bottom gap is 12dp when the next row is also ONE_PICTURE and 28dp otherwise, so
        // consecutive single pictures sit closer together.
        CreationUIModule.Type.ONE_PICTURE -> {
            OnePictureModule(
                items = uiModule.items,
                onItemClick = {
                    it.handleClick(context, uiModule)
                },
                paddingBottom = if (nextUIModuleType == CreationUIModule.Type.ONE_PICTURE) {
                    dimensionResource(R.dimen.dp_12)
                } else {
                    dimensionResource(R.dimen.dp_28)
                }
            )
        }

        CreationUIModule.Type.TWO_PICTURES -> {
            TwoPictureModule(
                items = uiModule.items,
                onItemClick = {
                    it.handleClick(context, uiModule)
                },
                paddingHorizontalWeight = paddingHorizontalWeight
            )
        }

        // The title is hidden when the previous row is also CREATION_THEME_ONE. For example, a run
        // of three shows a title only on the first, with gaps of 12dp, 12dp and then 28dp.
        CreationUIModule.Type.CREATION_THEME_ONE -> {
            CreationThemeOneModule(
                title = if (beforeUIModuleType == CreationUIModule.Type.CREATION_THEME_ONE) null else uiModule.title,
                items = uiModule.items,
                onItemClick = {
                    it.handleClick(context, uiModule)
                },
                paddingBottom = if (nextUIModuleType == CreationUIModule.Type.CREATION_THEME_ONE) {
                    dimensionResource(R.dimen.dp_12)
                } else {
                    dimensionResource(R.dimen.dp_28)
                },
            )
        }

        CreationUIModule.Type.CREATION_THEME_MULTIPLE -> {
            CreationThemeMultipleModule(
                title = uiModule.title,
                items = uiModule.items,
                onItemClick = {
                    it.handleClick(context, uiModule)
                },
                paddingHorizontalWeight = paddingHorizontalWeight
            )
        }

        // The banner receives the whole module and no click callback from here.
        CreationUIModule.Type.BANNER -> {
            CreationBannerModule(
                module = uiModule,
                paddingHorizontalWeight = paddingHorizontalWeight
            )
        }

        else -> {}
    }
}

/**
 * Sorts the header's sub-modules into three slots and then picks a header layout. If a type
 * appears twice, the later sub-module wins.
 */
@Composable
fun CombinedHeader(
    index: Int,
    uiModule: CreationUIModule?,
    paddingHorizontalWeight: Float,
    ipVM: IpViewModel<IpIntent>,
    topicVM: TopicViewModel,
    modifier: Modifier = Modifier,
) {
    if (uiModule == null) return
    val headerSubModule = uiModule.subModule
    var bannerModule: SubCreationUIModule? = null
    var ipModule: SubCreationUIModule? = null
    var workModule: SubCreationUIModule? = null
    // A null subModule list leaves all three slots null, which leads to the banner header with
    // only a null workModule.
    headerSubModule?.let {
        it.forEach { subModule ->
            when (subModule.type) {
                SubCreationUIModule.Type.BANNER -> {
                    bannerModule = subModule
                }

                SubCreationUIModule.Type.AI_SPIRIT -> {
                    ipModule = subModule
                }

                SubCreationUIModule.Type.WORK_AND_SPRIT -> {
                    workModule = subModule
                }

                else -> {}
            }
        }
    }
    // The AI_SPIRIT sub-module itself is not passed on; its presence only selects the IP header.
    if (ipModule != null) {
        PadIpHeaderModule(
            modifier = modifier,
            bannerModule = bannerModule,
            workAndSpirit = workModule,
            paddingHorizontalWeight = paddingHorizontalWeight,
            ipVM = ipVM,
            topicVM = topicVM,
        )
    } else {
        // The two calls differ only in whether bannerModule is passed. Without it,
        // PadBannerHeaderModule uses its own default for that parameter.
        if (bannerModule != null) {
            PadBannerHeaderModule(
                modifier = modifier,
                bannerModule = bannerModule,
                workAndSpirit = workModule,
                paddingHorizontalWeight = paddingHorizontalWeight,
            )
        } else {
            PadBannerHeaderModule(
                modifier = modifier,
                workAndSpirit = workModule,
                paddingHorizontalWeight = paddingHorizontalWeight,
            )
        }
    }
}
