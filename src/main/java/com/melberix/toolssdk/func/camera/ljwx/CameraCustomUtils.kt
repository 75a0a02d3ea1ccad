package com.melberix.toolssdk.func.camera.ljwx

import android.view.Surface

/**
 * The page's rotation in degrees (0, 90, 180, 270, or any angle, snapped to the nearest quarter turn)
 * to the Surface rotation the camera outputs follow. No rotation is portrait.
 */
object CameraCustomUtils {

    private fun degrees(orientation: Float?): Int {
        val value = orientation ?: return 0
        return ((Math.round(value / 90f) % 4 + 4) % 4) * 90
    }

    private fun surfaceRotation(degrees: Int): Int = when (degrees) {
        90 -> Surface.ROTATION_90
        180 -> Surface.ROTATION_180
        270 -> Surface.ROTATION_270
        else -> Surface.ROTATION_0
    }

    @JvmStatic
    fun convertWebRotation(orientation: Float?): Int = surfaceRotation(degrees(orientation))

    @JvmStatic
    fun convertWebJdcrRotation(orientation: Float?): Int = surfaceRotation(degrees(orientation))
}
