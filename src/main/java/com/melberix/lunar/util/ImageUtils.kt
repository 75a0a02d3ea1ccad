package com.melberix.lunar.util

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/** Bitmap helpers for uploads. */
object ImageUtils {
    /** The bitmap as PNG bytes (lossless, so the quality argument is ignored by the codec). */
    @JvmStatic
    fun Bitmap2Bytes(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }
}
