/*
 * Throttle settings with Long views that default to 500 when missing.
 */
package com.melberix.toolssdk.model.dsbridge.pet

data class HandGestureRecognizeConfig(
    var safeLeftWidth: Float?,
    var positionThrottle: Float?,
    var gestureThrottle: Float?,
) {
    /**
     * The Float is truncated, so 499.9 becomes 499.
     */
    val PT: Long
        get() = positionThrottle?.toLong() ?: 500
    val GT: Long
        get() = gestureThrottle?.toLong() ?: 500
}
