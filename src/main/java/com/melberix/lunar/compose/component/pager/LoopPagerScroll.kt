package com.melberix.lunar.compose.component.pager

import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.TargetedFlingBehavior
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

/**
 * Default fling of [LoopPager]: one page per fling, as the pager's own default.
 */
@Composable
fun loopFlingBehavior(pagerState: PagerState): TargetedFlingBehavior =
    PagerDefaults.flingBehavior(state = pagerState)

/**
 * Default nested scroll connection of [LoopPager], consuming the cross-page scroll the way the pager
 * does by default.
 */
@Composable
fun loopNestedScrollConnection(
    pagerState: PagerState,
    orientation: Orientation = Orientation.Horizontal
): NestedScrollConnection = PagerDefaults.pageNestedScrollConnection(pagerState, orientation)

/**
 * Moves the pager one page every [autoScrollInterval] ms until the calling job is cancelled.
 * With [isLoop] the pager holds a copy page at each end (see HandleLoopEvent), so it always steps on
 * and the copy page is swapped for the real one. Without it, the last page (or the first, when
 * [isReverseScroll]) wraps back to the other end.
 */
suspend fun autoScrollLoop(
    autoScrollInterval: Long,
    isReverseScroll: Boolean,
    isLoop: Boolean,
    state: PagerState,
    itemSize: Int,
    scrollTime: Int
) {
    while (coroutineContext.isActive) {
        delay(autoScrollInterval)
        val current = state.currentPage
        val target = if (isLoop) {
            if (isReverseScroll) current - 1 else current + 1
        } else if (isReverseScroll) {
            if (current <= 0) itemSize - 1 else current - 1
        } else {
            if (current >= itemSize - 1) 0 else current + 1
        }
        withContext(Dispatchers.Main) {
            state.animateScrollToPage(target.coerceIn(0, state.pageCount - 1), animationSpec = tween(scrollTime))
        }
    }
}
