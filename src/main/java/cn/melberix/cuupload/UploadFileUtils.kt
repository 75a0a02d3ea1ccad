/*
 * Uploads image, audio and video files to Qiniu storage in two steps: a Retrofit request fetches
 * an upload token and bucket URL for a generated object path, then a Qiniu UploadManager sends the
 * file. The bucket URL joined with the returned key becomes the result. Image uploads report each
 * file through a callback and uploadZipListener. Audio and video uploads send one file at a time,
 * are guarded by isUploading, and finish through checkAudioCompleted or checkVideoCompleted once
 * uploadCount reaches zero. resultStrings, uploadCount, isUploading and fileMap are shared by all
 * three kinds, and cancelTask sets a per-path flag in fileMap that the running upload polls.
 */
package cn.melberix.cuupload

import android.util.Log
import cn.melberix.cuupload.exception.SimpleUploadFail
import cn.melberix.cuupload.http.RetrofitManager
import cn.melberix.cuupload.http.api.Service
import cn.melberix.cuupload.http.resp.Subcriber
import cn.melberix.cuupload.interfaces.IUploadFail
import cn.melberix.cuupload.utils.TransformSpeedTracker
import com.melberix.utils.util.CuLog
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.io.File
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

class UploadFileUtils {

    /**
     * Receives video status, progress and result, and also the speed readings sent during audio
     * uploads.
     */
    var uploadListener: IUploadListener? = null
    /**
     * Receives audio status, progress and result; uploadAudio calls isAudioUploading(true) before
     * it returns, so set this listener first.
     */
    var uploadAudioListener: IUploadAudioListener? = null
    /**
     * Used only by image uploads: progress, speed, each successful URL, and an error when a
     * failure leaves no results.
     */
    var uploadZipListener: IUploadV2Listener? = null
    /**
     * Shared by uploadAudio and uploadVideo, so while either one runs, the other returns its path
     * without uploading. It is cleared by a token failure, a failure or success report from a
     * completion check, or cancelTask.
     */
    private var isUploading = false
    /**
     * Counts uploads still outstanding. Audio and video set it to 1 and decrement on token failure
     * or upload completion, so a check sees 0 once the single file is done. Image uploads never
     * set or change it.
     */
    private val uploadCount = AtomicInteger()
    /**
     * Holds the full URLs of finished uploads for all three kinds; each entry point clears it
     * before starting, and the check methods join it with commas.
     */
    private val resultStrings = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Maps a file path to its cancel flag: an upload writes false when it starts and cancelTask
     * writes true. Entries are never removed, so a later upload of the same path resets the flag.
     */
    private val fileMap = linkedMapOf<String, Boolean>()

    fun uploadImage(file: File, callback: ((String?) -> Unit)?) {
        resultStrings.clear()
        val service = RetrofitManager.get().create(Service::class.java)
        // The suffix is the text after the last dot: "photo.jpg" gives "jpg", and a name with no
        // dot gives lastIndexOf -1, so the whole name such as "photo" is used.
        CuLog.d("UploadFileUtils", "img file suffix = ${file.name.substring(file.name.lastIndexOf(".") + 1)}")
        getToken(service, file, "Image", file.name.substring(file.name.lastIndexOf(".") + 1), callback)
    }

