/*
 * Decodes a Base64 image and stores it as a JPEG in the shared Pictures collection through
 * MediaStore. saveImage turns the string into a Bitmap and hands it to saveBitmapToGallery, which
 * fills ContentValues, inserts a row through PrivacyProxyResolver.Proxy.insert, and compresses the
 * bitmap into an output stream opened on the returned URI. On Android Q and later the row is
 * hidden as pending until a finally block either publishes it or deletes it, so the outcome of
 * compress decides which. Below Q the row instead carries an absolute file path in a Pictures
 * subfolder.
 */
package com.melberix.toolssdk.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64

import com.melberix.lunar.hook.PrivacyProxyResolver

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Base64ToGallerySaver {

    /**
     * Returns false for an empty string or for bytes BitmapFactory cannot turn into a Bitmap;
     * otherwise the result is whatever saveBitmapToGallery returns.
     */
    fun saveImage(base64Image: String, context: Context, fileName: String? = null): Boolean {
        if (base64Image.isEmpty()) {
            ExtLog.dAIKidsDownloadBase64("Base64 image string is empty.")
            return false
        }

        val decodedBytes = Base64.decode(base64Image, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)

        return if (bitmap != null) {
            saveBitmapToGallery(bitmap, context, fileName)
        } else {
            ExtLog.dAIKidsDownloadBase64("Failed to decode Base64 string to Bitmap.")
            false
        }
    }

    fun saveBitmapToGallery(bitmap: Bitmap, context: Context, fileName: String?): Boolean {
        val resolver: ContentResolver = context.contentResolver
        val contentValues = ContentValues()

        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // A caller-supplied name is used as given; without one the name comes from the current
        // time in the pattern yyyyMMdd_HHmmss, prefixed with IMG_.
        val actualFileName = fileName ?: "IMG_$timeStamp"

        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, actualFileName)
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ExtLog.dAIKidsDownloadBase64("put数据")
            // For Android 10 and above
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // Keeps the new item pending until the finally block sets IS_PENDING back to 0 after a
            // successful write.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)
        } else {
            ExtLog.dAIKidsDownloadBase64("创建file")
            // For Android 9 and below
            val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(context.applicationInfo.labelRes))
            if (!directory.exists()) {
                directory.mkdirs()
            }
            // Only this branch adds the .jpg extension; the subfolder above is named after the
            // application's label resource.
            val imageFile = File(directory, "$actualFileName.jpg")
            contentValues.put(MediaStore.Images.Media.DATA, imageFile.absolutePath)
        }

        var uri: Uri? = null
        var stream: OutputStream? = null
        var written = false
        // saved is true only when the insert returns a URI, the stream opens and compress reports
        // success; every other path yields false.
        val saved = try {
            uri = PrivacyProxyResolver.Proxy.insert(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            if (uri == null) {
                ExtLog.dAIKidsDownloadBase64("Failed to insert media store entry.")
                false
            } else {
                ExtLog.dAIKidsDownloadBase64("uri:$uri")

                stream = resolver.openOutputStream(uri)
                if (stream == null) {
                    ExtLog.dAIKidsDownloadBase64("Failed to open output stream.")
                    false
                } else {
                    // Quality 90 on the 0 to 100 JPEG scale; written records the result so the
                    // finally block can tell success from failure.
                    written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)

                    written
                }
            }
        } catch (e: IOException) {
            ExtLog.dAIKidsDownloadBase64("IOException while saving image: ${e.message}")
            false
        } finally {
            // Runs after the success path, after either false branch and after an IOException;
            // stream is null if opening was never reached.
            stream?.close()
            ExtLog.dAIKidsDownloadBase64("关闭输出流")

            // Clear the IS_PENDING flag for Android 10 and above, or remove the entry if nothing was written
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
                // On Q and later a row whose write failed is deleted so no empty pending entry
                // stays behind; with a null uri nothing was inserted and nothing is cleaned up.
                if (!written) {
                    resolver.delete(uri, null, null)
                } else {
                    contentValues.clear()
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                    resolver.update(uri, contentValues, null, null)
                }
            }
        }
        ExtLog.dAIKidsDownloadBase64("是否成功:$saved")
        return saved
    }
}
