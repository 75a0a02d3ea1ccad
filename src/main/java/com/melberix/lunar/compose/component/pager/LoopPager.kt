/*
 * Renders a list as a horizontal or vertical Compose pager that can wrap around endlessly and
 * advance on its own. For looping, the pager holds two extra pages: page 0 shows the last item and
 * the final page shows the first item, and each page number is mapped back to an item index before
 * content is drawn. LoopPager composes HandleLoopEvent, which reports the item index and jumps
 * from an edge copy to the matching real page, and HandleAutoScrollEvent, which keeps an
 * autoScrollLoop coroutine running while the lifecycle is resumed and the user isn't dragging.
 * Both features need more than one item, as the two predicates at the end decide.
 */
package com.melberix.lunar.compose.component.pager

import android.annotation.SuppressLint
import androidx.compose.foundation.gestures.TargetedFlingBehavior
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue

/**
 * With looping on, 3 items and initialPage 0, the default state has pageCount 5 and starts on page
 * 1, the real first item. A caller-supplied state must follow the same layout when looping (two
 * extra pages, start shifted by one), since the index mapping below assumes it.
 */
@Composable
fun <T> LoopPager(
    items: List<T>,
    initialPage: Int = 0,
    isLoop: Boolean = true,  // 是否循环pager
    isAutoScroll: Boolean = false,  // 是否自动滚动pager
    autoScrollInterval: Long = 3000,
    scrollTime: Int = 600,
    isReverseScroll: Boolean = false,  // 是否向左（上） if false 向右（下）
    isHorizontalPager: Boolean = true, // true horizontalPage false verticalPage
    changeAlphaWhenScroll: Boolean = true,  // 滚动的时候改变透明值
    minScrollAlpha: Float = 0.5f,  // 配合 changeAlphaWhenScroll 使用，最小的透明度
    state: PagerState = rememberPagerState(
        initialPage = 0 + (if (isCanStartLoop(isLoop, items.size)) 1 else 0) + initialPage,     // 额外的两页用于循环滚动，初始页需后移一页
        pageCount = { items.size + (if (isCanStartLoop(isLoop, items.size)) 2 else 0) }
    ),
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    pageSize: PageSize = PageSize.Fill,
    beyondViewportPageCount: Int = 0,
    pageSpacing: Dp = 0.dp,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    userScrollEnabled: Boolean = true,
    reverseLayout: Boolean = false,
    snapPosition: SnapPosition = SnapPosition.Start,
    key: ((index: Int) -> Any)? = null,
    flingBehavior: @Composable (pagerState: PagerState) -> TargetedFlingBehavior = { loopFlingBehavior(pagerState = it) },
    pageNestedScrollConnection: @Composable (pagerState: PagerState) -> NestedScrollConnection = { loopNestedScrollConnection(it) },
    onPageChange: ((Int) -> Unit)? = null,
    /**
     * state as parameter, can to perform every composable can access PagerState
     */
    onPagerStateCallback: ((PagerState) -> Unit)? = null,
    pageContent: @Composable PagerScope.(T, Int) -> Unit
) {
    // Nothing is composed for an empty list, so the index mapping below never sees a size of 0.
    if (items.isEmpty()) return
    // Runs on every composition of LoopPager, not just once.
    onPagerStateCallback?.invoke(state)
    // Both flags are false for a single item, so one item neither loops nor auto-scrolls.
    val canStartAutoScroll = isCanStartAutoScroll(isAutoScroll, items.size)
    val canStartLoop = isCanStartLoop(isLoop, items.size)

    // handle auto scroll
    if (canStartAutoScroll) {
        HandleAutoScrollEvent(
            autoScrollInterval,
            items.size,
            state,
            canStartLoop,
            isReverseScroll,
            scrollTime
        )
    }

    // Without looping, page numbers are item indices, so currentPage is reported directly on each
    // change; the loop handler instead maps the page and skips repeats.
    if (canStartLoop) HandleLoopEvent(
        state, items.size, onPageChange
    ) else LaunchedEffect(state.currentPage) {
        onPageChange?.invoke(state.currentPage)
    }

    // Example with 3 items while looping: pages 0 to 4 map to items 2, 0, 1, 2, 0, so the edge
    // pages render copies of the last and first items.
    val realContent: @Composable PagerScope.(page: Int) -> Unit = { page: Int ->
        // 根据isLoop来计算真实的页面索引
        val realIndex = if (canStartLoop) {
            when (page) {
                items.size + 1 -> 0
                0 -> items.size - 1
                else -> page - 1
            }
        } else {
            page
        }
        if (changeAlphaWhenScroll) {
            // 根据页码和滚动的偏移量计算出透明度（实现动画滚动效果）
            val alpha = lerp(
                start = minScrollAlpha,
                stop = 1f,
                fraction = 1f - ((state.currentPage - page).toFloat() + state.currentPageOffsetFraction)
                    .absoluteValue.coerceIn(0f, 1f)
            )
            // The alpha fades with distance from the current page. With currentPage 2, page 3 and
            // offset fraction 0.4, the distance is |(2 - 3) + 0.4| = 0.6, so fraction is 0.4 and
            // alpha is lerp(0.5, 1, 0.4) = 0.7. A distance of one page or more clamps to
            // minScrollAlpha.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    // 这里应用alpha动画
                    .graphicsLayer { this.alpha = alpha },
                contentAlignment = Alignment.TopStart,
                propagateMinConstraints = false
            ) {
                pageContent(items[realIndex], realIndex)
            }
        } else {
            pageContent(items[realIndex], realIndex)
        }
    }
    // Calls the flingBehavior parameter during composition and rebinds the name to its result for
    // the pager call.
    val flingBehavior = flingBehavior(state)
    // A single page is never draggable, even when userScrollEnabled is true.
    val realUserScrollEnabled = userScrollEnabled && items.size > 1

    // Arguments are passed by position, so their order must match the pager signatures; the two
    // branches differ only in which alignment they pass.
    if (isHorizontalPager) HorizontalPager(
        state,
        modifier,
        contentPadding,
        pageSize,
        beyondViewportPageCount,
        pageSpacing,
        verticalAlignment,
        flingBehavior,
        realUserScrollEnabled,
        reverseLayout,
        key,
        pageNestedScrollConnection(state),
        snapPosition,
        realContent
    ) else VerticalPager(
        state,
        modifier,
        contentPadding,
        pageSize,
        beyondViewportPageCount,
        pageSpacing,
        horizontalAlignment,
        flingBehavior,
        realUserScrollEnabled,
        reverseLayout,
        key,
        pageNestedScrollConnection(state),
        snapPosition,
        realContent
    )
}

