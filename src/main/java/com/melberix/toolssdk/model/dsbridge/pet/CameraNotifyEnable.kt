/*
 * Type tag with two exact, case-sensitive checks; null matches neither.
 */
package com.melberix.toolssdk.model.dsbridge.pet

data class CameraNotifyEnable(
    var type: String?,
) {
    val isGesture: Boolean
        get() = type == "gesture"
    val isPosition: Boolean
        get() = type == "position"
}
