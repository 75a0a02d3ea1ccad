package com.melberix.lunar.livemodule.data

/**
 * Whether the student may draw on the live whiteboard.
 */
enum class LiveWhiteboardMode {
    NONE,
    DRAW
}
