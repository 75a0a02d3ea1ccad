package com.melberix.lunar.util.im

import cn.melberix.cv.imview.entity.IMViewType

/** The side of the step's tool sidebar that the IM entrance sits on. */
enum class ImEnterPosition { LEFT, RIGHT }

/**
 * Where a course step puts its IM entrance and which IM view it opens.
 */
data class ImEnterConfig(
    val position: ImEnterPosition = ImEnterPosition.RIGHT,
    val imType: IMViewType = IMViewType.OLD
)

/**
 * Where the tool's sidebar leaves room for the IM entrance: its top and its start (px), and the
 * title area's size (dp) the entrance is sized to.
 */
data class ImPosition(
    val topPx: Int,
    val dotStartPx: Int,
    val titleWidthDp: Int,
    val titleHeightDp: Int
)
