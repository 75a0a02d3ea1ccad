// Stand-in for UltraSwipeRefresh's global settings (not served): the defaults that UltraSwipeRefresh
// takes when a call does not give them.
package com.king.ultraswiperefresh.theme

import androidx.compose.runtime.Composable
import com.king.ultraswiperefresh.NestedScrollMode
import com.king.ultraswiperefresh.UltraSwipeRefreshState

data class UltraSwipeRefreshConfig(
    val headerScrollMode: NestedScrollMode = NestedScrollMode.Translate,
    val footerScrollMode: NestedScrollMode = NestedScrollMode.Translate,
    val refreshEnabled: Boolean = true,
    val loadMoreEnabled: Boolean = true,
    val headerIndicator: @Composable (UltraSwipeRefreshState) -> Unit = {},
)

/** The app-wide settings, replaced as a whole. */
object UltraSwipeRefreshTheme {
    var config: UltraSwipeRefreshConfig = UltraSwipeRefreshConfig()
}
