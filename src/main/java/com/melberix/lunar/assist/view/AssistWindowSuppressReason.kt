/*
 * Constants naming each source that may hold the window back.
 */
package com.melberix.lunar.assist.view

/**
 * 暂时压下助教窗口的原因；任一原因存在时窗口不显示
 */
enum class AssistWindowSuppressReason {
    TASK,
    TIPS,
    XUEBAN,
    GUIDE,
    PLAY_VIDEO
}
