/*
 * Uploads a local file or a text string to a CDN, trying the Qiniu uploader first and the Aliyun
 * uploader as a standby. uploadFile and uploadText use a supplied token or request one from
 * tokenManger. They pass the Qiniu result straight to resultCallback, or route a failure into
 * standbyUpload. standbyUpload fetches a second token and hands the content to aliOSS. The three
 * helpers are lazy, so each is built on first use and then reused for every later upload on this
 * instance.
 */
package com.melberix.toolssdk.evolving.android.upload

import com.melberix.toolssdk.evolving.android.exception.HttpRequestFailureException
import com.melberix.toolssdk.func.logevent.NetworkLogEventUtils
import com.melberix.toolssdk.model.http.CdnUploadTokenResponse
import com.melberix.toolssdk.utils.ExtLog
import org.json.JSONObject

/**
 * CDN上传文件/文本的统一入口
 *
 * 先使用七牛上传, 失败且允许备用上传时, 改用阿里云进行备用上传
 */
class CTCdnUploadManager {
    val tokenManger by lazy {
        CTCdnGetToken()
    }
    val qiniuOss by lazy {
        QiNiuOSSUpload()
    }

    val aliOSS by lazy {
        AliOSSUpload()
    }

    /**
     *  备用上传, 若{filePath}和{jsonText}都为null,抛出异常
     */
    suspend fun standbyUpload(
        userToken: String?,
        projectName: String,
        qiniuKey: String?,
        filePath: String?,
        jsonText: String?,
        fromSdk: Boolean,
        resultCallback: suspend (Boolean, Int, String?, JSONObject?) -> Unit
    ) {
        // This check runs before any token request, so a call with no content fails at once with
        // no network traffic.
        if (filePath == null && jsonText == null) {
            throw IllegalArgumentException("上传内容参数为空")
        }
        // The first argument true asks for the standby token, while uploadFile and uploadText pass
        // false for the primary one. The Qiniu key is forwarded and then set on the response, so
        // the standby upload is tied to the path the primary attempt was given.
        tokenManger.requestToken(true, userToken, projectName, qiniuKey, filePath, fromSdk)
            .onSuccess { aliOssTokenResponse ->
                aliOssTokenResponse.qiniuKey = qiniuKey
                // When both filePath and jsonText are given, the file wins and the text is
                // ignored.
                if (filePath == null) {
                    aliOSS.uploadText(aliOssTokenResponse, jsonText!!, resultCallback)
                } else {
                    aliOSS.uploadFile(aliOssTokenResponse, filePath, resultCallback)
                }
            }.onFailure {
                // Only HttpRequestFailureException carries a server code; any other throwable is
                // reported as 600.
                val code = (it as? HttpRequestFailureException)?.code ?: 600
                ExtLog.dCdnUpload("获取阿里云token失败:${code},${it.message}")
                resultCallback(false, code, it.message, null)
            }
    }

    /**
     * 上传文件,流程:获取七牛token->上传->回调成功或(失败->备用上传)
     */
    suspend fun uploadFile(
        userToken: String?,
        url: CdnUploadTokenResponse?,
        projectName: String,
        filePath: String,
        enableStandby: Boolean,
        fromSdk: Boolean,
        resultCallback: suspend (Boolean, Int, String?, JSONObject?) -> Unit
    ) {
        // This local helper captures filePath, enableStandby and resultCallback, so the
        // supplied-token branch and the requested-token branch share one success and fallback
        // path.
        suspend fun upload(it: CdnUploadTokenResponse) {
            qiniuOss.uploadFile(it, filePath) { success, code, message, json ->
                if (success) {//成功回调
                    resultCallback(success, code, message, json)
                } else {//不成功
                    if (enableStandby) {
                        // The key is the first token's file_path, or null when the token list is
                        // missing or empty.
                        val qiniuKey: String? = it.tokens?.getOrNull(0)?.file_path
                        qiniuUploadFail("七牛上传文件失败,启动备用上传，file", qiniuKey, code, message)
                        standbyUpload(userToken, projectName, qiniuKey, filePath, null, fromSdk, resultCallback)
                    } else {//失败回调
                        ExtLog.dCdnUpload("七牛上传文件失败:${code},${message}")
                        resultCallback(success, code, message, json)
                    }
                }
            }
        }

        // A caller-supplied token skips the token request entirely.
        if (url != null) {
            upload(url)
        } else {
            //获取七牛云的token
            tokenManger.requestToken(false, userToken, projectName, null, filePath, fromSdk)
                .onSuccess {
                    upload(it)
                }
                .onFailure {
                    val code = (it as? HttpRequestFailureException)?.code ?: 600
                    qiniuUploadFail("获取七牛云token失败,file", null, code, it.message)
                    // A failed Qiniu token request falls back to standby whatever enableStandby
                    // says, with a null key because no path was obtained.
                    standbyUpload(userToken, projectName, null, filePath, null, fromSdk, resultCallback)
                }
        }
    }

    /**
     * 上传文本,流程:获取七牛token->上传->回调成功或(失败->备用上传)
     */
    suspend fun uploadText(
        userToken: String?,
        url: CdnUploadTokenResponse?,
        projectName: String,
        text: String,
        enableStandby: Boolean,
        fromSdk: Boolean,
        resultCallback: suspend (Boolean, Int, String?, JSONObject?) -> Unit
    ) {
        suspend fun upload(it: CdnUploadTokenResponse) {
            qiniuOss.uploadText(it, text) { success, code, message, json ->
                if (success) {//成功回调
                    resultCallback(success, code, message, json)
                } else {//不成功
                    if (enableStandby) {
                        qiniuUploadFail("七牛上传内容失败,启用备用上传,text", it.tokens?.getOrNull(0)?.file_path, code, message)
                        // Mirrors the file flow, but passes text in the jsonText slot so
                        // standbyUpload takes its text branch.
                        standbyUpload(userToken, projectName, it.tokens?.getOrNull(0)?.file_path, null, text, fromSdk, resultCallback)
                    } else {//失败回调
                        ExtLog.dCdnUpload("七牛上传内容失败:${code},${message}")
                        resultCallback(success, code, message, json)
                    }
                }
            }
        }

        if (url != null) {
            upload(url)
        } else {
            //获取七牛云的token
            tokenManger.requestToken(false, userToken, projectName, null, null, fromSdk)
                .onSuccess {
                    upload(it)
                }
                .onFailure {
                    val code = (it as? HttpRequestFailureException)?.code ?: 600
                    qiniuUploadFail("获取七牛云token失败，text", null, code, it.message)
                    standbyUpload(userToken, projectName, null, null, text, fromSdk, resultCallback)
                }
        }
    }

    /**
     * 七牛上传失败数据上报统计
     */
    fun qiniuUploadFail(pos: String, key: String?, ret: Int, error: String?) {
        ExtLog.dCdnUpload("$pos,$ret,${error}")
        // The event is tagged "QiNiu", and its message joins pos and error with a comma, so a null
        // error appears as "pos,null".
        NetworkLogEventUtils.uploadFail("QiNiu", key, ret, pos + "," + error)
    }
}
