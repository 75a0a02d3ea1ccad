/*
 * Draws an ImageView into a bitmap and stores it as a PNG through MediaStore, reporting true or
 * false to a callback on the calling thread.
 */
package com.hyphenate.easeim.modules.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView

object SaveImageUtils {
    /** Saves what the view shows as a PNG in the album; the callback gets whether it was saved. */
    fun saveImageViewToAlbum(context: Context, imageView: ImageView, callback: (Boolean) -> Unit) {
        val width = imageView.width
        val height = imageView.height
        // A view not yet laid out has zero size, and createBitmap rejects a zero width or height.
        if (width <= 0 || height <= 0) {
            callback(false)
            return
        }
        // Any exception while drawing, inserting or writing becomes false instead of escaping to
        // the caller.
        val saved = runCatching {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            imageView.draw(Canvas(bitmap))
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "group_photo_${System.currentTimeMillis()}.png")
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            // A null uri means no album row was made, so nothing is written; when the output
            // stream is missing or compress fails, the new row is deleted so no empty entry stays.
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: return@runCatching false
            (context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: false)
                .also { if (!it) context.contentResolver.delete(uri, null, null) }
        }.getOrDefault(false)
        callback(saved)
    }
}
