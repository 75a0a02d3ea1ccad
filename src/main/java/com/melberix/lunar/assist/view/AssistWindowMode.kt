/*
 * Three size constants, declared from smallest to largest, so ordinals rise with size.
 */
package com.melberix.lunar.assist.view

/**
 * 助教视频窗口的尺寸
 */
enum class AssistWindowMode {
    SMALL,
    MEDIUM,
    LARGE
}
