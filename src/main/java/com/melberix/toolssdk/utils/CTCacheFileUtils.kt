/*
 * Keeps downloads in two folders under the app's internal files directory: a temp folder that
 * streams are written into and a work cache folder that finished files are moved to. A caller
 * builds a temp path and a target path, checks fileExistAndMoveSuccess, then fetches with
 * getHttpClient. It passes the response to writeStreamToFile, which fills the temp file and
 * renames it into place through moveFile. Image paths use the whole percent-encoded URL as the
 * file name, while getFullPath uses only the last URL segment.
 */
package com.melberix.toolssdk.utils

import android.content.Context
import android.net.Uri
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.manager.HttpClientManager
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Response

object CTCacheFileUtils {

    @JvmField
    val cacheFileZipHolder = "ph"
    @JvmField
    val cacheFileDirKn = "/ct_kn_work_file_cache"
    @JvmField
    val cacheFileDirKnTemp = "/ct_kn_temp_download"

    fun encodeUrlLocalFileName(sourceUrl: String): String? {
        return try {
            val url = Uri.encode(sourceUrl)
            url
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Keeps the text after the last slash, query included: "a/b/c.png?v=1" gives "c.png?v=1", and
     * a URL ending in a slash gives an empty name, so URLs sharing a last segment share one cache
     * file.
     */
    fun getFileNameFromUrl(url: String): String? {
        return url.split("/").lastOrNull()
    }

    /**
     * Uri.encode also escapes ':' and '/', so "a/b.png" becomes "a%2Fb.png", a single flat file
     * name with no subfolders.
     */
    fun encodeUrl(url: String): String {
        val encodeUrl = Uri.encode(url)
        return encodeUrl
    }

    /**
     * Each call creates the folder when it is missing, but the mkdirs result is not checked.
     */
    fun getCacheDirTemp(context: Context): String {
        val cacheDir = context.filesDir.path + cacheFileDirKnTemp
        if (!File(cacheDir).exists()) {
            File(cacheDir).mkdirs()
        }
        return cacheDir
    }

    fun getFullPathTempImage(context: Context, url: String): String {
        return getCacheDirTemp(context) + "/" + encodeUrl(url)
    }

    fun getCacheDir(context: Context): String {
        val cacheDir = context.filesDir.path + cacheFileDirKn
        if (!File(cacheDir).exists()) {
            File(cacheDir).mkdirs()
        }
        return cacheDir
    }

    fun getFullPath(context: Context, url: String): String {
        return getCacheDir(context) + "/" + getFileNameFromUrl(url)
    }

    fun getFullPathImage(context: Context, url: String): String {
        return getCacheDir(context) + "/" + encodeUrl(url)
    }

    /**
     * An existing target counts as a hit without any size check. A temp file left from an earlier
     * run may be a cut-off download, so it is deleted and the file is downloaded again.
     */
    fun fileExistAndMoveSuccess(tempFilePath: String, targetFilePath: String): Boolean {
        if (File(targetFilePath).exists()) {
            ExtLog.dKNPreDownload("目标文件已存在：$targetFilePath")
            return true
        }
        if (File(tempFilePath).exists()) {
            ExtLog.dKNPreDownload("缓存文件已存在：$targetFilePath")
            File(tempFilePath).delete()
        }
        return false
    }

    /**
     * Derives from the shared HttpClientManager.client, so its other settings carry over and only
     * the connect timeout changes, to 15 seconds; each call builds a new client.
     */
    fun getHttpClient(): OkHttpClient {
        return HttpClientManager.client
            .newBuilder()
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * Returns false and reports through callback when the body is missing, its length is below 1
     * (contentLength gives -1 when unknown) or reading throws, and in that last case the temp file
     * is deleted. When the two paths differ, the callback gets moveFile's result; when they are
     * equal, no callback runs on success.
     */
    @Throws(FileNotFoundException::class, InterruptedException::class)
    fun writeStreamToFile(
        fileUrl: String,
        response: Response,
        tempFilePath: String,
        targetFilePath: String,
        callback: ((fileUrl: String, success: Boolean, msg: String?) -> Unit)?
    ): Boolean {
        val inputStream = response.body?.byteStream()
        if (inputStream == null) {
            ExtLog.dKNPreDownload("文件流是空的：$fileUrl")
            callback?.invoke(fileUrl, false, "文件流是空的")
            return false
        }
        val tempPathFile = FileOutputStream(tempFilePath)
        val buf = ByteArray(4096)
        var len = 0
        var sum: Long = 0
        val total = response.body?.contentLength() ?: 0L
        if (total < 1) {
            ExtLog.dKNPreDownload("文件大小是0：$fileUrl")
            tempPathFile.close()
            callback?.invoke(fileUrl, false, "文件大小是0")
            return false
        }
        try {
            while (inputStream.read(buf).also({ len = it }) != -1) {
                tempPathFile.write(buf, 0, len)
                sum += len.toLong()
                // Long arithmetic keeps sum * 100 from overflowing on large files: with total
                // 10000 and reads of 4096, 4096 and 1808 bytes, the logged progress is 40, 81,
                // then 100.
                val progress = (sum * 100 / total).toInt()
                ExtLog.dKNPreDownload("下载进度：$progress")
            }
            inputStream.close()
            tempPathFile.close()
        } catch (e: Exception) {
            runCatching { tempPathFile.close() }
            runCatching { inputStream.close() }
            try {
                File(tempFilePath).delete()
            } catch (e: Exception) {
                ExtLog.dKNPreDownload("${fileUrl}删除异常文件异常：$e")
            }
            ExtLog.dKNPreDownload("读取文件流失败：$fileUrl")
            callback?.invoke(fileUrl, false, "读取文件流失败：$e")
            return false
        }

        if (tempFilePath != targetFilePath) {
            Thread.sleep(50)
            val moveSuccess = moveFile(tempFilePath, targetFilePath)
            callback?.invoke(fileUrl, moveSuccess, null)
        }

        CTLog.vSpeedImage("文件写入本地完成:$fileUrl")
        return true
    }

    /**
     * Moves by File.renameTo and returns its result. An empty source is deleted rather than moved,
     * and if any step throws, whatever is at targetPath is deleted.
     */
    fun moveFile(sourcePath: String, targetPath: String): Boolean {
        try {
            val oldFile = File(sourcePath)
            val toFile = File(targetPath)
            if (!oldFile.exists()) {
                ExtLog.dKNPreDownload("缓存文件不存在：$sourcePath")
                return false
            }
            if (oldFile.length() < 1) {
                ExtLog.dKNPreDownload("下载的缓存文件大小为0，不移动：$sourcePath")
                try {
                    oldFile.delete()
                } catch (e: Exception) {
                }
                return false
            }

            val parentFile = toFile.parentFile ?: return false
            if (parentFile.exists()) {
                if (!oldFile.renameTo(toFile)) return false
            } else {
                parentFile.mkdirs()
                if (!oldFile.renameTo(toFile)) return false
            }
            CTLog.vSpeedImage("文件移动成功：$toFile")
            return true
        } catch (e: Exception) {
            CTLog.vSpeedImage("文件移动异常：$sourcePath")
            try {
                File(targetPath).delete()
            } catch (e: Exception) {
            }
            return false
        }
    }

    /**
     * Unlike fileExistAndMoveSuccess, this needs a non-empty file, and fileName is resolved inside
     * the work cache folder only, not the temp one.
     */
    fun knCacheFileExist(context: Context, fileName: String?): Boolean {
        fileName ?: return false
        val filePath = getCacheDir(context)
        val file = File(filePath, fileName)
        return file.exists() && file.length() > 0
    }

    /**
     * Deletes only the direct entries of both folders, since File.delete leaves non-empty
     * subfolders, and each delete result is ignored, so true only means nothing threw.
     */
    fun cleanKnCache(context: Context): Boolean {
        return try {
            File(getCacheDir(context)).listFiles()?.forEach { it.delete() }
            File(getCacheDirTemp(context)).listFiles()?.forEach { it.delete() }
            true
        } catch (e: Exception) {
            false
        }
    }
}
