package com.melberix.toolssdk.model.dsbridge

/**
 * Every field is nullable, so callers must handle absent measurements.
 */
data class NewCourseGetImPosition(
    // 元素距离父元素的左边距
    val x: Double?,
    // 元素距离父元素的上边距
    val y: Double?,
    // 元素的宽度，不包含 padding、border、margin 等
    val width: Double?,
    // 元素的高度，不包含 padding、border、margin 等
    val height: Double?
)
