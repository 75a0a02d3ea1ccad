/*
 * Bridges calls from a tool's web page to native file and image work: text files in the tool's own
 * directory or at paths given as prefixed URLs, listing, existence checks, deletion, album and
 * AI-image picks, camera capture and saving base64 images to the gallery. Each exposed method
 * decodes the JavaScript argument with Gson or JsonUtils, does the work and answers once through
 * the CTCompletionHandler with a JSON IResult holding a numeric code and optional data.
 * getStorageDir and getBundleDir return that JSON directly instead. Pickers and the camera
 * register a result callback on the WebView's tool manager before starting another activity, and
 * that callback turns the returned Intent into the reply. Local paths sent to the page get a
 * prefix, and urls sent back have the scheme prefix stripped before they are used as local paths.
 */
package com.melberix.toolssdk.jsapi

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.webkit.JavascriptInterface

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.melberix.toolssdk.R
import com.melberix.toolssdk.activity.ai_image.AIImageCanvasActivity
import com.melberix.toolssdk.cpp.jsobjects.objects.file.CppFileJsApi
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.file.CTFilePathUtils
import com.melberix.toolssdk.evolving.android.file.CTFileUtils
import com.melberix.toolssdk.evolving.android.util.JsonUtils
import com.melberix.toolssdk.evolving.web.callnative.response.JSObjectResultUtils
import com.melberix.toolssdk.image_selector.config.ISListConfig
import com.melberix.toolssdk.image_selector.utils.FileUtils
import com.melberix.toolssdk.manager.ActivityResultCallback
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
import com.melberix.toolssdk.model.dsbridge.compat.ai.DownloadImageBase64Data
import com.melberix.toolssdk.model.dsbridge.jsobject.file.ReadFromCurrentToolPathRequest
import com.melberix.toolssdk.model.dsbridge.jsobject.file.WriteToCurrentToolPathRequest
import com.melberix.toolssdk.page.camera.CTCameraCaptureActivity
import com.melberix.toolssdk.permissionx.PermissionX
import com.melberix.toolssdk.permissionx.request.ForwardScope
import com.melberix.toolssdk.utils.Base64ToGallerySaver
import com.melberix.toolssdk.utils.CMToolsAppUtils
import com.melberix.toolssdk.utils.CMToolsThreadPoolUtil
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.view.ToolsWebView
import com.melberix.utils.util.CuActivityUtils
import com.google.gson.Gson
import com.google.gson.JsonObject

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter

import org.json.JSONObject

/**
 * 处理与文件相关操作的web与原生交互API
 */
internal class FileJsApi(val toolsWebView: ToolsWebView) {

    /**
     * One Gson instance shared by the instance methods and by the companion helpers, which reach
     * it through their api parameter.
     */
    private val gson = Gson()

    /**
     * Shared by addAiImage and addImages, so only one of those flows is open at a time. It is set
     * when either flow starts and cleared by the cancel helpers or when a pick returns RESULT_OK.
     */
    private var isInAddImagesProgress = false

    /**
     * Computed once at construction from the WebView's context. It ends with a slash and is the
     * root for write's temporary files, for getStorageDir and for the mediapipe copy.
     */
    private val fileCacheDir = getCacheDir(toolsWebView.context)

    /**
     * 在当前工具存储目录读取文件，并返回其内容
     */
    @JavascriptInterface
    fun readFromCurrentToolPath(
        jsonObject: Any,
        handler: CTCompletionHandler<String>
    ) {
        // The request is decoded before validation. When available() reports it unusable, the page
        // gets the request-data error and nothing is read, so the later !! on fileName only runs
        // on checked requests.
        val request = JsonUtils.jsBridgeJson2Data(
            jsonObject, ReadFromCurrentToolPathRequest::class.java
        )
        val context = toolsWebView.context

        // The directory depends on the tool type reported by the manager, and null is passed when
        // the manager is absent.
        val cacheDir = CTFilePathUtils.getToolWRDir(
            context,
            toolsWebView.cmToolsManager?.getToolType()
        )

        // pass stands in for an early return: after the error reply it keeps the read branch from
        // calling complete a second time.
        var pass = true
        if (!request.available()) {
            handler.complete(JSObjectResultUtils.getJSORequestDataExceptionJson())
            pass = false
        }

        if (pass) {
            val fileName = request.fileName!!
            // readText returns a pair: first tells success and second holds the text. On success
            // the text goes into a 2000 result under the key content. Otherwise code 31619 is sent
            // with no data.
            val fileResult = CTFileUtils.readText(
                cacheDir,
                fileName,
            )
            if (fileResult.first) {
                val jOb = getJOb("content", fileResult.second)
                val iResult = IResult(
                    2000,
                    jOb
                )
                val s = JsonUtils.toJson(iResult)
                handler.complete(s)
            } else {
                handler.complete(JSObjectResultUtils.getJSIResponseExceptionJson(31619, null))
            }
        }
    }

