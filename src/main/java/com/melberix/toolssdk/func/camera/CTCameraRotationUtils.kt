package com.melberix.toolssdk.func.camera

import android.view.Surface

object CTCameraRotationUtils {

    /** The page's rotation in degrees to a Surface rotation (nearest quarter turn); none is 0. */
    @JvmStatic
    fun webRotation2PreviewRotation(orientation: Float?): Int = when (((Math.round((orientation ?: 0f) / 90f) % 4) + 4) % 4) {
        1 -> Surface.ROTATION_90
        2 -> Surface.ROTATION_180
        3 -> Surface.ROTATION_270
        else -> Surface.ROTATION_0
    }
}
