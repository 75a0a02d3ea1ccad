/*
 * Chooses what a page shows from a CommonLoadState: LOADING shows CommonLoading, ERROR and EMPTY
 * show an error or empty view, and SUCCESS shows the caller's content. The same modifier is passed
 * to whichever view is chosen. When the error or empty parameters are null, defaults are built in
 * place. CommonLoadSimple wraps CommonLoad, passing only a retry callback.
 */
package com.melberix.lunar.compose.component.load

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

/**
 * 通用页面加载状态组件
 * 根据 loadState 显示不同的加载、错误、空数据或成功内容
 * @param modifier 修饰符
 * @param loadState 加载状态 LOADING/ERROR/EMPTY/SUCCESS
 * @param loadErrorParams 错误状态参数
 * @param loadEmptyParams 空数据状态参数
 * @param showBack 是否在错误或空状态时显示返回按钮
 * @param successContent 加载成功后显示的页面内容
 */
@Composable
fun CommonLoad(
    modifier: Modifier = Modifier,
    loadState: CommonLoadState,
    loadErrorParams: CommonLoadErrorParams? = null,
    loadEmptyParams: CommonLoadEmptyParams? = null,
    successContent: @Composable (() -> Unit)? = null,
    showBack: Boolean = false
) {
    // Any state value without its own branch falls to the empty else branch, which draws nothing.
    when (loadState) {
        CommonLoadState.LOADING -> {
            CommonLoading(modifier)
        }
        CommonLoadState.ERROR -> {
            if (showBack) {
                // showBack picks the back-button variant. A null loadErrorParams becomes a default
                // CommonLoadErrorParams().
                CommonLoadErrorWithBack(
                    modifier,
                    loadErrorParams ?: CommonLoadErrorParams(),
                )
            } else {
                CommonLoadError(
                    modifier,
                    loadErrorParams ?: CommonLoadErrorParams(),
                )
            }
        }
        CommonLoadState.EMPTY -> {
            if (showBack) {
                // This default differs from the one in the non-back branch only by the trailing
                // empty lambda. stringResource reads the default title while composing, so the
                // default is rebuilt on each recomposition that takes this path.
                CommonLoadEmptyWithBack(
                    modifier,
                    loadEmptyParams ?: CommonLoadEmptyParams(
                        phoneImageResId = R.drawable.drawable_google_empty_icon,
                        padImageResId = R.drawable.drawable_google_empty_icon_tip,
                        emptyText = stringResource(R.string.empty_load_def_title)
                    ) { }
                )
            } else {
                CommonLoadEmpty(
                    modifier,
                    loadEmptyParams ?: CommonLoadEmptyParams(
                        phoneImageResId = R.drawable.drawable_google_empty_icon,
                        padImageResId = R.drawable.drawable_google_empty_icon_tip,
                        emptyText = stringResource(R.string.empty_load_def_title)
                    )
                )
            }
        }
        CommonLoadState.SUCCESS -> {
            Box(
                modifier = modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // With a null successContent, the Box is still laid out with the modifier but
                // stays empty.
                successContent?.invoke()
            }
        }
        else -> {

        }
    }
}

/**
 * 简化版通用页面加载状态组件
 * 错误状态下只允许重试，空数据状态使用默认参数
 * @param loadState 加载状态
 * @param onRetryClick 重试按钮点击事件
 * @param successContent 加载成功后显示的页面内容
 */
@Composable
fun CommonLoadSimple(
    modifier: Modifier = Modifier,
    loadState: CommonLoadState,
    onRetryClick: () -> Unit = {},
    successContent: @Composable (() -> Unit)? = null,
) {
    // showBack is not passed, so it stays false. The null loadEmptyParams makes CommonLoad use its
    // default empty icons and title.
    CommonLoad(
        modifier = modifier,
        loadState = loadState,
        loadErrorParams = CommonLoadErrorParams(onRetryClick = onRetryClick),
        loadEmptyParams = null,
        successContent = successContent
    )
}
