/*
 * Holds nullable width and height. The safe getters return the value truncated to Int when it is
 * set, otherwise the Float defaultSize.
 */
package com.melberix.toolssdk.model.dsbridge.camera

import androidx.annotation.Keep

@Keep
data class KnCameraOptionSize(
    val width: Float?,
    val height: Float?,
){
    val safeWidth: Number get() = width?.toInt()?:defaultSize
    val safeHeight: Number get() = height?.toInt()?:defaultSize
}
