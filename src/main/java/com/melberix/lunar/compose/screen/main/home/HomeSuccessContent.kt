/*
 * Renders the home screen's success state as a pull-to-refresh, vertically scrolling column of
 * server-driven modules, with a header pinned over the top that slides in as the user scrolls.
 * HomeSuccessContent collects the module list and refresh flag from HomeViewModel, lays out each
 * module through ColumnItem, and shares its ScrollState with FixedHeader so the header's position
 * follows the scroll. A pull-to-refresh reloads all three view models at once. The view model can
 * also send a scroll-to-top effect.
 */
package com.melberix.lunar.compose.screen.main.home

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melberix.compose.component.pxToDp
import com.melberix.compose.component.toSp
import com.melberix.compose.mvi.MVIContent
import com.melberix.live.R
import com.melberix.lunar.bean.homepage.HomeModule
import com.melberix.lunar.compose.screen.main.home.click.handleClick
import com.melberix.lunar.compose.screen.main.home.click.handleMoreClick
import com.melberix.lunar.compose.screen.main.home.component.banner.BannerModule
import com.melberix.lunar.compose.screen.main.home.component.brand.BrandModule
import com.melberix.lunar.compose.screen.main.home.component.complaints.ComplaintsModule
import com.melberix.lunar.compose.screen.main.home.component.examzone.ExamZoneModule
import com.melberix.lunar.compose.screen.main.home.component.ip.IpModule
import com.melberix.lunar.compose.screen.main.home.component.kingkong.KingKongModule
import com.melberix.lunar.compose.screen.main.home.component.studyplan.StudyPlanModule
import com.melberix.lunar.compose.screen.main.home.viewmodel.HomeEffect
import com.melberix.lunar.compose.screen.main.home.viewmodel.HomeIntent
import com.melberix.lunar.compose.screen.main.home.viewmodel.HomeViewModel
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpIntent
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpViewModel
import com.melberix.lunar.compose.screen.main.home.viewmodel.TopicIntent
import com.melberix.lunar.compose.screen.main.home.viewmodel.TopicViewModel
import com.melberix.utils.util.CuBarUtils
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.rememberUltraSwipeRefreshState
import kotlinx.coroutines.launch

/**
 * Draws the pinned header. Its height is the status bar height plus a fixed bar height, and its
 * vertical offset is driven by the passed scroll position.
 */
