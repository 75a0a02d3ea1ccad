/*
 * Fetches offline package metadata for a tool type and, for each package, either reports it
 * current, installs a bundled asset zip, or downloads the zip and hands it to unzip and transfer.
 * checkNewest and checkNewestAndDownload launch on scope with Dispatchers.IO and delegate to
 * checkNewestOfflinePackageInner. That method enqueues an async OkHttp call, and caller callbacks
 * are posted back on Dispatchers.Main. Downloads are registered in callList by tag, so
 * isDownloading, isDownloadCancel and stopDownload can inspect or cancel them. scope, callList and
 * the result listeners are shared with CTOfflineFileOperation. setupScope is called before every
 * launch because stopDownload cancels scope.
 */
package com.melberix.toolssdk.module.offlinepackage

import android.content.Context
import android.os.SystemClock

import com.melberix.toolssdk.evolving.android.file.CTFileUtils
import com.melberix.toolssdk.evolving.android.file.CTFileWRUtils
import com.melberix.toolssdk.evolving.remoteserver.CTHttpUrl
import com.melberix.toolssdk.func.logevent.OfflineLogEventUtils
import com.melberix.toolssdk.manager.CMTEnvMode
import com.melberix.toolssdk.model.dsbridge.offlinepackage.OfflinePackageInfoItem
import com.melberix.toolssdk.model.dsbridge.offlinepackage.OfflinePackageInfoResponse
import com.melberix.toolssdk.module.okhttp.CTOkHttpClientFactory
import com.melberix.toolssdk.utils.ExtLog

import com.google.gson.Gson

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response

/**
 * 功能描述：离线包服务端接口，管理下载与安装
 */
object CTOfflinePackageUtils : CTOfflineFileOperation() {

    /**
     * Created on first use and shared by the metadata request and every zip download request.
     */
    val client by lazy { CTOkHttpClientFactory.getOfflinePackage() }

    /**
     * Set to true after the first metadata body parses; nothing in this object resets it.
     */
    var requestNewestSuccess = false
    /**
     * Only updated when the requested toolType is exactly "TANYUE_KN"; offlinePackageInfoPython is
     * the same for "PYTHON".
     */
    var offlinePackageInfoTanyueKn: OfflinePackageInfoItem? = null
    var offlinePackageInfoPython: OfflinePackageInfoItem? = null
    /**
     * Receives the tag and an integer progress value from the CTFileWRUtils write calls in
     * handleInfoDownload.
     */
    var downloadProgressCallback: ((String, Int) -> Unit)? = null