/**
 * Keeps one auto-scroll coroutine alive while the host lifecycle is resumed and the pager isn't
 * being dragged. The interval restarts whenever both conditions hold again.
 */
@Composable
fun HandleAutoScrollEvent(
    autoScrollInterval: Long,
    itemSize: Int,
    state: PagerState,
    isLoop: Boolean,
    isReverseScroll: Boolean,
    scrollTime: Int
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Starts as true, so auto-scroll can begin before any lifecycle event arrives; only ON_RESUME
    // and ON_PAUSE change it afterwards.
    val isLifecycleResumed = remember { mutableStateOf(true) }

    DisposableEffect(key1 = lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    isLifecycleResumed.value = true
                }

                Lifecycle.Event.ON_PAUSE -> {
                    isLifecycleResumed.value = false
                }

                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer when the effect leaves or the owner changes stops an old owner
        // from updating the flag.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    val isDragged by state.interactionSource.collectIsDraggedAsState()
    val scrollJob = remember { mutableStateOf<Job?>(null) }
    // Re-runs whenever dragging or the resumed flag changes. The job launched below is a child of
    // this effect's scope, so it is also cancelled when the effect restarts or leaves composition.
    LaunchedEffect(
        key1 = isDragged,
        key2 = isLifecycleResumed.value
    ) {
        // 当滑动过程中或activity暂停时，取消计数并重置
        if (isDragged || !isLifecycleResumed.value) {
            scrollJob.value?.cancel()
        } else {
            // 否则，取消尚未结束的协程，并重新开始计时
            if (scrollJob.value?.isCancelled != true) {
                // Cancels any job still running from before, so a fresh interval starts and two
                // loops never drive the same state.
                scrollJob.value?.cancel()
            }
            scrollJob.value = launch(Dispatchers.Default) {
                autoScrollLoop(
                    autoScrollInterval,
                    isReverseScroll,
                    isLoop,
                    state,
                    itemSize,
                    scrollTime
                )
            }
        }
    }
}

/**
 * Reports the real item index for the looping layout and moves the pager off the edge copies.
 * Landing on the last page jumps to page 1, and landing on page 0 jumps to page itemSize, both
 * without animation.
 */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun HandleLoopEvent(
    state: PagerState,
    itemSize: Int,
    onPageChange: ((Int) -> Unit)?
) {
    val isReturnStart = remember { mutableStateOf(false) }
    val isReturnEnd = remember { mutableStateOf(false) }
    // -1 matches no item index, so the first page change is always reported.
    val lastChangedPage = remember { mutableIntStateOf(-1) }

    LaunchedEffect(key1 = state.currentPage) {
        val realIndex = when (state.currentPage) {
            0 -> itemSize - 1
            itemSize + 1 -> 0
            else -> state.currentPage - 1
        }
        // Skips the report when the mapped index is unchanged. With 3 items, the jump from page 4
        // to page 1 maps to item 0 both times, so onPageChange fires only once.
        if (realIndex == lastChangedPage.intValue) return@LaunchedEffect
        lastChangedPage.intValue = realIndex
        onPageChange?.invoke(realIndex)
    }

    // Runs when a scroll starts and again when it stops, so an edge page is caught on either
    // transition.
    LaunchedEffect(key1 = state.isScrollInProgress) {
        if (state.currentPage == itemSize + 1) isReturnStart.value = true
        else if (state.currentPage == 0) isReturnEnd.value = true
    }

    val coroutineScope = rememberCoroutineScope()
    // The launch happens during composition and repeats on each recomposition while the flag stays
    // set; the flag clears only after scrollToPage returns.
    if (isReturnStart.value) {
        coroutineScope.launch {
            state.scrollToPage(1)
            isReturnStart.value = false
        }
    }
    if (isReturnEnd.value) {
        coroutineScope.launch {
            // Page itemSize holds the real last item, the same item page 0 was showing.
            state.scrollToPage(itemSize)
            isReturnEnd.value = false
        }
    }
}

/**
 * Auto scroll needs the flag and at least two items.
 */
fun isCanStartAutoScroll(isAutoScroll: Boolean, itemSize: Int) = isAutoScroll && itemSize > 1

/**
 * Looping also needs at least two items; the same test sizes the default PagerState, so the page
 * layout and the index mapping agree.
 */
fun isCanStartLoop(isLoop: Boolean, itemSize: Int) = isLoop && itemSize > 1
