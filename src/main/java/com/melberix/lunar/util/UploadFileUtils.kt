/*
 * Uploads files to Qiniu cloud storage. Each flow first asks the backend through
 * CommonService.obtainUploadToken for a token and object key, then puts the file with a new
 * UploadManager and builds the URL as bucket URL plus key. Log upload zips the log folder, uploads
 * the zip and, when its batch finishes, posts the URLs through uploadLogUrl and deletes the logs;
 * image upload returns its URL through a callback; audio and video uploads report state, progress,
 * speed and result through listeners. The flows share one instance, so they share the isUploading
 * flag, the uploadCount batch counter, the resultStrings URL list and the fileMap of cancel flags.
 * Log, audio and video start by setting the count to 1; completion and token-failure paths count
 * down and then call a check method, which acts only at zero.
 */
package com.melberix.lunar.util

import android.annotation.SuppressLint
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.melberix.cuupload.utils.TransformSpeedTracker
import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.TokenInfo
import com.melberix.lunar.bean.UploadToken
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.prinetia.xzz.http.RetrofitManager
import com.google.gson.JsonObject
import com.qiniu.android.storage.UpCancellationSignal
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

/**
 * 调用 getToken getAudioToken getVideoToken 三种方法传入对应的文件和 CommonService
 * 经过一次中转获取到七牛云的token，然后调用uploadQiniuByToken updateAudioByQiNiuToken updateVideoByQiNiuToken 执行上传文件动作
 *
 * 在上传的进度监听回调中实时获取上传进度和上传速度，支持取消上传
 */
@Suppress("UNUSED_CONTEXT_RECEIVER_DIAGNOSTIC", "unused", "DEPRECATION")
@Deprecated("")
class UploadFileUtils {

    /**
     * Receives video upload state, percent progress and the final URL or failure, and also the
     * speed values of both audio and video uploads.
     */
    var uploadListener: IUploadListener? = null

    /**
     * Receives audio upload state, percent progress and the final URL or failure; audio speed is
     * sent to uploadListener, not here.
     */
    var uploadAudioListener: IUploadAudioListener? = null

    /**
     * Busy flag. uploadLogFiles, uploadAudio and uploadVideo return early while it is set;
     * uploadImage ignores it. Failure paths, cancelTask, reset and the audio and video checks
     * clear it.
     */
    private var isUploading: Boolean = false

    /**
     * Outstanding uploads in the current log, audio or video batch. A batch sets it to 1, a failed
     * token request or a finished upload counts it down, and the check methods act only when it
     * reads exactly 0.
     */
    private var uploadCount = AtomicInteger()

    /**
     * URLs of uploads that finished OK in the current batch, in completion order. A batch start
     * clears it and the check methods join it with commas. It is a synchronized list, written from
     * upload callbacks and read by the check methods.
     */
    private val resultStrings = Collections.synchronizedList(mutableListOf<String>())

    /**
     * Cancel flag per file path: an upload registers its path as false and cancelTask sets it to
     * true. Each upload's cancellation signal reads the flag and treats an unknown path as not
     * cancelled.
     */
    private val fileMap = mutableMapOf<String, Boolean>()

    //上传日志至服务器
    fun uploadLogFiles() {
        // Only one log, audio or video upload runs at a time; a call while busy does nothing.
        if (isUploading) {
            return
        }
        val filePath = MLog.getLogFolderPath()
        val sourceFolder = File(filePath)
        // With no log folder, or an empty one, there is nothing to upload, and the busy flag is
        // left untouched.
        if (!sourceFolder.exists()) return
        val fileList = sourceFolder.listFiles()
        if (fileList!!.isEmpty()) return
        MLog.d("UploadFileUtils", target)
        // Set before the asynchronous zip step, so a second call made during compression returns
        // at the check above.
        isUploading = true

        val compressUtil = CompressUtil.instance
        // toZip compresses the whole log folder to the shared target path and hands back the zip
        // path; an empty path is treated as failed compression.
        compressUtil.toZip(filePath!!, target) { zipPath ->
            if (zipPath.isNotEmpty()) {
                isUploading = true
                // Starts a batch of exactly one upload, so its token failure or upload completion
                // brings the count to 0 and checkCompleted runs.
                resultStrings.clear()
                uploadCount.set(1)
                val commonService = RetrofitManager.get().create(CommonService::class.java)
                val zipFile = File(zipPath)
                if (zipFile.exists() && zipFile.isFile) {
                    // No onSuccess is passed, which selects the batch path in uploadQiniuByToken:
                    // count down, store the URL, then checkCompleted reports it.
                    getToken(commonService, zipFile, "Log")
                } else {
                    // Both failure branches clear the flag, so a later call can try again.
                    isUploading = false
                    MLog.d("UploadFileUtils", "zip 文件不存在导致上传日志失败...")
                }
            } else {
                isUploading = false
                MLog.d("UploadFileUtils", "压缩失败导致上传日志失败...")
            }
        }
    }

