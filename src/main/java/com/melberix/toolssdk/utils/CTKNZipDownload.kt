/*
 * For each source string, an API lookup yields a link, which is fetched as JSON; image URLs from
 * its styles are loaded as HTML in an invisible WebView so they get fetched. The public execute
 * only enqueues the lookups, and results arrive on OkHttp callback threads. getBcm handles each
 * lookup result, and its own callback hands the images to executePreLoad, which posts the WebView
 * work to the main looper. Every path ends in onFileDownloadResult, which adds the URL to the
 * success or fail list and reports progress until the count reaches sourceUrls.size. It then
 * reports onSuccess or onFail and schedules onDestroy.
 */
package com.melberix.toolssdk.utils

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.melberix.toolssdk.evolving.android.loadspeed.InvisibleWebView
import com.melberix.toolssdk.evolving.android.loadspeed.LoadSpeedVisibleUtils
import com.melberix.toolssdk.manager.HttpClientManager
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * 请求bcm，并在不可见的WebView中预加载其中的图片素材
 */
class CTKNZipDownload() {
    var context: Context? = null
    private var resultCallback: DownloadCall? = null
    private var bcmCall: Call? = null
    private var call: Call? = null
    private var client: OkHttpClient? = null
    private var invisibleWebView: InvisibleWebView? = null
    /**
     * Its size is the total that onFileDownloadResult waits for; duplicate entries count
     * separately, since each entry produces its own result.
     */
    private var sourceUrls = listOf<String>()
    /**
     * Written from OkHttp callback threads, hence the copy-on-write lists.
     */
    private var successUrls = CopyOnWriteArrayList<String>()
    private var failUrls = CopyOnWriteArrayList<String>()
    private var handler: Handler? = Handler(Looper.getMainLooper())
    companion object {
        fun getCurseCode(curseUrl: String): String? {
            val parsedUrl = Uri.parse(curseUrl)
            //尝试从 URL 的查询参数中提取 courseCode
            val courseCode = parsedUrl.getQueryParameter("courseCode")
            ExtLog.dKNPreDownload("courseCode:$courseCode")
            return courseCode
        }
    }

