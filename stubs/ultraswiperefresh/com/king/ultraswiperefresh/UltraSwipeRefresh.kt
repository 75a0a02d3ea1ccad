// Stand-in for UltraSwipeRefresh (Compose pull-to-refresh, not served). The content is laid out in
// a Box; a downward drag past the refresh trigger while refresh is enabled sets isRefreshing and
// calls onRefresh, and the caller clears isRefreshing when its data has come. Load-more is only
// taken when enabled, from an upward drag. No header or footer drawing, no spring animation.
package com.king.ultraswiperefresh

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.king.ultraswiperefresh.theme.UltraSwipeRefreshTheme

/** How the content moves while the header or footer is pulled out. */
enum class NestedScrollMode {
    Translate,
    FixedContent,
    FixedBehind
}

/** Whether a refresh or a load-more is running. */
class UltraSwipeRefreshState {
    var isRefreshing by mutableStateOf(false)
    var isLoading by mutableStateOf(false)
}

@Composable
fun rememberUltraSwipeRefreshState(): UltraSwipeRefreshState = remember { UltraSwipeRefreshState() }

/** The drag distance in pixels that starts a refresh or a load-more. */
private const val TRIGGER_PX = 120f

@Composable
fun UltraSwipeRefresh(
    state: UltraSwipeRefreshState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
    refreshEnabled: Boolean = UltraSwipeRefreshTheme.config.refreshEnabled,
    loadMoreEnabled: Boolean = UltraSwipeRefreshTheme.config.loadMoreEnabled,
    content: @Composable () -> Unit,
) {
    val currentOnRefresh by rememberUpdatedState(onRefresh)
    val currentOnLoadMore by rememberUpdatedState(onLoadMore)
    Box(
        modifier = modifier.pointerInput(refreshEnabled, loadMoreEnabled) {
            var dragged = 0f
            detectVerticalDragGestures(
                onDragStart = { dragged = 0f },
                onDragEnd = {
                    val busy = state.isRefreshing || state.isLoading
                    if (!busy && refreshEnabled && dragged > TRIGGER_PX) {
                        state.isRefreshing = true
                        currentOnRefresh()
                    } else if (!busy && loadMoreEnabled && dragged < -TRIGGER_PX) {
                        state.isLoading = true
                        currentOnLoadMore()
                    }
                },
                onVerticalDrag = { _, dragAmount -> dragged += dragAmount }
            )
        }
    ) {
        content()
    }
}
