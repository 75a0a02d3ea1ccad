/*
 * Five placements: centred, or against one of the four edges.
 */
package com.melberix.lunar.view

/**
 * 扫码框在取景器中的位置
 */
enum class FrameGravity {
    CENTER,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
