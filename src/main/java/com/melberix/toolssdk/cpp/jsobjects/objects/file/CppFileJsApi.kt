package com.melberix.toolssdk.cpp.jsobjects.objects.file

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.webkit.JavascriptInterface

import com.melberix.toolssdk.activity.ai_image.AIImageCanvasActivity
import com.melberix.toolssdk.cpp.callweb.CppOnMessageCallWeb
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.file.CTFilePathUtils
import com.melberix.toolssdk.evolving.android.file.CTFileUtils
import com.melberix.toolssdk.evolving.android.util.JsonUtils
import com.melberix.toolssdk.evolving.web.callnative.response.JSObjectResultUtils
import com.melberix.toolssdk.image_selector.config.ISListConfig
import com.melberix.toolssdk.image_selector.utils.FileUtils
import com.melberix.toolssdk.manager.CopyAssetsFileManager
import com.melberix.toolssdk.manager.PermissionManager
import com.melberix.toolssdk.manager.ReportManager
import com.melberix.toolssdk.model.dsbridge.DeleteFilesAtPathOption
import com.melberix.toolssdk.model.dsbridge.FileData
import com.melberix.toolssdk.model.dsbridge.FileExistsOption
import com.melberix.toolssdk.model.dsbridge.FileResult
import com.melberix.toolssdk.model.dsbridge.IActorBody
import com.melberix.toolssdk.model.dsbridge.IActorBodyAiImage
import com.melberix.toolssdk.model.dsbridge.IAddImagesOptions
import com.melberix.toolssdk.model.dsbridge.ICancelBody
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ISceneBody
import com.melberix.toolssdk.model.dsbridge.ISceneBodyAiImage
import com.melberix.toolssdk.model.dsbridge.PointBody
import com.melberix.toolssdk.model.dsbridge.ReadFileData
import com.melberix.toolssdk.model.dsbridge.ReadFilesOrDirectoryOption
import com.melberix.toolssdk.model.dsbridge.ReadFilesOrDirectoryResult
import com.melberix.toolssdk.model.dsbridge.ReadOption
import com.melberix.toolssdk.model.dsbridge.SelectImageOption
import com.melberix.toolssdk.model.dsbridge.StorageDirData
import com.melberix.toolssdk.model.dsbridge.WriteFileOption
import com.melberix.toolssdk.model.dsbridge.camera.KnCameraOptions
import com.melberix.toolssdk.model.dsbridge.camera.KnCameraResult
import com.melberix.toolssdk.model.dsbridge.jsobject.file.ReadFromCurrentToolPathRequest
import com.melberix.toolssdk.model.dsbridge.jsobject.file.WriteToCurrentToolPathRequest
import com.melberix.toolssdk.page.camera.CTCameraCaptureActivity
import com.melberix.toolssdk.utils.CMToolsThreadPoolUtil
import com.melberix.toolssdk.utils.CTEnvUrlUtils
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.utils.util.CuActivityUtils
import com.google.gson.Gson

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter

import org.json.JSONObject

/**
 * Companion helpers receive the instance as an api parameter and reach its private gson and
 * isInAddImagesProgress through it, so those members are state shared between the instance methods
 * and the companion.
 */
class CppFileJsApi(toolsWebView: IToolsWebView) : CppFileJsApiAI(toolsWebView) {

    /**
     * Set by the host. captureImageOnPhoto invokes it with a callback that takes the captured
     * image's web URL, and the web receives its answer only when that callback runs.
     */
    var captureImageListener: ((takePictureWebCallback: (webUrl: String) -> Unit) -> Unit)? = null

    /**
     * Invoked once a camera result comes back, on both the CTCameraCaptureActivity path and the
     * captureImageListener path. It runs before the web handler completes on the first path and
     * after it on the second.
     */
    var cameraCloseCallback: (() -> Unit)? = null

    // 拍照前的准备回调，准备完成后回传是否成功
    var cameraPrepareListener: ((takePictureWebCallback: (ok: Boolean) -> Unit) -> Unit)? = null

    /**
     * Also used by the companion helpers through api.gson.
     */
    private val gson = Gson()

    /**
     * Resolved once from the view context at construction. It ends with a slash and is the root
     * for the write cache, getStorageDir and copyMediaPipeFiles.
     */
    private val fileCacheDir: String = getCacheDir(toolsWebView.viewContext)

    override fun getNameSpace(): String = "files"

