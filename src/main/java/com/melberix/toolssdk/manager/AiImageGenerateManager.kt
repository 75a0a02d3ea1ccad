/*
 * Sends the AI painting requests to the creation API host: it uploads an image, matches it to
 * similar pictures and fetches painting templates. uploadImageFile gives the file to the upload
 * manager and passes the returned URL to requestMatchPaintingImg, which returns a list of picture
 * strings or null. Each OkHttp call stays in a shared list from enqueue until its callback runs.
 * destroy cancels whatever is left there, then releases the upload manager.
 */
package com.melberix.toolssdk.manager

import com.melberix.toolssdk.func.logevent.StorageLogEventUtils
import com.melberix.toolssdk.model.http.AiImageGenerateResponse
import com.melberix.toolssdk.model.http.ItemPaintingTemp
import com.melberix.toolssdk.model.http.MatchPaintingImgRequest
import com.melberix.toolssdk.model.http.MatchPaintingImgResponse
import com.google.gson.Gson
import java.io.IOException
import java.util.Collections
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class AiImageGenerateManager {
    private val gson = Gson()
    /**
     * Holds calls that have been enqueued but have not finished; the same list is handed to the
     * upload manager.
     */
    private val callList: MutableList<Call> = Collections.synchronizedList(ArrayList())

    /**
     * 文件上传管理器
     */
    private val uploadManager = CMTUploadManager(callList)


    /**
     * 文件上传
     */
    fun uploadImageFile(filePath: String, styleId: Int, tempId: Int, callback: (List<String>?) -> Unit) {
        // An upload failure reports null through the same callback as a failed match, so the
        // caller gets one result either way.
        uploadManager.getTokenAndUploadFile(filePath, { imageUrl ->
            requestMatchPaintingImg(imageUrl, styleId, tempId, callback)
        }, {
            callback.invoke(null)
        })
    }

    /**
     * 效果对比接口
     */
    fun requestMatchPaintingImg(imageUrl: String, styleId: Int, tempId: Int, callback: (List<String>?) -> Unit) {
        val url = HttpClientManager.creationAPIHost + "/neko/ai-painting/match"

        val jsonObject = MatchPaintingImgRequest(imageUrl, styleId, tempId)
        val json = gson.toJson(jsonObject)
        val body = json.toRequestBody(HttpClientManager.JSON)
        val request = Request.Builder()
            .url(url)
            .post(body)
            .headers(HttpClientManager.normalHeaders())
            .build()
        val newCall = HttpClientManager.client.newCall(request)

        // Added before enqueue so that a destroy during the request can still cancel it.
        callList.add(newCall)
        newCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // 请求失败的回调
                callList.remove(newCall)
                callback.invoke(null)
            }

            override fun onResponse(call: Call, response: Response) {
                callList.remove(newCall)
                // 处理回调
                if (response.isSuccessful) {
                    // string() reads and closes the body, so only the other branch closes the
                    // response explicitly; null entries are dropped from the list.
                    val resp = gson.fromJson(response.body?.string(), MatchPaintingImgResponse::class.java)
                    callback.invoke(resp.similar_pics.filterNotNull())
                } else {
                    response.close()
                    callback.invoke(null)
                }
            }
        })
    }

    /**
     * 获取模板列表
     */
    fun getAiPaintingTemplates(type: Int, callback: (List<ItemPaintingTemp>) -> Unit) {
        val url = HttpClientManager.creationAPIHost + "/neko/ai-painting/templates?type=$type"

        val request = Request.Builder()
            .url(url)
            .get()
            .headers(HttpClientManager.normalHeaders())
            .build()
        val newCall = HttpClientManager.client.newCall(request)

        callList.add(newCall)
        newCall.enqueue(object : Callback {
            // A failure is only logged and the callback is not invoked, so callers get no result
            // on error.
            override fun onFailure(call: Call, e: IOException) {
                callList.remove(newCall)
                StorageLogEventUtils.aiTemplate(false, type, "请求失败:${e}")
            }

            override fun onResponse(call: Call, response: Response) {
                callList.remove(newCall)
                if (response.isSuccessful) {
                    val resp = gson.fromJson(response.body?.string(), AiImageGenerateResponse::class.java)
                    callback.invoke(resp.items)
                    StorageLogEventUtils.aiTemplate(true, type)
                } else {
                    response.close()
                    StorageLogEventUtils.aiTemplate(false, type, "接口返回结果不是成功:${response.code}")
                }
            }

        })
    }

    fun destroy() {
        // Iterating a synchronized list needs its lock, which keeps callbacks from removing calls
        // mid-loop.
        synchronized(callList) {
            callList.forEach {
                it.cancel()
            }
            callList.clear()
        }

        uploadManager.destroy()
    }
}
