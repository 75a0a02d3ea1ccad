/*
 * Runs one-tap cutout: a local image is uploaded, a matting task is created for its URL, and the
 * task is then polled and can be cancelled. Results reach the caller only through mattingCallback,
 * on OkHttp's callback threads. The task id from creation goes to onProcessMatting. Nothing here
 * calls checkTaskProcess itself, so the caller drives polling, and each still-processing reply
 * calls onProcessMatting again until success or failure. Every in-flight Call is kept in callList,
 * which is also handed to the upload manager.
 */
package com.melberix.toolssdk.manager

import com.melberix.toolssdk.model.http.RequestMattingBody
import com.melberix.toolssdk.model.http.ResponseCheckTaskProcess
import com.melberix.toolssdk.model.http.ResponseMattingBody
import com.google.gson.Gson

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * 一键抠图
 */
class AiCutOutImageManager {

    var mattingCallback: MattingCallback? = null

    private val gson = Gson()

    /**
     * Each call is added before enqueue and removed in both completion paths, so the list holds
     * only calls still running.
     */
    private val callList = ArrayList<Call>()

    private val uploadManager = CMTUploadManager(callList)

    fun uploadAndMattingImageFile(filePath: String) {
        uploadManager.getTokenAndUploadFile(filePath, { imagePath ->
            requestMatting(imagePath)
        }) {
            mattingCallback?.onMattingFailed()
        }
    }

    /**
     * Hands the uploaded path to uploadResult together with a continuation. Matting starts only
     * when uploadResult invokes that continuation, using whatever URL it passes.
     */
    fun uploadAndMattingImageFile(
        filePath: String,
        uploadResult: (String, (String) -> Unit) -> Unit,
    ) {
        uploadManager.getTokenAndUploadFile(filePath, { imagePath ->
            uploadResult.invoke(imagePath) {
                requestMatting(it)
            }
        }) {
            mattingCallback?.onMattingFailed()
        }

    }

    /**
     * 请求抠图
     */
    private fun requestMatting(imageUrl: String) {
        val url = "${HttpClientManager.creationAPIHost}/public-api/wood/matting"
        val body = RequestMattingBody(img_url = imageUrl)
        val json = gson.toJson(body)
        val requestBody = json.toRequestBody(HttpClientManager.JSON)
        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .headers(HttpClientManager.normalHeadersOrigin())
            .build()
        val newCall = HttpClientManager.client.newCall(request)
        callList.add(newCall)
        newCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callList.remove(newCall)
                mattingCallback?.onMattingFailed()
            }

            override fun onResponse(call: Call, response: Response) {
                callList.remove(newCall)
                // string() reads the whole body and closes it, so only the failure branch needs
                // close().
                if (response.isSuccessful) {
                    val taskId = gson.fromJson(
                        response.body?.string(),
                        ResponseMattingBody::class.java
                    ).task_id
                    // Success does not finish the job; it only hands over the task id to poll.
                    mattingCallback?.onProcessMatting(taskId)
                } else {
                    response.close()
                    mattingCallback?.onMattingFailed()
                }
            }

        })


    }

    /**
     * 检查任务进度
     */
    fun checkTaskProcess(taskId: String) {

        val url =
            "${HttpClientManager.creationAPIHost}/public-api/wood/matting/status?task_id=${taskId}"
        val request = Request.Builder()
            .url(url)
            .get()
            .headers(HttpClientManager.normalHeaders())
            .build()
        val newCall = HttpClientManager.client.newCall(request)
        callList.add(newCall)
        newCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callList.remove(newCall)
                mattingCallback?.onMattingFailed()
            }

            override fun onResponse(call: Call, response: Response) {
                callList.remove(newCall)
                if (response.isSuccessful) {
                    val body = gson.fromJson(
                        response.body?.string(),
                        ResponseCheckTaskProcess::class.java
                    )
                    // There are three outcomes: finished gives result_url, still processing hands
                    // the same taskId back for another poll, and anything else counts as failure.
                    if (body.isSuccess()) {
                        mattingCallback?.onMattingSuccess(body.result_url)
                    } else if (body.isProcessing()) {
                        mattingCallback?.onProcessMatting(taskId)
                    } else {
                        mattingCallback?.onMattingFailed()
                    }
                } else {
                    response.close()
                    mattingCallback?.onMattingFailed()
                }
            }

        })
    }

    /**
     * 停止获取抠图结果
     */
    fun stopMatting(taskId: String) {
        // Flags the upload manager as cancelled, then asks the server to delete the task.
        uploadManager.cancelUpload = true
        val url =
            "${HttpClientManager.creationAPIHost}/public-api/wood/matting?task_id=${taskId}"
        val request = Request.Builder()
            .url(url)
            .headers(HttpClientManager.normalHeaders())

            .delete()
            .build()
        val call = HttpClientManager.client.newCall(request)
        callList.add(call)
        call.enqueue(object : Callback {
            // Both outcomes only drop the call from callList. No MattingCallback method is called,
            // and the response is closed to release its connection.
            override fun onFailure(call: Call, e: IOException) {
                callList.remove(call)
            }

            override fun onResponse(call: Call, response: Response) {
                callList.remove(call)
                response.close()
            }
        })
    }

    /**
     * onProcessMatting can arrive several times for one task: once from creation and once per
     * still-processing poll.
     */
    interface MattingCallback {
        fun onProcessMatting(taskId: String)
        fun onMattingSuccess(resultUrl: String)
        fun onMattingFailed()
    }

}