    @JavascriptInterface
    fun readFromCurrentToolPath(
        jsonString: Any,
        handler: CTCompletionHandler<String>
    ) {
        // available() gates the request, and the fileName!! below relies on that check having
        // vetted the name.
        val data = JsonUtils.jsBridgeJson2Data(jsonString, ReadFromCurrentToolPathRequest::class.java)
        // The directory comes from getToolWRDir for the current tool type, the same lookup
        // writeToCurrentToolPath uses, so the pair read and write one place.
        val fileDir = CTFilePathUtils.getToolWRDir(toolsWebView.viewContext, toolsWebView.getToolType())
        var resultJson: String
        if (data.available()) {
            // readText yields a Pair whose first element says whether reading worked and whose
            // second holds the text. getJOb wraps that text as a JSON object under the key
            // "content".
            val content = CTFileUtils.readText(fileDir, data.fileName!!)
            val contentJson = getJOb("content", content.second)
            val whenContent = if (content.first) {
                JsonUtils.toJson(IResult(2000, contentJson))
            } else {
                // A failed read answers with code 31619, the same code writeToCurrentToolPath uses
                // when writing fails.
                JSObjectResultUtils.getJSIResponseExceptionJson(31619, null)
            }
            resultJson = whenContent
        } else {
            // Requests that fail available() get the generic request-data error JSON without
            // touching the disk.
            resultJson = JSObjectResultUtils.getJSORequestDataExceptionJson()
        }
        handler.complete(resultJson)
    }

    @JavascriptInterface
    fun writeToCurrentToolPath(
        jsonString: Any,
        handler: CTCompletionHandler<String>
    ) {
        val data = JsonUtils.jsBridgeJson2Data(jsonString, WriteToCurrentToolPathRequest::class.java)
        val fileDir = CTFilePathUtils.getToolWRDir(toolsWebView.viewContext, toolsWebView.getToolType())
        var resultJson: String
        if (data.available()) {
            // writeText returns a Boolean. Both fileName and content are forced non-null here, so
            // this branch depends on available() checking both.
            val success = CTFileUtils.writeText(fileDir, data.fileName!!, data.content!!)
            val whenWrite = if (success) {
                // A successful write replies with status 2000 and no body.
                JsonUtils.toJson(IResult(2000, null))
            } else {
                JSObjectResultUtils.getJSIResponseExceptionJson(31619, null)
            }
            resultJson = whenWrite
        } else {
            resultJson = JSObjectResultUtils.getJSORequestDataExceptionJson()
        }
        handler.complete(resultJson)
    }

    /**
     * 是否在添加图片中，防止连续调用
     */
    private var isInAddImagesProgress = false

    /**
     * AI 生成图片
     */
    @JavascriptInterface
    fun addAiImage(data: Any, handler: CTCompletionHandler<String>) {
        // A call made while a picker flow is open returns at once without completing its handler.
        // The flag is shared with addImages, so either flow blocks the other.
        if (isInAddImagesProgress) return
        isInAddImagesProgress = true
        val option = gson.fromJson((data as JSONObject).toString(), IAddImagesOptions::class.java)
        toolsWebView?.toolsManager?.apply {
            // The result callback is registered before the activity starts, so the result of
            // AIImageCanvasActivity reaches it.
            setActivityResultCallback { requestCode, resultCode, data ->
                this@CppFileJsApi.toolsWebView.toolsManager?.clearActivityResultListener()
                // Any other outcome gets a cancel body through addAiImageCancelBody, which also
                // resets the progress flag. That includes a different request code, a non-OK
                // result or a null intent.
                if (requestCode == 1005 && data != null && resultCode == Activity.RESULT_OK) {
                    isInAddImagesProgress = false
                    val imgPath = data.getStringExtra("img_path")
                    if (imgPath.isNullOrEmpty()) {
                        addAiImageCancelBody(this@CppFileJsApi, handler)
                    } else {
                        // The body type follows isActor, not isScene. An actor request gets
                        // IActorBodyAiImage, every other request gets ISceneBodyAiImage, and both
                        // carry the raw img_path.
                        val result = if (option.isActor) {
                            IResult(2000, IActorBodyAiImage(url = imgPath))
                        } else {
                            IResult(2000, ISceneBodyAiImage(url = imgPath))
                        }
                        handler.complete(gson.toJson(result))
                    }
                } else {
                    addAiImageCancelBody(this@CppFileJsApi, handler)
                }
            }
        }
        // The viewContext is cast with as?, so a context that is not an Activity passes null here.
        AIImageCanvasActivity.startActivity(
            activity = toolsWebView?.viewContext as? Activity,
            isScene = option.isScene,
            stageSize = option.stageSize
        )
    }

