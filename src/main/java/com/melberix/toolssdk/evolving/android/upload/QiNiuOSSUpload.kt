/*
 * Uploads a local file or an in-memory string to Qiniu cloud storage, using a key and upload token
 * taken from a server token response. uploadFile and uploadText both pass into upload. upload
 * checks the token through checkToken, runs the blocking syncPut on the IO dispatcher and reports
 * the outcome through a suspend callback. Every call shares one lazily built UploadManager. The
 * callback runs at most once per call, and only cancellation skips it.
 */
package com.melberix.toolssdk.evolving.android.upload

import com.melberix.toolssdk.model.http.CdnUploadTokenResponse
import com.melberix.toolssdk.model.http.CndUploadToken
import com.melberix.toolssdk.utils.ExtLog
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class QiNiuOSSUpload {
    /**
     * Built on first access and then reused by every upload on this instance, so the timeouts are
     * fixed here once.
     */
    val manager by lazy {
        val config = Configuration.Builder().apply {
            connectTimeout(10)                  // 链接超时
            responseTimeout(20)                 // server 响应超时
        }.build()
        UploadManager(config)
    }

    /**
     * Only the first entry of tokens is used and later entries are never looked at. A null list,
     * an empty list or a first entry lacking file_path or token all end in
     * IllegalArgumentException, which upload turns into a 600 result.
     */
    fun checkToken(tokenResponse: CdnUploadTokenResponse): CndUploadToken {
        val tokenData = tokenResponse.tokens?.getOrNull(index = 0)
        tokenData?.let {
            if (it.file_path != null && it.token != null) {
                return it
            }
        }
        throw IllegalArgumentException("获取的上传token数据不全")
    }

    suspend fun uploadFile(
        tokenResponse: CdnUploadTokenResponse,
        filePath: String,
        resultCallback: suspend (success: Boolean, statusCode: Int, msg: String?, response: JSONObject?) -> Unit
    ) {
        upload(tokenResponse, filePath, null, resultCallback)
    }

    suspend fun uploadText(
        tokenResponse: CdnUploadTokenResponse,
        text: String,
        resultCallback: suspend (success: Boolean, statusCode: Int, msg: String?, response: JSONObject?) -> Unit
    ) {
        upload(tokenResponse, null, text, resultCallback)
    }

    /**
     * @param filePath 要上传的文件的路径
     * @param text 也可以上传一段文本(filePath与text中选择一个进行传参)
     * @param resultCallback 上传回调
     */
    suspend fun upload(
        tokenResponse: CdnUploadTokenResponse,
        filePath: String?, text: String?,
        resultCallback: suspend (success: Boolean, statusCode: Int, msg: String?, response: JSONObject?) -> Unit
    ) {
        // Set just before the result callback runs, so the catch block can tell a failure inside
        // the callback from a failure of the upload itself.
        var callbackInvoked = false
        try {
            val tokenData = checkToken(tokenResponse)
            // syncPut blocks its thread until the upload ends, so it runs on the IO dispatcher,
            // and the result callback is also invoked from inside this block.
            withContext(Dispatchers.IO) {
                // When both filePath and text are given, filePath wins and text is ignored.
                val uploadResp = if (filePath != null) {
                    val targetFile = File(filePath)
                    if (targetFile.exists()) {
                        manager.syncPut(
                            targetFile,
                            tokenData.file_path,
                            tokenData.token,
                            UploadOptions(
                                null, null, false,
                                object : UpProgressHandler {
                                    override fun progress(key: String?, percent: Double) {
                                        ExtLog.dCdnUpload("$key,$percent")
                                    }
                                },
                                null
                            )
                        )
                    } else {
                        throw IOException("文件不存在: $filePath")
                    }
                } else if (text != null) {
                    // The text is sent as its UTF-8 bytes, under the same key and token a file
                    // would use.
                    manager.syncPut(
                        text.toByteArray(),
                        tokenData.file_path, tokenData.token,
                        UploadOptions(
                            null, null, false,
                            object : UpProgressHandler {
                                override fun progress(key: String?, percent: Double) {
                                    ExtLog.dCdnUpload("$key,$percent")
                                }
                            },
                            null
                        )
                    )
                } else {
                    throw IllegalArgumentException("没有要上传的数据")
                }

                callbackInvoked = true
                // On success the status passed on is always 200, whatever the response held. On
                // failure the server's status code and message are forwarded.
                if (uploadResp.isOK) {
                    resultCallback(true, 200, null, uploadResp.response)
                } else {
                    resultCallback(false, uploadResp.statusCode, uploadResp.message, uploadResp.response)
                }
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine stops normally instead of being reported
            // as a 600 failure.
            if (e is CancellationException) throw e
            // The callback already ran and threw: report it once, never a second time as 600.
            if (callbackInvoked) {
                ExtLog.dCdnUpload("上传回调异常: ${e.message}")
                return
            }
            // This failure callback runs in the caller's context after the IO block, and anything
            // it throws leaves upload uncaught.
            val errMsg = "上传失败: ${e.message}"
            ExtLog.dCdnUpload(errMsg)
            // Any local failure (incomplete token, missing file, no data, or an upload exception) is
            // reported as 600, outside the HTTP status range, with a null response.
            resultCallback(false, 600, errMsg, null)
        }
    }
}