    /**
     * Expects {"stylesDict": {anyKey: {"url": "..."}}} and collects every entry's url. One entry
     * without an object or url throws, and the whole result becomes null, as does null input.
     */
    private fun parseImageUrl(json: String?): List<String>? {
        return if (json == null) null else try {
            val styles = JSONObject(json)
            val stylesDict = styles.getJSONObject("stylesDict")
            val images = arrayListOf<String>()
            val keys = stylesDict.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val url = stylesDict.getJSONObject(key).getString("url")
                ExtLog.dKNPreDownload("获取到的预加载素材url:$url")
                images.add(url)
            }
            images
        } catch (e: Exception) {
            ExtLog.dKNPreDownload("解析json异常")
            null
        }
    }

    /**
     * 逐个请求sourceUrl对应的bcm，并预加载其中的图片
     */
    fun execute(context: Context, sourceUrl: List<String>, resultCallback: DownloadCall?) {
        // sourceUrls must be set before any callback fires, because onFileDownloadResult compares
        // its counts against sourceUrls.size; an empty list produces no callback at all.
        this.context = context
        this.sourceUrls = sourceUrl
        this.resultCallback = resultCallback
        for (curseUrl in sourceUrl) {
            // Empty entries are recorded as failures at once, so the total can still be reached.
            if (curseUrl.isNotEmpty()) {
                try {
                    ExtLog.dKNPreDownload("原始参数：$curseUrl")
                    execute(curseUrl)
                } catch (e: Exception) {
                    onFileDownloadResult(curseUrl, false, "请求异常了：$e")
                }
            } else {
                onFileDownloadResult(curseUrl, false, "参数不对：$curseUrl")
            }
        }
    }

    /**
     * Enqueues the lookup; a successful response's invite_url, or else its work_url, is the link
     * passed to getBcm.
     */
    private fun execute(curseUrl: String) {
        //通过创作ID或courseCode获取到bcm链接
        val courseCode = getCurseCode(curseUrl)
        val api = getApi(curseUrl, courseCode)
        ExtLog.dKNPreDownload("请求bcm的链接：$api")
        val request = Request.Builder().url(api).get()
            .headers(HttpClientManager.normalHeadersCookie()).build()
        // Overwritten for each URL, so only the most recent lookup call is held for onDestroy to
        // cancel.
        bcmCall = HttpClientManager.client.newCall(request)
        bcmCall?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                //请求bcm失败
                onFileDownloadResult(curseUrl, false, "请求bcm失败：$e")
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    onFileDownloadResult(
                        curseUrl,
                        false,
                        "请求bcm链接失败：${response.message}"
                    )
                } else {
                    val bcmUrl = response.getFieldFromResponse("invite_url", "work_url")
                    if (bcmUrl != null) {
                        getBcm(curseUrl, bcmUrl)
                    } else {
                        onFileDownloadResult(curseUrl, false, "bcmUrl为空")
                    }
                }
            }
        })
    }

    /**
     * With a courseCode "AB12" this gives host +
     * "/neko/works/get-teacher-invite-url-by-code/AB12"; without one the whole input is appended,
     * e.g. "12345" gives host + "/neko/works/12345".
     */
    private fun getApi(curseUrl: String, courseCode: String?): String {
        return if (courseCode != null) {
            HttpClientManager.creationAPIHost + "/neko/works/get-teacher-invite-url-by-code/" + courseCode
        } else {
            HttpClientManager.creationAPIHost + "/neko/works/" + curseUrl
        }
    }

    private fun getBcm(curseUrl: String, bcmUrl: String) {
        //获取到素材
        if (client == null) {
            // Created lazily once and reused for every URL until onDestroy clears it.
            client = CTCacheFileUtils.getHttpClient()
        }
        val request: Request = Request.Builder().url(bcmUrl).build()
        try {
            call = client?.newCall(request)
            call?.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    onFileDownloadResult(curseUrl, false, "下载bcm异常：$e")
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        val styles = response.getFieldFromResponse("styles")
                        // A missing styles field or a parse failure gives null, which
                        // executePreLoad ignores, yet the URL is still recorded as a success
                        // below.
                        val images = parseImageUrl(styles)
                        executePreLoad(context, images)
                        onFileDownloadResult(curseUrl, true, "下载bcm成功")
                    } else {
                        onFileDownloadResult(curseUrl, false, "下载bcm不成功:${response.message}")
                    }
                }
            })
        } catch (e: Exception) {
            onFileDownloadResult(curseUrl, false, "下载bcm失败：$e")
        }
    }

    /**
     * Reads the body with string(), which consumes it, so this is called once per response. An
     * empty body, invalid JSON or neither field present all return null; articleName is checked
     * before workName.
     */
    private fun Response.getFieldFromResponse(articleName: String, workName: String? = null): String? {
        val jsonStr = this.body?.string()
        if (jsonStr.isNullOrEmpty()) {
            ExtLog.dKNPreDownload("body就是空的")
            return null
        }
        try {
            val rootJSON = JSONObject(jsonStr)
            ExtLog.dKNPreDownload("json数据:$rootJSON")
            // 检查并获取 articleName 字段
            if (rootJSON.has(articleName)) {
                return rootJSON.getString(articleName)
            }
            // 检查并获取 workName 字段，如果提供了 workName 参数
            if (workName != null && rootJSON.has(workName)) {
                return rootJSON.getString(workName)
            }
            ExtLog.dKNPreDownload("没有${articleName}字段")
            return null
        } catch (e: Exception) {
            ExtLog.dKNPreDownload("try异常：$e")
            return null
        }
    }

    /**
     * 在webView中执行预加载
     */
    private fun executePreLoad(context: Context?, list: List<String>?) {
        // Context is null after onDestroy, so late callbacks do nothing here.
        if (context == null || list == null) {
            return;
        }
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // The WebView is created and used on the main thread, hence the post to the main-looper
        // handler.
        handler?.post {
            if (invisibleWebView == null) {
                invisibleWebView = InvisibleWebView(context)
            }
            val imagesHtml = LoadSpeedVisibleUtils.getImagesHtml(list)
            ExtLog.dKNPreDownload("执行图片预加载")
            invisibleWebView?.let {
                // One WebView is reused, so each call replaces the page with the HTML built from
                // this list.
                it.loadData(imagesHtml, "text/html;charset=utf-8", null)
            }
        }
    }

    /**
     * 单个文件下载结果
     */
    private fun onFileDownloadResult(url: String, state: Boolean, msg: String?) {
        ExtLog.dKNPreDownload("结果是否成功：$state,$url,$msg")
        if (state) {
            successUrls.add(url)
        } else {
            failUrls.add(url)
        }
        // With 3 sources, 2 successes and 1 failure, allCount is 3, which reaches totalCount, so
        // onFail gets both lists.
        val allCount: Int = successUrls.size + failUrls.size
        val totalCount: Int = sourceUrls.size
        if (allCount >= totalCount) {
            handler?.apply {
                // Teardown runs 30 seconds after the last URL's result, to give the images
                // loaded for every URL time to fetch. onDestroy cancels the stored calls and
                // destroys the WebView.
                postDelayed({
                    onDestroy()
                }, 30000L)
            }
            // onSuccess needs every entry to have succeeded; onProgress's index is the count of
            // finished URLs, not a position in the list.
            if (successUrls.size >= totalCount) {
                // 全部下载成功
                resultCallback?.onSuccess()
            } else {
                // 全部完成，存在失败的任务
                resultCallback?.onFail(successUrls, failUrls)
            }
        } else {
            // 进度回调
            resultCallback?.onProgress(url, state, allCount, totalCount, msg)
        }
    }

    /**
     * 下载结果回调
     */
    interface DownloadCall {

        /**
         * 下载进度回调 总任务中的单任务
         */
        fun onProgress(url: String, state: Boolean, index: Int, max: Int, msg: String?)

        /**
         * 下载完成，下载完成回调
         */
        fun onSuccess()

        /**
         * 下载失败，全部任务完成，存在失败的任务
         */
        fun onFail(S: List<String>, F: List<String>)
    }

    /**
     * 在合适的地方取消
     */
    fun onDestroy() {
        ExtLog.dKNPreDownload("预加载执行销毁")
        // Clearing context makes later executePreLoad calls return early, and clearing client
        // makes a later getBcm build a fresh one.
        context = null
        bcmCall?.cancel()
        bcmCall = null
        call?.cancel()
        call = null
        client = null
        invisibleWebView?.destroy()
        invisibleWebView = null
    }
}
