package com.melberix.lunar.coursemodule

/**
 * Where a video popup was opened from: the IM panel or a task tip.
 */
enum class From {
    IM,
    TASK
}
