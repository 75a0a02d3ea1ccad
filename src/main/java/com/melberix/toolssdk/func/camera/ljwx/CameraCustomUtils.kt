package com.melberix.toolssdk.func.camera.ljwx

import android.view.Surface

/**
 * The page's orientation names or degrees to the Surface rotation the camera outputs follow:
 * "portrait" (0), "landscape"/"landscape-left" (90), "portrait-upside-down" (180), "landscape-right" (270),
 * or degrees snapped to a quarter turn. Anything else is portrait.
 */
object CameraCustomUtils {

    private fun degrees(orientation: String?): Int {
        val value = orientation?.trim()?.lowercase() ?: return 0
        value.toFloatOrNull()?.let { return ((Math.round(it / 90f) % 4 + 4) % 4) * 90 }
        return when (value) {
            "landscape", "landscape-left", "landscapeleft" -> 90
            "portrait-upside-down", "portraitupsidedown" -> 180
            "landscape-right", "landscaperight" -> 270
            else -> 0
        }
    }

    private fun surfaceRotation(degrees: Int): Int = when (degrees) {
        90 -> Surface.ROTATION_90
        180 -> Surface.ROTATION_180
        270 -> Surface.ROTATION_270
        else -> Surface.ROTATION_0
    }

    @JvmStatic
    fun convertWebRotation(orientation: String?): Int = surfaceRotation(degrees(orientation))

    @JvmStatic
    fun convertWebJdcrRotation(orientation: String?): Int = surfaceRotation(degrees(orientation))
}
