/*
 * Replaces the global swipe-refresh theme config with a copy that translates the header and footer
 * on nested scroll, enables refresh, disables load-more and uses an empty header indicator; copy
 * keeps all other settings.
 */
package com.melberix.lunar.util

import com.king.ultraswiperefresh.NestedScrollMode
import com.king.ultraswiperefresh.theme.UltraSwipeRefreshConfig
import com.king.ultraswiperefresh.theme.UltraSwipeRefreshTheme

object UltraSwipeRefreshUtil {

    /**
     * 初始化下拉刷新主题
     */
    fun initAppSwipeRefreshTheme() {
        val config: UltraSwipeRefreshConfig = UltraSwipeRefreshTheme.config
        UltraSwipeRefreshTheme.config =
            config.copy(
                headerScrollMode = NestedScrollMode.Translate,
                footerScrollMode = NestedScrollMode.Translate,
                refreshEnabled = true,
                loadMoreEnabled = false,
                headerIndicator = {}
            )
    }
}