    fun checkNewest(
        context: Context,
        env: CMTEnvMode,
        toolType: String?,
        resultCallback: (isSuccess: Boolean, requestToolType: String?, isLatestVersion: Boolean?, remoteVersion: String?) -> Unit
    ) {
        try {
            setupScope()
            scope.launch(Dispatchers.IO) {
                // Runs with executeDownload false, so nothing is downloaded; if the local copy
                // matches, downloadSuccess is still reported inside the inner method.
                checkNewestOfflinePackageInner(context, env, toolType, false) { isSuccess, _, _, response ->
                    if (isSuccess && response != null) {
                        if (toolType != null) {
                            invokeItemResult(response, resultCallback, toolType)
                        } else {
                            // With a null toolType, each available item produces its own callback,
                            // and an item with a null toolType is looked up with an empty string.
                            response.getAvailableItems().forEach {
                                invokeItemResult(response, resultCallback, it.toolType ?: "")
                            }
                        }
                    } else {
                        // Failure is reported once, on Main, with null latest flag and version.
                        scope.launch(Dispatchers.Main) {
                            resultCallback.invoke(false, toolType, null, null)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Only catches synchronous errors from setupScope or launch; exceptions thrown inside
            // the coroutine or the OkHttp callback do not reach here.
            ExtLog.dOffline("检查更新异常：${e}")
        }
    }

    /**
     * 获取最新离线包，下载，完成后再执行通过
     * @param checkNewestInfoResult 校验是否最新
     * @param downloadResultCallback 下载是否完成
     */
    fun checkNewestAndDownload(
        context: Context, env: CMTEnvMode, toolType: String?,
        checkNewestInfoResult: (Boolean, Int?, String?) -> Unit,
        downloadResultCallback: (String?, Boolean, String?) -> Unit
    ) {
        try {
            setupScope()
            // Stored on the shared object, so a second call replaces the callback of an earlier
            // one.
            this.downloadResultCallback = downloadResultCallback
            scope.launch(Dispatchers.IO) {
                // This callback carries only the metadata request outcome; when executeDownload is
                // true, handlePackageInfo runs first on the same OkHttp thread, so it fires after
                // those downloads return.
                checkNewestOfflinePackageInner(context, env, toolType, true) { isSuccess, code, message, _ ->
                    scope.launch(Dispatchers.Main) {
                        checkNewestInfoResult.invoke(isSuccess, code, message)
                    }
                }
            }
        } catch (e: Exception) {
            ExtLog.dOffline("检查更新并下载异常：${e}")
        }
    }

    /**
     * 检查离线包版本
     * 先校验版本码，再校验MD5，双重校验
     */
    fun checkNewestOfflinePackageInner(
        context: Context, env: CMTEnvMode, toolType: String?, executeDownload: Boolean,
        function: (isSuccess: Boolean, code: Int?, message: String?, response: OfflinePackageInfoResponse?) -> Unit
    ) {
        val headers = Headers.Builder().build()
        val request = Request.Builder()
            .url(CTHttpUrl.getOfflinePackageInfo(env, toolType))
            .headers(headers)
            .get()
            .build()

        // enqueue runs the callbacks on OkHttp's threads rather than in scope, so cancelling scope
        // does not stop this request.
        client.newCall(request).enqueue(object : Callback {
            // Reports the failure through reportDownloadFail, then tells the caller with isSuccess
            // false and the same message.
            override fun onFailure(call: Call, e: IOException) =
                "请求离线包信息失败：${e}".run { reportDownloadFail(toolType, this, false, null).also { function.invoke(false, null, this, null) } }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    val responseBody = response.body
                    val body = responseBody?.string()
                    if (body != null) {
                        val entity = try {
                            Gson().fromJson(body, OfflinePackageInfoResponse::class.java)
                                .also {
                                    ExtLog.dOffline("离线包信息：$it")
                                    requestNewestSuccess = true
                                    when (toolType) {
                                        "TANYUE_KN" -> offlinePackageInfoTanyueKn = it.getItem(toolType)
                                        "PYTHON" -> offlinePackageInfoPython = it.getItem(toolType)
                                    }
                                    // Only the requested item is checked here; when it is not
                                    // current and executeDownload is true, handlePackageInfo walks
                                    // every available item, not just this tool type.
                                    val item = it.getItem(toolType ?: "")
                                    if (item != null && isNewest(item)) {
                                        downloadSuccess(toolType, item.version, "本地是最新")
                                    } else if (executeDownload) {
                                        handlePackageInfo(context, it)
                                    }
                                }
                        } catch (e: Exception) {
                            "请求离线包信息json结果异常：$e".run {
                                reportDownloadFail(toolType, this, false, null)
                                function.invoke(false, null, "json异常：${e.message}", null)
                                // Returning here keeps the success call below from also firing
                                // after a parse failure.
                                return@onResponse
                            }
                        }

                        // Only reached after the block above, including any synchronous downloads,
                        // has finished.
                        function.invoke(true, HttpURLConnection.HTTP_OK, null, entity)
                    }
                } else {
                    "请求离线包信息不成功：${response.code},${response.message}".run { reportDownloadFail(toolType, this, false, null) }
                        .also { function.invoke(false, response.code, response.message, null) }
                    // The success path reads the body with string(), which consumes it, so only
                    // this branch closes the response explicitly.
                    response.close()
                }
            }
        })
    }

    /**
     * 处理离线包信息，按条件，安装本地解压包 or 下载新解压并安装
     * 遍历所有包，已是最新则跳过，否则先尝试转移内置包，再下载
     */
    fun handlePackageInfo(context: Context, response: OfflinePackageInfoResponse, executeDownload: Boolean = true) {
        // Each item goes through the checks in order: already current, then bundled asset zip,
        // then network download.
        response.getAvailableItems().forEach { item ->
            val tag = item.toolType
            ExtLog.dOffline("遍历所有包，是否最新：$tag")
            when {
                isNewest(item) -> downloadSuccess(tag, item.version, "本地已是最新版")
                // A true result means the bundled zip for project_name was installed; it is logged
                // as a successful download with the final flag set.
                handleAssetZip(context, CTOfflineAssetPackageUtils.assetInfo(context, item.project_name), item) -> {
                    downloadSuccess(tag, item.version, "内部离线包转移成功")
                    OfflineLogEventUtils.download(true, tag, null, null, item.version, item.md5, null, true)
                }
                // Once scope is cancelled, for example by stopDownload, the remaining items are
                // skipped without any report; handleInfoDownload's Boolean result is ignored.
                scope.isActive -> handleInfoDownload(context, tag ?: "", item)
            }
        }
    }


    /**
     * Both the cached version and the MD5 must match, ignoring case. For example, cached ("1.2",
     * "ABC") against remote ("1.2", "abc") is current, but the same version with a different MD5
     * is not and leads to reinstall.
     */
    fun isNewest(item: OfflinePackageInfoItem): Boolean {
        val versionAndMD5 = getCacheNewestVersion(item.toolType ?: "")
        val isVersionEqual = versionAndMD5.first.equals(item.version, true)
        val isMd5Equal = versionAndMD5.second.equals(item.md5, true)
        ExtLog.dOffline("本地是否最新：${item.version},${versionAndMD5}, $isMd5Equal")
        return isVersionEqual && isMd5Equal
    }

    /**
     * 处理离线包信息，下载并安装
     * @return true 下载成功 false 下载失败
     */
    fun handleInfoDownload(context: Context, tag: String, info: OfflinePackageInfoItem): Boolean {
        // Requires free space in cacheDir at the threshold 500 passed to hasEnoughSpace before
        // anything is requested.
        if (!CTFileUtils.hasEnoughSpace(context.cacheDir, 500)) {
            reportDownloadFail(tag, "设备存储空间不足，无法下载", false, info.version)
            return false
        } else if (!info.isDataAvailable()) {
            reportDownloadFail(tag, "包信息异常，无法下载", false, info.version)
            return false
        }
        // These non-null assertions throw if any of the three fields is still null after
        // isDataAvailable passes.
        val version = info.version!!
        val infoUrl = info.zip_url!!
        val infoMd5 = info.md5!!
        // A call already in flight for this tag makes this attempt return false without reporting
        // a failure.
        if (isDownloading(tag)) return false
        // 离线包cache目录，用于缓存下载内容
        val cachePathName = getCacheZipPathName(context, tag, version)
        ExtLog.dOffline("本地离线包路径：$cachePathName")
        // A non-zero start byte means part of the zip already exists in the cache path and can be
        // resumed.
        val startByte = getBreakPointStartByte(cachePathName)
        val startTimeScopeEnd = System.currentTimeMillis()
        val response = requestFileStream(tag, infoUrl, startByte)
        if (response?.body == null) {
            reportDownloadFail(tag, "请求离线包信息body为空", true, version)
            return false
        }
        // Appends only when the server answers 206 and data already exists. For example, with
        // 1,000,000 cached bytes, a 206 reply is appended from that offset. A 200 reply to the
        // same Range request carries the whole file, so the directory is cleared and rewritten
        // instead.
        val writeFileSuccess = if (response.code == HttpURLConnection.HTTP_PARTIAL && startByte > 0) {
            ExtLog.dOffline("开始断点续传：$startByte")
            CTFileWRUtils.writeResponseAppend(cachePathName, response.body!!, startByte, { isDownloadCancel(tag) }, { downloadProgressCallback?.invoke(tag, it) })
        } else CTFileWRUtils.clearDirContent(File(cachePathName)).run {
            ExtLog.dOffline("开始完整下载")
            CTFileWRUtils.writeResponse(cachePathName, response.body!!, { isDownloadCancel(tag) }, { downloadProgressCallback?.invoke(tag, it) })
        }
        // For a resumed 206 response this is the length of the remaining part, not of the whole
        // zip.
        val contentLength = response.body?.contentLength()
        if (writeFileSuccess) {
            val costTime = System.currentTimeMillis() - startTimeScopeEnd
            // Removing the call from callList makes isDownloading false for this tag again before
            // unzipping.
            callList.remove(tag)
            OfflineLogEventUtils.download(true, tag, costTime, contentLength, version, infoMd5, null)
            // The method's result is the unzip-and-transfer result, so a complete download whose
            // install fails still returns false.
            return executeUnzipAndTransfer(context, tag, version, infoMd5, cachePathName)
        } else {
            // The message records whether cancellation caused the write to stop.
            reportDownloadFail(tag, "下载文件不成功,是否取消：${isDownloadCancel(tag)}", true, version)
            return false
        }
    }

    fun requestFileStream(tag: String, url: String, startByte: Long): Response? {
        // A Range header is always sent, even as "bytes=0-"; handleInfoDownload decides between
        // resume and full write from the status code.
        val request = Request.Builder().url(url).addHeader("Range", "bytes=$startByte-").build()
        return try {
            ExtLog.dOffline("请求离线离线包信息:$tag,$url")
            val call = client.newCall(request)
            // The call is registered before the blocking execute so stopDownload can cancel it
            // while it runs; execute blocks, so this must run off the main thread.
            callList[tag] = call
            val response = call.execute()
            if (response.isSuccessful) {
                ExtLog.dOffline("离线包请求成功，准备下载：$tag")
                response
            } else {
                reportDownloadFail(tag, "请求离线包失败：${response.code},${response.message}", true, null)
                // A successful response is returned open and the caller reads its body; only the
                // failed one is closed here.
                response.close()
                null
            }
        } catch (e: Exception) {
            reportDownloadFail(tag, "请求离线包异常：$e", true, null)
            null
        }
    }

    /**
     * True while a registered call for the tag has started and has not been cancelled.
     */
    fun isDownloading(tag: String) = callList[tag]?.run { isExecuted() && !isCanceled() } ?: false
    fun isDownloadCancel(tag: String) = callList[tag]?.isCanceled() ?: false

    /**
     * 取消下载，强制取消任务
     */
    fun stopDownload(tag: String? = null) {
        ExtLog.dOffline("想要停止的下载：$tag,当前队列：${callList.entries.size}")
        // scope is cancelled even when a single tag is given, which stops coroutine work for every
        // package; with a null tag, every registered call is also cancelled.
        scope.cancel()
        callList.forEach { item ->
            tag?.let {
                if (item.key == it) {
                    item.value.cancel()
                    ExtLog.dOffline("执行停止下载：${it}")
                }
            } ?: item.value.cancel().also { ExtLog.dOffline("执行停止下载：${item.key}") }
        }
        // Blocks the calling thread for 250 ms, then a fresh scope is set up so later checks can
        // launch again.
        SystemClock.sleep(250)
        setupScope()
    }

    fun setCheckNewestCallback(function: ((String?, Boolean, String?) -> Unit)?) { checkNewestListener = function }

    private fun invokeItemResult(
        response: OfflinePackageInfoResponse?, function: (Boolean, String?, Boolean?, String?) -> Unit, toolType: String
    ) = response?.getItem(toolType).run {
        ExtLog.dOffline("是否最新内存数据：$response,$this")
        val remoteVersion = this?.version ?: ""
        // Unlike isNewest, this compares only the version, case-sensitively, and ignores the MD5;
        // a missing item yields an empty remote version.
        val isLatestVersion = getCacheNewestVersion(toolType).first.equals(remoteVersion)
        ExtLog.dOffline("$toolType" + "本地是否最新：$isLatestVersion,远程版本：$remoteVersion")
        scope.launch(Dispatchers.Main) { function.invoke(true, toolType, isLatestVersion, remoteVersion) }
    }
}