    /**
     * 添加图片
     */
    @JavascriptInterface
    fun addImages(data: Any, handler: CTCompletionHandler<String>) {
        if (isInAddImagesProgress) return
        isInAddImagesProgress = true
        // The permission request and the album launch are posted to the main handler. The flag is
        // already set before posting, so calls arriving meanwhile are dropped.
        toolsWebView?.toolsManager?.mainHandler?.post {
            PermissionManager.requestExternalStoragePermission(
                toolsWebView.viewContext,
                toolsWebView.getToolType()
            ) { isSuccess ->
                // 获得权限后延迟 50 毫秒再打开相册
                if (isSuccess) {
                    // The web gets an open-album event before the album starts. The delayed start
                    // then runs on currentView's message queue.
                    CppOnMessageCallWeb.postOpenAlbumSucceedEvent(toolsWebView)
                    toolsWebView.currentView.postDelayed({
                        addImagesSelectImage(this, data, handler)
                    }, 50)
                } else {
                    // A denied permission answers with a cancel body and clears the progress flag,
                    // letting the next addImages call proceed.
                    addImagesCancelBody(this, handler)
                }
            }
        }
    }

    @JavascriptInterface
    fun selectImage(data: Any, handler: CTCompletionHandler<String>) {
        // Unlike addImages, this flow uses no progress flag, so each call registers its own result
        // callback.
        toolsWebView?.toolsManager?.mainHandler?.post {
            PermissionManager.requestExternalStoragePermission(
                toolsWebView.viewContext,
                toolsWebView.getToolType()
            ) { isSuccess ->
                if (isSuccess) {
                    selectImageSelectImage(data, this, handler)
                } else {
                    // A denied permission still replies with status 2000 and a null body, the same
                    // reply as an empty or cancelled selection.
                    handler.complete(gson.toJson(IResult(2000, null)))
                }
            }
        }
    }

    /**
     * 读取文件
     */
    @JavascriptInterface
    fun read(data: Any, handler: CTCompletionHandler<String>) {
        val option = gson.fromJson((data as JSONObject).toString(), ReadOption::class.java)
        var content: String? = null
        val originUrl = option.url?.replace("codemaotools://", "")
        val file = originUrl?.let { File(it) }
        var code: Int
        // The reply is status 2000 with the text as dataUrl, 7142 if reading throws, and 7143 if
        // the url is missing or the file does not exist. content stays null in both error cases.
        if (file != null && file.exists()) {
            try {
                // The whole file is read into memory as text using FileReader's default charset.
                val br = BufferedReader(FileReader(file))
                content = br.readText()
                br.close()
                code = 2000
            } catch (e: Exception) {
                e.printStackTrace()
                code = 7142
            }
        } else {
            code = 7143
        }
        handler.complete(gson.toJson(IResult(code, ReadFileData(dataUrl = content))))
    }

    /**
     * 写入文件
     */
    @JavascriptInterface
    fun write(data: Any, handler: CTCompletionHandler<String>) {
        val option = gson.fromJson((data as JSONObject).toString(), WriteFileOption::class.java)
        var code: Int
        if (option.url?.startsWith("codemaotools://") == true) {
            // option.url 以"codemaotools://"为开头
            val finalPath = option.url?.replace("codemaotools://", "")
            if (finalPath.isNullOrEmpty()) {
                code = 7140
                ReportManager.sendErrorReport("write bcm error, file url is null or empty", null)
            } else {
                var writingCache: File? = null
                try {
                    // The data is first written to a fresh cache file named by the current
                    // millisecond time and then copied to the target, so the target is created
                    // only once the full text is on disk.
                    writingCache = mkdirs("$fileCacheDir/writing_cache/${System.currentTimeMillis()}")
                    writingCache.createNewFile()
                    val bw = BufferedWriter(FileWriter(writingCache))
                    try {
                        bw.write(option.data)
                        bw.flush()
                    } finally {
                        bw.close()
                    }
                    // copyTo without overwrite throws if the target exists. mkdirs deletes any
                    // existing entry at finalPath first and creates its parent folders, so the
                    // copy can go through.
                    writingCache.copyTo(mkdirs(finalPath))
                    // 删除写入缓存文件
                    writingCache.delete()
                    code = 2000
                } catch (e: Exception) {
                    // On any exception the cache file is removed, the error is reported, and
                    // status 7141 is returned.
                    writingCache?.delete()
                    e.printStackTrace()
                    ReportManager.sendErrorReport("write bcm error", e)
                    code = 7141
                }
            }
        } else {
            code = 7140
            ReportManager.sendErrorReport("write bcm error, file url is not start with 'codemaotools://'", null)
        }

        handler.complete(gson.toJson(IResult(status = code, body = null)))
    }

