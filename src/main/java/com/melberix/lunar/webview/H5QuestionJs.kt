/*
 * Connects a web page to native features through JavaScript bridge methods that parse the page's
 * JSON message and forward the work to the H5QuestionJsInterface passed to the constructor.
 * postMessage dispatches on the message's type field. It covers live-room events, course and step
 * data, first-time guide flags, report events and app info, and falls back to an update prompt for
 * unknown types. The image methods decode a base64 image from the message, request storage
 * permission when isAtLeastT() is false, and write the image to a file for the share library, the
 * QQ SDK or the media scanner. The recording methods use one lazily built JSAudioRecorderHelper
 * and report their state back to the page as JSON strings.
 */
package com.melberix.lunar.webview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface

import androidx.fragment.app.FragmentActivity

import cn.melberix.android.share.interfaces.IshareResult
import cn.melberix.ui.web.core.CompletionHandler

import com.callera.cutils.util.AppUtils
import com.melberix.cmappupdate.CMAppUpdate
import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.AppInfo
import com.melberix.lunar.bean.JsBridgeBaseBean
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.http.DsbridgeApi
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.BitmapUtils
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.JSAudioRecorderHelper
import com.melberix.lunar.util.PermissionUtils
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.SystemUtil
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.isAtLeastT
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.share.NewWxShareUtil
import com.melberix.share.ShareUtil
import com.melberix.utils.util.CuActivityUtils
import com.prinetia.xzz.utils.FileHelper
import com.prinetia.xzz.utils.SPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.StringReader
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Open, so subclasses can override specialLinkJump and the QQ sharing steps. jsImpl is a var, so
 * every bridge call uses whichever interface is set at the moment of the call.
 */
open class H5QuestionJs(var jsImpl: H5QuestionJsInterface) : IMCallJs(jsImpl) {
    /**
     * Created on first use, which is inside shareQQbyPath, with jsImpl.context as it is at that
     * moment. The type is nullable, so every use goes through a safe call.
     */
    val shareQQ: Tencent? by lazy {
        Tencent.createInstance("YOUR_QQ_APP_ID", jsImpl.context, "com.melberix.lunar.qq.fileprovider")
    }

    /**
     * One recorder instance is shared by all recording bridge methods, so startRecord, stopRecord
     * and the interruption callback from recordInterrupted act on the same recorder state.
     */
    val jSAudioRecorderHelper: JSAudioRecorderHelper by lazy { JSAudioRecorderHelper() }

    /**
     * Never reads msg. It always shows the update prompt and completes the page's handler with
     * "error".
     */
    @JavascriptInterface
    fun postMessageAsyn(msg: Any, handler: CompletionHandler<Any>) {
        handleUpdate()
        handler.complete("error")
    }

