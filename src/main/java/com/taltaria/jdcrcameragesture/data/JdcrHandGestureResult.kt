package com.taltaria.jdcrcameragesture.data

/**
 * 手势结果封装
 */
data class JdcrHandGestureResult(
    val name: GestureName,
    val position: GesturePosition?,
) {
    /** The gesture's label, as the web side reads it. */
    val gesture: String get() = name.name
}