    /**
     * Image uploads skip the busy flag and do not start a batch; the URL, or null on any failure,
     * arrives only through onSuccess.
     */
    fun uploadImage(file: File, onSuccess: ((String?) -> Unit)?) {
        val commonService = RetrofitManager.get().create(CommonService::class.java)

        // The extension is the text after the last dot, e.g. "a.b.png" gives "png". With no dot,
        // lastIndexOf returns -1 and substring(0) keeps the whole name, so "photo" gives "photo".
        val extLength = file.name.lastIndexOf(".")
        val ext = file.name.substring(extLength + 1)
        getToken(commonService, file, "Image", ext, onSuccess)
    }

    /**
     * 获取token
     */
    fun getToken(
        service: CommonService,
        file: File,
        subDir: String = "default",
        ext: String = "zip",
        onSuccess: ((url: String?) -> Unit)? = null
    ) {
        // Object key requested from the backend, e.g. subDir "Log", ext "zip" and time 123 give
        // "Log/123.zip"; the key actually used is the file_path the server returns.
        val filePaths = "$subDir/${System.currentTimeMillis()}.$ext"
        val params = hashMapOf(
            "projectName" to "community_tanyue_app_api",
            "filePaths" to filePaths
        )
        // retry(1) resubscribes once after an error, so the request is sent at most twice before
        // onFailure or onNetError. The request runs on the IO scheduler, and no observeOn is
        // applied in this chain.
        service.obtainUploadToken(params)
            .retry(1)
            .subscribeOn(Schedulers.io())
            .subscribe(object : CommonSubcriber<UploadToken>() {
                override fun onSuccess(info: UploadToken?) {
                    // A null body goes through this subscriber's own onFailure, so it gets the
                    // same cleanup as a server failure.
                    if (info == null) {
                        onFailure("-1", "上传获取token失败,返回值为空")
                        return
                    }
                    Log.d("UploadFileUtils", "onSuccess: ${info.bucket_url}")
                    // A usable answer needs both the bucket URL and at least one token; only the
                    // first token entry is used below.
                    if (info.bucket_url.isNullOrEmpty() || info.tokens.isNullOrEmpty()) {
                        onFailure("-2", "上传获取token失败,返回数据为空")
                        return
                    }
                    // TokenInfo pairs the upload token with the server-chosen file_path, which
                    // becomes the object key in uploadQiniuByToken.
                    val realToken = TokenInfo(info.tokens[0].token, info.tokens[0].file_path)
                    uploadQiniuByToken(service, file, realToken, info.bucket_url, onSuccess)
                }

                // Runs for every caller, image uploads included: it clears the busy flag, counts
                // the batch down, hands null to onSuccess and calls checkCompleted. For a log
                // batch of 1 the count reaches 0 with no URLs, so checkCompleted ends the batch.
                override fun onFailure(code: String, msg: String) {
                    isUploading = false
                    uploadCount.decrementAndGet()
                    onSuccess?.invoke(null)
                    // Wrapped in runCatching, so an exception from the logging library cannot keep
                    // checkCompleted from running.
                    runCatching {
                        CMLog.createCustomLog()
                            .addIndex("code", code.toString())
                            .addIndex("path", params["filePaths"])
                            .addIndex("msg", msg.toString())
                            .commitLogAndException("UploadFileUtils", "获取token失败")
                    }
                    MLog.e("UploadFileUtils", "onFailure code = $code msg = $msg")
                    checkCompleted(service)
                }

                // Clears the flag and counts down like onFailure, but it neither logs through
                // CMLog nor calls checkCompleted, so no completion step runs after a network
                // error.
                override fun onNetError(code: String, msg: String) {
                    isUploading = false
                    uploadCount.decrementAndGet()
                    onSuccess?.invoke(null)
                    MLog.e("UploadFileUtils", "onNetError code = $code msg = $msg")
                }
            })
    }

