/*
 * Decodes the Base64 text between the first and second comma of the input into a Bitmap, and
 * returns null for null input or input without a comma.
 */
package com.melberix.lunar.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

object BitmapUtils {
    fun base64ToBitmap(base64: String?): Bitmap? {
        val content = base64?.split(",")
        if (content == null || content.size <= 1) {
            return null
        }
        val decode = Base64.decode(content[1], Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decode, 0, decode.size)
    }
}