    /**
     * Synchronous entry point whose String result goes back to the page. It returns null for types
     * that only cause side effects, "error" for unknown types, and data text for the query types.
     */
    @JavascriptInterface
    fun postMessage(msg: Any): String? {
        val bean = GsonUtil.getInstance().fromJson(
                msg.toString(),
                JsBridgeBaseBean::class.java
        )
        // Branches that answer the page return directly. All other branches fall through to the
        // final return null.
        when (bean.type) {
            "LiveRoom_EventCheck" -> {
                //检查直播间事件是否受支持
                (bean.payload)?.let {
                    try {
                        val jsonObject = JSONObject(it.toString())
                        var name = ""
                        if (jsonObject.has("name")) {
                            name = jsonObject.getString("name")
                        }
                        when (name) {
                            "LiveEnd", "LiveError", "LiveExit" -> {
                                return "true"
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        enterLiveRoomError(e.message)
                    }
                }
            }
            "LiveRoom_Event" -> {
                //处理直播间事件
                try {
                    // A null payload skips the parsing and goes to the run block, which reports an
                    // empty-payload error.
                    bean.payload?.let {
                        val jsonObject = JSONObject(it.toString())
                        var name = ""
                        if (jsonObject.has("name")) {
                            name = jsonObject.getString("name")
                        }
                        // Each known event posts its interface callback with runOnUiThread,
                        // because JavaScript bridge calls arrive on a WebView background thread.
                        // When the context is not an Activity, the callback is skipped without any
                        // message.
                        when (name) {
                            "LiveEnd" -> {
                                (jsImpl.context as? Activity)?.runOnUiThread {
                                    jsImpl.enterLiveRoomEnd()
                                }
                            }
                            "LiveExit" -> {
                                (jsImpl.context as? Activity)?.runOnUiThread {
                                    jsImpl.enterLiveRoomExit()
                                }
                            }
                            "LiveError" -> {
                                // errorMsg is optional and null is forwarded when it is absent.
                                // This branch also logs the whole payload text.
                                val error = if (jsonObject.has("errorMsg")) {
                                    jsonObject.getString("errorMsg")
                                } else null

                                (jsImpl.context as? Activity)?.runOnUiThread {
                                    jsImpl.enterLiveRoomError(error)
                                }
                                CMLog.createCustomLog().addIndex("error", it.toString()).commitLogAndException("H5QuestionJs#postMessage#LiveRoom_Event", "直播间JS交互")
                            }
                            else -> enterLiveRoomError("暂不支持此事件：$it")
                        }
                    } ?: run {
                        enterLiveRoomError("解析事件异常：payload 为空")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    enterLiveRoomError(e.message)
                }
            }
            //已进入直播间，返回直播间信息
            "LiveRoom_Ready" -> {
                // The live-room information string is built entirely by the interface and returned
                // unchanged.
                return jsImpl.liveReadyAndReturnLiveRoomInfo()
            }
            "NEED_SHOW_GUIDE" -> {
                // needShowGuide compares the payload with fixed strings and converts the Boolean
                // it returns to "true" or "false".
                return needShowGuide(bean.payload).toString()
            }
            "WEB_REPORT_LUNAR" -> {
                //关卡埋点
                try {
                    // This branch parses payloadStr, whereas the other branches call
                    // payload.toString().
                    val payload = bean.payloadStr
                    val jsonObject = JSONObject(payload)
                    // The event is sent only when report_platform, event_id and map are all
                    // present. If any key is missing, nothing is sent and no error is raised.
                    if (jsonObject.has("report_platform")) {
                        if (jsonObject.has("event_id")) {
                            val event_id = jsonObject.getString("event_id")
                            if (jsonObject.has("map")) {
                                val stringMap = jsonObject.getString("map")
                                // An empty map text gives null, which is replaced by an empty
                                // HashMap when the event is sent.
                                val map: HashMap<String, String>? = if (stringMap != null && stringMap.isNotEmpty()) {
                                    val gson = Gson()
                                    // getString yields JSON text whether map arrived as a nested
                                    // object or as a string. The TypeToken then reads that text as
                                    // HashMap<String, String>.
                                    val reader = JsonReader(StringReader(stringMap))
                                    val type = object : TypeToken<HashMap<String, String>>() {

                                    }.type
                                    gson.fromJson(reader, type)
                                } else null
                                // The flag is checked by substring. Any value containing "1", such
                                // as "1", "12" or "0,1", sends the event with true, and a value
                                // such as "2" sends it with false.
                                val flag = jsonObject.getString("report_platform")
                                if (flag.contains("1")) {
                                    jsImpl.context?.let { context->
                                        CmHelper.sendWebReport(context, event_id, map
                                                ?: HashMap(), true)
                                    }
                                } else {
                                    jsImpl.context?.let { context->
                                        CmHelper.sendWebReport(context, event_id,
                                                map ?: HashMap(), false)
                                    }
                                }
                            }
                        }
                    }

                } catch (e: Exception) {
                    // Any parse failure in the report is printed and otherwise ignored, and the
                    // call returns null.
                    e.printStackTrace()
                }
            }
            "GET_COURSE_INFO" -> {
                // Returns the course text kept by the interface without changing it.
                return jsImpl.courseInfo
            }
            "GET_STEP_INFO" -> {
                return jsImpl.stepInfo
            }
            "STEP_COMPLETE" -> {
                // The payload is forwarded as text. When there is no payload, nothing is
                // forwarded.
                bean.payload?.let {
                    jsImpl.setLevel(it.toString())
                }
            }
            "STEP_ANSWER" -> {
                bean.payload?.let {
                    jsImpl.answerResult(it.toString())
                }
            }
            "GET_APP_INFO" -> {
                // AppInfo is serialized to JSON. The user id falls back to "0" when there is no
                // cached user or the user has no id.
                return GsonUtil.getInstance().toJson(
                        AppInfo(
                                MelbeRixHelper.getCachedUserInfo()?.id?.toString()
                                        ?: "0",
                                "android",
                                SystemUtil.getAppVersionName(),
                                SystemUtil.getOsVersion(),
                                SystemUtil.getVolume()
                        )
                )
            }
            "WEBVIEW_DID_FINISH" -> {

                // Tells the interface that the page has finished loading. The page receives null.
                jsImpl.webLoadFinish()
            }
            else -> {
                // An unknown type shows the update prompt and returns "error" to the page.
                handleUpdate()
                return "error"
            }
        }
        // Reached by the side-effect branches and by live-room checks whose name did not match.
        return null
    }

    /**
     * Posts the interface's error callback to the UI thread, which is skipped when the context is
     * not an Activity. It then logs the given text under the same log tag as the LiveError branch.
     */
    fun enterLiveRoomError(error: String?) {
        (jsImpl.context as? Activity)?.runOnUiThread {
            jsImpl.enterLiveRoomError(null)
        }
        CMLog.createCustomLog().addIndex("error", error).commitLogAndException("H5QuestionJs#postMessage#LiveRoom_Event", "直播间JS交互")
    }

    /**
     * The toast is always shown. The update check runs on the UI thread only when the context is
     * an Activity.
     */
    fun handleUpdate() {
        toastError("当前版本不支持,请更新APP到最新版本~")
        val ctx = jsImpl.context
        if (ctx != null && ctx is Activity) {
            ctx.runOnUiThread {
                CMAppUpdate.checkUpdate()
            }
        }
    }

    /**
     * 检测是否第一次进入
     * @return true - 第一次   false - 不是
     */
    fun needShowGuide(any: Any?): Boolean {
        // Each of the three modes reads its flag with a default of true and then stores false. The
        // first call for a mode therefore returns true and every later call for that mode returns
        // false. For example, "PK" then "PK" gives true then false, and "DRAG" still gives true
        // after that. Any other value, including null, returns false without touching preferences.
        return when (any) {
            "DRAG" -> {
                //拖拽玩法
                val first = SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("sp_first_guide_drag", true)
                SPUtil.getInstance(SPUtil.NAME_COURSE).put("sp_first_guide_drag", false)
                first
            }
            "PK" -> {
                //PK玩法
                val first = SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("sp_first_guide_pk", true)
                SPUtil.getInstance(SPUtil.NAME_COURSE).put("sp_first_guide_pk", false)
                first
            }
            "SELECT" -> {
                //选择题玩法
                val first = SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("sp_first_guide_select", true)
                SPUtil.getInstance(SPUtil.NAME_COURSE).put("sp_first_guide_select", false)
                first
            }
            else -> {
                false
            }
        }
    }

    /**
     * 进行权限校验
     */
    @SuppressLint("CheckResult")
    @JavascriptInterface
    fun save_photo(msg: Any) {
        // When no Activity can be resolved from the context, the request is dropped.
        val activity = getActivity()
        activity?.runOnUiThread {
            // When isAtLeastT() is true, the image is saved without asking for permission.
            // Otherwise it is saved only if RequestPermissionHelper reports success for the shared
            // permissions list.
            if (isAtLeastT()) {
                saveBase64Image(activity, msg)
            } else {
                RequestPermissionHelper.checkPermission(
                        activity,
                        "需要读写文件权限",
                        "分享图片需要文件读写权限哦",
                        permissions
                ) { success ->
                    if (success) {
                        saveBase64Image(activity, msg)
                    }
                }
            }
        }
    }

    /**
     * 获取Activity
     */
    fun getActivity(): Activity? {
        // Returns null when jsImpl has no context. Otherwise CuActivityUtils resolves the Activity
        // from the context.
        val ctx = jsImpl.context ?: return null
        return CuActivityUtils.getActivityByContext(ctx)
    }

    /**
     * h5 调用，分享到微信好友
     */
    @JavascriptInterface
    fun share_wechat_session(msg: Any?) {
        // The WeChat install check only posts a toast to the UI thread. The JSON parsing and the
        // share call below run on the calling bridge thread.
        val activity = getActivity()
        activity?.runOnUiThread {
            if (!NewWxShareUtil.getApi().isWXAppInstalled) {
                toastError(R.string.wx_uninstall)
            }
        }
        try {
            // A null msg becomes the text "null", which JSONObject rejects. The JSONException
            // handler below catches it.
            val result = msg.toString()
            val jsonObject = JSONObject(result)
            if (jsonObject.has("image_base64")) {
                val image_base64 = jsonObject.getString("image_base64")
                val shareUtil = ShareUtil(MainApplication.get())
                shareUtil.shareImage2Person(getActivity()!!, image_base64, object : IshareResult {
                    override fun onSuccess(s: String) {
                        if (activity != null) {
                            activity.runOnUiThread { toastSuccess(R.string.box_word_share_success) }
                        }
                        Log.e("OldJs", "share wechat friend success")
                        // After a successful share, a "ShareReportEvent" broadcast is sent from
                        // the Activity.
                        activity?.sendBroadcast(Intent("ShareReportEvent"))
                    }

                    // Cancel and failure are only logged. The user sees no toast for them.
                    override fun onCancel(s: String) {
                        Log.e("OldJs", "share wechat onCancel = $s")
                    }

                    override fun onFailure(s: String) {
                        Log.e("OldJs", "share wechat friend onFailure = $s")
                    }
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.e("OldJs", "share wechat friend  = " + e.localizedMessage)
        }

    }

    /**
     * The message is ignored. The result is the text the interface provides, and specialLinkJump
     * and getCourseData follow the same pattern.
     */
    @JavascriptInterface
    fun specialLinkNextButtonText(msg: Any?): String {
        return jsImpl.specialLinkNextButtonText()
    }

    @JavascriptInterface
    open fun specialLinkJump(msg: Any?): String {
        return jsImpl.specialLinkJump()
    }

    @JavascriptInterface
    fun getCourseData(msg: Any?): String {
        return jsImpl.courseData
    }

    /**
     * h5 调用，分享到朋友圈
     */
    @JavascriptInterface
    fun share_wechat_timeline(msg: Any?) {
        // Unlike the session share, all the work here runs on the UI thread and stops early when
        // WeChat is not installed.
        val activity = getActivity()
        activity?.runOnUiThread {
            if (!NewWxShareUtil.getApi().isWXAppInstalled) {
                toastError(R.string.wx_uninstall)
                return@runOnUiThread
            }
            try {
                val result = msg.toString()
                val jsonObject = JSONObject(result)
                // When image_base64 is missing, nothing is shared and no message is shown.
                if (jsonObject.has("image_base64")) {
                    val image_base64 = jsonObject.getString("image_base64")
                    val shareUtil = ShareUtil(MainApplication.get())
                    shareUtil.shareImage2Moment(activity, image_base64, object : IshareResult {
                        override fun onSuccess(s: String) {
                            activity.runOnUiThread { toastSuccess(R.string.box_word_share_success) }
                            Log.e("OldJs", "share wechat1 success")
                            activity.sendBroadcast(Intent("ShareReportEvent"))
                        }

                        override fun onCancel(s: String) {
                            Log.e("OldJs", "share wechat1 onCancel = $s")
                        }

                        override fun onFailure(s: String) {
                            Log.e("OldJs", "share wechat1 onFailure = $s")
                        }
                    })
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                Log.e("OldJs", "share wechat1 = " + e.localizedMessage)
            }
        }
    }

    /**
     * h5 调用，分享到QQ
     */
    @JavascriptInterface
    fun qq(msg: Any?) {
        // The Activity is resolved again on each call and may be null. shareQQ returns early in
        // that case.
        shareQQ(getActivity(), msg)
    }

    /**
     * Built once for each instance by buildImagePermissions. save_photo uses it when requesting
     * permission, and shareQQwithImg uses it when checking permission.
     */
    private val permissions = buildImagePermissions()

    open fun shareQQ(activity: Activity?, msg: Any?) {
        // Stops at once when isDestroy reports the Activity as unusable.
        if (isDestroy(activity)) {
            return
        }

        activity?.runOnUiThread {
            try {
                // Any exception from parsing or sharing shows a failure toast. A message without
                // image_base64 does nothing.
                val jsonObject = JSONObject(msg.toString())
                if (jsonObject.has("image_base64")) {
                    val imgBase64 = jsonObject.getString("image_base64")
                    shareQQwithImg(imgBase64, activity)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                toastError("分享失败")
            }
        }
    }

    open fun shareQQwithImg(imgBase64: String, activity: Activity) {
        // An empty image string is logged and dropped before any permission check.
        if (TextUtils.isEmpty(imgBase64)) {
            MLog.e(DsbridgeApi.TAG, String.format(Locale.CHINESE, "share qq onFailure: bitmap is null"))
            return
        }
        // When the permissions are already granted, the share proceeds directly. When isAtLeastT()
        // is true, it proceeds without asking. Otherwise only WRITE_EXTERNAL_STORAGE is requested,
        // and a denial toasts and opens settings through simpleSetting. The request path casts the
        // Activity to FragmentActivity.
        if (PermissionUtils.checkPermission(activity, permissions)) {
            shareQQImage(activity, imgBase64)
        } else {
            if (isAtLeastT()) {
                shareQQImage(activity, imgBase64)
            } else {
                RxPermissions(activity as FragmentActivity)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ?.subscribe { granted ->
                            if (granted) {
                                shareQQImage(activity, imgBase64)
                            } else {
                                toastError("需要读写权限，请授权")
                                PermissionUtils.simpleSetting(activity)
                            }
                        }
            }
        }
    }

    fun shareQQImage(activity: Activity?, imgBase64: String) {
        if (activity != null) {
            // When the base64 text cannot be decoded into a bitmap, a failure toast is shown.
            val targetBitmap = BitmapUtils.base64ToBitmap(imgBase64)
            if (targetBitmap != null) {
                // The file name carries the current milliseconds so that repeated shares do not
                // reuse a name. The image is saved with quality 75, and the toString() of the
                // result is passed on as the path.
                val qqPic = "img_" + System.currentTimeMillis() + ".jpg"
                shareQQbyPath(activity, FileHelper.saveImage(activity, targetBitmap, qqPic, 75).toString())
            } else {
                toastError("分享失败")
            }
        } else {
            toastError("分享失败")
        }
    }

    fun shareQQbyPath(activity: Activity?, path: String) {
        if (activity == null) {
            return
        }
        val params = Bundle()
        // The saved path is parsed as a Uri and resolved to a file path by FileHelper before it is
        // placed in the share parameters.
        val uri = Uri.parse(path)
        params.putString("imageLocalUrl", FileHelper.getUriRealPath(activity, uri))
        params.putInt("req_type", 5)
        // The share stops here only when the SDK reports QQ as not installed. A null shareQQ skips
        // this check and reaches the failure toast from the elvis below.
        if (shareQQ?.isQQInstalled(activity) == false) {
            toastError("未安装QQ")
            return
        }

        shareQQ?.shareToQQ(activity, params, object : IUiListener {
            // Each listener outcome is reported to the user with a toast. Warnings are ignored.
            override fun onComplete(p0: Any?) {
                toastSuccess("分享成功")
            }

            override fun onError(p0: UiError?) {
                toastError("分享失败")
            }

            override fun onCancel() {
                toastError("取消分享")
            }

            override fun onWarning(p0: Int) {
            }

        }) ?: toastError("分享失败")

    }

    @JavascriptInterface
    fun share_mini_program(msg: Any) {
        val activity = getActivity()
        if (activity != null) {
            if (isDestroy(activity)) {
                return
            }
            if (!AppUtils.isAppInstalled(activity, "com.tencent.mm", false)) {
                toastError(R.string.wx_not_installed)
                return
            }
            try {
                val jsonObject = JSONObject(msg.toString())
                // All five keys are required. If any is missing, nothing is shared and no error is
                // shown.
                if (jsonObject.has("url") && jsonObject.has("path") && jsonObject.has("title") && jsonObject.has("desc")
                        && jsonObject.has("username")) {
                    val shareUrl = jsonObject.getString("url")
                    val isUrl = !TextUtils.isEmpty(shareUrl) && shareUrl.contains("http")
                    NewWxShareUtil.shareMiniProgram(jsonObject.getString("username"), jsonObject.getString("path"),
                            jsonObject.getString("title"), jsonObject.getString("desc"),
                            if (isUrl) shareUrl else "", if (isUrl) "" else shareUrl)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun saveBase64Image(activity: Activity?, msg: Any?) {
        try {
            val result = msg.toString()
            val jsonObject = JSONObject(result)
            if (jsonObject.has("image_base64")) {
                val imageBase64 = jsonObject.getString("image_base64")

                // Decoding and writing run on the IO scheduler. The observer callbacks run on the
                // main thread, where views and toasts can be used.
                Observable.create<String> {
                    val bitmap = BitmapUtils.base64ToBitmap(imageBase64)
                    // A bitmap that cannot be decoded goes to onError, which hides the loading
                    // view and shows the save-failed toast.
                    if (bitmap == null) {
                        it.onError(Error("bitmap is null"))
                    } else {
                        // The relative name is "kids/" plus the current milliseconds, so each save
                        // gets its own file.
                        val qqPic = "kids/" + System.currentTimeMillis() + ".jpg"
                        val picFile = FileHelper
                                .saveImage(activity!!, bitmap, qqPic)
                        // When the save returns a null file, an empty path is emitted.
                        it.onNext(picFile?.path ?: "")
                        it.onComplete()
                    }
                }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<String> {
                            // The loading view is shown on subscribe and hidden in onError or
                            // onComplete. onNext runs before onComplete.
                            override fun onSubscribe(d: Disposable) {
                                jsImpl?.showLoading()
                            }

                            override fun onError(e: Throwable) {
                                jsImpl?.hideLoading()
                                toastError(R.string.box_word_save_picture_failed)
                                Log.e("FileHelper", "savePicFile failed : ${e.message}")
                            }

                            override fun onComplete() {
                                jsImpl?.hideLoading()
                            }

                            override fun onNext(filePath: String) {
                                // When the Activity is gone, the scan and the toast are skipped.
                                // onComplete still hides the loading view.
                                if (isDestroy(activity)) {
                                    return
                                }
                                // The media scanner broadcast makes the saved file visible to
                                // gallery apps.
                                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                intent.data = Uri.fromFile(File(filePath))
                                activity?.sendBroadcast(intent)
                                toastSuccess(R.string.box_word_save_picture_success)
                                Log.e("FileHelper", "savePicFile fileName = $filePath")
                            }
                        })
            }
            // Sent as soon as the JSON parses, before the asynchronous save finishes.
            activity?.sendBroadcast(Intent("ShareReportEvent"))
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }
    }

    @JavascriptInterface
    fun h5LoadCompleted(any: Any?) {
        // Stays false when parsing fails, in which case a toast is shown, and also when isSuccess
        // is missing, because optBoolean defaults to false. The interface is told the result in
        // both cases.
        var isSuccess = false
        try {
            val jsonObject = JSONObject(any.toString())
            isSuccess = jsonObject.optBoolean("isSuccess")
        } catch (e: JSONException) {
            toastError(R.string.web_view_web_load_think_loading)
        }
        jsImpl.h5LoadCompleted(isSuccess)
    }

    @JavascriptInterface
    fun startAudioRecording(any: Any?, handler: CompletionHandler<Any>) {
        jsImpl.startAudioRecording(handler)
    }

    @JavascriptInterface
    fun stopAudioRecording(any: Any?) {
        jsImpl.stopAudioRecording()
    }

    @JavascriptInterface
    fun requestRecordPermission(any: Any?, handler: CompletionHandler<Any>?) {
        jsImpl.context?.let { jSAudioRecorderHelper.requestRecordPermission(it, handler) }
    }

    @JavascriptInterface
    fun requestRecordPermission(handler: CompletionHandler<Any>?) {
        jsImpl.context?.let { jSAudioRecorderHelper.requestRecordPermission(it, handler) }
    }

    @JavascriptInterface
    fun canStartRecord(any: Any?): String {
        val jsonObject = JSONObject()
        jsImpl.context?.let { context ->
            jsonObject.apply {
                if (jsImpl.isCalling()) {
                    put("canRecord", false)
                    put("reason", "in_call")
                } else if (!jSAudioRecorderHelper.checkPermission(context)) {
                    put("canRecord", false)
                    put("reason", "no_permission")
                } else {
                    put("canRecord", true)
                }
            }
        } ?: jsonObject.apply {
            put("canRecord", false)
            put("reason", "device_error")
        }

        return jsonObject.toString()
    }

    @JavascriptInterface
    fun startRecord(any: Any?, handler: CompletionHandler<Any>?) {
        jsImpl.context?.let { jSAudioRecorderHelper.startRecord(it, handler) }
    }

    @JavascriptInterface
    fun stopRecord(any: Any?, handler: CompletionHandler<Any>?) {
        jSAudioRecorderHelper.stopRecord(handler)
    }

    @JavascriptInterface
    fun recordInterrupted(any: Any?, handler: CompletionHandler<Any>?) {
        // The page's handler is stored as the error callback. The interface is then given a
        // callback that stops recording and forwards a non-null result to that stored handler.
        jSAudioRecorderHelper.setRecordErrorCallback(handler)
        jsImpl.setRecordErrorCallback { result ->
            jSAudioRecorderHelper.stopRecord()
            result?.let(jSAudioRecorderHelper::callbackRecordError)
        }
    }

    @JavascriptInterface
    fun isInVoiceCall(any: Any?): String {
        val jsonObject = JSONObject()
        jsImpl.context?.let { context ->
            jsonObject.apply {
                put("inCall", jsImpl.isCalling())
            }
        } ?: jsonObject.apply {
            put("inCall", false)
        }

        return jsonObject.toString()
    }

    @JavascriptInterface
    fun canPlayTxtToAudio(any: Any?): String {
        val jsonObject = JSONObject().apply {
            // Serialized through GsonUtil.parseGson, unlike the other status methods, which call
            // JSONObject.toString().
            put("canPlay", jsImpl.canPlayTxtToAudio())
        }

        return GsonUtil.parseGson(jsonObject)
    }

    companion object {}
}