@Composable
fun FixedHeader(state: ScrollState) {
    val density = LocalDensity.current
    // 获取状态栏高度（单位dp）
    val statusBarHeight = remember { CuBarUtils.getStatusBarHeight().pxToDp(density) }
    // FixedHeader总高度
    val fixedHeaderTotalHeight = dimensionResource(R.dimen.dp_44) + statusBarHeight
    // Wrapping the calculation in derivedStateOf means the header re-evaluates its offset from
    // each scroll change without recomposing the caller. The total height and density used inside
    // are the values captured when the header first composes.
    val fixedHeaderOffsetY by remember {
        derivedStateOf {
            // 固顶的Header的y轴偏移的逻辑
            // 当ScrollState滚动时，更新固顶部偏移量 y
            val yDp = state.value.pxToDp(density)
            // 当需要滚动的值大于固顶Header时
            if (yDp >= fixedHeaderTotalHeight) {
                0.dp
            } else {
                // The header stays above the screen by whatever scroll distance is still missing.
                // Example: with a total height of 68dp and a scroll of 20dp, the offset is -48dp.
                // At scroll 0 it is -68dp, which hides the header fully, and from 68dp onward it
                // is 0dp.
                yDp - fixedHeaderTotalHeight
            }
        }
    }

    // 固顶的Header
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(fixedHeaderTotalHeight)
            .offset(y = fixedHeaderOffsetY),
        contentAlignment = Alignment.TopStart,
    ) {
        // A tinted, blurred layer fills the header behind the title.
        Spacer(
            Modifier
                .fillMaxSize()
                .background(Color(0xE6E5F2FF))
                .blur(dimensionResource(R.dimen.dp_20))
        )
        // The title is pushed below the status bar by top padding, so it sits centred in the
        // visible bar area.
        Text(
            text = stringResource(io.agora.rtc.R.string.app_name),
            modifier = Modifier
                .padding(top = statusBarHeight)
                .align(Alignment.Center),
            color = colorResource(R.color.app_text_color_2D2D2D),
            fontSize = dimensionResource(R.dimen.dp_18).toSp(density),
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Takes three view models and combines their refresh and render work. The home view model drives
 * the module list, the refresh indicator and effects.
 */
@Composable
fun HomeSuccessContent(
    homeVM: HomeViewModel,
    ipVM: IpViewModel<IpIntent>,
    topicVM: TopicViewModel
) {
    val density = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()

    val ultraSwipeRefreshState = rememberUltraSwipeRefreshState()
    // The refreshing flag is reassigned from the view model's flow on every recomposition, so the
    // indicator always mirrors the view model rather than local gesture state.
    ultraSwipeRefreshState.isRefreshing = homeVM.isRefreshingFlow.collectAsState().value

    //定义Column的滚动状态
    val scrollState = rememberScrollState()
    // The module list is collected only while the lifecycle is at least RESUMED, so updates that
    // arrive while the screen is paused are applied on return.
    val moduleList by homeVM.moduleListState.collectAsStateWithLifecycle(
        minActiveState = Lifecycle.State.RESUMED
    )
    // 获取状态栏高度（单位dp）
    val statusBarHeight = remember { CuBarUtils.getStatusBarHeight().pxToDp(density) }
    //页面更新时
    LaunchedEffect(key1 = moduleList) {
        // The exposure report is sent on first composition and again each time the collected
        // module list changes.
        homeVM.sendIntent(HomeIntent.ReportHomeExposure)
    }
    MVIContent(
        viewModel = homeVM,
        content = { vm ->
            Box(contentAlignment = Alignment.TopStart) {
                // A pull gesture reloads the home data without the loading view, reloads the IP
                // data, and reloads topic data with a reset. Load-more is disabled.
                UltraSwipeRefresh(
                    state = ultraSwipeRefreshState,
                    onRefresh = {
                        /**
                         * 重新加载数据
                         *
                         * @param isAnimVisibility 是否显示默认加载动画
                         * @param isUserRefresh 是否是用户下拉刷新
                         */
                        vm.sendIntent(
                            HomeIntent.LoadData(
                                showLoading = false,
                                pullRefresh = true
                            )
                        )
                        ipVM.sendIntent(IpIntent.LoadData())
                        topicVM.sendIntent(
                            TopicIntent.LoadData(
                                resetData = true,
                                changing = false
                            )
                        )
                    },
                    onLoadMore = {},
                    refreshEnabled = true,
                    loadMoreEnabled = false
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(scrollState)
                    ) {
                        // Indexes run over the current list. For an empty list the column is
                        // empty, with no status-bar spacer and no bottom spacer.
                        for (i in 0 until moduleList.size) {
                            // Only the first module reserves space for the status bar, because the
                            // content scrolls under the pinned header.
                            if (i == 0) {
                                // 这里预留出StatusBar高度
                                Spacer(modifier = Modifier.height(statusBarHeight))
                                // An AI_ELF module is rendered as IpModule only when it comes
                                // first. At any later index it reaches ColumnItem, which has no
                                // branch for it, so it renders nothing.
                                if (moduleList[i].isAiSpiritItem()) {
                                    IpModule(ipVM = ipVM, topicVM = topicVM)
                                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
                                } else {
                                    // For a first module of any other type, the gap is placed
                                    // before it instead of after it.
                                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
                                    ColumnItem(i, moduleList.getOrNull(i))
                                }
                            } else {
                                ColumnItem(i, moduleList.getOrNull(i))
                                // The extra bottom space is added after the last module only when
                                // the list has two or more items. A single-item list goes through
                                // the index-0 branch and gets no bottom spacer.
                                if (i == moduleList.size - 1) {
                                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_70)))
                                }
                            }
                        }
                    }
                }
                // The header is drawn after the refresh container inside the Box, so it paints on
                // top of the scrolling content.
                FixedHeader(scrollState)
            }
        },
        handleEffect = { effect ->
            when (effect) {
                is HomeEffect.ListScrollToTop -> {
                    // The scroll calls are suspend functions, so they run in the composition-bound
                    // coroutine scope. That scope is cancelled when this content leaves
                    // composition.
                    coroutineScope.launch {
                        // The effect's anim flag chooses between an animated scroll and an
                        // immediate jump to the top.
                        if (effect.anim) {
                            scrollState.animateScrollTo(0)
                        } else {
                            scrollState.scrollTo(0)
                        }
                    }
                }

                else -> {}
            }
        }
    )
}

/**
 * Maps one module to its composable by its type string. Every item click forwards the item
 * together with its parent module to handleClick.
 */
@Composable
fun ColumnItem(index: Int, module: HomeModule?) {
    // A null module renders nothing.
    if (module == null) return
    val context = LocalContext.current
    // A null type becomes an empty string, which matches no branch. That module, and any type not
    // listed here, renders nothing.
    when (module.type.orEmpty()) {
        "HOME_BRAND" -> {
            // The HOME_BRAND type is rendered by KingKongModule.
            KingKongModule(
                items = module.items.orEmpty(),
                onItemClick = { item ->
                    item.handleClick(context, module)
                }
            )
        }

        "HOME_BOTTOM_COMPLIANCE" -> {
            // The compliance module gets only its items and no click handler.
            ComplaintsModule(items = module.items.orEmpty())
        }

        "HOME_BANNER" -> {
            BannerModule(
                items = module.items.orEmpty(),
                onItemClick = { item ->
                    item.handleClick(context, module)
                }
            )
        }

        "HOME_STUDY_PLAN" -> {
            StudyPlanModule(
                items = module.items.orEmpty(),
                onItemClick = { item ->
                    item.handleClick(context, module)
                }
            )
        }

        "HOME_EXCELLENT_TEACHER" -> {
            // The HOME_EXCELLENT_TEACHER type is rendered by BrandModule, which also receives the
            // module title.
            BrandModule(
                title = module.title,
                items = module.items.orEmpty(),
                onItemClick = { item ->
                    item.handleClick(context, module)
                }
            )
        }

        "HOME_TEACHER_WORDS" -> {
            // This is the only module with a "more" action. Its text and route come from the
            // module, and the click is handled by the module's handleMoreClick.
            ExamZoneModule(
                title = module.title,
                moreText = module.moreText,
                moreRouter = module.moreRouter,
                items = module.items.orEmpty(),
                onItemClick = { item ->
                    item.handleClick(context, module)
                },
                onMoreClick = {
                    module.handleMoreClick(context)
                })
        }
    }
}

/**
 * A null type is treated as an empty string, so a module without a type is never an AI_ELF item.
 */
fun HomeModule.isAiSpiritItem() = this.type.orEmpty() == "AI_ELF"