    /**
     * 七牛云文件上传
     */
    fun uploadQiniuByToken(
        service: CommonService, file: File, token: TokenInfo,
        bucketUrl: String, onSuccess: ((url: String?) -> Unit)?
    ) {
        // Registers the path as not cancelled; cancelTask(file.path) flips it while the upload
        // runs.
        fileMap[file.path] = false
        // A new UploadManager is created for every upload, and nothing here keeps a reference to
        // it after put returns.
        val operator = UploadManager()

        // The SDK polls this during the upload; it returns true once cancelTask marks this path.
        val cancellationSignal = UpCancellationSignal { fileMap[file.path] ?: false }

        // put uploads the file under the server's key with its token. The lambda is the completion
        // handler and receives the key, the response info and the response body.
        operator.put(
            file, token.filename, token.token,
            { key, info, _ ->
                // An image upload (onSuccess given) leaves the shared batch count and results alone.
                if (onSuccess == null) uploadCount.decrementAndGet()
                // The URL is bucket URL plus key, e.g. bucket "B/" and key "Log/1.zip" give
                // "B/Log/1.zip".
                if (info.isOK) {
                    val url = bucketUrl + key
                    // Only a batch upload stores the URL for checkCompleted; an image upload gets
                    // it through onSuccess instead.
                    if (onSuccess == null) resultStrings.add(url)
                    onSuccess?.invoke(url)
                } else {
                    // Failure details are logged inside runCatching, so a logging error cannot
                    // skip the callback or the completion check below.
                    runCatching {
                        CMLog.createCustomLog()
                            .addIndex("filename", token.filename)
                            .addIndex("path", file.absolutePath)
                            .addIndex("error", info.error)
                            .addIndex("code", info.statusCode.toString())
                            .addIndex("msg", info.message)
                            .addIndex("host", info.host)
                            .addIndex("xlog", info.xlog)
                            .commitLogAndException("UploadFileUtils", "上传文件失败")
                    }
                    onSuccess?.invoke(null)
                }
                // Only a batch upload triggers the completion check; an image upload ends with its
                // callback.
                if (onSuccess == null) {
                    checkCompleted(service)
                }
            },
            UploadOptions(
                null,
                if (onSuccess == null) {
                    "text/plain"
                } else {
                    // Batch uploads send the mime type "text/plain" and image uploads pass null.
                    // Neither sets a progress handler, so no progress or speed is reported.
                    null
                },
                false, null, cancellationSignal
            )
        )
    }

    /**
     * Cancels one running audio, video or log upload by its file path, after logging the request.
     */
    fun cancelTask(path: String) {
        CMLog.createCustomLog()
            .addIndex("path", path)
            .commitLogAndException("UploadFileUtils", "cancelTask")
        // Creates the entry even for a path never registered; a later upload of that path resets
        // it to false when it starts.
        fileMap[path] = true
        // The busy flag clears at once, before the cancelled upload's callback arrives, so a new
        // upload may begin while the cancelled one is still finishing.
        isUploading = false
    }

    @SuppressLint("CheckResult")
    fun checkCompleted(service: CommonService) {
        // Waits until every upload in the batch has reported; any nonzero value, including -1,
        // returns without action.
        if (uploadCount.get() != 0) return
        // When nothing was uploaded, the batch ends with the flag cleared and nothing is sent to
        // the server.
        if (resultStrings.isEmpty()) {
            MLog.d("upload log failed", "resultStrings.isEmpty()")
            isUploading = false
            // The posted block is empty, so no caller is told that the log upload failed.
            Handler(Looper.getMainLooper()).post {
            }
        } else {
            // Joins the URLs with commas, e.g. ["A", "B"] gives "A,B".
            val result = StringBuilder()
            resultStrings.forEachIndexed { index, item ->
                if (index != 0) {
                    result.append(",")
                }
                result.append(item)
            }
            // The body sent to uploadLogUrl is the JSON text {"logUrl":"A,B"}.
            val json = JsonObject()
            json.addProperty("logUrl", result.toString())
            MLog.d("upload log URL", json.toString())
            service.uploadLogUrl(json.toString())
                .compose(ThreadScheduler.compose())
                .subscribe({ response ->
                    if (response.code() in 200..299) {
                        // Only a 2xx reply deletes the local logs, so after any other reply the
                        // logs stay for the next upload.
                        try {
                            val folder = File(MLog.getLogFolderPath())
                            val files = folder.listFiles()
                            for (file in files) {
                                // File.delete removes only files and empty directories. Its false
                                // result is ignored here, and exceptions are caught below.
                                file.delete()
                            }
                            val compressUtil = CompressUtil.instance
                            // Removes the zip that uploadLogFiles wrote to target.
                            compressUtil.delDir(target)
                        } catch (e: Exception) {
                            MLog.e("del log file failed", e)
                        }
                    } else {
                        MLog.e("upload logUrl failed", response.message())
                    }
                    // Every outcome (success, non-2xx reply or error) ends with reset, so a new
                    // upload can start.
                    reset()
                }, { e ->
                    MLog.e("upload logUrl failed", e)
                    reset()
                })
        }
    }

