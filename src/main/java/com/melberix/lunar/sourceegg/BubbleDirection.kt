/*
 * Read by name prefix and suffix in SourceEggManager.showBubble.
 */
package com.melberix.lunar.sourceegg

/**
 * 气泡相对锚点的位置：左 / 中 / 右，在锚点上方（TOP）或下方（BOTTOM）
 */
enum class BubbleDirection {
    LEFT_TOP,
    CENTER_TOP,
    RIGHT_TOP,
    LEFT_BOTTOM,
    CENTER_BOTTOM,
    RIGHT_BOTTOM
}
