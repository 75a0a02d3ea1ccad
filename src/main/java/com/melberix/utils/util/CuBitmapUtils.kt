package com.melberix.utils.util

import android.graphics.Bitmap
import android.view.View
import com.blankj.utilcode.util.ImageUtils
import java.io.File

object CuBitmapUtils {
    /** Draws the view into a new bitmap; null for a null view. */
    @JvmStatic
    fun view2Bitmap(view: View?): Bitmap? = view?.let { ImageUtils.view2Bitmap(it) }

    @JvmStatic
    fun getBitmap(filePath: String?): Bitmap? = filePath?.let { ImageUtils.getBitmap(it) }

    /** Saves into the public album (DCIM) and returns the file, or null on failure. */
    @JvmStatic
    fun save2Album(src: Bitmap?, format: Bitmap.CompressFormat): File? =
        src?.let { ImageUtils.save2Album(it, format) }

    @JvmStatic
    fun save(src: Bitmap?, filePath: String, format: Bitmap.CompressFormat, quality: Int, recycle: Boolean): Boolean =
        src != null && ImageUtils.save(src, filePath, format, quality, recycle)

    @JvmStatic
    fun fastBlur(src: Bitmap, scale: Float, radius: Float): Bitmap = ImageUtils.fastBlur(src, scale, radius)
}