    /**
     * Returns the shared state to idle: no pending uploads, no URLs and not busy. fileMap is left
     * as it is.
     */
    fun reset() {
        uploadCount.set(0)
        resultStrings.clear()
        isUploading = false
    }

    /**
     * 上传音频
     */
    fun uploadAudio(file: File): String {
        // Returns the path unchanged in every case; whether an upload started can be seen only
        // through uploadAudioListener.
        if (isUploading) {
            CMLog.createCustomLog()
                .addIndex("path", file.path)
                .commitLogAndException("UploadFileUtils", "正在上传,不触发上传")
            return file.path
        }

        // A missing file is logged and nothing starts; the listener is not told.
        if (!file.exists()) {
            CMLog.createCustomLog()
                .addIndex("path", file.path)
                .commitLogAndException("UploadFileUtils", "音频文件不存在")
            return file.path
        }
        // The flag and the listener state are set before the token request, so the listener sees
        // uploading during that request.
        isUploading = true
        uploadAudioListener?.isAudioUploading(true)

        // Starts a new batch of one audio file.
        resultStrings.clear()
        uploadCount.set(1)

        val commonService = RetrofitManager.get().create(CommonService::class.java)
        getAudioToken(commonService, file)
        return file.path
    }

    /**
     * 获取音频token
     */
    fun getAudioToken(service: CommonService, file: File) {
        // The requested key is always "Audio/<millis>.mp3", whatever the file's own extension.
        val filePaths = "Audio/${System.currentTimeMillis()}.mp3"
        val params = hashMapOf(
            "projectName" to "community_tanyue_app_api",
            "filePaths" to filePaths
        )
        service
            .obtainUploadToken(params)
            .retry(1)
            .subscribeOn(Schedulers.io())
            .subscribe(object : CommonSubcriber<UploadToken>() {
                override fun onSuccess(info: UploadToken?) {
                    if (info == null) {
                        onFailure("-1", "上传获取token失败,返回值为空")
                        return
                    }
                    // An empty answer is logged here and then sent to onFailure, which logs it
                    // again.
                    if (info.bucket_url.isNullOrEmpty() || info.tokens.isNullOrEmpty()) {
                        CMLog.createCustomLog()
                            .addIndex("projectName", "community_tanyue_app_api")
                            .addIndex("filePaths", params["filePaths"])
                            .commitLogAndException("UploadFileUtils", "获取Token失败")
                        onFailure("-2", "上传获取token失败,返回数据为空")
                    } else {
                        val realToken = TokenInfo(info.tokens[0].token, info.tokens[0].file_path)
                        updateAudioByQiNiuToken(file, realToken, info.bucket_url)
                    }
                }

                // Both token error callbacks clear the flag, count the batch from 1 to 0 and call
                // checkAudioCompleted, which finds no URL and reports uploadAudioFailure.
                override fun onFailure(code: String, msg: String) {
                    CMLog.createCustomLog()
                        .addIndex("projectName", "community_tanyue_app_api")
                        .addIndex("filePaths", params["filePaths"])
                        .addIndex("code", code)
                        .addIndex("msg", msg)
                        .commitLogAndException("UploadFileUtils", "onFailure")
                    isUploading = false
                    uploadCount.decrementAndGet()
                    checkAudioCompleted()
                }

                override fun onNetError(code: String, msg: String) {
                    CMLog.createCustomLog()
                        .addIndex("projectName", "community_tanyue_app_api")
                        .addIndex("filePaths", params["filePaths"])
                        .addIndex("code", code)
                        .addIndex("msg", msg)
                        .commitLogAndException("UploadFileUtils", "onNetError")
                    isUploading = false
                    uploadCount.decrementAndGet()
                    checkAudioCompleted()
                }
            })
    }

