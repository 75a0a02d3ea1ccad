package com.melberix.lunar.compose.screen.main.creation.viewmodel

/**
 * @description 影响应用状态的意图，由 ViewModel 的 handleIntent 处理
 */
sealed class MainCreationIntent {
    /**
     * 加载数据
     *
     * @property showLoading 是否显示加载动画
     * @property showError 是否显示错误提示信息
     * @property pullRefresh 是否响应下拉刷新组件
     */
    class LoadData(
        val showLoading: Boolean,
        val showError: Boolean,
        val pullRefresh: Boolean = false
    ) : MainCreationIntent()
}
