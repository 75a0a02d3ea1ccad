/*
 * Bridges two JavaScript-callable operations onto native networking. jsonFetch turns a JSON
 * message into an OkHttp request and completes the handler with the status code and body.
 * fileUpload sends either a base64 data URL, saved to a cache file, or plain text to the CDN
 * upload manager. Both paths send a trigger event first and an outcome event later through
 * sendReport. The HTTP client and upload manager are built on first use and cleared in onDestroy.
 * During an upload, the upload callback and a 50-second watchdog share an AtomicBoolean, so only
 * the first of them completes the handler.
 */
package com.melberix.toolssdk.cpp.jsobjects.network

import android.webkit.JavascriptInterface

import com.melberix.toolssdk.cpp.jsobjects.objects.CppBaseJsApi
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.cpp.util.Base64Utils
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.upload.CTCdnUploadManager
import com.melberix.toolssdk.evolving.android.upload.CTConstUploadFile
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.func.logevent.NetworkLogEventUtils
import com.melberix.toolssdk.manager.HttpClientManager
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.python.FileUploadAgentRequest
import com.melberix.toolssdk.model.dsbridge.python.NetworkAgentData
import com.melberix.toolssdk.model.dsbridge.python.NetworkAgentResult
import com.melberix.toolssdk.utils.ExtLog

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

/**
 * The provider is optional: when it is null, token, cache-directory and work-type lookups fall
 * back to null or empty values, and uploads run in internalScope.
 */
class NetworkJsApi(private val provider: INetworkProvider?) : CppBaseJsApi() {
    override fun getNameSpace(): String = "network"

    /**
     * An IO-dispatcher scope with its own Job, used for uploads only when the provider can't
     * supply a scope; onDestroy cancels it.
     */
    val internalScope by lazy { CoroutineScope(Dispatchers.IO + Job()) }

    /**
     * Volatile so the unlocked null check in setupClient sees a client that another thread has
     * built.
     */
    @Volatile
    private var client: OkHttpClient? = null
    /**
     * Created eagerly here; setupUploadManager only rebuilds it after onDestroy has set it to
     * null.
     */
    private var ctUpload: CTCdnUploadManager? = CTCdnUploadManager()

    @JavascriptInterface
    fun jsonFetch(msg: Any, handler: CTCompletionHandler<String>) {
        // msg must be a JSONObject; it is serialised again and mapped onto NetworkAgentData by
        // Gson.
        val data = gson().fromJson((msg as JSONObject).toString(), NetworkAgentData::class.java)
        CTLog.idNetAgent("web通知原生发起请求代理", data.toString())
        // Type 3 records the trigger before validation, so rejected calls are counted too.
        sendReport(3, true, data.toString(), null, null, null)
        // Invalid data completes with code 7180 and returns without building the client or a
        // request.
        if (!data.avaliable()) {
            val result = IResult(7180, "数据不可用:$data")
            handler.complete(gson().toJson(result))
            sendReport(1, false, data.url, null, null, "数据不可用:$data")
            CTLog.idNetAgent("数据不可用", result.toString())
            return
        }
        setupClient()
        // A null body stays null, and OkHttp accepts that only for methods that permit no body,
        // such as GET.
        val request: Request = getRequest(
            data.url ?: "",
            data.getSafeMethod(),
            getHeaders(data.headers),
            getRequestBody(data.body)
        )
        // Taken just before enqueue and passed to the outcome report with either result.
        val sendTime = System.currentTimeMillis()
        // enqueue runs the call asynchronously, so the handler is completed from OkHttp's
        // dispatcher thread rather than the calling thread.
        client?.newCall(request)?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val failResult = NetworkAgentResult.getFailResult(e.message)
                // Transport failures and HTTP responses both use outer code 2000; the difference
                // is carried only in the NetworkAgentResult payload.
                val result = IResult(2000, failResult)
                handler.complete(gson().toJson(result))
                sendReport(1, false, data.url, null, sendTime, "${data}," + e.message)
                CTLog.idNetAgent("代理请求失败:${result}", null)
            }