    /**
     * Uploads audio with progress, speed and cancellation by path; the result goes through
     * checkAudioCompleted unless the path was cancelled.
     */
    fun updateAudioByQiNiuToken(audio: File, token: TokenInfo, bucketUrl: String) {
        MLog.d("prepare upload video", audio.absoluteFile)
        // The tracker is sized by the file length in bytes; it receives each progress fraction and
        // may return a speed value.
        val speedTracker = TransformSpeedTracker(audio.length())
        fileMap[audio.path] = false
        val operator = UploadManager()
        // Same signal as in uploadQiniuByToken: it returns true once cancelTask marks audio.path.
        val cancellationSignal = UpCancellationSignal { fileMap[audio.path] ?: false }
        operator.put(
            audio, token.filename, token.token,
            { key, info, _ ->
                // A cancelled upload's late callback must not count down the batch of an upload
                // started after the cancel.
                if (!info.isCancelled) uploadCount.decrementAndGet()
                // On success the URL (bucket URL plus key) is stored for checkAudioCompleted.
                if (info.isOK) {
                    val url = bucketUrl + key
                    MLog.d("upload success", "video.absoluteFile : $url")
                    resultStrings.add(url)
                } else {
                    CMLog.createCustomLog()
                        .addIndex("projectName", "community_tanyue_app_api")
                        .addIndex("filePaths", audio.path)
                        .addIndex("code", info.error)
                        .addIndex("msg", info.message)
                        .commitLogAndException("UploadFileUtils", "上传音频失败")
                }
                // A cancelled path is only logged: no check runs and no listener is called, and
                // cancelTask has already cleared the busy flag.
                if (fileMap.containsKey(audio.path) && fileMap[audio.path] == true) {
                    CMLog.createCustomLog()
                        .addIndex("projectName", "community_tanyue_app_api")
                        .addIndex("filePaths", audio.path)
                        .addIndex("code", info.error)
                        .addIndex("msg", info.message)
                        .add("fileMap", fileMap.toString())
                        .commitLogAndException("UploadFileUtils", "取消音频上传")
                } else {
                    // Not cancelled: once the count is back at 0, the check reports success or
                    // failure.
                    checkAudioCompleted()
                }
            },
            UploadOptions(null, null, false, object : UpProgressHandler {
                override fun progress(key: String?, percent: Double) {
                    // The SDK reports a fraction from 0.0 to 1.0; 0.456 gives 45, because toInt
                    // drops the fraction.
                    uploadAudioListener?.uploadAudioProgressChange((100 * percent).toInt())
                    // A null result means no new speed value for this step, so nothing is sent.
                    val onProgress = speedTracker.onProgress(percent)
                    if (null != onProgress) {
                        // Audio speed goes to uploadListener; IUploadAudioListener has no speed
                        // method.
                        uploadListener?.uploadSpeedChange(onProgress)
                    }
                }
            }, cancellationSignal)
        )
    }

    /**
     * 上传录屏的视频
     */
    fun uploadVideo(file: File): String {
        // While busy, the call returns silently, without the log that uploadAudio writes.
        if (isUploading) {
            return file.path
        }

        if (!file.exists()) {
            CMLog.createCustomLog()
                .addIndex("projectName", "community_tanyue_app_api")
                .addIndex("filePaths", file.path)
                .commitLogAndException("UploadFileUtils", "录屏的视频文件不存在")
            return file.path
        }
        // Drops the cancel flags of all earlier uploads before this upload registers its own.
        fileMap.clear()
        isUploading = true
        // The listener is told uploading before the token request starts.
        uploadListener?.isVideoUploading(true)

        resultStrings.clear()
        uploadCount.set(1)

        val commonService = RetrofitManager.get().create(CommonService::class.java)
        getVideoToken(commonService, file)
        return file.path
    }

