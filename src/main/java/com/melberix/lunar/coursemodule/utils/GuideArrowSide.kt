package com.melberix.lunar.coursemodule.utils

/**
 * The side of a guide tip that its arrow points out from.
 */
enum class GuideArrowSide {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT
}
