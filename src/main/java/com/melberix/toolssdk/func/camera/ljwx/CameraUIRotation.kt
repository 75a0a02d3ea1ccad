/*
 * Four right-angle rotations, each carrying its angle in degrees as a float.
 */
package com.melberix.toolssdk.func.camera.ljwx

enum class CameraUIRotation(val value: Float) {
    DEGREES_0(0.0f),
    DEGREES_90(90.0f),
    DEGREES_180(180.0f),
    DEGREES_270(270.0f)
}
