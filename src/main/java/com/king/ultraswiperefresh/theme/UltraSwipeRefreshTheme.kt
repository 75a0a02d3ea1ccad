/*
 * Runs the given composable content with overscroll effects turned off, by providing a null
 * overscroll configuration to that subtree.
 */
package com.king.ultraswiperefresh.theme

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NoOverscrollEffect(
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalOverscrollConfiguration provides null,
        content = content,
    )
}