    /**
     * 获取视频token
     */
    fun getVideoToken(service: CommonService, file: File) {

        // The requested key is always "Video/<millis>.mp4", whatever the file's extension.
        val filePaths = "Video/${System.currentTimeMillis()}.mp4"
        val params = hashMapOf(
            "projectName" to "community_tanyue_app_api",
            "filePaths" to filePaths
        )
        service.obtainUploadToken(params)
            .retry(1)
            .subscribeOn(Schedulers.io())
            .subscribe(object : CommonSubcriber<UploadToken>() {
                override fun onSuccess(info: UploadToken?) {
                    if (info == null) {
                        onFailure("-1", "上传获取token失败,返回值为空")
                        return
                    }
                    if (info.bucket_url.isNullOrEmpty() || info.tokens.isNullOrEmpty()) {
                        CMLog.createCustomLog()
                            .addIndex("projectName", "community_tanyue_app_api")
                            .addIndex("filePaths", params["filePaths"])
                            .commitLogAndException("UploadFileUtils", "获取Token失败")
                        onFailure("-2", "上传获取token失败,返回数据为空")
                    } else {
                        val realToken = TokenInfo(info.tokens[0].token, info.tokens[0].file_path)
                        updateVideoByQiNiuToken(file, realToken, info.bucket_url)
                    }
                }

                // As in the audio path, the count goes from 1 to 0 and checkVideoCompleted reports
                // uploadVideoFailure.
                override fun onFailure(code: String, msg: String) {
                    CMLog.createCustomLog()
                        .addIndex("projectName", "community_tanyue_app_api")
                        .addIndex("filePaths", params["filePaths"])
                        .addIndex("code", code)
                        .addIndex("msg", msg)
                        .commitLogAndException("UploadFileUtils", "getVideoToken onFailure")
                    isUploading = false
                    uploadCount.decrementAndGet()
                    checkVideoCompleted()
                }

                override fun onNetError(code: String, msg: String) {
                    CMLog.createCustomLog()
                        .addIndex("projectName", "community_tanyue_app_api")
                        .addIndex("filePaths", params["filePaths"])
                        .addIndex("code", code)
                        .addIndex("msg", msg)
                        .commitLogAndException("UploadFileUtils", "getVideoToken onNetError")

                    isUploading = false
                    uploadCount.decrementAndGet()
                    checkVideoCompleted()
                }
            })
    }

    /**
     * Mirrors updateAudioByQiNiuToken, but reports through uploadListener and checkVideoCompleted
     * and also logs the start of every upload.
     */
    fun updateVideoByQiNiuToken(video: File, token: TokenInfo, bucketUrl: String) {
        CMLog.createCustomLog()
            .add("file", video.absolutePath)
            .add("token.fileName", token.filename)
            .add("bucket_url", bucketUrl)
            .commitLogAndException("UploadFileUtils", "开始上传文件")

        val speedTracker = TransformSpeedTracker(video.length())
        fileMap[video.path] = false
        val operator = UploadManager()

        val cancellationSignal = UpCancellationSignal { fileMap[video.path] ?: false }

        operator.put(
            video, token.filename, token.token,
            { key, info, _ ->
                // A cancelled upload's late callback must not count down the batch of an upload
                // started after the cancel.
                if (!info.isCancelled) uploadCount.decrementAndGet()
                // The URL is kept for checkVideoCompleted.
                if (info.isOK) {
                    val url = bucketUrl + key
                    resultStrings.add(url)
                } else {
                    CMLog.createCustomLog()
                        .add("file", video.absolutePath)
                        .add("token.fileName", token.filename)
                        .add("bucket_url", bucketUrl)
                        .add("info.error", info.error)
                        .commitLogAndException("UploadFileUtils", "上传文件失败")
                }
                // A cancelled video is logged with the current fileMap, and no listener result is
                // sent.
                if (fileMap.containsKey(video.path) && fileMap[video.path] == true) {
                    CMLog.createCustomLog()
                        .add("file", video.absolutePath)
                        .add("token.fileName", token.filename)
                        .add("bucket_url", bucketUrl)
                        .add("info.error", info.error)
                        .add("fileMap", fileMap.toString())
                        .commitLogAndException("UploadFileUtils", "取消文件上传")
                } else {
                    checkVideoCompleted()
                }
            },
            UploadOptions(null, null, false, object : UpProgressHandler {
                override fun progress(key: String?, percent: Double) {
                    // The fraction is scaled to 0..100 by truncation, e.g. 0.999 gives 99, so 100
                    // appears only when the SDK reports exactly 1.0.
                    uploadListener?.uploadVideoProgressChange((100 * percent).toInt())
                    val onProgress = speedTracker.onProgress(percent)
                    if (null != onProgress) {
                        uploadListener?.uploadSpeedChange(onProgress)
                    }
                }
            }, cancellationSignal)
        )
    }

