/*
 * Fetches an upload token for a CDN bucket. It builds a GET request from the chosen platform, the
 * bucket id and a file path, and adds the caller's authorization header. The blocking call runs on
 * the IO dispatcher, and the JSON body is parsed into CdnUploadTokenResponse. When no file path is
 * supplied, one is generated from the user id, the current time and a short UUID, Base64-encoded,
 * with the source file's extension appended. Any thrown error, including a non-success HTTP
 * status, is returned as a failed Result.
 */
package com.melberix.toolssdk.evolving.android.upload

import android.text.TextUtils
import android.util.Base64
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.evolving.android.exception.HttpRequestFailureException
import com.melberix.toolssdk.evolving.android.kotlinext.toShort
import com.melberix.toolssdk.manager.HttpClientManager
import com.melberix.toolssdk.model.http.CdnUploadTokenResponse
import com.melberix.toolssdk.utils.ExtLog
import com.google.gson.Gson
import java.io.UnsupportedEncodingException
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request

class CTCdnGetToken {

    val httpClient: OkHttpClient by lazy { HttpClientManager.client }
    var gson = Gson()

    /**
     * Keeps the dot: "photo.jpg" gives ".jpg", "a.tar.gz" gives ".gz", and a name without a dot
     * gives "".
     */
    fun getSuffixName(name: String): String {
        val index = name.lastIndexOf(".")
        return if (index == -1) {
            ""
        } else {
            name.substring(index)
        }
    }


    fun getUploadFileName(fileName: String?, isSdk: Boolean): String {
        val user = CMToolsManager2.userData
        val userId = user?.userId?.toString()
        // Uses "0" when there is no user or the id string is empty.
        val userStr = if (TextUtils.isEmpty(userId)) "0" else userId!!
        val source = "and_${if (isSdk) "sdk" else "app"}_${userStr}_${System.currentTimeMillis()}_${UUID.randomUUID().toShort()}"
        val result = try {
            // URL_SAFE without NO_WRAP lets the encoder insert line breaks, and padding "=" is
            // kept.
            Base64.encodeToString(source.toByteArray(charset("UTF-8")), Base64.URL_SAFE)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            source
        }

        val name = if (fileName == null) {
            ""
        } else {
            getSuffixName(fileName)
        }
        // Strips the encoder's newlines so the name can be used in the query string.
        return "${result.replace("\n", "")}$name"
    }

    fun getUrl(enableStandby: Boolean, bucketId: String?, filePath: String?, fileName: String?, isSdk: Boolean): String {
        // enableStandby selects the backup platform name.
        val platForm = if (enableStandby) "aliyun" else "qiniu"
        var path = filePath
        if (path == null) {
            path = getUploadFileName(fileName, isSdk)
        }
        // A null bucketId becomes "", and the path is appended exactly as built.
        val url = HttpClientManager.getAgentBucketUrl(platForm, bucketId ?: "") + "&filePaths=" + path
        ExtLog.dCdnUpload("请求token：$url")
        return url
    }

    fun getHeaders(authorization: String?): Headers {
        return Headers.Builder().run {
            // A null authorization still sends the header, with an empty value.
            add("Authorization", authorization ?: "")
            build()
        }
    }

    suspend fun requestToken(enableStandby: Boolean, authorization: String?, bucketId: String?, filePath: String?, fileName: String?, isSdk: Boolean): Result<CdnUploadTokenResponse> {
        return requestTokenInner(enableStandby, authorization, bucketId, filePath, fileName, isSdk)
    }

    private suspend fun requestTokenInner(enableStandby: Boolean, authorization: String?, bucketId: String?, filePath: String?, fileName: String?, isSdk: Boolean): Result<CdnUploadTokenResponse> {
        return kotlin.runCatching {
            val request = Request.Builder()
                    .url(getUrl(enableStandby, bucketId, filePath, fileName, isSdk))
                    .get()
                    .headers(getHeaders(authorization))
                    .build()
            // execute() blocks, so it is moved off the caller's dispatcher.
            withContext(Dispatchers.IO) {
                val call = httpClient.newCall(request)
                // This call-level timeout caps the whole exchange at 10 s, including connect,
                // write and read.
                call.timeout().timeout(10, TimeUnit.SECONDS)
                val resp = call.execute()
                if (resp.isSuccessful) {
                    val json = resp.body?.string()
                    ExtLog.dCdnUpload("获取的token数据:$json")
                    return@withContext gson.fromJson(json, CdnUploadTokenResponse::class.java)
                } else {
                    ExtLog.dCdnUpload("获取token失败，$enableStandby:${resp.code},${resp.message}")
                    // Closes the response so its connection is released before the exception
                    // leaves the block.
                    resp.close()
                    // runCatching turns this into Result.failure instead of letting it propagate.
                    throw HttpRequestFailureException(resp.code, resp.message)
                }

            }
        }
    }
}
