package com.melberix.lunar.assist.view

/**
 * 助教小窗的页面状态
 *
 * @param visible 是否可见
 * @param suppressed 是否被压制
 * @param isResume 是否处于 resume 状态
 * @param mode 小窗模式
 */
data class AssistWindowState(
    val visible: Boolean,
    val suppressed: Boolean,
    val isResume: Boolean,
    val mode: AssistWindowMode,
)