    /**
     * 在当前工具存储目录写入文件
     * @param jsonObject JSONObject
     * @param handler CTCompletionHandler<String>
     */
    @JavascriptInterface
    fun writeToCurrentToolPath(
        jsonObject: Any,
        handler: CTCompletionHandler<String>
    ) {
        // Mirrors readFromCurrentToolPath, with the same directory lookup and validation. It
        // writes content into fileName, then replies 2000 with null data when writeText returns
        // true, or 31619 when it returns false.
        val request = JsonUtils.jsBridgeJson2Data(
            jsonObject, WriteToCurrentToolPathRequest::class.java
        )
        val context = toolsWebView.context

        val cacheDir = CTFilePathUtils.getToolWRDir(
            context,
            toolsWebView.cmToolsManager?.getToolType()
        )

        var pass = true
        if (!request.available()) {
            handler.complete(JSObjectResultUtils.getJSORequestDataExceptionJson())
            pass = false
        }

        if (pass) {

            // fileName and content are dereferenced with !! here, which only holds because
            // available() passed above.
            val fileName = request.fileName!!
            val content = request.content!!
            val result = CTFileUtils.writeText(
                cacheDir,
                fileName,
                content
            )
            if (result) {
                val iResult = IResult<String>(
                    2000, null
                )
                val s = JsonUtils.toJson(iResult)
                handler.complete(s)
            } else {
                handler.complete(JSObjectResultUtils.getJSIResponseExceptionJson(31619, null))
            }
        }
    }

