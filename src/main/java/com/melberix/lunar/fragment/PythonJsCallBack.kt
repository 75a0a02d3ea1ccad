/*
 * Connects a Python editor web page to the app through the WebJsCallbackHelper base class. Page
 * callbacks become postValue calls on LiveData in PythonVM, and sync queries get JSON answers.
 * Loading starts in startLoadPython, which reads the view model's PythonDB and works through a
 * fallback chain: saved content, then work id, then file URL, then an empty work. Each step moves
 * on only when the one before fails or has no data, and every path ends in notifyLoadStatus. Other
 * methods read, share, upload or reset the current work. When viewmodel is null, most of them post
 * nothing or report false.
 */
package com.melberix.lunar.fragment

import android.text.TextUtils
import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.StudyPartnerStatus
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.utils.ButtonCallback
import com.melberix.lunar.download.FileUtil
import com.melberix.lunar.download.resourcedb.PythonDB
import com.melberix.lunar.util.ClipUtil
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.UploadFileUtils
import com.melberix.lunar.viewmodel.PythonVM
import com.melberix.pythonmobile.helper.WebJsCallbackHelper
import okhttp3.internal.toLongOrDefault
import org.json.JSONObject
import java.io.File

open class PythonJsCallBack(val viewmodel: PythonVM?) : WebJsCallbackHelper() {

    /*
    python 按钮操作回调
     */
    private var buttonCallback: ButtonCallback? = null

    /*
    埋点参数
     */
    private var reportParam: HashMap<String, String>? = null

    fun setReportParam(reportParam: HashMap<String, String>?) {
        this.reportParam = reportParam
    }

    override fun onWood2InitComplete(success: Boolean) {
        // Logs the result and then posts it to initStatus, so observers get it on the main thread
        // even if this callback runs elsewhere.
        CMLog.createCustomLog().addIndex("success", success.toString())
            .commitLogAndException("PythonJsCallBack", "Python工具初始化回调")
        viewmodel?.initStatus?.postValue(success)
    }

    override fun onSaveWorkComplete(
        success: Boolean,
        triggerImmediatelySaveServiceWork: Boolean,
        params: Map<String?, Any?>?,
        msg: String
    ) {
        // The base class handles the event first; a failed save is then logged with its
        // parameters, and both outcomes are posted to autoSaveStatus.
        super.onSaveWorkComplete(success, triggerImmediatelySaveServiceWork, params, msg)
        if (!success) {
            CMLog.createCustomLog()
                .addIndex("saveToServer", triggerImmediatelySaveServiceWork.toString())
                .addIndex("params", GsonUtil.parseGson(params))
                .addIndex("msg", msg)
                .addIndex("success", "false")
                .commitLogAndException("PythonJsCallBack", "onSaveWorkCompleteFailed")
        }
        viewmodel?.autoSaveStatus?.postValue(success)
    }

