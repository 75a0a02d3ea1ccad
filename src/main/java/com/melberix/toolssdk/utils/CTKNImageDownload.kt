/*
 * Fetches one image synchronously with an on-disk cache. execute derives temp and cache paths from
 * the encoded URL. downloadFile returns the cache path at once when that file exists; otherwise it
 * runs a blocking OkHttp call and lets CTCacheFileUtils.writeStreamToFile fill and rename the temp
 * file. The result is the cache path, or null on any failure.
 */
package com.melberix.toolssdk.utils

import android.content.Context
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

class CTKNImageDownload {

    private var imageUrls = listOf<String>()
    private var context: Context? = null
    private var client: OkHttpClient? = null
    private var call: Call? = null

    fun execute(context: Context, fileUrl: String): String? {
        this.context = context

        this.context?.let {
            CTLog.vSpeedImage("需要判断的图片文件地址:$fileUrl")
            val fullTempPath = CTCacheFileUtils.getFullPathTempImage(it, fileUrl)
            val fullPath = CTCacheFileUtils.getFullPathImage(it, fileUrl)
            // Because let is inline, this return leaves execute itself, so the null below is
            // reached only if context is null.
            return downloadFile(fileUrl, fullTempPath, fullPath)
        }
        return null
    }

    fun downloadFile(fileUrl: String, tempFilePath: String, targetFilePath: String): String? {

        CTLog.vSpeedImage("缓存文件地址：$targetFilePath")

        // A cached target is returned without any network request. A leftover temp file is not.
        if (CTCacheFileUtils.fileExistAndMoveSuccess(tempFilePath, targetFilePath)) {
            return targetFilePath
        }

        CTLog.vSpeedImage("需要下载的文件：$fileUrl")
        client = client ?: CTCacheFileUtils.getHttpClient()
        try {
            val request = Request.Builder().url(fileUrl).build()
            // call keeps only the latest request, so onDestroy on the shared instance cancels just
            // that one. A cancelled call throws from execute, which lands in the catch and yields
            // null.
            call = client!!.newCall(request)
            call?.let {
                val response = it.execute()
                if (response == null) {
                    return null
                } else {
                    if (!response.isSuccessful) {
                        onFileDownloadResult(fileUrl, false, "response不成功")
                        response.close()
                        return null
                    }
                }

                if (CTCacheFileUtils.writeStreamToFile(fileUrl, response, tempFilePath, targetFilePath, null)) {
                    return targetFilePath
                } else {
                    return null
                }
            }
        } catch (e: Exception) {
            onFileDownloadResult(fileUrl, false, "zip 下载异常：$e")
        }
        return null
    }

    fun onFileDownloadResult(fileUrl: String, success: Boolean, msg: String?) {
        CTLog.vSpeedImage("结果是否成功：$success,$fileUrl,$msg")
    }

    /**
     * Dropping client makes the next downloadFile build a fresh one from getHttpClient.
     */
    fun onDestroy() {
        context = null
        call?.cancel()
        client = null
        call = null
    }

    companion object {

        /**
         * by lazy initializes under synchronization by default, so concurrent first access still
         * creates a single instance.
         */
        val iInstance by lazy {
            CTKNImageDownload()
        }

        val instance: CTKNImageDownload
            get() = iInstance

    }
}
