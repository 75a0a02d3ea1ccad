package com.melberix.lunar.view

/** How a floating view may be dragged: not at all, freely, or along one axis. */
enum class DragType {
    NONE,
    FREE,
    HORIZONTAL,
    VERTICAL
}
