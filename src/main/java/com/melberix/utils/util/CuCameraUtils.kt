/*
 * Counts the device's cameras from CameraManager's ID list, and returns 0 when the service is
 * unavailable or the query throws.
 */
package com.melberix.utils.util

import android.content.Context
import android.hardware.camera2.CameraManager

object CuCameraUtils {

    fun getDeviceCameraCount(context: Context): Int {
        var sumCamera = 0
        try {
            val cameraService = context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager
            cameraService?.cameraIdList?.let {
                sumCamera = it.size
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sumCamera
    }

}
