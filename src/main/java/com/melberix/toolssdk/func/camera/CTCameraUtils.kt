package com.melberix.toolssdk.func.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.camera.core.CameraSelector
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

object CTCameraUtils {

    /**
     * Turns a captured JPEG file upright by its EXIF orientation, mirrors a front-camera shot, and writes it back
     * over the same file. False when the file can't be read or written.
     */
    @JvmStatic
    fun processAndOverwriteImageFromUri(context: Context, uri: Uri, lensFacing: Int): Boolean {
        val file = File(uri.path ?: return false)
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return false
        val degrees = when (ExifInterface(file.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
        val matrix = Matrix()
        if (degrees != 0) matrix.postRotate(degrees.toFloat())
        if (lensFacing == CameraSelector.LENS_FACING_FRONT) matrix.postScale(-1f, 1f)
        if (matrix.isIdentity) return true
        val upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        return try {
            FileOutputStream(file).use { upright.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        } catch (e: Exception) {
            false
        }
    }
}
