/*
 * Saves an audio or video cache file into the shared media store and reports the resulting Uri
 * through a callback. The MIME type comes from the platform map or a fixed extension table, and it
 * decides the folder, the collection and the name prefix. On Android 10 and later the entry is
 * inserted with a relative path; on older versions the file is first copied into the public Movies
 * or Music folder and scanned. The file bytes are then streamed into the new entry on the IO pool.
 * Early failures are reported on the calling thread, and copy results on the UI thread.
 */
package com.melberix.utils.util

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.melberix.lunar.hook.PrivacyProxyResolver
import java.io.File
import java.util.Locale

object CuMediaSaver {
    const val TAG = "MediaSaver"

    interface MediaSaveCallback {
        fun onSuccess(uri: Uri)
        fun onFailure(error: String)
    }

    fun saveMedia(context: Context, cacheFile: File, callback: MediaSaveCallback) {
        // An unknown extension stops the save here, before anything is written.
        val mimeType = getMimeType(cacheFile) ?: run {
            callback.onFailure("无法识别文件 MIME 类型,请确认文件是否为音频或视频文件")
            return
        }

        val isVideo = mimeType.startsWith("video")
        val isAudio = mimeType.startsWith("audio")
        // Anything that is not video gets the "audio" prefix, so an .mp4 becomes
        // video_<millis>.mp4 and an .mp3 becomes audio_<millis>.mp3.
        val fileName = generateTimestampFileName(cacheFile.extension.lowercase(Locale.ROOT),
            if (isVideo) "video" else "audio")

        val resolver = context.contentResolver
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            // Media-store date columns are in seconds, so milliseconds are divided by 1000.
            put(MediaStore.MediaColumns.DATE_ADDED,
                System.currentTimeMillis() / 1000)
            put(MediaStore.MediaColumns.DATE_MODIFIED,
                System.currentTimeMillis() / 1000)
        }

        try {
            // From Android 10 the entry is created under Movies/melberix or Music/melberix. Any MIME
            // type other than video or audio, e.g. an image, fails here.
            val insertUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ (Scoped Storage)
                val relativePath = when {
                    isVideo -> "Movies/melberix"
                    isAudio -> "Music/melberix"
                    else -> {
                        callback.onFailure("不支持的媒体类型")
                        return
                    }
                }
                // RELATIVE_PATH places the entry under the chosen folder within shared storage.
                contentValues.apply {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                }

                val collection = when {
                    isVideo -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    isAudio -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> {
                        callback.onFailure("不支持的媒体类型")
                        return
                    }
                }
                PrivacyProxyResolver.Proxy.insert(resolver, collection, contentValues)
            } else {
                // Android 9-
                val baseDir = when {
                    isVideo -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                    isAudio -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                    else -> {
                        callback.onFailure("不支持的媒体类型")
                        return
                    }
                }

                // 2. 创建子目录
                val targetDir = File(baseDir, "melberix").apply {
                    if (!exists()) mkdirs()
                }

                // 3. 创建目标文件并复制
                val targetFile = File(targetDir, fileName)
                // Overwrites any existing file with the same name; a copy failure throws into the
                // outer catch.
                cacheFile.copyTo(targetFile, overwrite = true)

                // 4. 获取 Uri
                val collection = when {
                    isVideo -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    isAudio -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> {
                        callback.onFailure("不支持的媒体类型")
                        return
                    }
                }
                // On this path the entry points at the copied file through the DATA column.
                contentValues.apply {
                    put(MediaStore.MediaColumns.DATA, targetFile.absolutePath)
                }

                // 5. 通知媒体库更新
                MediaScannerConnection.scanFile(context, arrayOf(targetFile.absolutePath),
                    arrayOf(mimeType),
                    null)

                PrivacyProxyResolver.Proxy.insert(resolver, collection, contentValues)
            }

            // Checked for both branches before any copy starts.
            if (insertUri == null) {
                callback.onFailure("无法写入媒体库，返回的 Uri 为 null")
                return
            }

            // 使用线程池处理文件复制
            CuThreadUtils.getIoPool().execute {
                try {
                    resolver.openOutputStream(insertUri)?.use { outputStream ->
                        cacheFile.inputStream().use { inputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                    CuThreadUtils.runOnUiThread {
                        callback.onSuccess(insertUri)
                    }
                } catch (e: Exception) {
                    CuThreadUtils.runOnUiThread {
                        callback.onFailure("保存失败，异常：${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            // Catches failures from the insert and from the pre-Android-10 copy, and reports them
            // synchronously on the calling thread.
            callback.onFailure("保存失败，异常：${e.message}")
        }
    }

    private fun getMimeType(file: File): String? {
        val extension = file.extension.lowercase(Locale.ROOT)
        // The platform map is consulted first, and the table covers only extensions it does not
        // know; any other extension yields null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: when (extension) {
            "aac" -> "audio/aac"
            "mp3" -> "audio/mpeg"
            "wav" -> "audio/wav"
            "ogg" -> "audio/ogg"
            "flac" -> "audio/flac"
            "amr" -> "audio/amr"
            "mp4" -> "video/mp4"
            "mkv" -> "video/x-matroska"
            "3gp" -> "video/3gpp"
            "webm" -> "video/webm"
            "mov" -> "video/quicktime"
            else -> null
        }
    }

    /**
     * The millisecond timestamp keeps names distinct between calls made at least a millisecond
     * apart.
     */
    private fun generateTimestampFileName(extension: String, prefix: String = "media"): String {
        return "${prefix}_${System.currentTimeMillis()}.$extension"
    }
}
