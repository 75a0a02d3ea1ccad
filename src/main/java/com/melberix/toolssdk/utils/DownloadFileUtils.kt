/*
 * Downloads a URL into a directory on an OkHttp background thread, streaming the body in 2 KB
 * chunks to a file named after the URL's last segment. onProgress reports a percentage after each
 * chunk, and onSuccess or onFailed ends the download. Each download uses a new OkHttpClient. Calls
 * wait in a synchronized list and are removed as soon as their callback starts.
 */
package com.melberix.toolssdk.utils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object DownloadFileUtils {
    /**
     * Object-wide, so while true it stops every download's copy loop, and each of those downloads
     * reports onSuccess(null).
     */
    private var isCanceled = false
    private val callList = Collections.synchronizedList(arrayListOf<Call>()) //存储请求的的队列

    /**
     * 下载文件
     * @param url String 原始路径
     * @param savePath String 保存地址
     * @param onProgress Function3<[@kotlin.ParameterName] String, [@kotlin.ParameterName] Long, [@kotlin.ParameterName] Int, Unit> 进度
     * @param onSuccess Function1<File, Unit> 完成回调 当传递null的时候 为取消的操作
     * @param onFailed Function1<Exception, Unit> 异常回调
     */
    fun downloadFile(
        url: String,
        savePath: String,
        onProgress: ((url: String, totalSize: Long, progress: Int) -> Unit)?,
        onSuccess: ((file: File?) -> Unit)?,
        onFailed: ((exception: Exception) -> Unit)?
    ) {
        val okHttpClient = OkHttpClient()
        // Asks the server to close the connection after the response instead of keeping it alive.
        val request = Request.Builder().url(url).addHeader("Connection", "close").build()
        val call = okHttpClient.newCall(request)
        callList.add(call)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                callList.remove(call)
                onFailed?.invoke(e)
            }

            override fun onResponse(call: Call, response: Response) {
                callList.remove(call)
                var size: Long
                var current: Long
                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                val buf = ByteArray(2048)
                var len: Int
                val saveDir = File(savePath)

                //判断存储地址是否存在 不存在则创建
                if (!saveDir.exists()) {
                    saveDir.mkdirs()
                }

                try {
                    if (!response.isSuccessful) {
                        response.close()
                        // Non-2xx responses throw into the catch below, so they reach onFailed
                        // just as network errors do.
                        throw IOException("HTTP ${response.code}")
                    }
                    response.body?.apply {
                        inputStream = this.byteStream()

                        inputStream?.let { stream ->
                            current = 0
                            size = contentLength()
                            val fileName = url.substring(url.lastIndexOf("/") + 1)
                            val file = File(savePath, fileName)

                            if (file.exists()) {
                                //存在就删除
                                file.delete()
                            }

                            outputStream = FileOutputStream(file)
                            while ((stream.read(buf).apply { len = this }) != -1) {
                                outputStream?.write(buf, 0, len)
                                current += len.toLong()
                                // 1024 of 4096 bytes gives 25; when contentLength is unknown (-1)
                                // the value is negative.
                                val progress = (current * 1.0f / size * 100).toInt()
                                onProgress?.invoke(url, size, progress)
                                if (isCanceled) {
                                    break
                                }
                            }

                            if (isCanceled) {
                                onSuccess?.invoke(null)
                            } else {
                                onSuccess?.invoke(file)
                            }

                            outputStream?.flush()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    onFailed?.invoke(e)
                } finally {
                    // Closing the body stream here also releases the response.
                    try {
                        inputStream?.close()
                        outputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }
}