    /**
     * 打开AI绘图页面添加AI图片
     */
    @JavascriptInterface
    fun addAiImage(
        jsonObject: Any,
        handler: CTCompletionHandler<String>,
    ) {
        // A call made while an AI-image or album flow is open returns here, so only the first
        // request gets an answer.
        if (this.isInAddImagesProgress) {
            return
        }
        this.isInAddImagesProgress = true
        // The argument must be an org.json JSONObject; any other type makes this cast throw.
        val jsonStr = (jsonObject as JSONObject).toString()
        val addOptions = gson.fromJson(jsonStr, IAddImagesOptions::class.java)

        // The callback must be registered before the activity starts so that the result of request
        // 1005 reaches it. It clears the listener first, so later activity results are not routed
        // here.
        toolsWebView.cmToolsManager?.setOnActivityResultCallback(object : ActivityResultCallback {
            override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
                toolsWebView.cmToolsManager?.clearActivityResultListener()
                // Only a RESULT_OK reply to request 1005 with data counts as a result. Anything
                // else falls through to the cancel reply, which also resets the progress flag.
                if (requestCode == 1005 && data != null && resultCode == Activity.RESULT_OK) {
                    isInAddImagesProgress = false
                    val outPath = data.getStringExtra("img_path")
                    if (outPath.isNullOrEmpty()) {
                        addAiImageCancelBody(this@FileJsApi,handler)
                    } else {
                        // isActor alone picks the body type, so options with isActor false get the
                        // scene body even when isScene is also false.
                        val result = if (addOptions.isActor) {
                            IResult(2000, IActorBodyAiImage(url = outPath))
                        } else {
                            IResult(2000, ISceneBodyAiImage(url = outPath))
                        }
                        handler.complete(gson.toJson(result))
                    }
                    return
                }
                addAiImageCancelBody(this@FileJsApi,handler)
            }
        })
        // The cast yields null when the WebView's context is not an Activity. isScene and
        // stageSize are passed on to the drawing page.
        AIImageCanvasActivity.startActivity(toolsWebView.context as? Activity,addOptions.isScene,addOptions.stageSize)
    }

    /**
     * 调起原生相册选图
     */
    @JavascriptInterface
    fun addImages(
        jsonObject: Any,
        handler: CTCompletionHandler<String>,
    ) {
        // Uses the same guard and flag as addAiImage, so a pending AI-image flow also blocks this
        // picker.
        if (this.isInAddImagesProgress) {
            return
        }
        this.isInAddImagesProgress = true
        val cmToolsManager = toolsWebView.cmToolsManager
        // The permission request is posted to the manager's handler rather than run on the calling
        // thread.
        cmToolsManager?.handler?.post {
            PermissionManager.requestExternalStoragePermission(toolsWebView) { isGranted ->
                if (isGranted) {
                    // On grant, the page is first told the album is opening, then the picker
                    // starts 50 ms later through a post on the WebView. A denial is answered with
                    // the cancel body and code 2000, not with a failure code.
                    OnMessageJsApi.postOpenAlbumSucceedEvent(toolsWebView)
                    toolsWebView.postDelayed(
                        {
                            addImagesSelectImage(this@FileJsApi, jsonObject, handler)
                        }, 50
                    )
                }else{
                    addImagesCancelBody(this@FileJsApi, handler)
                }
            }
        }
    }

    /**
     * 调起原生相册选图 仅单张
     */
    @JavascriptInterface
    fun selectImage(
        jsonObject: Any,
        handler: CTCompletionHandler<String>,
    ) {
        // Unlike addImages, this method has no progress guard. A denied permission is answered
        // with code 2000 and null data, the same reply as a cancelled pick.
        val cmToolsManager = toolsWebView.cmToolsManager
        cmToolsManager?.handler?.post {
            PermissionManager.requestExternalStoragePermission(toolsWebView) { isGranted ->
                if (isGranted) {
                    selectImageFromAlbum(jsonObject, this@FileJsApi, handler)
                } else {
                    handler.complete(gson.toJson(IResult<String?>(2000, null)))
                }
            }
        }
    }

    /**
     * 给指定文件url文件，同时必须传递字符串数据
     */
    @JavascriptInterface
    fun write(
        jsonObject: Any,
        handler: CTCompletionHandler<String>,
    ) {
        // The text is first written to a file under writing_cache named by the current time in
        // milliseconds, then copied to the target, then the temporary file is deleted. A failure
        // at any step deletes the temporary file and yields 7141.
        val bcm = gson.fromJson(
            (jsonObject as JSONObject).toString(), WriteFileOption::class.java
        )
        // 7140 stays the reply when the url lacks the scheme prefix or is empty after stripping.
        // Only a complete write and copy sets 2000.
        var code = 7140
        ExtLog.dKnRun("web通知原生写入文件："+bcm)
        if(bcm.url?.startsWith("codemaotools://") == true){
            // replace removes every occurrence of the prefix, not just the leading one, and the
            // rest is used as a local path.
            val cacheCopy = bcm.url?.replace("codemaotools://", "")
            if (!cacheCopy.isNullOrEmpty()) {
                var cacheFile: File? = null
                try {
                    cacheFile =
                        mkdirs("$fileCacheDir/writing_cache/${System.currentTimeMillis()}")
                    cacheFile.createNewFile()
                    val bw = BufferedWriter(FileWriter(cacheFile))
                    try {
                        bw.write(bcm.data)
                        bw.flush()
                    } finally {
                        bw.close()
                    }
                    // mkdirs has already deleted any file at the target, so copyTo, which refuses
                    // to overwrite by default, does not fail on an existing file. A target that is
                    // a non-empty directory survives that delete, so copyTo throws into the catch.
                    cacheFile.copyTo(mkdirs(cacheCopy))
                    cacheFile.delete()
                    code = 2000
                } catch (e: Exception) {
                    cacheFile?.delete()
                    e.printStackTrace()
                    ReportManager.sendErrorReport("write bcm error",e)
                    code = 7141
                }
            } else {
                ReportManager.sendErrorReport("write bcm error, file url is null or empty",null)
            }
        }else{
            ReportManager.sendErrorReport("write bcm error, file url is not start with 'codemaotools://'",null)
        }
        val write = IResult<String?>(
            code, null
        )
        val b = gson.toJson(write)
        ExtLog.dKnRun("原生通知web写入文件结果："+code)
        handler.complete(b)
    }

    /**
     * Prepares a path rather than creating the file: it deletes whatever exists there, creates
     * missing parent directories and returns the File, which the caller must create or write
     * itself. Example: for /a/b/c.txt it makes sure /a/b exists and removes an old c.txt.
     */
    private fun mkdirs(path:String):File{
        val file = File(path)
        if (file.exists()) file.delete()
        if (file.parentFile?.exists() == false) file.parentFile?.mkdirs()
        return file
    }

    /**
     * 读取指定文件url文件内容
     */
    @JavascriptInterface
    fun read(
        jsonObject: Any,
        handler: CTCompletionHandler<String>,
    ) {
        // The url is stripped of the scheme prefix wherever it appears, and the file is read whole
        // as text. The code stays 7143 when the url is null or nothing exists there, becomes 7142
        // when reading throws, and 2000 with the text otherwise. The ReadFileData object is always
        // sent, holding null on failure.
        val bcm = gson.fromJson(
            (jsonObject as JSONObject).toString(), ReadOption::class.java
        )
        var code = 7143
        val fileCopy = bcm.url?.replace("codemaotools://", "")
        val file = if (fileCopy != null) File(fileCopy) else null
        // exists() is also true for a directory; FileReader then throws and the reply is 7142.
        val ret = if (file != null && file.exists()) {
            try {
                val bufferedReader = BufferedReader(FileReader(file))
                val text = bufferedReader.readText()
                bufferedReader.close()
                code = 2000
                text
            } catch (e: Exception) {
                e.printStackTrace()
                code = 7142
                null
            }
        } else {
            null
        }
        val read = IResult(
            code, ReadFileData(
                ret
            )
        )
        handler.complete(gson.toJson(read))
    }

    /**
     * 获取存储目录
     */
    @JavascriptInterface
    fun getStorageDir(
        jsonObject: Any
    ): String {
        // Runs synchronously and returns its JSON instead of using a handler. The cache root is
        // created if missing and reported with the scheme prefix. absolutePath drops the trailing
        // slash of fileCacheDir, so the page sees the path ending in project_file_cache without a
        // slash.
        val file = File(fileCacheDir)
        if (!file.exists()) file.mkdirs()
        val storageDir = StorageDirData("codemaotools://${file.absolutePath}")
        val iResult = IResult(2000, storageDir)
        return gson.toJson(iResult)
    }

    /**
     * 根据url判断文件或者文件夹是否存在
     */
    @JavascriptInterface
    fun fileExists(
        jsonObject: Any,
        handler: CTCompletionHandler<String>,
    ) {
        // Answers 2000 when the stripped path exists, as a file or a directory, and 7143
        // otherwise. The data is always null, so the code alone carries the answer.
        val bcm = gson.fromJson(
            (jsonObject as JSONObject).toString(), FileExistsOption::class.java
        )
        var code = 7143
        val bcmCopy = bcm.url?.replace("codemaotools://", "")
        val file = if (bcmCopy != null) File(bcmCopy) else null
        if (file != null && file.exists()) {
            code = 2000
        }
        val read = IResult<String?>(
            code, null
        )
        val b = gson.toJson(read)
        handler.complete(b)
    }

    /**
     * 读取指定文件url文件夹下所有文件名
     */
    @JavascriptInterface
    fun readFilesOfDirectory(
        jsonObject: Any,
        handler: CTCompletionHandler<String>,
    ) {
        // Lists only the direct children of the path, by name and without their paths.
        val bcm = gson.fromJson(
            (jsonObject as JSONObject).toString(), ReadFilesOrDirectoryOption::class.java
        )
        var code = 7143
        var fileNames: ArrayList<String>? = null
        val bcmCopy = bcm.url?.replace("codemaotools://", "")
        val file = if (bcmCopy != null) File(bcmCopy) else null
        if (file != null && file.exists()) {
            // listFiles returns null when the path is not a directory or cannot be listed. In that
            // case fileNames stays null while the code is still 2000.
            fileNames = file.listFiles()?.let {
                val names = ArrayList<String>(it.size)
                for (f in it) {
                    names.add(f.name)
                }
                names
            }
            code = 2000
        } else {
            code = 7143
        }
        // The reply nests two results: the outer one carries the existence code, and the inner one
        // always carries 2000 with the names list. The page must read the outer code to detect a
        // missing path.
        handler.complete(gson.toJson(IResult(code,IResult(2000,ReadFilesOrDirectoryResult(fileNames)))))
    }

    /**
     * 删除指定文件url列表中的所有文件，并且返回整体操作结果
     */
    @JavascriptInterface
    fun deleteFilesAtPath(
        jsonObject: Any,
        handler: CTCompletionHandler<String>,
    ) {
        // Null or empty entries are skipped, and every other entry is stripped of the scheme
        // prefix and passed to FileUtils.deleteFile. The reply is 2000 regardless of the
        // deletions, so it says nothing about individual files.
        val bcm = gson.fromJson(
            (jsonObject as JSONObject).toString(), DeleteFilesAtPathOption::class.java
        )
        ExtLog.dKnRun("web通知原生删除文件："+bcm)
        bcm.urls?.forEach {
            if (!it.isNullOrEmpty()) {
                FileUtils.deleteFile(File(it.replace("codemaotools://", "")))
            }
        }
        val write = IResult<String?>(
            2000, null
        )
        val b = gson.toJson(write)
        ExtLog.dKnRun("原生通知web删除文件结果："+b)
        handler.complete(b)
    }

    /**
     * 将assets中的mediapipe目录复制到缓存目录
     */
    @JavascriptInterface
    fun copyMediaPipeFiles(
        jsonObject: Any,
        handler: CTCompletionHandler<String>,
    ) {
        // A null application context ends the call here without a reply.
        val applicationContext = toolsWebView.context.applicationContext ?: return
        // The copy runs on the thread pool, so handler.complete is called from a pool thread, not
        // the caller's thread.
        CMToolsThreadPoolUtil.post {
            try {
                // Copies the assets directory named mediapipe into getCacheDir, the same root as
                // fileCacheDir, so the copied files sit under the directory reported below.
                CopyAssetsFileManager.copyAssetsDir2Phone(
                    applicationContext,
                    "mediapipe",
                    getCacheDir(applicationContext)
                )
                val file = File(fileCacheDir)
                if (!file.exists()) file.mkdirs()
                // Unlike getStorageDir, the directory is reported with an https-style prefix
                // joined directly to the absolute path. Any exception during the copy is answered
                // with 7129.
                val s = IResult(
                    2000,
                    StorageDirData("https://codemaotools${file.absolutePath}")
                )
                handler.complete(gson.toJson(s))
            } catch (e: Exception) {
                e.printStackTrace()
                handler.complete(gson.toJson(IResult<String?>(7129, null)))
            }
        }
    }

    /**
     * 获取bundle目录
     */
    @JavascriptInterface
    fun getBundleDir(
        jsonObject: Any,
    ): String {
        // Returns synchronously, as a 2000 result, the bundleDir value held by CppFileJsApi.
        val iResult = IResult(2000, CppFileJsApi.bundleDir)
        return gson.toJson(iResult)
    }

    /**
     * 是否正在申请权限
     */
    private var isRequesting = false
    /**
     *  图片下载保存
     */
    @JavascriptInterface
    fun downloadImageBase64(
        jsonObject: Any,
        handler: CTCompletionHandler<String>
    ) {
        // While a permission request is open, further calls return without a reply. Both the
        // settings-forward callback and the final-result callback clear this flag.
        if (isRequesting) return
        //检测权限
        val below33 = Build.VERSION.SDK_INT < 33
        val context = toolsWebView.context
        // With the permission already held, the image is saved directly on the calling thread;
        // otherwise a permission is requested first. The check and the request both use
        // WRITE_EXTERNAL_STORAGE below API 33 and READ_MEDIA_IMAGES from 33 on.
        if (hasStoragePermission(context)) {
            ExtLog.dAIKidsDownloadBase64("有权限直接下载")
            //3.已授权 下载
            downloadImageBase64Down(this, jsonObject, handler)
        } else { //4.未授权 请求权限
            ExtLog.dAIKidsDownloadBase64("没有权限,申请权限")
            val permission = if (below33) Manifest.permission.WRITE_EXTERNAL_STORAGE
            else Manifest.permission.READ_MEDIA_IMAGES
            // PermissionX needs a FragmentActivity, so the request is posted to the manager's
            // handler and skipped when the WebView's context is not one.
            toolsWebView?.cmToolsManager?.handler?.post {
                val activity = toolsWebView.context
                if (activity != null && activity is FragmentActivity) {
                    isRequesting = true
                    // The forward-to-settings callback clears isRequesting and shows the settings
                    // dialog through the given scope. The request callback clears it too, then
                    // saves the image when every permission is granted or replies 7120 otherwise.
                    PermissionX.init(activity)
                        .permissions(permission)
                        .onForwardToSettings { scope,_ ->
                            isRequesting = false
                            showDeniedSettingsDialog(activity, permission, scope)
                            ExtLog.dAIKidsDownloadBase64("onForwardToSettings")
                        }.request { allGranted, _, _ ->
                            isRequesting = false
                            if (allGranted) {
                                //5.获取成功  下载
                                downloadImageBase64Down(this@FileJsApi, jsonObject, handler)
                            } else {
                                //6.拒绝
                                handler.complete(Gson().toJson(IResult<Any?>(7120)))
                            }
                        }
                }
            }
        }
    }

    /**
     * Parses the camera options first. If the manager supplies a cameraPrepareListener, the camera
     * opens only after it reports readiness, and a false report replies 7152. Without a listener
     * the camera opens straight away. A null WebView context replies 7000.
     */
    @JavascriptInterface
    fun addCameraImage(
        jsonObject: Any,
        handler: CTCompletionHandler<String>
    ) {
        val cameraOptions = gson.fromJson(
            (jsonObject as JSONObject).toString(),
            KnCameraOptions::class.java
        )
        ExtLog.dCamera("拍照添加素材:$cameraOptions")
        val context = toolsWebView.context
        if (context != null) {
            val listener = toolsWebView.cmToolsManager?.cameraPrepareListener
            if (listener != null) {
                listener.invoke { result ->
                    if (result) {
                        addCameraImageExecute(this, handler, cameraOptions)
                    } else {
                        addCameraImageFail(this, handler, 7152)
                    }
                }
            } else {
                addCameraImageExecute(this, handler, cameraOptions)
            }
        } else {
            addCameraImageFail(this, handler, 7000)
        }
    }

    ///////////////////////// PRIVATE INNER METHODS  ///////////////////////////////////

    private fun getJOb(key: String, value: String) = JsonObject().apply {
        // Wraps a single key and string value in a Gson JsonObject, which gives the read result a
        // named field.
        addProperty(key, value)
    }

    companion object {
        /**
         * Root under the app's cache directory, ending with a slash. fileCacheDir and the
         * mediapipe copy target both come from here, so they point at one directory.
         */
        fun getCacheDir(context: Context): String {
            return context.cacheDir.absolutePath + "/tools_sdk/project_file_cache/"
        }

        // return 成功
        private fun addAiImageCancelBody(
            api: FileJsApi,
            handler: CTCompletionHandler<String>,
        ) {
            // Cancel is reported as success, code 2000 with an ICancelBody. The shared progress
            // flag is cleared so that a new add can start.
            val write = IResult(
                2000, ICancelBody()
            )
            val b = api.gson.toJson(write)
            api.isInAddImagesProgress = false
            handler.complete(b)
        }

        // return 成功
        private fun addImagesCancelBody(
            api: FileJsApi,
            handler: CTCompletionHandler<String>,
        ) {
            // Same reply and flag reset as addAiImageCancelBody. The album flow uses it for a
            // denied permission, for a cancelled pick and for an empty result list.
            val write = IResult(
                2000, ICancelBody()
            )
            val b = api.gson.toJson(write)
            api.isInAddImagesProgress = false
            handler.complete(b)
        }

        /**
         * Opens the album picker for addImages, set up from the decoded options. Actor picks allow
         * 9 images with a cutout preview; other picks allow 1 with a highlight-rectangle preview.
         * hasVertical is true when the stage height is less than its width, for example 1280 wide
         * by 720 high. The result comes back through request 1001.
         */
        private fun addImagesSelectImage(
            api: FileJsApi,
            jsonObject: Any,
            handler: CTCompletionHandler<String>,
        ) {
            val jsonStr = (jsonObject as JSONObject).toString()
            val addOptions = api.gson.fromJson(jsonStr, IAddImagesOptions::class.java)
            val maxChoose = if (addOptions.isActor) {
                9
            } else {
                1
            }
            val previewType = if (addOptions.isActor) {
                ISListConfig.PreviewType.NeedCutoutImage
            } else {
                ISListConfig.PreviewType.NeedSelectHighlightRect
            }
            val hasVertical = addOptions.stageSize?.let { it.height < it.width } ?: false
            api.toolsWebView.cmToolsManager?.setOnActivityResultCallback(object : ActivityResultCallback {
                override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
                    //选图回调
                    if (requestCode == 1001 && data != null && resultCode == Activity.RESULT_OK) {
                        api.isInAddImagesProgress = false
                        // The picker's type extra selects the branch only when it matches the
                        // caller's isScene or isActor option. Otherwise the first path of the
                        // result list is used.
                        val type = data.getStringExtra("type")
                        if (addOptions.isScene && type == "scene") {
                            try {
                                // The scene result is a serialized ISceneBody. A missing or
                                // differently typed extra becomes null and is sent as 2000 with
                                // null data, while an exception in this block replies 7125.
                                val result = data.getSerializableExtra("result")
                                val sceneBody = result as? ISceneBody
                                // Only a non-empty url gets the https-style prefix, joined
                                // directly to the local path with no added separator.
                                if(!sceneBody?.url.isNullOrEmpty())sceneBody?.url = "https://codemaotools${sceneBody?.url}"
                                val write = IResult(
                                    2000, sceneBody
                                )
                                handler.complete(api.gson.toJson(write))
                            } catch (e: Exception) {
                                val write = IResult<String?>(
                                    7125, null
                                )
                                handler.complete(api.gson.toJson(write))
                            }
                            return
                        } else if (addOptions.isActor && type == "actor") {
                            // Each returned path gets the same prefix. A missing list yields an
                            // empty url list with code 2000.
                            val path = data.getStringArrayListExtra("result")
                            val pathList = ArrayList<String>()
                            path?.forEach {
                                pathList.add("https://codemaotools$it")
                            }
                            val write = IResult(
                                2000, IActorBody(url = pathList)
                            )
                            handler.complete(api.gson.toJson(write))
                            return
                        } else {
                            // Fallback branch: the first path becomes either a one-item actor list
                            // or a scene at position 0,0 with scale 1. If neither option is set,
                            // the data is null, which Gson writes as the text null. An empty list
                            // is treated as a cancel.
                            val result = data.getStringArrayListExtra("result")
                            if (!result.isNullOrEmpty()) {
                                val path = result[0]
                                val urlDir = "https://codemaotools$path"
                                val write = if (addOptions.isActor) {
                                    IResult(2000, IActorBody(url = listOf(urlDir)))
                                } else if(addOptions.isScene) {
                                    IResult(2000, ISceneBody(url = urlDir, position = PointBody(0f, 0f), scale = 1f))
                                } else {
                                    null
                                }
                                handler.complete(api.gson.toJson(write))
                            } else {
                                // return 取消
                                addImagesCancelBody(api,handler)
                            }
                            api.toolsWebView.cmToolsManager?.clearActivityResultListener()
                        }
                    } else {
                        // return 取消
                        addImagesCancelBody(api,handler)
                    }
                }
            })
            // toAlbum is called only after the callback is registered. It receives the pick count,
            // the preview type and the orientation flag.
            PermissionManager.toAlbum(api.toolsWebView.context, maxChoose, previewType, hasVertical)
        }

        /**
         * 调起原生相册选图
         */
        private fun selectImageFromAlbum(
            jsonObject: Any,
            api: FileJsApi,
            handler: CTCompletionHandler<String>,
        ) {
            // A non-object argument falls back to an album pick with the .png extension.
            val selectImageOption = if (jsonObject !is JSONObject) {
                SelectImageOption("album", ".png")
            } else {
                api.gson.fromJson(jsonObject.toString(), SelectImageOption::class.java)
            }

            api.toolsWebView.cmToolsManager?.setOnActivityResultCallback(object : ActivityResultCallback {
                override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
                    // A missing intent, a non-OK result, an empty list and a failed decode are all
                    // answered as 2000 with null data.
                    if (requestCode == 1001) {//选图回调
                        if (data == null || resultCode != Activity.RESULT_OK) {
                            handler.complete(api.gson.toJson(IResult<String?>(2000, null)))
                        } else {
                            val result = data.getStringArrayListExtra("result")
                            if (result.isNullOrEmpty()) {
                                val write2 = IResult<String?>(
                                    2000, null
                                )
                                handler.complete(api.gson.toJson(write2))
                                return
                            }
                            val path = result[0]
                            // 压缩
                            val context = api.toolsWebView.context
                            // The first decode reads only the bounds, so the image is not loaded
                            // into memory before the scale is known.
                            val options = BitmapFactory.Options()
                            options.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(path, options)
                            var width = options.outWidth.toFloat()
                            var height = options.outHeight.toFloat()
                            // 选择压缩大小
                            val outputDefaultWidth = 744f
                            val outputDefaultHeight = 744f
                            // 计算缩放
                            val wScale = width / outputDefaultWidth
                            val hScale = height / outputDefaultHeight

                            // The scale is the larger ratio to 744, never below 1. Example:
                            // 2976x1488 gives ratios 4 and 2, so scale 4, a target of 744x372 and
                            // an inSampleSize of 4. For 1000x744 the scale is about 1.344,
                            // inSampleSize is 1 and the target is 744x553. A 500x300 image keeps
                            // scale 1 and its size.
                            val scale = Math.max(Math.max(wScale, hScale), 1f)
                            height /= scale
                            width /= scale

                            options.inSampleSize = scale.toInt()
                            options.inJustDecodeBounds = false
                            // inSampleSize is rounded down to a power of two, so the decoded
                            // bitmap is scaled to the computed size.
                            val bitmap = BitmapFactory.decodeFile(path, options)?.let {
                                // maxOf keeps each target side at least 1 px when it rounds down
                                // to zero. A null decode replies 2000 with null data.
                                Bitmap.createScaledBitmap(it, maxOf(width.toInt(), 1), maxOf(height.toInt(), 1), true)
                            } ?: run {
                                val write2 = IResult<String?>(
                                    2000, null
                                )
                                handler.complete(api.gson.toJson(write2))
                                return
                            }
                            // Keeps what follows the first dot: .png gives png, jpg stays jpg, and
                            // a.b.png gives b.png.
                            val ext = selectImageOption.ext.let {
                                val index = it.indexOf('.')
                                if (index != -1) {
                                    it.substring(index + 1)
                                } else {
                                    it
                                }
                            }
                            val compressImagesDir = File("${context.cacheDir.path}/CMTools/compress_images/").also {
                                if (!it.exists()) {
                                    it.mkdirs()
                                }
                            }
                            // Files go to a cache subfolder created on demand and are named by the
                            // current time in milliseconds plus the extension.
                            val name = "image_${System.currentTimeMillis()}.$ext"
                            val file = "${compressImagesDir.path}/$name"

                            val out = FileOutputStream(file)
                            // The format is PNG only when the raw ext option ends with png, and
                            // JPEG otherwise. Quality 75 applies to JPEG; PNG is lossless and
                            // ignores it.
                            bitmap.compress(
                                if (selectImageOption.ext.endsWith("png")) {
                                    Bitmap.CompressFormat.PNG
                                } else {
                                    Bitmap.CompressFormat.JPEG
                                }, 75, out
                            )
                            out.flush()
                            out.close()
                            // The reply reports the scaled bitmap's width and height, not the
                            // original's, along with the saved path under the https-style prefix.
                            val fileData = FileData("https://codemaotools$file", bitmap.width, bitmap.height)
                            val ff = FileResult(listOf(fileData))
                            val write = IResult(
                                2000, ff
                            )
                            handler.complete(api.gson.toJson(write))
                        }
                    }
                }
            })
            // Unlike addImagesSelectImage, toAlbum is called here with only the context.
            PermissionManager.toAlbum(api.toolsWebView.context)
        }

        private fun downloadImageBase64Down(
            api: FileJsApi,
            jsonObject: Any,
            handler: CTCompletionHandler<String>,
        ) {
            // The reply is always 2000, even when base64 or the context is null and nothing is
            // saved. The save itself is left to Base64ToGallerySaver.
            val bcm = api.gson.fromJson(
                (jsonObject as JSONObject).toString(), DownloadImageBase64Data::class.java
            )
            ExtLog.dAIKidsDownloadBase64("web通知原生下载图片:" + bcm.base64?.length)
            val context: Context? = api.toolsWebView?.context
            val base64 = bcm.base64
            if (base64 != null && context != null) {
                ExtLog.dAIKidsDownloadBase64("开始保存图片")
                Base64ToGallerySaver.saveImage(base64, context)
            }
            handler.complete(Gson().toJson(IResult<Any?>(2000)))
            ExtLog.dAIKidsDownloadBase64("通知web保存成功")
        }

        /**
         * Replies with the given code and KnCameraResult.close as data. The callers here pass
         * 7000, 7152 or 10000.
         */
        private fun addCameraImageFail(api: FileJsApi, handler: CTCompletionHandler<String>, code: Int) {
            val data = KnCameraResult.close
            handler.complete(
                api.gson.toJson(
                    IResult(
                        code,
                        data
                    )
                )
            )
            ExtLog.dCamera("通知web拍照添加素材失败:$code")
        }

        private fun addCameraImageExecute(
            api: FileJsApi,
            handler: CTCompletionHandler<String>,
            cameraOptions: KnCameraOptions
        ) {
            // If the camera page is already on top, the call returns without opening another one
            // or replying.
            if (CuActivityUtils.getTopActivity() is CTCameraCaptureActivity) return
            val intent = Intent(
                api.toolsWebView.context,
                CTCameraCaptureActivity::class.java
            )
            // The options are handed to the camera page as JSON under the extra key data.
            intent.putExtra("data", api.gson.toJson(cameraOptions))
            // The launch callback first runs the manager's cameraCloseCallback. On RESULT_OK it
            // replies 2000 with the option type and the image path extra; otherwise it replies
            // 10000.
            api.toolsWebView.cmToolsManager?.launch(intent) {
                ExtLog.dCamera("拍照添加素材结果:" + it.data?.getStringExtra(CTCameraCaptureActivity.imageKey))
                api.toolsWebView.cmToolsManager?.cameraCloseCallback?.invoke()
                if (it.resultCode == Activity.RESULT_OK) {
                    val data = KnCameraResult(
                        cameraOptions.type,
                        it.data?.getStringExtra(CTCameraCaptureActivity.imageKey)
                    )
                    val json = api.gson.toJson(
                        IResult(
                            2000,
                            data
                        )
                    )
                    handler.complete(json)
                    ExtLog.dCamera("通知web拍照添加素材成功:$json")
                } else {
                    addCameraImageFail(api, handler, 10000)
                }
            }
        }

        /**
         * Checks the single storage permission that matches the SDK level, the same one
         * downloadImageBase64 requests.
         */
        private fun hasStoragePermission(context: Context) =
            if (Build.VERSION.SDK_INT < 33) {
                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                    context, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            } else {
                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                    context, Manifest.permission.READ_MEDIA_IMAGES
                )
            }

        /**
         * Builds the dialog message from the app name followed by the storage-request string, adds
         * localized labels for the settings and cancel buttons, and shows the dialog through the
         * scope for the single permission.
         */
        private fun showDeniedSettingsDialog(
            activity: Activity,
            permission: String,
            scope: ForwardScope
        ) {
            val permissionList = arrayListOf(permission)
            val name = CMToolsAppUtils.getAppName(activity) +
                    activity.getString(R.string.toolsdk_permission_storage_request)
            val trim = activity.getString(R.string.toolsdk_permission_tosetting)
            val tittle = ""
            val cancel = activity.getString(R.string.toolsdk_permission_cancel)
            scope.showForwardToSettingsDialog(permissionList, name, tittle, trim, cancel)
        }
    }
}
