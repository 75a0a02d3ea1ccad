/*
 * Nullable preview rectangle (x, y, w, h) plus a visibility flag.
 */
package com.melberix.toolssdk.model.dsbridge.pet

data class CameraPreviewPosition(
    var x: Float?,
    var y: Float?,
    var w: Float?,
    var h: Float?,
    var visible: Boolean?,
)