    /**
     * Requests a token for the path "type/millis.suffix", such as "Image/<millis>.png", then hands
     * the first token to uploadQiniuByToken. Every failure path gives the callback null and then
     * runs checkZipUploadCompleted. retry(1) resubscribes once, so the request can be sent twice
     * before an error reaches this subscriber.
     */
    fun getToken(service: Service, file: File, type: String, suffix: String, callback: ((String?) -> Unit)?) {
        val params = hashMapOf<String, String>()
        params["projectName"] = UploadHelper.projectName
        params["filePaths"] = "$type/${System.currentTimeMillis()}.$suffix"

        // The request is subscribed on an RxJava io thread and no observeOn is applied here, so
        // these handlers, and the callback, are not tied to the main thread.
        service.obtainUploadToken(params).retry(1).subscribeOn(Schedulers.io()).subscribe(object : Subcriber<UploadToken>() {

            override fun onSuccess(token: UploadToken?) {
                if (token != null) {
                    Log.d("UploadFileUtils", "onSuccess: $token")
                    if (token.bucket_url.isNotEmpty() && token.tokens.isNotEmpty()) {
                        // Only the first entry of tokens is used; its file_path becomes the
                        // storage key.
                        val info = TokenInfo(
                            token.tokens[0].token,
                            token.tokens[0].file_path
                        )
                        uploadQiniuByToken(file, info, token.bucket_url, callback)
                    } else {
                        // Goes through onFailure so the same null callback and completion check
                        // happen as for a server error.
                        onFailure("-2", "上传获取token失败,返回数据为空")
                    }
                } else {
                    onFailure("-1", "上传获取token失败,返回值为空")
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                callback?.invoke(null)
                CuLog.e("UploadFileUtils", "onFailure code = $code msg = $msg")
                // Image flows never touch uploadCount, so this check reports onUploadFail only
                // when no audio or video upload is holding the counter at 1.
                checkZipUploadCompleted(code, msg)
            }

            override fun onNetError(code: String?, msg: String?) {
                callback?.invoke(null)
                CuLog.e("UploadFileUtils", "onNetError code = $code msg = $msg")
                checkZipUploadCompleted(code, msg)
            }
        })
    }

    /**
     * Uploads one file under info.filename with a new UploadManager. On success the URL is
     * bucketUrl and key concatenated with no separator added, so "b/" plus "Image/1.jpg" gives
     * "b/Image/1.jpg".
     */
    fun uploadQiniuByToken(file: File, info: TokenInfo, bucketUrl: String, callback: ((String?) -> Unit)?) {
        CuLog.d("prepare upload log", file.absoluteFile)
        // Resets an earlier cancel flag for this path, so a re-upload is not cancelled at once.
        fileMap[file.path] = false
        val speedTracker = TransformSpeedTracker(file.length())
        val manager = UploadManager()
        val key = info.filename
        val token = info.token
        val result =
            UpCompletionHandler { key: String?, responseInfo: ResponseInfo, response: JSONObject? ->
                if (responseInfo.isOK) {
                    val value = bucketUrl + key
                    CuLog.d("upload success", "path.absoluteFile : $value")
                    // 如果调用了cancelTask()方法，且传入的path跟该file一致，则不调用回调
                    if (!(fileMap.containsKey(file.path) && fileMap[file.path] == true)) {
                        // When the path was cancelled but the upload still finished, nothing is
                        // reported at all: no result, no listener call and no null callback.
                        resultStrings.add(value)
                        uploadZipListener?.uploadSuccess(value)
                        callback?.invoke(value)
                    }
                } else {
                    CuLog.e("uploadQiniuByToken", "upload log failed" + responseInfo.error)
                    // The failure branch does not consult the cancel flag. It passes the status
                    // code and message to the zip check before the callback receives null.
                    checkZipUploadCompleted(responseInfo.statusCode.toString(), responseInfo.message)
                    callback?.invoke(null)
                }
            }
        // The UploadOptions arguments are extra params, MIME type, CRC check, progress handler and
        // cancellation signal. The MIME type is "text/plain" only when no callback is given; null
        // leaves the choice to the SDK.
        val options =
            UploadOptions(null, if (callback == null) "text/plain" else null, false, { key, percent ->
                uploadZipListener?.uploadProgressChange((percent * 100).toInt())
                // percent runs from 0 to 1, so 0.375 becomes progress 37. A null reading from
                // speedTracker sends no speed.
                speedTracker.onProgress(percent)?.let {
                    uploadZipListener?.uploadSpeedChange(it.toLong())
                }
            }) { fileMap.containsKey(file.path) && fileMap[file.path] == true }

        // put returns at once; the outcome arrives later through the completion handler above.
        manager.put(file, key, token, result, options)
    }

    // 外部调用，取消上传文件的任务
    fun cancelTask(path: String) {
        // The true flag makes the cancellation signal of a running upload on this path return
        // true, and makes its completion handler skip reporting; no listener is called here.
        fileMap[path] = true
        // A new audio or video upload can start right away, even before the cancelled upload's
        // handler has run.
        isUploading = false
    }

    /**
     * Returns the file path in every case. A busy uploader or a missing file returns without any
     * listener call; a started upload reports later through uploadAudioListener.
     */
    fun uploadAudio(file: File): String {
        if (isUploading) {
            return file.path
        }
        if (!file.exists()) {
            CuLog.d("UploadFileUtils", "音频文件不存在")
            return file.path
        }
        isUploading = true
        uploadAudioListener?.isAudioUploading(true)
        resultStrings.clear()
        // One outstanding file, so the single decrement from either a token failure or upload
        // completion brings the count to 0 for checkAudioCompleted.
        uploadCount.set(1)
        val service = RetrofitManager.get().create(Service::class.java)
        val suffix = file.name.substring(file.name.lastIndexOf(".") + 1)
        getAudioToken(service, file, suffix)
        return file.path
    }

    // UploadFileUtils.uploadAudio()中调用
    fun getAudioToken(service: Service, video: File, suffix: String) {
        val params = hashMapOf<String, String>()
        params["projectName"] = UploadHelper.projectName
        params["filePaths"] = "Audio/${System.currentTimeMillis()}.$suffix"
        service.obtainUploadToken(params).retry(1).subscribeOn(Schedulers.io()).subscribe(object : Subcriber<UploadToken>() {

            override fun onSuccess(token: UploadToken?) {
                token?.let {
                    if (it.bucket_url.isNotEmpty() && it.tokens.isNotEmpty()) {
                        val info = TokenInfo(
                            it.tokens[0].token,
                            it.tokens[0].file_path
                        )
                        updateAudioByQiNiuToken(video, info, it.bucket_url)
                    } else {
                        onFailure("-2", "上传获取token失败,返回数据为空")
                    }
                } ?: onFailure("-1", "上传获取token失败,返回值为空")
            }

            override fun onFailure(code: String?, msg: String?) {
                isUploading = false
                uploadCount.decrementAndGet()
                checkAudioCompleted()
            }

            override fun onNetError(code: String?, msg: String?) {
                isUploading = false
                uploadCount.decrementAndGet()
                checkAudioCompleted()
            }
        })
    }

    // UploadFileUtils.getAudioToken()中调用
    fun updateAudioByQiNiuToken(file: File, info: TokenInfo, bucketUrl: String) {
        CuLog.d("prepare upload video", file.absoluteFile)

        val speedTracker = TransformSpeedTracker(file.length())

        fileMap[file.path] = false
        val uploadManager = UploadManager()
        uploadManager.put(file, info.filename, info.token,
            UpCompletionHandler { key, responseInfo: ResponseInfo, _ ->
                uploadCount.decrementAndGet()

                if (responseInfo.isOK) {
                    val value = bucketUrl + key
                    CuLog.d("upload success", "video.absoluteFile : $value")
                    resultStrings.add(value)
                } else {
                    CuLog.e("uploadQiNiuByToken", "upload log failed" + responseInfo.error)
                }
                if (!(fileMap.containsKey(file.path) && fileMap[file.path] == true)) {
                    checkAudioCompleted()
                }
            }, UploadOptions(null, "audio/mpeg", false, { key, percent ->
                uploadAudioListener?.uploadAudioProgressChange((percent * 100).toInt())

                speedTracker.onProgress(percent)?.let {
                    // Speed readings here go to uploadListener, the video listener, while progress
                    // goes to uploadAudioListener.
                    uploadListener?.uploadSpeedChange(it.toLong())
                }
            }) { fileMap.containsKey(file.path) && fileMap[file.path] == true }
        )
    }

    /**
     * Follows the same steps as uploadAudio, but reports to uploadListener.
     */
    fun uploadVideo(file: File): String {
        if (isUploading) {
            return file.path
        }
        if (!file.exists()) {
            CuLog.d("UploadFileUtils", "录屏的视频文件不存在")
            return file.path
        }
        isUploading = true
        uploadListener?.isVideoUploading(true)
        resultStrings.clear()
        uploadCount.set(1)
        val service = RetrofitManager.get().create(Service::class.java)
        getVideoToken(service, file)
        return file.path
    }

    // UploadFileUtils.uploadVideo()中调用
    fun getVideoToken(service: Service, video: File) {
        val params = hashMapOf<String, String>()
        params["projectName"] = UploadHelper.projectName
        params["filePaths"] = "Video/${System.currentTimeMillis()}.mp4"
        service.obtainUploadToken(params).retry(1).subscribeOn(Schedulers.io()).subscribe(object : Subcriber<UploadToken>() {

            override fun onSuccess(token: UploadToken?) {
                token?.let {
                    if (it.bucket_url.isNotEmpty() && it.tokens.isNotEmpty()) {
                        val info = TokenInfo(
                            it.tokens[0].token,
                            it.tokens[0].file_path
                        )
                        updateVideoByQiNiuToken(video, info, it.bucket_url)
                    } else {
                        onFailure("-2", "上传获取token失败,返回数据为空")
                    }
                } ?: onFailure("-1", "上传获取token失败,返回值为空")
            }

            override fun onFailure(code: String?, msg: String?) {
                isUploading = false
                uploadCount.decrementAndGet()
                checkVideoCompleted(code, msg)
            }

            override fun onNetError(code: String?, msg: String?) {
                isUploading = false
                uploadCount.decrementAndGet()
                checkVideoCompleted(code, msg)
            }
        })
    }

    // UploadFileUtils.getVideoToken()中调用
    fun updateVideoByQiNiuToken(file: File, info: TokenInfo, bucketUrl: String) {
        CuLog.d("prepare upload video", file.absoluteFile)

        val speedTracker = TransformSpeedTracker(file.length())

        fileMap[file.path] = false
        val uploadManager = UploadManager()
        uploadManager.put(file, info.filename, info.token,
            UpCompletionHandler { key, responseInfo: ResponseInfo, _ ->
                uploadCount.decrementAndGet()

                if (responseInfo.isOK) {
                    val value = bucketUrl + key
                    CuLog.d("upload success", "video.absoluteFile : $value")
                    resultStrings.add(value)
                } else {
                    CuLog.e("uploadQiNiuByToken", "upload log failed" + responseInfo.error)
                }
                if (!(fileMap.containsKey(file.path) && fileMap[file.path] == true)) {
                    checkVideoCompleted(responseInfo.statusCode.toString(), responseInfo.error)
                }
            }, UploadOptions(null, null, false, { key, percent ->
                uploadListener?.uploadVideoProgressChange((percent * 100).toInt())

                speedTracker.onProgress(percent)?.let {
                    uploadListener?.uploadSpeedChange(it.toLong())
                }
            }) { fileMap.containsKey(file.path) && fileMap[file.path] == true }
        )
    }

    // UploadFileUtils.updateAudioByQiNiuToken()中调用
    fun checkAudioCompleted() {
        if (uploadCount.get() == 0) {
            if (resultStrings.isEmpty()) {
                CuLog.d("upload video failed", "resultStrings.isEmpty()")
                uploadAudioListener?.isAudioUploading(false)
                uploadAudioListener?.uploadAudioFailure()
                uploadCount.decrementAndGet()
                isUploading = false
            } else {
                val longResultStr = StringBuilder()
                resultStrings.forEachIndexed { index, s ->
                    if (index != 0) {
                        longResultStr.append(",")
                    }
                    longResultStr.append(s)
                }
                CuLog.d("upload video result", "result = $longResultStr")
                isUploading = false
                uploadAudioListener?.isAudioUploading(false)
                uploadAudioListener?.uploadAudioSuccess(longResultStr.toString())
            }
        }
    }

    // UploadFileUtils.updateVideoByQiNiuToken()中调用
    fun checkVideoCompleted(code: String?, msg: String?) {
        if (uploadCount.get() == 0) {
            if (resultStrings.isEmpty()) {
                CuLog.d("upload video failed", "resultStrings.isEmpty()")
                uploadListener?.isVideoUploading(false)
                uploadListener?.uploadVideoFailure()
                val errorMessage: String = getCommonErrorMessage(code, msg)
                uploadListener?.onUploadFail(SimpleUploadFail(errorMessage))
                uploadCount.decrementAndGet()
                isUploading = false
            } else {
                val longResultStr = StringBuilder()
                resultStrings.forEachIndexed { index, s ->
                    if (index != 0) {
                        longResultStr.append(",")
                    }
                    longResultStr.append(s)
                }
                CuLog.d("upload video result", "result = $longResultStr")
                isUploading = false
                uploadListener?.isVideoUploading(false)
                uploadListener?.uploadVideoSuccess(longResultStr.toString())
            }
        }
    }

    /**
     * With results present this only logs the joined string; the URLs were already delivered one
     * by one from uploadQiniuByToken.
     */
    fun checkZipUploadCompleted(code: String?, msg: String?) {
        // Uses "<= 0" because a reported audio or video failure leaves the counter at -1.
        if (uploadCount.get() <= 0) {
            if (resultStrings.isEmpty()) {
                CuLog.d("upload image failed", "resultStrings.isEmpty()")
                val errorMessage: String = getCommonErrorMessage(code, msg)
                uploadZipListener?.onUploadFail(SimpleUploadFail(errorMessage))
            } else {
                val longResultStr = StringBuilder()
                resultStrings.forEachIndexed { index, s ->
                    if (index != 0) {
                        longResultStr.append(",")
                    }
                    longResultStr.append(s)
                }
                CuLog.d("upload image result", "result = $longResultStr")
            }
        }
    }

    /**
     * Prefixes the code in brackets when it is set: ("500", "err") gives "[500] err", and ("5",
     * null) gives "[5] null". With an empty or null code it returns msg, or "" when msg is null.
     */
    fun getCommonErrorMessage(code: String?, msg: String?): String {
        return when {
            code.isNullOrEmpty() -> {
                if (msg == null) ""
                else msg
            }

            else -> {
                "[$code] $msg"
            }
        }
    }

    /**
     * Every member has an empty default, so an implementation overrides only what it needs.
     */
    interface IUploadV2Listener {
        fun uploadProgressChange(progress: Int) {}
        fun uploadSpeedChange(speed: Long) {}
        fun uploadSuccess(result: String) {}
        fun onUploadFail(error: IUploadFail) {}
    }

    /**
     * Speed, progress and success have no default and must be implemented; uploadSpeedChange is
     * also called during audio uploads.
     */
    interface IUploadListener {
        fun uploadSpeedChange(speed: Long)
        fun isVideoUploading(isUploading: Boolean) {}

        /**
         * checkVideoCompleted still calls this right before onUploadFail, so an implementer that
         * overrides both gets two calls per failure.
         */
        @Deprecated("")
        fun uploadVideoFailure() {
        }

        fun uploadVideoProgressChange(progress: Int)
        fun uploadVideoSuccess(result: String)
        fun onUploadFail(error: IUploadFail) {}
    }

    interface IUploadAudioListener {
        fun isAudioUploading(isUploading: Boolean) {}
        /**
         * Called with no message or code, whether the token request or the upload itself failed.
         */
        fun uploadAudioFailure()
        fun uploadAudioProgressChange(progress: Int)
        fun uploadAudioSuccess(result: String)
    }

    companion object
}