    override fun onReceiveSyncMessage(msg: JSONObject, type: Any): String? {
        // Only the clipboard and report-info types return a string to the page; every other path
        // returns null. A missing or mistyped payload or key throws, lands in the catch, and
        // leaves the matching status unposted.
        try {
            when (type) {
                "WORK_PLAYING_CHANGED" -> {
                    // The hard cast throws when payload is absent or not a JSONObject; the catch
                    // below absorbs it.
                    val playData = msg["payload"] as JSONObject
                    val playing = playData.getBoolean("playing")
                    viewmodel?.runStatus?.postValue(playing)
                }
                "VIRTUAL_KEYBOARD_VISIBLE_CHANGED" -> {
                    val keyBoardData = msg["payload"] as JSONObject
                    val visible = keyBoardData.getBoolean("visible")
                    viewmodel?.keyBoardStatus?.postValue(visible)
                }
                "PASTEBOARD_GET_CONTENT" -> {
                    val jsonObject = JSONObject()
                    jsonObject.put("content", ClipUtil.paste())
                    MLog.d("PythonFragment", "剪切板内容: $jsonObject")
                    return jsonObject.toString()
                }
                "WORK_ASSET_DIALOG_VISIBLE_CHANGED" -> {
                    val mucaiData = msg["payload"] as JSONObject
                    val visible = mucaiData.getBoolean("visible")
                    viewmodel?.suCaiStatus?.postValue(visible)
                }
                "COURSE_GET_REPORT_INFO" -> {
                    return getReportParamMap()
                }
                "STUDY_PARTNER_SET_VISIBLE" -> {
                    // The safe cast gives null visible and trigger when payload is not an object.
                    // A payload object without "visible" or "trigger" still throws and is caught.
                    val visible = (msg["payload"] as? JSONObject)?.getBoolean("visible")
                    val trigger = (msg["payload"] as? JSONObject)?.getString("trigger")
                    viewmodel?.studyPartnerStatus?.postValue(StudyPartnerStatus(visible, trigger))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Builds a JSON object with eight fixed keys, filling in "" for each key that is missing or
     * when reportParam is null. For example, a map holding only course_id "12" produces "12" for
     * course_id and "" for the other seven keys.
     */
    fun getReportParamMap(): String {
        val map = JSONObject()
        map.put("package_id",reportParam?.get("package_id")?:"")
        map.put("package_name",reportParam?.get("package_name")?:"")
        map.put("term_id",reportParam?.get("term_id")?:"")
        map.put("course_id",reportParam?.get("course_id")?:"")
        map.put("course_name",reportParam?.get("course_name")?:"")
        map.put("link_id",reportParam?.get("link_id")?:"")
        map.put("step_id",reportParam?.get("step_id")?:"")
        map.put("step_name",reportParam?.get("step_name")?:"")
        return map.toString()
    }

    override fun onlyCallbackUnHandlerProto(): Boolean {
        return super.onlyCallbackUnHandlerProto()
    }

    /**
     * 启动加载
     */
    fun startLoadPython() {
        // Neither a null viewmodel nor a null pythonDB reaches a loader; both report load failure
        // at once.
        val db = viewmodel?.pythonDB
        if (db != null) {
            if (db.sucaiId == 0L) {//非素材源
                loadContent(db)
            } else {//素材源
                loadLesson(db)
            }
        } else {
            notifyLoadStatus(false)
        }
    }

    /**
     * Material-source path. Saved content is tried first, and if it is empty or fails to open, the
     * chain drops to loadByWorkId.
     */
    fun loadLesson(db: PythonDB) {
        if (!TextUtils.isEmpty(db.savedContent)) {
            CMLog.createCustomLog().addIndex("savedContent", db.savedContent)
                .commitLogAndException("PythonJsCallBack", "开始加载本地作品")
            openWorkByContentV2(
                db.title,
                content = db.savedContent,
                db.runMode,
                db.addition
            ) { _, success, _ ->
                CMLog.createCustomLog().addIndex("success", success.toString())
                    .commitLogAndException("PythonJsCallBack", "加载本地作品结果")
                if (success) {
                    notifyLoadStatus(success)
                } else {
                    loadByWorkId(db)
                }
            }
        } else {
            loadByWorkId(db)
        }
    }

    fun loadContent(db: PythonDB) {
        // Unlike loadLesson, saved content here has no fallback: whether it opens or fails, the
        // result is reported directly. Without saved content the chain goes to the work id, then
        // the URL, then an empty work.
        if (TextUtils.isEmpty(db.savedContent)) {
            if (!db.workId.isNullOrEmpty()) {
                loadByWorkId(db)
            } else {
                if (!db.pythonFileUrl.isNullOrEmpty()) {
                    loadByUrl(db)
                } else {
                    loadEmpty()
                }
            }
        } else {
            openWorkByContentV2(
                db.title,
                content = db.savedContent,
                db.runMode,
                db.addition
            ) { _, success, _ ->
                notifyLoadStatus(success)
            }
        }
    }

    /**
     * 还原作品
     */
    open fun reset(db: PythonDB?) {
        // A reset only ever reopens from pythonFileUrl; a null db or an empty URL reports reset
        // failure without opening anything.
        if (db != null) {
            if (TextUtils.isEmpty(db.pythonFileUrl)) {
                notifyResetStatus(false)
            } else {
                openWorkByUrlInWeb(db.pythonFileUrl!!) { _, success, _ ->
                    CMLog.createCustomLog().addIndex("success", success.toString())
                        .addIndex("url", db.pythonFileUrl)
                        .commitLogAndException("PythonJsCallBack", "resetByUrl")
                    notifyResetStatus(success)
                }
            }
        } else {
            notifyResetStatus(false)
        }
    }

    /**
     * The order matters here. checkOriginContent runs first, then getCurrentContent stores the
     * current work in the view model. Only after that is the project compared with originContent,
     * and the callback receives the comparison result.
     */
    fun checkHasUpdateContent(callback: (Boolean) -> Unit) {
        if (viewmodel != null) {
            viewmodel.checkOriginContent {
                    getCurrentContent { currentContent ->
                        checkIfCurrentWoodProjectChanged(viewmodel.originContent) {
                            callback.invoke(it)
                        }
                    }
                }
        } else {
            callback.invoke(false)
        }
    }

    fun loadByWorkId(db: PythonDB) {
        // The work id must be non-empty and parse to a non-zero Long. "0", or "abc" (which falls
        // back to the default 0), skips straight to loadByUrl.
        if (!TextUtils.isEmpty(db.workId) && db.workId.toLongOrDefault(0L) != 0L) {
            CMLog.createCustomLog().addIndex("workId", db.workId)
                .commitLogAndException("PythonJsCallBack", "开始加载workID")
            openWorkByWorkIdV2(
                db.workId,
                db.title,
                db.runMode,
                db.addition
            ) { _, success, _ ->
                CMLog.createCustomLog().addIndex("success", success.toString())
                    .addIndex("workId", db.workId)
                    .commitLogAndException("PythonJsCallBack", "加载workID结果")
                if (success) {
                    notifyLoadStatus(success)
                } else {
                    loadByUrl(db)
                }
            }
        } else {
            loadByUrl(db)
        }
    }

    fun loadByUrl(db: PythonDB) {
        // An empty URL, or a URL that fails to open, falls to loadEmpty.
        if (TextUtils.isEmpty(db.pythonFileUrl)) {
            loadEmpty()
        } else {
            CMLog.createCustomLog().addIndex("url", db.pythonFileUrl)
                .commitLogAndException("PythonJsCallBack", "开始加载PythonUrl")
            openWorkByUrlInWeb(db.pythonFileUrl) { _, success, _ ->
                CMLog.createCustomLog().addIndex("success", success.toString())
                    .addIndex("url", db.pythonFileUrl)
                    .commitLogAndException("PythonJsCallBack", "加载PythonUrl结果")
                if (success) {
                    notifyLoadStatus(success)
                } else {
                    loadEmpty()
                }
            }
        }
    }

    /**
     * Last step of every load chain: it opens a work with an empty title and empty content, and
     * reports that result whatever it is.
     */
    fun loadEmpty() {
        CMLog.createCustomLog()
            .commitLogAndException("PythonJsCallBack", "开始加载空作品")
        openWorkByContentV2("", "") { _, success, _ ->
            CMLog.createCustomLog().addIndex("success", success.toString())
                .commitLogAndException("PythonJsCallBack", "加载空作品结果")
            notifyLoadStatus(success)
        }
    }

    /**
     * The view model supplies the name, content, run mode and addition for the id. The open result
     * is only logged, and no status LiveData is posted.
     */
    fun resetDataByWorkId(workId: Long) {
        viewmodel?.resetDataByWorkId(
            workId
        ) { workName, content, runMode, addition ->
            openWorkByContentV2(workName, content, runMode, addition) { res, success, msg ->
                CMLog.createCustomLog()
                    .addIndex("success", success.toString())
                    .addIndex("workId", workId.toString())
                    .addIndex("msg", msg)
                    .addIndex("res", GsonUtil.parseGson(res))
                    .commitLogAndException("PythonJsCallBack", "resetDataByWorkId")
            }
        }
    }

    /**
     * The callback runs after the content fetch whether the fetch succeeded or not; only a
     * successful fetch is stored in the view model.
     */
    open fun saveCurrentContent(function: (() -> Unit)?) {
        getCurrentContent {
            function?.invoke()
        }
    }

    open fun getShareContent(function: ((Boolean, String?) -> Unit)?) {
        getShareWorkContent { _, success, _, content ->
            function?.invoke(success, content)
        }
    }

    /**
     * On success the content, name and addition are saved through the view model; on failure the
     * callback gets "" and nothing is stored.
     */
    fun getCurrentContent(callback: (String) -> Unit) {
        getCurrentWorkContentV2 { _, success, _, content, name, addition ->
            var data = content
            if (success) {
                viewmodel?.saveCurrentContent(content,name,addition)
            } else {
                data = ""
            }
            callback.invoke(data)
        }
    }

    open fun sharePython(callback: (String?) -> Unit) {
        // The first lambda argument is the success flag and the second is the content. The content
        // is written to the temp upload path and uploaded, the uploader is reset, and the upload
        // result is passed on. Failure or empty content yields null.
        getShareContent { content, result ->
            CMLog.createCustomLog()
                .addIndex("success", content.toString())
                .addIndex("content", result.toString())
                .commitLogAndException("PythonJsCallBack", "getShareContent")
            if (content && !TextUtils.isEmpty(result)) {
                val file = File(getUploadPath())
                FileUtil.writeFile(file.absolutePath, result, false)
                UploadFileUtils.getInstance().uploadFile(file) {
                    UploadFileUtils.getInstance().reset()
                    callback.invoke(it)
                }
            } else {
                callback.invoke(null)
            }
        }
    }

    /**
     * On success the returned map's values are copied into pythonDB, needUpload is cleared to 0,
     * and the record is persisted through updateDB. toString on a missing map entry yields the
     * text "null", not an empty string.
     */
    fun uploadWork(callback: ((Boolean, String, String) -> Unit)?) {
        saveCurrentWork { _, success, msg, map ->
            CMLog.createCustomLog()
                .addIndex("success", success.toString())
                .addIndex("params", GsonUtil.parseGson(map))
                .commitLogAndException("PythonJsCallBack", "uploadWork")
            if (success) {
                val workId = map?.get("work_id").toString()
                val content = map?.get("content").toString()
                val title = map?.get("name").toString()
                val addition = map?.get("addition").toString()
                viewmodel?.pythonDB?.apply {
                    this.savedContent = content
                    this.workId = workId
                    this.needUpload = 0
                    this.addition = addition
                    viewmodel.updateDB(this)
                }
                callback?.invoke(true, workId, content)
            } else {
                callback?.invoke(false, "", "")
            }
        }
    }

    /**
     * Deletes any file already at the fixed cache path so the next write starts from nothing; it
     * returns the path, not a File.
     */
    fun getUploadPath(): String {
        val path = MainApplication.get().cacheDir.absolutePath + "/python" + "/uploadtemp"
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
        return path
    }

    /**
     * Called after every load outcome, success or failure. When materialsUrl is set, it also
     * registers a material category, using "课程" as the type name when none is given, and ignores
     * that call's result.
     */
    fun notifyLoadStatus(success: Boolean) {
        viewmodel?.loadStatus?.postValue(success)
            viewmodel?.pythonDB?.let {
                if (!TextUtils.isEmpty(it.materialsUrl)) {
                    addMaterialClassification(
                        if (TextUtils.isEmpty(it.materialsUrlTypeName)) "课程" else it.materialsUrlTypeName,
                        it.materialsUrl
                    ) { code1, msg1, success1 -> }
                }
            }
    }

    fun notifyResetStatus(success: Boolean) {
        viewmodel?.resetStatus?.postValue(success)
    }

    /**
     * Maps sidebar ids to ButtonCallback methods; BUTTON_MORE goes to onExit, and unknown ids are
     * ignored.
     */
    override fun onSidebarClick(id: String) {
        when (id) {
            "BUTTON_RETURN" -> {
                buttonCallback?.onReturn()
            }
            "BUTTON_VIEW_BACK" -> {
                buttonCallback?.onViewBack()
            }
            "BUTTON_MORE" -> {
                buttonCallback?.onExit()
            }
            "BUTTON_TIPS" -> {
                buttonCallback?.onTips()
            }
            "BUTTON_COMPLETE" -> {
                buttonCallback?.onComplete()
            }
            else -> {
            }
        }
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    fun setButtonCallback(buttonCallback: ButtonCallback?): PythonJsCallBack {
        this.buttonCallback = buttonCallback
        return this
    }
}