            override fun onResponse(call: Call, response: Response) {
                // Every HTTP status, 4xx and 5xx included, lands here; body.string reads the whole
                // body and closes it.
                val success = NetworkAgentResult(response.code, response.body?.string())
                val result = IResult(2000, success)
                handler.complete(gson().toJson(result))
                sendReport(1, true, data.url, response.code, sendTime, null)
                CTLog.idNetAgent("代理请求成功", result.toString())
            }

        })
    }

    @JavascriptInterface
    fun fileUpload(msg: Any, handler: CTCompletionHandler<String>) {
        // step records the last stage reached, so a timeout or exception report shows where the
        // upload stopped; the launched coroutines also overwrite it.
        var step = "触发代理上传"
        // Any exception thrown while preparing, such as a failed cast, a parse error or a failed
        // file save, goes to uploadFail with the current step.
        runCatching {
            val requestData = gson().fromJson(
                (msg as JSONObject).toString(),
                FileUploadAgentRequest::class.java
            )
            CTLog.idCdnUpload("web通知原生发起文件上传", requestData.getType().toString() + "," + requestData)
            sendReport(4, true, requestData.getType().toString() + "," + requestData.key, null, null, null)
            // Invalid data completes with 7181 and returns before the watchdog exists, so
            // hasResult is not needed here.
            if (!requestData.avaliable()) {
                step = "数据不可用"
                val result = NetworkAgentResult(600, "数据不可用:$requestData")
                val indtentResult = IResult(7181, result)
                handler.complete(gson().toJson(indtentResult))
                val msg = "数据不可用:${requestData.availableDesc()}"
                sendReport(2, false, requestData.key, null, null, msg)
                CTLog.idCdnUpload(msg, null)
                return
            }
            // The work type selects projectName and can force testAli; for example, authKey
            // "PYTHON" gives projectName "turtle" and testAli true, while null uses the else name
            // and the CTConstUploadFile.testAli flag.
            val (authKey, projectType) = provider?.getWorkTypeAndEnterFrom() ?: Pair(null, null)
            val testAli = authKey == "TANYUE_KN" || authKey == "PYTHON" || CTConstUploadFile.testAli
            step = "如果失败，是否开启备用上传"
            val projectName = when (authKey) {
                "KN", "TANYUE_KN" -> "neko"
                "PYTHON" -> "turtle"
                else -> "nemo_android_ios"
            }
            // A null provider makes provider!! throw, and so does any failure of
            // getUploadCoroutineScope; both cases fall back to internalScope.
            val uploadCoroutineScope = try {
                provider!!.getUploadCoroutineScope()
            } catch (e: Exception) {
                internalScope
            }
            step = "准备上传"
            // Whichever of the upload callback and the watchdog wins compareAndSet(false, true)
            // completes the handler, and the other one skips.
            val hasResult = AtomicBoolean(false)
            val requestSendTime = System.currentTimeMillis()
            val authToken = provider?.getHeaderToken() ?: ""
            val cdnToken = requestData.toCdnToken()
            val reportKey = requestData.key
            step = "准备数据"
            // Rebuilds the upload manager only if onDestroy has cleared it.
            setupUploadManager()
            val requestText = requestData.text
            // 如果是文件转存
            if (requestText.isNullOrEmpty()) {
                step = "上传文件"
                // A null dataUrl is replaced with a non-empty placeholder, so the save step and
                // the length logging still receive a string.
                val base64 = requestData.dataUrl ?: "empty"
                val filePath = provider?.getAgentCacheDir() ?: ""
                // Returns the written file, or null, together with a description string that goes
                // into the failure report.
                val (file, str) = Base64Utils.saveBase64ToFile(base64, filePath)
                step = "base64转文件缓存"
                // On a failed save, the handler completes with 7182 and the method returns before
                // any upload or watchdog is launched.
                if (file == null) {
                    step = "base64转文件失败"
                    val result = NetworkAgentResult(600, "base64转文件失败")
                    val indtentResult = IResult(7182, result)
                    hasResult.set(true)
                    handler.complete(gson().toJson(indtentResult))
                    // Strings longer than 22 characters are cut to their first 21: a 30-character
                    // string gives a 21-character prefix, while a 22-character string is kept
                    // whole.
                    val substring = if (base64.length > 22) base64.substring(0, 21) else base64
                    val msg = "base64转文件失败,size:" + base64.length + "," + str + ",${substring}"
                    sendReport(2, false, requestData.key, null, null, msg)
                    CTLog.idCdnUpload(msg, null)
                    return
                }
                val fileName = file.path
                step = "base64转文件成功"
                // Uploads the cached file path in the chosen scope; the final true argument is
                // passed through to uploadFile as given.
                uploadCoroutineScope.launch {
                    step = "执行上传"
                    ctUpload?.uploadFile(
                        authToken,
                        cdnToken,
                        projectName,
                        fileName,
                        testAli,
                        true
                    ) { success, code, msg, urls ->
                        if (success) {
                            val result = NetworkAgentResult(200, gson().toJson(urls))
                            val indtentResult = IResult(2000, result)
                            if (hasResult.compareAndSet(false, true)) handler.complete(gson().toJson(indtentResult))
                            CTLog.idCdnUpload("代理上传文件成功", indtentResult.toString())
                            // The cache file is deleted after success and after failure alike; the
                            // delete result is only logged.
                            val deleteAgentFileRes = deleteAgentFile(file);
                            CTLog.idCdnUpload("代理上传文件删除结果：$deleteAgentFileRes", null)
                        } else {
                            val result = NetworkAgentResult(code, msg)
                            val indtentResult = IResult(7183, result)
                            if (hasResult.compareAndSet(false, true)) handler.complete(gson().toJson(indtentResult))
                            CTLog.idCdnUpload("代理上传文件失败", indtentResult.toString())
                            val deleteAgentFileRes = deleteAgentFile(file);
                            CTLog.idCdnUpload("代理上传文件删除结果：$deleteAgentFileRes", null)
                        }
                        // Success reports no message, and failure reports the callback's message
                        // together with its code and the send time.
                        val reportMsg = if (success) null else "$msg";
                        sendReport(2, success, reportKey, code, requestSendTime, reportMsg)
                    }
                }
            } else {
                step = "上传文本"
                // The text is sent directly, so this path has no cache file to delete.
                uploadCoroutineScope.launch(Dispatchers.IO) {
                    step = "执行上传"
                    ctUpload?.uploadText(
                        authToken,
                        cdnToken,
                        projectName,
                        requestData.text,
                        testAli,
                        true
                    ) { success, code, msg, urls ->
                        if (success) {
                            val result = NetworkAgentResult(200, gson().toJson(urls))
                            val indtentResult = IResult(2000, result)
                            if (hasResult.compareAndSet(false, true)) handler.complete(gson().toJson(indtentResult))
                            CTLog.idCdnUpload("代理上传内容成功", indtentResult.toString())
                        } else {
                            val result = NetworkAgentResult(code, msg)
                            val indtentResult = IResult(7183, result)
                            if (hasResult.compareAndSet(false, true)) handler.complete(gson().toJson(indtentResult))
                            CTLog.idCdnUpload("代理上传内容失败：", indtentResult.toString())
                        }
                        val text = requestData.text.orEmpty()
                        // The same 21-character truncation as the base64 path, applied to the text
                        // in the failure report.
                        val subStr = if (text.length > 22) text.substring(0, 21) else text
                        val reportMsg = if (success) null else "$msg,${subStr}"
                        sendReport(2, success, reportKey, code, requestSendTime, reportMsg)
                    }
                }
            }

            // After 50,000 ms, if no callback has answered, the watchdog claims hasResult and
            // fails the upload with the last step; if a callback already answered, compareAndSet
            // fails and nothing happens.
            uploadCoroutineScope.launch(Dispatchers.IO) {
                delay(50_000)
                if (hasResult.compareAndSet(false, true)) {
                    // Reports the text length for text uploads, otherwise the character count of
                    // the data URL, or 0 when there is none.
                    val fileLen = if (!requestText.isNullOrEmpty()) requestText.length else requestData.dataUrl?.length ?: 0
                    val msg = "检测到文件上传50秒没有结果," + requestData.getType() + "," + "文件大小：$fileLen"
                    uploadFail(reportKey, requestSendTime, step, msg, handler)
                }
            }

        }.onFailure {
            // Exceptions raised before launch are reported without a key or send time, and the
            // handler is completed directly.
            val msg = "未知异常：$it"
            uploadFail(null, null, step, msg, handler)
        }
    }

    /**
     * Shared failure path: sends a type 2 report with code -1 and the step before msg, then
     * completes with outer 7183 and inner 600. It does not check hasResult, so the callers guard
     * it.
     */
    fun uploadFail(reportKey: String?, requestSendTime: Long?, step: String?, msg:String, handler: CTCompletionHandler<String>) {
        sendReport(2, false, reportKey, -1, requestSendTime, "$step,${msg}")
        val result = NetworkAgentResult(600, "$msg")
        val indtentResult = IResult(7183, result)
        handler.complete(gson().toJson(indtentResult))
        CTLog.idCdnUpload("上传失败：$step,${msg}", null)
    }

    /**
     * 组装请求头
     */
    fun getHeaders(headers: Map<String, String>?): Headers {
        // Uses the provider token if it is non-empty, otherwise the WoodToolsManager user token,
        // otherwise an empty string.
        val authToken =
            provider?.getHeaderToken()?.takeIf { it.isNotEmpty() } ?: (WoodToolsManager.userData?.token ?: "")
        val headerBuilder = HttpClientManager.getNormalHeadersBuilder(authToken)
        headerBuilder.add("requestFromNative", "Android")
        // Caller headers are appended with add after the defaults, so a repeated name ends up with
        // two values instead of replacing the default.
        headers?.forEach { (k, v) ->
            headerBuilder.add(k, v)
        }
        return headerBuilder.build()
    }

    /**
     * Any body is sent with the HttpClientManager.JSON media type; a null body means the request
     * has none.
     */
    fun getRequestBody(body: String?): RequestBody? {
        return if (body == null) {
            null
        } else {
            // 有参HTTP method都需要一个RequestBody，无参，传null
            body.toRequestBody(HttpClientManager.JSON)
        }
    }

    fun getRequest(
        url: String,
        method: String,
        headers: Headers,
        body: RequestBody?
    ): Request {
        val builder = Request.Builder()
        // OkHttp's method throws IllegalArgumentException if the body doesn't suit the verb, for
        // example a GET with a body or a POST without one.
        builder.method(method, body)
        builder.headers(headers)
        // url throws IllegalArgumentException for any string that OkHttp can't parse as an HTTP or
        // HTTPS URL.
        builder.url(url)
        return builder.build()
    }

    /**
     * Double-checked creation: once the client exists, the unlocked check skips the lock, and
     * inside the lock the elvis keeps a client another thread built meanwhile. newBuilder shares
     * the base client's connection pool and dispatcher while adding a 20-second connect timeout.
     */
    fun setupClient() {
        if (client != null) return
        synchronized(this) {
            client = client ?: HttpClientManager.client.newBuilder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .apply {
                    // DNS is overridden only when WoodToolsManager.okHttpDns is set; otherwise the
                    // base client's resolver is kept.
                    WoodToolsManager.okHttpDns?.let {
                        ExtLog.dSDK("为okhttp设置dns2")
                        dns(it)
                    }
                }
                .build()
        }
    }

    /**
     * The same locked re-check as setupClient, applied to the upload manager.
     */
    fun setupUploadManager() {
        if (ctUpload != null) return
        synchronized(this) {
            ctUpload = ctUpload ?: CTCdnUploadManager()
        }
    }

    /**
     * Maps type to an event: 1 is the fetch outcome, 2 the upload outcome, 3 the fetch trigger and
     * 4 the upload trigger; any other value sends nothing. url holds the request URL for fetches
     * and the upload key for uploads.
     */
    fun sendReport(
        type: Int,
        isSuccess: Boolean,
        url: String?,
        code: Int?,
        sendTime: Long?,
        msg: String?
    ) {
        // Looked up again on each report, so the values reflect the provider at report time.
        val (authKey, projectType) = provider?.getWorkTypeAndEnterFrom() ?: Pair(null, null)
        when (type) {
            1 -> NetworkLogEventUtils.jsonFetch(
                "ct_sdk_agent_json_fetch",
                isSuccess,
                authKey,
                projectType,
                url,
                code,
                sendTime,
                msg
            )
            2 -> NetworkLogEventUtils.fileUpload(
                "ct_sdk_agent_file_upload",
                isSuccess,
                authKey,
                projectType,
                url,
                code,
                sendTime,
                msg
            )
            3 -> NetworkLogEventUtils.jsonFetch(
                "ct_sdk_agent_json_fetch_trigger",
                isSuccess,
                authKey,
                projectType,
                url,
                code,
                sendTime,
                msg
            )
            4 -> NetworkLogEventUtils.fileUpload(
                "ct_sdk_agent_file_upload_trigger",
                isSuccess,
                authKey,
                projectType,
                url,
                code,
                sendTime,
                msg
            )
        }
    }

    /**
     * Returns false instead of throwing, for example on a SecurityException; File.delete also
     * returns false when the file does not exist.
     */
    fun deleteAgentFile(file: File): Boolean = try {
        file.delete()
    } catch (e: Exception) {
        false
    }

    /**
     * Cancels coroutines in internalScope, including watchdogs launched there, but not those in a
     * provider-supplied scope; clearing client and ctUpload makes the next call rebuild them.
     */
    override fun onDestroy() {
        super.onDestroy()
        internalScope.cancel()
        client = null
        ctUpload = null
    }

}