    /**
     * Ends an audio batch once the count is 0: with no URL it reports failure, otherwise success
     * with the comma-joined URLs.
     */
    fun checkAudioCompleted() {
        if (uploadCount.get() != 0) return
        if (resultStrings.isEmpty()) {
            MLog.d("upload video failed", "resultStrings.isEmpty()")
            uploadAudioListener?.isAudioUploading(false)
            uploadAudioListener?.uploadAudioFailure()
            // Moves the count from 0 to -1, so any later call here returns at the first check
            // until uploadAudio sets it to 1 again.
            uploadCount.decrementAndGet()
            isUploading = false
        } else {
            // Joined as in checkCompleted, e.g. ["A", "B"] gives "A,B"; a single-file batch gives
            // just its URL.
            val result = StringBuilder()
            resultStrings.forEachIndexed { index, item ->
                if (index != 0) {
                    result.append(",")
                }
                result.append(item)
            }
            MLog.d("upload video result", "result = $result")
            // The flag is cleared before the listener calls, so uploadAudioSuccess may itself
            // start the next upload.
            isUploading = false
            uploadAudioListener?.isAudioUploading(false)
            uploadAudioListener?.uploadAudioSuccess(result.toString())
        }
    }

    /**
     * Video counterpart of checkAudioCompleted; it reports through uploadListener and also logs an
     * empty result.
     */
    fun checkVideoCompleted() {
        if (uploadCount.get() != 0) return
        if (resultStrings.isEmpty()) {
            CMLog.createCustomLog()
                .add("error", "resultStrings.isEmpty()")
                .commitLogAndException("UploadFileUtils", "checkVideoCompleted")

            uploadListener?.isVideoUploading(false)
            uploadListener?.uploadVideoFailure()
            // Same 0 to -1 step as in checkAudioCompleted.
            uploadCount.decrementAndGet()
            isUploading = false
        } else {
            val result = StringBuilder()
            resultStrings.forEachIndexed { index, item ->
                if (index != 0) {
                    result.append(",")
                }
                result.append(item)
            }
            // The flag is cleared before the listener callbacks, as in the audio check.
            isUploading = false
            uploadListener?.isVideoUploading(false)
            uploadListener?.uploadVideoSuccess(result.toString())
        }
    }

    /**
     * Callbacks for video uploads: isVideoUploading(true) comes at the start and
     * isVideoUploading(false) just before success or failure; a cancelled upload gets neither.
     */
    interface IUploadListener {
        fun isVideoUploading(isUploading: Boolean)

        fun uploadVideoFailure()

        /**
         * A percent from 0 to 100, truncated as computed in updateVideoByQiNiuToken.
         */
        fun uploadVideoProgressChange(progress: Int)

        /**
         * url is the comma-joined list of the batch's uploaded URLs.
         */
        fun uploadVideoSuccess(url: String)

        /**
         * The default does nothing, so implementers need not override it; it receives speed from
         * both audio and video uploads.
         */
        fun uploadSpeedChange(speed: Long) {}
    }

    /**
     * Audio counterpart without a speed callback; isAudioUploading(false) comes just before
     * success or failure.
     */
    interface IUploadAudioListener {
        fun isAudioUploading(isUploading: Boolean)

        fun uploadAudioFailure()

        fun uploadAudioProgressChange(progress: Int)

        fun uploadAudioSuccess(url: String)
    }

    /**
     * Holds the shared instance, created the first time the holder object is accessed.
     */
    object SingletonHolder {
        val holder = UploadFileUtils()
    }

    /**
     * Exposes the shared instance and target, the zip path that uploadLogFiles compresses into and
     * checkCompleted deletes.
     */
    companion object {

        @JvmStatic
        val instance: UploadFileUtils = SingletonHolder.holder

        // 优先使用应用外部文件目录，取不到时退回外部存储根目录
        @JvmField
        val target: String = (MainApplication.get()?.getExternalFilesDir(null)?.toString()
            ?: Environment.getExternalStorageDirectory().absolutePath) + "/temp/test.zip"
    }
}
