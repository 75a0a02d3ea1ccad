/*
 * Single-method callback handed a BubblePresenter when a bubble's display is intercepted.
 */
package cn.melberix.ui.tasktip

interface OnInterceptBubblePresent {
    /**
     * 拦截气泡的展示
     */
    fun intercept(presenter: BubblePresenter)
}