    /**
     * 创建父文件夹，如果有重名文件则先删除文件
     */
    fun mkdirs(path: String): File {
        // Returns the File without creating it. Callers create the file themselves with
        // createNewFile or let copyTo do so.
        val file = File(path)
        if (file.exists()) {
            // delete() removes a file or an empty directory, and its Boolean result is not checked
            // here.
            file.delete()
        }
        // Parent folders are created only when missing, and mkdirs also creates any missing
        // ancestors.
        if (file.parentFile?.exists() != true) {
            file.parentFile?.mkdirs()
        }
        return file
    }

    /**
     * 获取写入缓存目录
     */
    @JavascriptInterface
    fun getStorageDir(data: Any): String {
        // Unlike most methods here, this one answers synchronously by returning the JSON string.
        // The folder is created on demand so the returned path exists.
        val cacheDir = File(fileCacheDir)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return gson.toJson(
            IResult(
                status = 2000,
                body = StorageDirData(dir = "codemaotools://${cacheDir.absolutePath}")
            )
        )
    }

    /**
     * 检测文件或文件夹是否存在
     */
    @JavascriptInterface
    fun fileExists(data: Any, handler: CTCompletionHandler<String>) {
        val option = gson.fromJson((data as JSONObject).toString(), FileExistsOption::class.java)
        // File.exists() is true for both files and directories, so either counts. The reply has
        // status 2000 or 7143 and no body.
        val file = option.url?.replace("codemaotools://", "")?.let { File(it) }
        val code: Int
        if (file != null && file.exists()) {
            code = 2000
        } else {
            code = 7143
        }
        handler.complete(gson.toJson(IResult(status = code, body = null)))
    }

    /**
     * 读取文件夹下的文件/文件夹名称
     */
    @JavascriptInterface
    fun readFilesOfDirectory(data: Any, handler: CTCompletionHandler<String>) {
        val option = gson.fromJson((data as JSONObject).toString(), ReadFilesOrDirectoryOption::class.java)

        var fileNames: ArrayList<String>? = null
        val file = option.url?.replace("codemaotools://", "")?.let { File(it) }
        val successCode: Int
        if (file != null && file.exists()) {
            // listFiles() returns null when the path is not a directory or cannot be listed. In
            // that case fileNames stays null while the status stays 2000.
            val files = file.listFiles()
            if (files != null) {
                val names = ArrayList<String>(files.size)
                for (itemFile in files) {
                    names.add(itemFile.name)
                }
                fileNames = names
            }
            successCode = 2000
        } else {
            successCode = 7143
        }
        // The names are nested twice. The outer IResult carries successCode, and its body is
        // another IResult whose status is fixed at 2000 and whose body holds the names list.
        val filesOfDirectoryResult = IResult(
            2000,
            // files 文件夹下所有文件/文件夹名称
            ReadFilesOrDirectoryResult(fileNames = fileNames)
        )
        handler.complete(gson.toJson(IResult(status = successCode, body = filesOfDirectoryResult)))
    }

    /**
     * 删除文件/文件夹
     */
    @JavascriptInterface
    fun deleteFilesAtPath(data: Any, handler: CTCompletionHandler<String>) {
        val option = gson.fromJson((data as JSONObject).toString(), DeleteFilesAtPathOption::class.java)
        ExtLog.dKnRun("web通知原生删除文件：$option")
        // Null or empty entries are skipped and a null urls list deletes nothing. The reply is
        // status 2000 whatever FileUtils.deleteFile did.
        option.urls?.forEach {
            if (!it.isNullOrEmpty()) {
                val finalPath = it.replace("codemaotools://", "")
                FileUtils.deleteFile(File(finalPath))
            }
        }
        val replay = gson.toJson(IResult(2000, null))
        ExtLog.dKnRun("原生通知web删除文件结果：$replay")
        handler.complete(replay)
    }

