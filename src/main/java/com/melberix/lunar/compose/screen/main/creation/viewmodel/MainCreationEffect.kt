package com.melberix.lunar.compose.screen.main.creation.viewmodel

/**
 * @description 创作页面的一次性副作用事件
 */
sealed class MainCreationEffect {
    /**
     * List scroll to top
     *
     * 列表回到顶部
     * @property anim 是否使用滚动动画
     */
    class ListScrollToTop(val anim: Boolean) : MainCreationEffect()
}
