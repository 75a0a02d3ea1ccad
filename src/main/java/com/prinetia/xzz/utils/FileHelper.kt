/*
 * Writes images and byte data to shared storage and returns a Uri for the result, or null on
 * failure. On Android 10 and later each save first inserts a MediaStore row through getImageUri or
 * getFileUri and writes through the content resolver. On older releases the write permission is
 * checked (except on the Base64 path), a File is built in a public directory, recreated with
 * createFile and wrapped with Uri.fromFile. Data is then copied into the resolver's output stream,
 * in 1024-byte chunks when it is larger than 1024 bytes. deleteUri removes a saved entry for
 * either kind of Uri, and the object holds no state besides the log tag.
 */
package com.prinetia.xzz.utils

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import androidx.core.content.ContextCompat
import com.melberix.cmlog.CMLog
import com.melberix.lunar.hook.PrivacyProxyResolver
import com.melberix.utils.util.CuUriUtils
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream

object FileHelper {
    @JvmField
    val TAG = FileHelper::class.java.name

    /**
     * save Base64 image ("prefix,content")
     *
     * @return if success return uri,other return null
     */
    fun saveImage(context: Context, base64: String?, fileName: String? = "${System.currentTimeMillis()}.jpg"): Uri? {
        // Null or empty input is reported through CMLog and yields null before any storage entry
        // is created.
        if (base64.isNullOrEmpty()) {
            CMLog.createCustomLog().commitLogAndException("SaveImage", "Base64 is null or empty")
            return null
        }
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        return try {
            // Trailing empty parts are trimmed after splitting: "prefix,content,," splits into
            // four parts, the last non-empty one is at index 1, so two parts remain. The content
            // is always read from index 1, even when more parts follow.
            val newValue = base64.split(",".toRegex()).run {
                val lastValueIndex = indexOfLast { it.isNotEmpty() }
                return@run if (lastValueIndex >= 0) take(lastValueIndex + 1) else emptyList()
            }
            // The input must contain a comma. Otherwise there is no index 1, and the exception is
            // handled below because this runs inside the try.
            val base64Content64 = newValue.toTypedArray()[1]
            // Decoding also runs inside the try, so malformed Base64 is caught by this method's
            // handler.
            val decodedBytes = Base64.decode(base64Content64, Base64.DEFAULT)
            var uri: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later the image goes into Pictures through MediaStore, while the older
                // branch below writes into Downloads.
                uri = getImageUri(context, fileName)
            } else {
                uri = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).run {
                    File(path + File.separator + fileName)
                }.also { file ->
                    createFile(file)
                }.run { Uri.fromFile(this) }
            }
            outputStream = uri?.let { context.contentResolver.openOutputStream(it) }
            // Larger payloads are copied in 1024-byte chunks; for example 2500 bytes are written
            // as 1024, 1024 and 452 before read returns -1.
            if (decodedBytes.size > 1024) {
                inputStream = decodedBytes.inputStream()
                val buffer = ByteArray(1024)
                var length = 0
                while (inputStream!!.read(buffer).also { length = it } != -1) {
                    outputStream?.write(buffer, 0, length)
                }
            } else {
                outputStream?.write(decodedBytes)
                outputStream?.flush()
            }
            uri
        } catch (e: Exception) {
            // The whole input string is attached to the log along with the stack trace.
            CMLog.createCustomLog().add("base64", base64).add("exception", Log.getStackTraceString(e)).commitLogAndException("SaveImage", "An exception occurs")
            e.printStackTrace()
            null
        } finally {
            // Streams are closed inside runCatching so a failing close cannot replace the value
            // already chosen by try or catch.
            runCatching { inputStream?.close() }
            runCatching { outputStream?.close() }
        }
    }

    /**
     * save Bitmap to Pictures
     *
     * @return if success return uri,other return null
     */
    fun saveImage(
        context: Context,
        bitmap: Bitmap?,
        fileName: String? = "${System.currentTimeMillis()}.jpg",
        quality: Int = 90,
    ): Uri? {
        var outputStream: OutputStream? = null
        try {
            var uri: Uri?
            when {
                // No permission check is made on Q and later; the MediaStore insert supplies the
                // target.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {//android 10.0
                    uri = getImageUri(context, fileName)
                }
                // Below Q the write permission is checked before any file is created, and null is
                // returned when it is missing.
                !isGrantedWrite(context) -> {
                    Log.e(TAG, "Write permission is required to save the image")
                    return null
                }
                else -> {//low level
                    uri = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).run {
                        File(path + File.separator + fileName)
                    }.also { file ->
                        createFile(file)
                    }.run { Uri.fromFile(this) }
                }
            }
            outputStream = uri?.let { context.contentResolver.openOutputStream(it) }
            // compress yields null when either the stream or the bitmap is null, and that is
            // treated the same as a compress that returned false.
            val compressImageResult = outputStream?.run {
                bitmap?.compress(Bitmap.CompressFormat.JPEG, quality, this)
            }
            outputStream?.flush()
            // On Q and later a failed compress closes the stream and deletes the inserted
            // MediaStore row so no empty entry is left behind; the older branch does not delete
            // its created file here.
            if (compressImageResult != true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                runCatching { outputStream?.close() }
                uri?.let { deleteUri(context, it) }
            }
            // Only a compress that returned true produces the uri.
            return if (compressImageResult == true) uri else null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            runCatching { outputStream?.close() }
        }
    }

    /**
     * save file
     *
     * @return if success return uri,other return null,
     */
    fun saveImage(context: Context, byteArray: ByteArray?, fileName: String?): Uri? {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        return try {
            var uri: Uri?
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    // Although this saves arbitrary bytes, on Q and later it inserts through
                    // getImageUri, so the entry is an image/jpeg row under Pictures, while older
                    // releases write into Downloads.
                    uri = getImageUri(context, fileName)
                }
                !isGrantedWrite(context) -> {
                    Log.e(TAG, "Write permission is required to save the file")
                    return null
                }
                else -> {//low level
                    uri = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).run {
                        File(path + File.separator + fileName)
                    }.also { file ->
                        createFile(file)
                    }.run { Uri.fromFile(this) }
                }
            }
            outputStream = uri?.let { context.contentResolver.openOutputStream(it) }
            // A null array writes nothing, but the uri of the created entry is still returned.
            byteArray?.let {
                if (byteArray.size > 1024) {
                    inputStream = byteArray.inputStream()
                    val data = ByteArray(1024)
                    var length = 0
                    while (inputStream!!.read(data).also { length = it } != -1) {
                        outputStream?.write(data, 0, length)
                    }
                } else {
                    outputStream?.write(byteArray)
                }
                outputStream?.flush()
            }
            return uri
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            runCatching { inputStream?.close() }
            runCatching { outputStream?.close() }
        }
    }

    /**
     * Inserts an image row named fileName under Pictures with MIME type image/jpeg. The
     * RELATIVE_PATH column exists only from Android 10, and the callers here use this method only
     * on Q and later. The primary external volume is used when storage is mounted, otherwise the
     * internal content Uri. The result of the insert is returned as is and may be null.
     */
    fun getImageUri(context: Context, fileName: String?): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val external =
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            else MediaStore.Images.Media.INTERNAL_CONTENT_URI
        return PrivacyProxyResolver.Proxy.insert(context.contentResolver, external, values)
    }

    /**
     * Same pattern for Downloads with MIME type text/plain, whatever the file name.
     * MediaStore.Downloads also exists only from Android 10, and saveFile calls this method only
     * on Q and later.
     */
    fun getFileUri(context: Context, fileName: String?): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            put(MediaStore.MediaColumns.MIME_TYPE, "text/plain")
        }
        val external = if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MediaStore.Downloads.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Downloads.INTERNAL_CONTENT_URI
        }
        return PrivacyProxyResolver.Proxy.insert(context.contentResolver, external, values)
    }

    /**
     * save file
     *
     * @return if success return uri,other return null,
     */
    fun saveFile(context: Context, fileName: String, data: ByteArray): Uri? {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        return try {
            val saveUri: Uri?
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    saveUri = getFileUri(context, fileName)
                }

                !isGrantedWrite(context) -> {
                    Log.e(TAG, "Write permission is required to save the file")
                    return null
                }

                else -> {//low level
                    saveUri = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).run {
                        File(path + File.separator + fileName)
                    }.also { file ->
                        createFile(file)
                    }.run { Uri.fromFile(this) }
                }
            }
            outputStream = saveUri?.let { context.contentResolver.openOutputStream(it) }
            // Same chunked copy as in saveImage: payloads over 1024 bytes go through a 1024-byte
            // buffer, smaller ones are written in one call, and a single flush follows either way.
            if (data.size > 1024) {
                inputStream = data.inputStream()
                val buffer = ByteArray(1024)
                var length = 0
                while (inputStream.read(buffer).also { length = it } != -1) {
                    outputStream?.write(buffer, 0, length)
                }
            } else {
                outputStream?.write(data)
            }
            outputStream?.flush()

            return saveUri
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            runCatching { inputStream?.close() }
            runCatching { outputStream?.close() }
        }
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it. An existing plain file
     * at that path, a failed mkdirs or a null argument gives false.
     */
    fun createDir(directory: File?): Boolean {
        return directory?.run {
            if (exists()) isDirectory else mkdirs()
        } ?: false
    }

    /**
     * Replaces any existing file and creates missing parent directories.
     */
    fun createFile(file: File?): Boolean {
        if (file == null) {
            return false
        }
        // An existing file is deleted first so that createNewFile starts from an empty file; if
        // the delete fails the method stops with false.
        if (file.exists() && !file.delete()) {
            return false
        }
        // A path with no parent, such as File("a.jpg"), returns false. Otherwise the parent is
        // created and the result of createNewFile is returned, with any exception turned into
        // false.
        file.parentFile?.run {
            return if (createDir(this)) {
                try {
                    file.createNewFile()
                } catch (e: Exception) {
                    false
                }
            } else {
                false
            }
        } ?: return false
    }

    /**
     * Check whether android.permission.WRITE_EXTERNAL_STORAGE is granted.
     *
     * @param context the context
     * @return the boolean
     */
    fun isGrantedWrite(context: Context): Boolean {
        // Only reports the grant state; it never requests the permission.
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun getUriRealPath(context: Context, uri: Uri): String? {
        // Converts the uri with CuUriUtils.uri2File and returns that File's path.
        return CuUriUtils.uri2File(uri).path
    }

    fun deleteUri(context: Context, uri: Uri) {
        try {
            if (uri.toString().startsWith("content://")) {
                context.contentResolver.delete(uri, null, null)
            } else {
                val filePath = getUriRealPath(context, uri) ?: return
                val file = File(filePath)
                if (file.exists() && file.isFile) file.delete()
            }
        } catch (e: Throwable) {
            Log.e(TAG, "Delete file failed")
        }
    }
}
