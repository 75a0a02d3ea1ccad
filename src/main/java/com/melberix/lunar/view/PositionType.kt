package com.melberix.lunar.view

/** The corner a floating view starts in. */
enum class PositionType {
    LEFT_TOP,
    RIGHT_TOP,
    LEFT_BOTTOM,
    RIGHT_BOTTOM
}
