/*
 * Uploads either a local file or a text string to an upload URL as a multipart form POST, using
 * credentials from a token response obtained elsewhere. uploadFile and uploadText each validate
 * the response with checkToken, build a request body and pass it to performUpload. performUpload
 * sends the request on the IO dispatcher with this class's own OkHttp client, reports the outcome
 * through the callback, then records a network log event. Failures raised before the callback runs
 * are reported once with code 600.
 */
package com.melberix.toolssdk.evolving.android.upload

import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.func.logevent.NetworkLogEventUtils
import com.melberix.toolssdk.manager.HttpClientManager
import com.melberix.toolssdk.model.http.CdnUploadTokenResponse
import com.melberix.toolssdk.model.http.CndUploadToken
import com.melberix.toolssdk.utils.ExtLog
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class AliOSSUpload {
    /**
     * Derived from the shared HttpClientManager client, with its own timeouts of 10 seconds to
     * connect and 20 seconds to read and write. The custom DNS is applied only when
     * WoodToolsManager supplies one; otherwise the inherited resolver stays in place.
     */
    @JvmField
    val client: OkHttpClient =
        HttpClientManager.client.newBuilder().apply {
            val okHttpDns = WoodToolsManager.okHttpDns
            if (okHttpDns != null) {
                ExtLog.dSDK("为okhttp设置dns3")
                dns(okHttpDns)
            }
        }.connectTimeout(10, TimeUnit.SECONDS)  // 连接超时（单位：秒）
            .readTimeout(20, TimeUnit.SECONDS)     // 读取超时
            .writeTimeout(20, TimeUnit.SECONDS)    // 写入超时
            .build()

    /**
     * 检查 token 数据的完整性
     */
    fun checkToken(tokenResponse: CdnUploadTokenResponse): CndUploadToken {
        // Only the first token is used, so a null or empty token list makes token null and fails
        // the check.
        val token = tokenResponse.tokens?.getOrNull(0)
        val uploadUrl = tokenResponse.upload_url
        
        // upload_url is only checked for presence here; performUpload reads it again from the
        // response.
        if (token == null || uploadUrl == null) {
            throw IllegalArgumentException("获取的token数据不完整")
        }
        
        return token
    }

    /**
     * 上传文件到 OSS
     */
    suspend fun uploadFile(
        tokenData: CdnUploadTokenResponse,
        filePath: String,
        callback: suspend (Boolean, Int, String?, JSONObject?) -> Unit
    ) {
        // The wrapper sets this flag before the caller's callback runs, so an exception thrown by
        // that callback reaches the catch block with the flag already true.
        var callbackInvoked = false
        try {
            val token = checkToken(tokenData)
            
            val file = File(filePath)
            if (!file.exists()) {
                throw IOException("文件不存在: $filePath")
            }
            
            // The body streams the file's bytes only when OkHttp writes the request, so the file
            // must still be readable at that point.
            val fileRequestBody = file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            
            // The object key is the token's file_path, or an empty string if it is absent, and the
            // form filename is the local file's name.
            performUpload(
                tokenData,
                token,
                fileRequestBody,
                token.file_path ?: "",
                file.name
            ) { ok, code, msg, json -> callbackInvoked = true; callback(ok, code, msg, json) }
        } catch (e: Throwable) {
            // Cancellation is passed on; a callback that already ran is never called again.
            if (e is CancellationException) throw e
            if (callbackInvoked) return
            val error = "阿里云上传文件失败2: ${e.message}"
            ExtLog.dCdnUpload(error)
            // The code 600 marks local failures such as an incomplete token, a missing file or a
            // network exception, as opposed to HTTP status codes.
            callback(false, 600, error, null)
        }
    }

    /**
     * 上传文本内容到 OSS
     */
    suspend fun uploadText(
        tokenData: CdnUploadTokenResponse,
        content: String,
        callback: suspend (Boolean, Int, String?, JSONObject?) -> Unit
    ) {
        var callbackInvoked = false
        try {
            val token = checkToken(tokenData)
            
            val requestBody = content.toByteArray(Charsets.UTF_8)
                .toRequestBody("application/json".toMediaTypeOrNull())
            
            // For text there is no local name, so file_path serves as both the key and the form
            // filename.
            performUpload(
                tokenData,
                token,
                requestBody,
                token.file_path ?: "",
                token.file_path ?: ""
            ) { ok, code, msg, json -> callbackInvoked = true; callback(ok, code, msg, json) }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            if (callbackInvoked) return
            val error = "阿里云上传文本失败2: ${e.message}"
            ExtLog.dCdnUpload(error)
            callback(false, 600, error, null)
        }
    }

    /**
     * 执行上传操作
     */
    suspend fun performUpload(
        tokenData: CdnUploadTokenResponse,
        token: CndUploadToken,
        requestBody: RequestBody,
        key: String,
        fileName: String,
        callback: suspend (Boolean, Int, String?, JSONObject?) -> Unit
    ) {
        // execute() blocks, so it runs on the IO dispatcher. Its exceptions propagate to the catch
        // block in uploadFile or uploadText.
        withContext(Dispatchers.IO) {
            val uploadUrl = tokenData.upload_url
                ?: throw IllegalArgumentException("获取的token或配置为空")
            
            // Credentials that are null are sent as empty strings. The file part is added last,
            // which OSS PostObject expects.
            val multipartBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("key", key)
                .addFormDataPart("OSSAccessKeyId", token.access_key ?: "")
                .addFormDataPart("policy", token.policy ?: "")
                .addFormDataPart("Signature", token.token ?: "")
                .addFormDataPart("success_action_status", "200")
                .addFormDataPart("file", fileName, requestBody)

            val request = Request.Builder()
                .header("requestFromNative", "Android")
                .url(uploadUrl)
                .post(multipartBuilder.build())
                .build()

            // The start time is passed to the log event for timing.
            val startTime = System.currentTimeMillis()
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                // string() reads the error body and closes it, so no separate close is needed on
                // this path.
                val error = "阿里云上传失败: ${response.code} - ${response.body?.string()}"
                ExtLog.dCdnUpload(error)
                callback(false, response.code, error, null)
                // 网络上传结果打点
                NetworkLogEventUtils.standbyUpload(false, null, null, key, response.code, startTime, error)
            } else {
                // The success body is not read, so it is closed here to release the connection.
                response.close()
                val url = "${URI(uploadUrl).scheme}://${URI(uploadUrl).host}/${token.file_path}"
                
                // The result carries only the key, not the URL.
                val jsonObject = JSONObject().apply {
                    put("key", key)
                }
                ExtLog.dCdnUpload("阿里云上传成功: $url,$jsonObject")
                callback(true, response.code, null, jsonObject)

                // 网络上传结果打点
                NetworkLogEventUtils.standbyUpload(true, null, null, key, response.code, startTime, null)
            }
        }
    }
}