    /**
     * 拷贝 mediapipe 资源文件到缓存目录
     */
    @JavascriptInterface
    fun copyMediaPipeFiles(data: Any, handler: CTCompletionHandler<String>) {
        // Without a view context the method returns without completing the handler.
        val applicationContext = toolsWebView?.viewContext?.applicationContext ?: return
        // Copying runs on the tools thread pool, so the handler completes from a pool thread.
        CMToolsThreadPoolUtil.post {
            try {
                // The "mediapipe" assets folder is copied into getCacheDir of the application
                // context, which is the same app cache root that fileCacheDir comes from.
                CopyAssetsFileManager.copyAssetsDir2Phone(applicationContext, "mediapipe", getCacheDir(applicationContext))
                val cacheDir = File(fileCacheDir)
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }
                handler.complete(gson.toJson(IResult(2000, StorageDirData(dir = "https://codemaotools${cacheDir.absolutePath}"))))
            } catch (e: Exception) {
                e.printStackTrace()
                handler.complete(gson.toJson(IResult(7129, null)))
            }
        }
    }

    /**
     * 获取预置资源包目录
     */
    @JavascriptInterface
    fun getBundleDir(data: Any): String {
        return gson.toJson(IResult(2000, bundleDir))
    }

    /**
     * 拍照
     */
    @JavascriptInterface
    fun captureImage(data: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dPythonPhoto("web通知原生拍照")

        // The camera permission request needs an Activity. With no viewActivity nothing happens
        // and the handler is never completed.
        toolsWebView?.viewActivity?.let {
            PermissionManager.requestCameraPermission(
                it,
                toolsWebView.getToolType(),
            ) { success ->
                if (success) {
                    // After permission is granted, captureImagePrepare runs the optional prepare
                    // step and then captureImageOnPhoto. A denial and a failed prepare both answer
                    // 7151.
                    captureImagePrepare(this, handler)
                } else {
                    captureImageDenied(handler, this)
                }
            }
        }
    }
    @JavascriptInterface
    fun addCameraImage(data: Any, handler: CTCompletionHandler<String>) {
        val option = gson.fromJson((data as JSONObject).toString(), KnCameraOptions::class.java)
        ExtLog.dCamera("拍照添加素材:$option")
        toolsWebView.getLogEventManager()?.addTrackEvent("ct_sdk_capture_call")
        // Cases are checked in order. A missing context answers 7000, and a set
        // cameraPrepareListener gates the launch on its Boolean result, with false answering 7152.
        // Otherwise the camera opens at once.
        when {
            // 检查Context是否存在
            toolsWebView.viewContext == null -> {
                addCameraImageFail(handler, 7000)
            }

            // 检查是否有显示准备界面的回调
            cameraPrepareListener != null -> {
                cameraPrepareListener?.invoke {
                    if (it) {
                        // 显示准备界面成功，执行后续逻辑
                        addCameraImageExecute(option, handler)
                    } else {
                        // 显示准备界面失败
                        addCameraImageFail(handler, 7152)
                    }
                }
            }

            // 无需准备界面，直接执行后续逻辑
            else -> addCameraImageExecute(option, handler)
        }
    }

    private fun addCameraImageFail(handler: CTCompletionHandler<String>, code: Int) {
        // The failure body is KnCameraResult.close for every code, so the web tells failures apart
        // by status alone.
        handler.complete(gson.toJson(IResult(code, KnCameraResult.close)))
        ExtLog.dCamera("通知web拍照添加素材失败:$code")
    }

    /**
     * 打开拍照页面，并把拍照结果回传给 web
     */
    private fun addCameraImageExecute(option: KnCameraOptions, handler: CTCompletionHandler<String>) {
        // If the camera page is already on top, the launch is skipped and only a tracking failure
        // is logged. This call's handler is left uncompleted.
        if (CuActivityUtils.getTopActivity() is CTCameraCaptureActivity) {
            toolsWebView.getLogEventManager()?.addTrackEventFail("ct_sdk_capture_perform", "顶部已经是拍照页面")
            return
        }
        val intent = Intent(toolsWebView.viewContext, CTCameraCaptureActivity::class.java)
        // The camera options reach CTCameraCaptureActivity as JSON under the "data" extra.
        intent.putExtra("data", gson.toJson(option))
        toolsWebView.getToolsManager()?.launchActivity(intent) { result ->
            ExtLog.dCamera("拍照添加素材结果:${result.data?.getStringExtra(CTCameraCaptureActivity.imageKey)}")
            // cameraCloseCallback runs before the web is answered, whatever the result code.
            cameraCloseCallback?.invoke()
            if (result.resultCode == Activity.RESULT_OK) {
                val imagePath = result.data?.getStringExtra(CTCameraCaptureActivity.imageKey)
                // The reply carries the requested option.type and the image path from the imageKey
                // extra, which may be null.
                val json = gson.toJson(IResult(2000, KnCameraResult(option.type, imagePath)))
                handler.complete(json)
                ExtLog.dCamera("通知web拍照添加素材成功:$json")
            } else {
                // Any non-OK result, such as the user backing out, answers with status 10000.
                addCameraImageFail(handler, 10000)
            }
        }
        // This runs right after launchActivity is called, not after the result arrives, so it
        // reports on activity registration rather than on the capture.
        checkActivityRegister()
    }

    /**
     * 检查拍照页面是否已注册，并上报结果
     */
    fun checkActivityRegister() {

        // This check only produces tracking events; nothing is sent to the web.
        val manager = toolsWebView.getToolsManager()
        if (manager == null) {
            toolsWebView.getLogEventManager()?.let {
                it.addTrackEventFail("ct_sdk_capture_perform", "manager是空的")
            }
        } else {
            // A manager that is not a WoodToolsManager ends the check silently. A null Pair from
            // isRegisterActivityAllRight also logs nothing.
            val activityRegisterResult = ((manager as? WoodToolsManager)
                ?: return).isRegisterActivityAllRight()
            if (activityRegisterResult != null) {
                // first decides between success and failure, and on failure second is logged as
                // the reason.
                if (activityRegisterResult.first) {
                    toolsWebView.getLogEventManager()?.let {
                        it.addTrackEventSuccess(
                            "ct_sdk_capture_perform"
                        )
                    }
                } else {
                    toolsWebView.getLogEventManager()?.let {
                        it.addTrackEventFail(
                            "ct_sdk_capture_perform",
                            activityRegisterResult.second
                        )
                    }
                }
            }
        }
    }
    /**
     * The helpers here receive the CppFileJsApi instance explicitly, so each result-callback
     * lambda captures the api and handler passed in.
     */
    companion object {
        /**
         * 预置资源包目录
         */
        val bundleDir
            get() = StorageDirData(dir = "codemaotools://")

        /**
         * True only for a non-null url starting with the fixed ai-kids animation prefix; null
         * gives false.
         */
        fun isAIKidsMatch(url: String?) =
            url?.startsWith("https://creation.example/ai-kids/animation/") == true

        fun isKnImage(url: String?, realUrl: String?): Boolean {
            if (!CTEnvUrlUtils.isWorkKnLocalImage(url)) return false

            realUrl ?: return false

            // 排除本地资源地址
            if (realUrl.startsWith("https://codemaotools")) return false
            // 仅支持 http 开头的 png, jpg, jpeg, webp 图片
            if (realUrl.startsWith("http", ignoreCase = true)) {
                return realUrl.endsWith(".png", ignoreCase = true)
                        || realUrl.endsWith(".jpg", ignoreCase = true)
                        || realUrl.endsWith(".jpeg", ignoreCase = true)
                        || realUrl.endsWith(".webp", ignoreCase = true)
            }
            return false
        }

        private fun captureImageOnPhoto(api: CppFileJsApi, handler: CTCompletionHandler<String>) {
            ExtLog.dPythonPhoto("调用拍照")
            // The listener receives a callback. When that callback supplies the URL, the reply is
            // a map with cdnURL set to the URL and permissible set to true, and
            // cameraCloseCallback runs after the handler completes. With no listener set, no reply
            // is sent.
            api.captureImageListener?.invoke { takePictureWebCallback ->
                HashMap<String, Any?>().apply {
                    put("cdnURL", takePictureWebCallback)
                    put("permissible", true)
                }.let { result ->
                    val json = api.gson.toJson(IResult(2000, result))
                    handler.complete(json)
                    api.cameraCloseCallback?.invoke()
                    ExtLog.dPythonPhoto("返回给web的结果:$json")
                }
            }
        }

        // 拍照权限被拒绝
        private fun captureImageDenied(handler: CTCompletionHandler<String>, api: CppFileJsApi) {
            // Status 7151 with no body is also used when the prepare listener reports false.
            handler.complete(api.gson.toJson(IResult(7151, null)))
        }

        // 检查是否显示准备界面并执行相应的逻辑
        private fun captureImagePrepare(
            api: CppFileJsApi, handler: CTCompletionHandler<String>
        ) {
            // With a prepare listener set, the photo waits for its Boolean callback; without one
            // the photo is taken directly.
            if (api.cameraPrepareListener != null) {
                // 显示准备界面的回调
                api.cameraPrepareListener?.invoke {
                    if (it) {
                        captureImageOnPhoto(api, handler)
                    } else {
                        captureImageDenied(handler, api)
                    }
                }
            } else captureImageOnPhoto(api, handler)
        }

        /**
         * The path ends with "/". fileCacheDir and the mediapipe copy both use it, so copied media
         * files and written project files share one folder.
         */
        fun getCacheDir(context: Context) = "${context.cacheDir.absolutePath}/tools_sdk/project_file_cache/"

        /**
         * Resets the shared progress flag before replying, so any exit path that calls this frees
         * addImages and addAiImage for the next call.
         */
        private fun addImagesCancelBody(api: CppFileJsApi, handler: CTCompletionHandler<String>) {
            val result = IResult(2000, ICancelBody())
            api.isInAddImagesProgress = false
            handler.complete(api.gson.toJson(result))
        }

        /**
         * 打开相册选择图片，并处理选择结果
         */
        private fun addImagesSelectImage(api: CppFileJsApi, data: Any, handler: CTCompletionHandler<String>) {
            // The same data was already received by addImages; it is parsed here only once
            // permission is granted.
            val option = api.gson.fromJson((data as JSONObject).toString(), IAddImagesOptions::class.java)
            // Actors may pick up to 9 images with a cutout preview; every other request picks 1
            // with a highlight-rect preview.
            val maxCount = if (option.isActor) 9 else 1
            val previewType = if (option.isActor) {
                ISListConfig.PreviewType.NeedCutoutImage
            } else {
                ISListConfig.PreviewType.NeedSelectHighlightRect
            }
            // Landscape means the stage is wider than it is tall, so 1920 by 1080 gives true. A
            // missing stageSize gives false.
            val isLandscape = option.stageSize?.let { it.height < it.width } ?: false
            // The callback is registered before toAlbum so the album result is delivered to it.
            // Only request code 1001 with RESULT_OK and an intent is accepted; anything else
            // becomes a cancel.
            api.toolsWebView?.toolsManager?.setActivityResultCallback { requestCode, resultCode, data ->
                if (requestCode == 1001 && data != null && resultCode == Activity.RESULT_OK) {
                    api.isInAddImagesProgress = false
                    val type = data.getStringExtra("type") ?: ""
                    if (option.isScene && type == "scene") {
                        try {
                            val resultBody = data.getSerializableExtra("result") as? ISceneBody
                            if (!resultBody?.url.isNullOrEmpty()) {
                                resultBody?.url = "https://codemaotools${resultBody?.url}"
                            }
                            handler.complete(api.gson.toJson(IResult(2000, resultBody)))
                        } catch (e: Exception) {
                            handler.complete(api.gson.toJson(IResult(7125, null)))
                        }
                        return@setActivityResultCallback
                    }
                    if (option.isActor && type == "actor") {
                        val resultBody = (data.getStringArrayListExtra("result")?.map {
                            "https://codemaotools${it}"
                        } ?: emptyList()).let { IActorBody(url = it) }
                        handler.complete(api.gson.toJson(IResult(2000, resultBody)))
                        return@setActivityResultCallback
                    }
                    // Results whose type matches neither branch use only the first path, and an
                    // empty list is treated as a cancel.
                    val resultBody = data.getStringArrayListExtra("result")
                    if (resultBody.isNullOrEmpty()) {
                        addImagesCancelBody(api, handler)
                    } else {
                        val imgUrl = "https://codemaotools${resultBody[0]}"  // 只取第一张
                        // If the option is neither actor nor scene, body is null and Gson
                        // serialises it as the JSON literal null.
                        val body = if (option.isActor) {
                            IResult(
                                2000,
                                IActorBody(url = listOf(imgUrl))
                            )
                        } else if (option.isScene) {
                            IResult(
                                2000,
                                ISceneBody(
                                    url = imgUrl,
                                    position = PointBody(x = 0f, y = 0f),
                                    scale = 1f
                                )
                            )
                        } else null
                        handler.complete(api.gson.toJson(body))
                    }
                    // Only this fallback path clears the listener; the scene and actor branches
                    // return before reaching it.
                    api.toolsWebView.toolsManager?.clearActivityResultListener()
                } else {
                    addImagesCancelBody(api, handler)
                }
            }
            PermissionManager.toAlbum(api.toolsWebView?.viewContext, maxCount, previewType, isLandscape)
        }

        private fun selectImageSelectImage(
            data: Any?,
            api: CppFileJsApi,
            handler: CTCompletionHandler<String>,
        ) {
            // Data that is not a JSONObject falls back to album selection with ".png" as the
            // extension.
            val option = if (data is JSONObject) {
                api.gson.fromJson(data.toString(), SelectImageOption::class.java)
            } else {
                SelectImageOption(
                    sourceType = "album",
                    ext = ".png"
                )
            }
            // A non-OK result with code 1001 replies 2000 with a null body. Other request codes
            // are ignored and leave the handler open.
            api.toolsWebView?.toolsManager?.setActivityResultCallback { requestCode, resultCode, data ->
                if (requestCode == 1001
                    && resultCode == Activity.RESULT_OK
                ) {
                    val idList = data?.getStringArrayListExtra("result")

                    if (idList.isNullOrEmpty()) {
                        val json = api.gson.toJson(IResult(2000, null))
                        handler.complete(json)
                        return@setActivityResultCallback
                    }
                    // Only the first selected entry is used, and it is decoded as a file path.
                    val path = idList[0]

                    val context: Context = api.toolsWebView.getViewContext()

                    var simpleSize: Int = 1
                    val exactWidth: Float
                    val exactHeight: Float
                    val opton = BitmapFactory.Options()
                    run {
                        // A bounds-only decode reads the dimensions without allocating pixels.
                        opton.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(path, opton)
                        val w = opton.outWidth
                        val h = opton.outHeight
                        // 按最大边长 744 缩放
                        val maxSize: Int = 744
                        // scaleSize is the factor that brings the longer side down to 744, and it
                        // is never below 1. For 1488 by 1000 it is max(2.0, 1.34, 1) = 2.0, giving
                        // 744 by 500 and inSampleSize 2. For 1000 by 800 it is about 1.344, giving
                        // 744 by 595 and inSampleSize 1. A 600 by 400 image keeps its size.
                        val scaleSize =
                            maxOf(w / maxSize.toFloat(), h / maxSize.toFloat(), 1f)
                        exactWidth = w / scaleSize
                        exactHeight = h / scaleSize
                        simpleSize = scaleSize.toInt()
                    }
                    // 自行读取到缓存

                    opton.inSampleSize = simpleSize
                    opton.inJustDecodeBounds = false
                    // inSampleSize is rounded down to a power of two, so the decoded bitmap is
                    // scaled to the exact size reported below.
                    val bitmap = BitmapFactory.decodeFile(path, opton)?.let {
                        Bitmap.createScaledBitmap(it, maxOf(exactWidth.toInt(), 1), maxOf(exactHeight.toInt(), 1), true)
                    }
                    // A decode failure, such as an unreadable file, answers 2000 with a null body.
                    if (bitmap == null) {
                        handler.complete(api.gson.toJson(IResult(2000, null)))
                        return@setActivityResultCallback
                    }
                    // The extension drops everything up to the first dot, so ".png" becomes "png"
                    // and "jpg" stays "jpg".
                    val ext = if (option.ext.indexOf('.') == -1) option.ext else {
                        option.ext.substring(
                            option.ext.indexOf('.') + 1
                        )
                    }
                    val dir = context.cacheDir
                    // Compressed copies go into CMTools/compress_images under the app cache, each
                    // named by the current millisecond time.
                    val outFile = File("${dir.path}/CMTools/compress_images/")
                    if (!outFile.exists()) {
                        outFile.mkdirs()
                    }
                    val outputPath = outFile.path + "/" + "image_${System.currentTimeMillis()}" + "." + ext
                    val os = FileOutputStream(outputPath)
                    // PNG is chosen only when ext ends with "png"; any other extension is saved as
                    // JPEG at quality 75, a value PNG ignores.
                    bitmap.compress(
                        if (option.ext.endsWith("png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                        75,
                        os,
                    )
                    os.flush()
                    os.close()
                    val json = api.gson.toJson(
                        IResult(
                            2000,
                            FileResult(
                                listOf(
                                    FileData(
                                        "https://codemaotools$outputPath",
                                        exactWidth.toInt(),
                                        exactHeight.toInt()
                                    )
                                )
                            )
                        )
                    )
                    handler.complete(json)
                } else if (requestCode == 1001) {
                    handler.complete(api.gson.toJson(IResult(2000, null)))
                }
            }
            // This call passes only the context, unlike addImagesSelectImage, which also passes
            // the count, the preview type and the orientation.
            PermissionManager.toAlbum(api.toolsWebView?.viewContext)
        }

        /**
         * Gives the same reply and flag reset as addImagesCancelBody, for the AI-image flow.
         */
        private fun addAiImageCancelBody(api: CppFileJsApi, handler: CTCompletionHandler<String>) {
            val result = IResult(2000, ICancelBody())
            api.isInAddImagesProgress = false
            handler.complete(api.gson.toJson(result))
        }
    }
}
