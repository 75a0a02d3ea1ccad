package com.melberix.cmappupdate.http

import android.os.Handler
import android.os.Looper
import com.melberix.cmappupdate.http.advanced.HttpAdvancedRequest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Runs the update SDK's requests off the main thread and answers their handlers on it.
 */
class HTTPServer private constructor() {
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "cm-app-update").apply { isDaemon = true } }
    private val main = Handler(Looper.getMainLooper())

    fun doRequest(request: HttpAdvancedRequest<*>) {
        val handler = request.getAdvancedResponseHandler()
        executor.execute {
            try {
                val builder = Request.Builder().url(request.getUrl())
                request.headerInfo.forEach { (k, v) -> builder.header(k, v) }
                request.data?.let {
                    builder.post(it.toRequestBody(request.headerInfo["Content-type"]?.toMediaTypeOrNull()))
                }
                client.newCall(builder.build()).execute().use { response ->
                    val body = response.body?.string() ?: ""
                    main.post {
                        if (response.isSuccessful) handler.deliver(body)
                        else handler.onRequestFailure(response.code, body)
                    }
                }
            } catch (e: Exception) {
                main.post { handler.onRequestFailure(-1, e.message) }
            }
        }
    }

    companion object {
        private val server by lazy { HTTPServer() }

        @JvmStatic
        fun getInstance(): HTTPServer = server
    }
}
