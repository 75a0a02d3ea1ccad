/*
 * Exposes native functions to JavaScript running in a WebView. Each @JavascriptInterface method
 * takes one argument from the page, usually JSON text or a JSONObject, and either returns a string
 * or number at once or passes the work to the JsInterface held in jsImp and its activity. Bridge
 * calls arrive on a WebView background thread, so UI work is moved onto the activity's UI thread
 * with runOnUiThread, changeToMainThread or a main-looper Handler. Image sharing and saving decode
 * a base64 payload into a bitmap, write it with FileHelper, then pass the Uri to a share SDK or a
 * media-scanner broadcast, asking for storage permission first on older Android versions. State
 * shared across calls is the lazily created Tencent instance, the permission list, the listener
 * from setJsListener and the switch LiveData.
 */
package com.melberix.lunar.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import cn.melberix.android.share.interfaces.IshareResult
import cn.melberix.ui.web.core.CompletionHandler

import com.callera.cutils.util.AppUtils
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.AsoReportEvent
import com.melberix.lunar.bean.JsBridgeBaseBean
import com.melberix.lunar.bean.ShareNativeBean
import com.melberix.lunar.bean.TemplateToCreatePage
import com.melberix.lunar.bean.WebTitleConfig
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.data.CertificateBean
import com.melberix.lunar.dialog.pop.ShareCertificateDialog
import com.melberix.lunar.goLogin
import com.melberix.lunar.router
import com.melberix.lunar.routerErrorToast
import com.melberix.lunar.encode
import com.melberix.lunar.http.DsbridgeApi
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.APPUtils
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.BitmapUtils
import com.melberix.lunar.util.ClipUtil
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.PermissionUtils
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.SoundPoolManager
import com.melberix.lunar.util.SystemUtil
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.isAtLeastT
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.jumpToApp
import com.melberix.lunar.util.jumpToAppMarket
import com.melberix.lunar.util.getMiniProgramName
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.share.NewWxShareUtil
import com.melberix.share.ShareUtil
import com.melberix.share.showNativePop
import com.melberix.share.showShareDefaultWithMiniProgram
import com.prinetia.xzz.utils.FileHelper
import com.prinetia.xzz.utils.ThreadPoolUtil
import com.prinetia.xzz.utils.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.lanreza.commonui.xpopup.XPopup
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.StringReader
import java.util.HashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Bridge object whose methods the page calls by name; jsImp supplies the activity and page
 * callbacks, and most methods use safe calls on it, so a null jsImp or activity usually makes the
 * call do nothing.
 */
open class OldJs(var jsImp: JsInterface?) {

    /**
     * Set only through setJsListener and read only by postMessageSyn; while it is null, the sensor
     * toggle messages are accepted but have no effect.
     */
    private var jsListener: DsbridgeApi.JsListener? = null

    /**
     * Created lazily by is_qq_installed or shareQQbyPath, whichever runs first, and reused by both
     * afterward, so both paths work with one instance.
     */
    var shareQQ: Tencent? = null

    /**
     * Permission set checked before images are saved or shared on older API levels; it is a var,
     * so the set can be replaced at runtime.
     */
    var permissions = buildImagePermissions()

    /**
     * Written only by switch_intercept_back with postValue, because bridge calls do not run on the
     * main thread; observers read it to decide whether back presses are intercepted.
     */
    val switch = MutableLiveData<Boolean>()

    @JavascriptInterface
    fun native_login(data: Any?) {
        // goLogin opens UI, so it runs on the UI thread with the source tag "web"; the argument
        // from the page is ignored.
        jsImp?.act?.runOnUiThread {
            goLogin(jsImp?.act, "web")
        }
    }

    @JavascriptInterface
    fun get_app_version(data: Any?): String {
        // Returns the app's version name from the application context; the page's argument is
        // unused.
        val versionName = APPUtils.getVersionName(MainApplication.get())
        return versionName
    }

    @JavascriptInterface
    fun request_device_info(data: Any?): String {
        // Serializes an AsoReportEvent built with the fixed argument 4 to JSON; nothing from the
        // page affects the result.
        var requestAppMobileInfo = AsoReportEvent(4)
        return GsonUtil.getInstance().toJson(requestAppMobileInfo)
    }

    @JavascriptInterface
    fun begin_native_track(data: Any?): String {
        // The empty string is returned so the page always gets a string back, whether or not jsImp
        // exists.
        jsImp?.beginNativeTrack()
        return ""
    }

    @JavascriptInterface
    fun get_app_mobile_request(data: Any?): String {
        // Falls back to an empty string when jsImp or its appMobileInfo is null.
        return jsImp?.appMobileInfo ?: ""
    }

    @JavascriptInterface
    fun open_wechat_official_account(data: Any): String {
        // The raw payload text goes to the clipboard and the success toast is queued before the
        // launch attempt, so the clipboard is filled whether openWxApp succeeds or not; the page
        // receives "fail" or "success".
        val strData = data.toString()
        ClipUtil.clip(jsImp?.act, strData, false)
        jsImp?.act?.runOnUiThread {
            toastSuccess(R.string.wx_in_clipboard)
        }
        return if (!ShareUtil(jsImp?.act).openWxApp()) {
            jsImp?.act?.runOnUiThread {
                toastError(R.string.wx_app_open_failed)
            }
            "fail"
        } else {
            "success"
        }
    }

    @JavascriptInterface
    fun check_or_start_app(json: Any) {
        // All the work, including the app check and the launch, runs on the UI thread, and no
        // result is returned to the page.
        jsImp?.act?.runOnUiThread {
            try {
                var packageName: String? = null
                var routerUrl: String? = null
                // Only JSONObject payloads are read; for a plain string, both values stay null,
                // neither branch below matches, and the call does nothing.
                if (json is JSONObject) {
                    if (json.has("applicationId")) {
                        packageName = json.getString("applicationId")
                    }
                    if (json.has("router")) {
                        routerUrl = json.getString("router")
                    }
                }
                // When the target is this app, the router handles routerUrl inside the app; a null
                // routerUrl is passed to it as is.
                if (packageName == Utils.getApp().packageName) {
                    router(Utils.getApp().applicationContext, routerUrl)
                } else if (packageName != null) {
                    val applicationContext = Utils.getApp().applicationContext
                    // An installed app is launched with routerUrl; otherwise the app market page
                    // for that package is opened.
                    if (AppUtils.isAppInstalled(applicationContext, packageName, false)) {
                        jumpToApp(routerUrl, packageName)
                    } else {
                        jumpToAppMarket(packageName)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                toastError("跳转应用异常")
            }
        }
    }

    @JavascriptInterface
    fun is_wechat_installed(data: Any?): String {
        // Returns the text "true" or "false" rather than a Boolean, matching is_qq_installed.
        return if (ShareUtil(jsImp?.act).isWxInstalled()) "true" else "false"
    }

    @JavascriptInterface
    fun is_qq_installed(data: Any?): String {

        var installed: Boolean = false
        // Without an activity no Tencent instance is created and the answer stays "false".
        jsImp?.act?.let {
            if (shareQQ == null)
                shareQQ = Tencent.createInstance(
                    "YOUR_QQ_APP_ID", it, "com.melberix.lunar.qq.fileprovider"
                )
            installed = shareQQ?.isQQInstalled(it) ?: false
        }

        return if (installed) "true" else "false"
    }

    @JavascriptInterface
    fun get_user_id(data: Any?): Long {
        // Returns 0 when jsImp is missing or its userID is null.
        return jsImp?.userID ?: 0
    }

    @JavascriptInterface
    fun show_failure_view(data: Any?) {
        jsImp?.act?.runOnUiThread {
            jsImp?.showError()
        }
    }

    @JavascriptInterface
    fun share_wechat_timeline(data: Any?) {
        jsImp?.act?.runOnUiThread {
            // Stops with a toast before the payload is parsed when the share API reports that the
            // app is not installed.
            if (!NewWxShareUtil.api.isWXAppInstalled) {
                toastError(R.string.un_install_wx)
                return@runOnUiThread
            }
            try {
                val strData = data.toString()
                val json = JSONObject(strData)
                // Only the image_base64 key is used; a payload without it shares nothing and gives
                // no feedback.
                if (json.has("image_base64")) {
                    val base64 = json.getString("image_base64")
                    ShareUtil(MainApplication.get()).shareImage2Moment(
                        jsImp?.act!!, base64,
                        object : IshareResult {
                            override fun onSuccess(platform: String) {
                                jsImp?.act?.runOnUiThread {
                                    toastSuccess(R.string.share_success)
                                }
                                Log.e("OldJs", "share wechat1 success")
                                // The ShareReportEvent broadcast is sent only from onSuccess;
                                // cancel and failure are only logged.
                                jsImp?.act?.sendBroadcast(Intent("ShareReportEvent"))
                            }

                            override fun onCancel(platform: String) {
                                Log.e("OldJs", "share wechat1 onCancel = $platform")
                            }

                            override fun onFailure(reason: String) {
                                Log.e("OldJs", "share wechat1 onFailure = $reason")
                            }
                        }
                    )
                }
            } catch (e: JSONException) {
                // Only JSON parsing errors are caught here, and they are only logged.
                e.printStackTrace()
                Log.e("OldJs", "share wechat1 = ${e.localizedMessage}")
            }
        }
    }

    @JavascriptInterface
    fun qq(data: Any?) {
        // Passes the current activity, which may be null, to shareQQ along with the raw payload.
        shareQQ(jsImp?.act, data)
    }

    fun shareQQ(activity: Activity?, data: Any?) {
        // Returns early when isDestroy reports the activity as destroyed; the parsing and sharing
        // then run on its UI thread.
        if (activity.isDestroy()) return
        activity?.runOnUiThread {
            try {
                val strData = data.toString()
                val json = JSONObject(strData)
                if (json.has("image_base64")) {
                    val base64 = json.getString("image_base64")
                    // Any exception from parsing, casting or sharing further down is caught below
                    // and shown as a failure toast.
                    shareQQwithImg(base64, activity)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                toastError("分享失败")
            }
        }
    }


    fun shareQQwithImg(imgBase64: String, activity: Activity) {

        // An empty base64 string is logged and dropped without a toast.
        if (TextUtils.isEmpty(imgBase64)) {
            MLog.e(
                DsbridgeApi.TAG,
                String.format(Locale.CHINESE, "share qq onFailure: bitmap is null")
            )
            return
        }
        // With the permission set already granted, the image is shared at once.
        if (PermissionUtils.checkPermission(activity, permissions)) {
            shareQQImage(activity, imgBase64)
        } else {
            // When isAtLeastT is true, the share goes ahead without any permission request.
            if (isAtLeastT()) {
                shareQQImage(activity, imgBase64)
                return
            }
            // RxPermissions needs a FragmentActivity; if the cast fails, the ClassCastException
            // reaches shareQQ's catch block and appears as a failure toast.
            val rxPermission = RxPermissions(activity as FragmentActivity)
            rxPermission.request(
                "android.permission.WRITE_EXTERNAL_STORAGE",
            )?.subscribe { granted ->
                if (granted) {
                    shareQQImage(activity, imgBase64)
                } else {
                    toastError("需要读写权限，请授权")
                    PermissionUtils.simpleSetting(activity)
                }
            }
        }

    }

    private fun shareQQImage(activity: Activity?, imgBase64: String) {
        if (activity == null) {
            toastError("分享失败")
            return
        }
        // The base64 text is decoded here; a null bitmap ends the share with a failure toast.
        val bitmap: Bitmap? = BitmapUtils.base64ToBitmap(imgBase64)
        if (bitmap != null) {
            // The millisecond timestamp gives each saved file its own name, for example
            // img_1700000000000.jpg; the image is saved at quality 75.
            val targetFileName = "img_" + System.currentTimeMillis() + ".jpg"
            val finalUri = FileHelper.saveImage(activity, bitmap, targetFileName, 75)

            shareQQbyPath(activity, finalUri.toString())
        } else {
            toastError("分享失败")
        }
    }

    private fun shareQQbyPath(activity: Activity?, imagePath: String) {
        activity ?: return
        val params = Bundle()
        val uri = Uri.parse(imagePath)
        // The SDK receives a file path rather than a Uri, so the saved Uri is resolved to a real
        // path through FileHelper.
        params.putString("imageLocalUrl", FileHelper.getUriRealPath(activity, uri))
        params.putInt("req_type", 5)


        // Same lazy creation as in is_qq_installed, so whichever call comes first builds the
        // shared instance.
        if (shareQQ == null)
            shareQQ = Tencent.createInstance(
                "YOUR_QQ_APP_ID",
                activity,
                "com.melberix.lunar.qq.fileprovider"
            )
        // Only an explicit false stops the share; if shareQQ is still null, the elvis branch below
        // shows the failure toast instead.
        if (shareQQ?.isQQInstalled(activity) == false) {
            toastError("未安装QQ")
            return
        }
        // Each SDK callback maps to a toast and onWarning does nothing; the elvis fallback runs
        // only when shareQQ is null.
        shareQQ?.shareToQQ(activity, params, object : IUiListener {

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
    fun share_wechat_session(data: Any?) {
        // This check only posts a toast to the UI thread; the parsing and sharing below run on the
        // calling bridge thread.
        jsImp?.act?.runOnUiThread {
            if (!NewWxShareUtil.api.isWXAppInstalled) {
                toastError(R.string.un_install_wx)
            }
        }
        try {
            val strData = data.toString()
            val json = JSONObject(strData)
            if (json.has("image_base64")) {
                val base64 = json.getString("image_base64")
                // Shares the decoded image to a single chat, using the same callbacks and success
                // broadcast as share_wechat_timeline.
                ShareUtil(MainApplication.get()).shareImage2Person(
                    jsImp?.act!!, base64,
                    object : IshareResult {
                        override fun onSuccess(platform: String) {
                            jsImp?.act?.runOnUiThread {
                                toastSuccess(R.string.share_success)
                            }
                            Log.e("OldJs", "share wechat friend success")
                            jsImp?.act?.sendBroadcast(Intent("ShareReportEvent"))
                        }

                        override fun onCancel(platform: String) {
                            Log.e("OldJs", "share wechat onCancel = $platform")
                        }

                        override fun onFailure(reason: String) {
                            Log.e("OldJs", "share wechat friend onFailure = $reason")
                        }
                    }
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.e("OldJs", "share wechat friend  = ${e.localizedMessage}")
        }

    }

    @SuppressLint("CheckResult")
    @JavascriptInterface
    fun save_photo(data: Any) {
        jsImp?.act?.runOnUiThread {
            // When isAtLeastT is true, the image is saved without asking for any permission.
            if (isAtLeastT()) {
                saveBase64Image(data)
                return@runOnUiThread
            }
            val act = jsImp?.act!!
            // Permission is asked in two steps: first the explanatory dialog from
            // RequestPermissionHelper, then an RxPermissions request for WRITE_EXTERNAL_STORAGE; a
            // denial in the first step ends the flow silently.
            RequestPermissionHelper.checkPermission(
                activity = act,
                title = "需要读写文件权限",
                content = "分享图片需要文件读写权限哦",
                permissions = permissions,
            ) { granted ->
                if (granted) {
                    RxPermissions(jsImp?.act!!).requestEach(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(object : DisposableObserver<Permission>() {

                            override fun onNext(t: Permission) {

                                // A denied permission is routed into onError, which only logs, so
                                // the user sees no toast.
                                if (t.granted) {
                                    //保存图片
                                    saveBase64Image(data)
                                } else {
                                    onError(IllegalArgumentException(jsImp?.act?.getString(R.string.save_pic_denied)))
                                }
                            }

                            override fun onError(e: Throwable) {
                                Log.e("OldJs", "pic save failed")
                            }

                            override fun onComplete() {
                                Log.e("OldJs", "pic onComplete")
                            }
                        })
                }
            }
        }
    }

    private fun saveBase64Image(data: Any) {
        try {
            val strData = data.toString()
            val json = JSONObject(strData)
            if (json.has("image_base64")) {
                // The subscription starts on the main thread, so the showLoading call in
                // onSubscribe runs there.
                changeToMainThread {
                    val base64 = json.getString("image_base64")
                    // Decoding and writing run on the io scheduler; the result, or the "bitmap is
                    // null" error, comes back on the main thread.
                    Observable.create<String> {
                        val bitmap = BitmapUtils.base64ToBitmap(base64)
                        if (bitmap != null) {
                            // Files go under the kids/ prefix, named by millisecond timestamp, for
                            // example kids/1700000000000.jpg.
                            val fileName = "kids/" + System.currentTimeMillis() + ".jpg"
                            val newFileUri =
                                FileHelper.saveImage(jsImp?.act!!, bitmap, fileName)
                            // Emits the Uri's path, or an empty string when the Uri or its path is
                            // null, then completes.
                            it.onNext(newFileUri?.path ?: "")
                            it.onComplete()
                        } else {
                            it.onError(Error("bitmap is null"))
                        }
                    }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<String> {
                            override fun onComplete() {
                                // onNext runs before this call, so the loading indicator stays up
                                // while the scan broadcast and toast are sent.
                                jsImp?.hideLoading()
                            }

                            override fun onSubscribe(d: Disposable) {
                                jsImp?.showLoading()
                            }

                            override fun onNext(filePath: String) {
                                // Skips the scan and the toast when isDestroy reports the activity
                                // as destroyed; onComplete still hides the loading indicator.
                                if (jsImp?.act.isDestroy()) return
                                val intent =
                                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                intent.data = Uri.fromFile(File(filePath))
                                jsImp?.act?.sendBroadcast(intent)

                                toastSuccess(R.string.save_pic_success)
                                Log.e("FileHelper", "savePicFile fileName = $filePath")
                            }

                            override fun onError(e: Throwable) {
                                jsImp?.hideLoading()
                                toastError(R.string.save_pic_failed)
                                Log.e("FileHelper", "savePicFile failed : ${e.message}")
                            }
                        })
                }
            }
            // Sent whenever the JSON parses; because the save is asynchronous, this goes out
            // before the save has finished, and also when the payload has no image key.
            jsImp?.act?.sendBroadcast(Intent("ShareReportEvent"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    @JavascriptInterface
    fun copy_link(data: Any?) {
        // A missing url key gives an error toast; the ShareReportEvent broadcast is sent in both
        // branches as long as parsing succeeds.
        try {
            val strData = data.toString()
            val json = JSONObject(strData)
            if (json.has("url")) {
                val url = json.getString("url")
                ClipUtil.clip(MainApplication.get(), url)
                jsImp?.act?.runOnUiThread {
                    toastSuccess(R.string.copy_success)
                }
                Log.e("OldJs", "copy link success$url")
            } else {
                jsImp?.act?.runOnUiThread {
                    toastError(R.string.copy_fail)
                }
                Log.e("OldJs", "copy link failed jsonObject.has not url ")
            }
            jsImp?.act?.sendBroadcast(Intent("ShareReportEvent"))
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("OldJs", "copy link failed ${e.localizedMessage}")
        }
    }

    @JavascriptInterface
    fun update_video_wh(data: Any) {
        try {
            val json = JSONObject(data.toString())
            // Both keys are required; a non-numeric value makes getInt throw, and the exception is
            // caught and printed below.
            if (json.has("width") && json.has("height")) {
                val width = json.getInt("width")
                val height = json.getInt("height")
                jsImp?.updateVideoWh(width, height)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun changeToMainThread(action: () -> Unit) {
        // Runs the action inline on the main looper; otherwise it posts the action to the
        // activity, and the action is dropped when there is no activity or isDestroy reports it as
        // destroyed.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            if (jsImp?.act.isDestroy()) return
            jsImp?.act?.runOnUiThread(action)
        }
    }

    @JavascriptInterface
    fun playClickVoice(data: Any?) {
        jsImp?.act?.runOnUiThread {
            // Plays the share sound through the SoundPoolManager singleton on the UI thread; the
            // payload is ignored.
            SoundPoolManager.getInstance().play(R.raw.cm_share_sound)
        }
    }

    @JavascriptInterface
    fun goWebPlayer(data: Any) {
        jsImp?.act?.runOnUiThread {
            try {
                val strData = data.toString()
                val json = JSONObject(strData)
                if (json.has("bcmUrl")) {
                    var workId = ""
                    if (json.has("workId")) {
                        workId = json.getString("workId")
                    }
                    val url =
                        "melberix://lunar/player?url=" + json.getString("bcmUrl") + "&workid=" + workId
                    router(jsImp?.act, url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                MLog.d(DsbridgeApi.TAG, "show back = ${e.localizedMessage}")
            }
        }
    }

    @JavascriptInterface
    fun web_report_lunar(data: Any) {
        try {
            val json = JSONObject(data.toString())
            if (json.has("event_id")) {
                val eventId = json.getString("event_id")
                // map is a JSON string nested inside the payload, for example
                // {"event_id":"e1","map":"{\"k\":\"v\"}"} gives the map {k=v}; a missing or empty
                // map sends an empty HashMap.
                val jsonStr = if (json.has("map")) {
                    val map = json.getString("map")
                    var objectMap: HashMap<String, String>? = null
                    if (!map.isNullOrEmpty()) {
                        val jsonReader = JsonReader(StringReader(map))
                        val type =
                            object : TypeToken<HashMap<String, String>>() {}.type
                        objectMap = Gson().fromJson(jsonReader, type)
                    }
                    objectMap
                } else {
                    null
                }
                jsImp?.act?.let {
                    // The report is sent only when an activity exists; parse errors in map are
                    // caught and printed below.
                    CmHelper.sendWebReport(it, eventId, jsonStr ?: HashMap())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @JavascriptInterface
    fun postMessageAsyn(data: Any, handler: CompletionHandler<Any>) {
        try {
            val bean = GsonUtil.getInstance().fromJson(
                data.toString(), JsBridgeBaseBean::class.java
            )
            // Only "purchase_way" completes the handler, with an empty string; other types, and
            // any parse error, leave the handler uncompleted.
            when (bean.type) {
                "in_app_purchase_order" -> {
                }

                "purchase_way" -> {
                    handler.complete("");
                }

                else -> {

                }

            }
        } catch (e: Throwable) {

        }

    }

    @JavascriptInterface
    fun postMessage(data: Any): String? {
        try {
            val bean = GsonUtil.getInstance().fromJson(
                data.toString(), JsBridgeBaseBean::class.java
            )
            // Only GET_APP_INFO returns data, the JSON from CourseAppInfo.getNewJson(); any other
            // type or parse failure returns null.
            return when (bean?.type) {
                "GET_APP_INFO" -> {
                    return CourseAppInfo.getNewJson()
                }
                else -> null
            }
        } catch (e: Throwable) {
            return null
        }
    }

    @JavascriptInterface
    fun get_app_info(data: Any): String? {
        return try {
            val json = JSONObject()
            // In the main process, user data comes from MelbeRixHelper and SettingConfigHelper; in
            // other processes it comes from the values held on GeneralWebPage.
            if (MainApplication.isMainProcess()) {
                json.put("user_id", MelbeRixHelper.userId)
                json.put("user_code", SettingConfigHelper.getUserCode())
            } else {
                json.put("user_id", GeneralWebPage.baseUserId)
                json.put("user_code", GeneralWebPage.baseUserCode)
            }
            json.put("sys", "android")
            json.put("app_ver", SystemUtil.getAppVersionName())
            json.put("channel", SystemUtil.getChannel())
            // status_height carries CreativeStoreConstants.NOTCHMARGIN, so the page can lay itself
            // out below the notch area.
            json.put("status_height", CreativeStoreConstants.NOTCHMARGIN)
            json.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JavascriptInterface
    fun share_mini_program(data: Any) {
        val act = jsImp?.act ?: return
        if (act.isDestroy()) return
        act.runOnUiThread {
            // Checks that the target package is installed and shows the un_install_wechat toast
            // when it is missing.
            if (!AppUtils.isAppInstalled(act, "com.tencent.mm", false)) {
                toastError(R.string.un_install_wechat)
            } else {
                try {
                    val json = JSONObject(data.toString())
                    // All five keys must be present; if any is missing, nothing is shared and no
                    // feedback is given.
                    if (json.has("url") && json.has("path") && json.has("title") && json.has("desc") && json.has(
                            "username"
                        )
                    ) {
                        val isHasHttp =
                            !TextUtils.isEmpty(json.getString("url")) && json
                                .getString("url").contains("http")
                        NewWxShareUtil.shareMiniProgram(
                            json.getString("username"),
                            json.getString("path"),
                            json.getString("title"),
                            json
                                .getString("desc"),
                            if (isHasHttp) json.getString("url") else "",
                            if (isHasHttp) "" else json.getString("url")
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    @JavascriptInterface
    fun closePage(data: Any?) {
        MLog.d("tempTAG", "closePage")
        // Unlike most methods, this one calls jsImp on the bridge thread without moving to the UI
        // thread.
        jsImp?.closePage()
    }

    @JavascriptInterface
    fun askingForAlbumPermissions(data: Any?, handler: CompletionHandler<Any>) {
        MLog.d("tempTAG", "askingForAlbumPermissions")
        // isSilence is false when the key is missing or the payload fails to parse; the handler
        // goes to jsImp, which completes it.
        val isSilence = try {
            val json = JSONObject(data.toString())
            if (json.has("isSilence")) {
                json.getBoolean("isSilence")
            } else false
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            false
        }
        jsImp?.askingForAlbumPermissions(isSilence, handler)
    }

    @JavascriptInterface
    fun setNavBarTransparent(data: Any?) {
        jsImp?.act?.runOnUiThread {
            try {
                val json = JSONObject(data.toString())
                // A missing showTransparent key counts as true; parse failures are only logged.
                val nativeVisibility = json.optBoolean("showTransparent", true)
                jsImp?.showNavBarTransparent(nativeVisibility)
            } catch (e: Throwable) {
                MLog.w("OldJs", "setTitleBarBackgroundVisible ${e.message}")
            }
        }
    }

    @JavascriptInterface
    fun shareCertificate(data: Any?) {
        // The payload is parsed on the bridge thread, and the dialog is posted to the main looper
        // on the top activity from ActivityUtils, not on jsImp's activity.
        var bean = GsonUtil.getInstance().fromJson(data.toString(), CertificateBean::class.java)
        Handler(Looper.getMainLooper()).post {
            val builder = XPopup.Builder(ActivityUtils.get().topActivity).dismissOnBackPressed(true)
            builder.asCustom(ShareCertificateDialog(ActivityUtils.get().topActivity, bean, 1)).show()
        }
    }

    @JavascriptInterface
    fun templateToCreatePage(data: Any) {
        try {
            // The payload field holds a JSON string that is parsed again into
            // TemplateToCreatePage; any failure is swallowed without feedback.
            jsImp?.templateToCreatePage(
                Gson().fromJson(
                    JSONObject(data.toString()).getString("payload"),
                    TemplateToCreatePage::class.java
                )
            )
        } catch (e: Throwable) {

        }
    }

    @JavascriptInterface
    fun modifyNativeTitle(data: Any) {
        try {
            // Same nested payload pattern as templateToCreatePage, parsed into WebTitleConfig,
            // with failures swallowed.
            jsImp?.modifyNativeTitle(
                Gson().fromJson(
                    JSONObject(data.toString()).getString("payload"),
                    WebTitleConfig::class.java
                )
            )
        } catch (e: Throwable) {

        }
    }

    fun setJsListener(jsImp: DsbridgeApi.JsListener?) {
        // Replaces the listener used by postMessageSyn; passing null turns off the sensor toggles.
        jsListener = jsImp
    }

    @JavascriptInterface
    fun postMessageSyn(data: Any): String {
        // A payload that parses to null returns "error"; any other payload returns "ok", including
        // unknown types.
        val msg = GsonUtil.getInstance()
            .fromJson(data.toString(), JsBridgeBaseBean::class.java) ?: return "error"

        when (msg.type) {
            "TOGGLE_PHONE_SHAKE_DETECTION" -> {
                // payload must be a Boolean for each toggle type; the cast has no try block around
                // it.
                val isOpen = msg.payload as Boolean
                jsListener?.toggleAccelerometer(isOpen)
            }
            "TOGGLE_VOICE_DETECTION" -> {
                val isOpen = msg.payload as Boolean
                jsListener?.toggleRecorder(isOpen)

            }
            "TOGGLE_TILT" -> {
                val isOpen = msg.payload as Boolean
                jsListener?.toggleTilt(isOpen)
            }
        }
        return "ok"
    }

    /**
     * 进入系统设置页面
     */
    @JavascriptInterface
    fun goSetting(data: Any?) {
        try {
            // Opens the system settings screen; the activity is started later on the UI thread,
            // outside this try block.
            val intent = Intent("android.settings.SETTINGS")
            jsImp?.act?.runOnUiThread {
                jsImp?.act?.startActivity(intent)
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * 学习报告打开作品视图
     */
    @JavascriptInterface
    fun studyReportOpenPictureWork(data: Any?) {
        if (jsImp?.act.isDestroy()) return
        try {
            // Returns early for a null payload or the literal text "null"; a missing stepId stays
            // null and a missing linkId stays 0.
            if (data == null || "null" == data.toString()) return
            val json = JSONObject(data.toString())
            var mStepId: String? = null
            if (json.has("stepId")) {
                mStepId = json.getString("stepId")
            }
            var linkId: Long = 0
            if (json.has("linkId")) {
                linkId = json.getLong("linkId")
            }
            jsImp?.studyReportOpenPictureWork(mStepId, linkId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun showNativeShareComponent(data: Any?) {

        jsImp?.act?.runOnUiThread {
            try {
                // A payload that fails to parse, or has no payload field, shows the
                // routerErrorToast message and does nothing else.
                val shareNativeBean = Gson().fromJson(data.toString(), ShareNativeBean::class.java)
                if (shareNativeBean == null || shareNativeBean.payload == null) {
                    routerErrorToast(jsImp?.act, "分享的参数为空")
                    return@runOnUiThread
                }
                val payload = shareNativeBean.payload
                jsImp?.act?.let { act ->
                    if (payload?.type == 3) {
                        act.showShareDefaultWithMiniProgram(
                            payload.title ?: "",
                            payload.url ?: "",
                            payload.desc,
                            payload.imageUrl,
                            getMiniProgramName(),
                            "/pages/webview/main?target=${encode(payload.url)}"
                        )
                    } else {
                        act.showNativePop(
                            payload?.type,
                            payload?.title,
                            payload?.url,
                            payload?.imageUrl,
                            payload?.imageBase64,
                            payload?.desc,
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                routerErrorToast(jsImp?.act, e.localizedMessage)
            }
        }
    }

    @JavascriptInterface
    fun get_back_pos(data: Any?): String {
        // Serializes the back position as BackPos, or returns "{}" when jsImp or its result is
        // null.
        return jsImp?.getBackPos()?.let {
            GsonUtil.getInstance().toJson(it, BackPos::class.java)
        } ?: "{}"

    }

    @JavascriptInterface
    fun modifyHorizontalPadding(data: Any) {
        // Forwards the raw payload text without parsing it; jsImp interprets it.
        jsImp?.modifyHorizontalPadding(data.toString())
    }

    /**
     * 控制全局返回事件
     */
    @JavascriptInterface
    fun switch_intercept_back(data: Any) {
        Log.e("switch_intercept_back", data.toString())

        // Only a Boolean true posts true; the string "true" or any other value posts false.
        this.switch.postValue(data == true)
    }


    /**
     * 需要刷新webview
     */
    @JavascriptInterface
    fun needRefreshWebview(data: Any?) {
        // Payloads that are not a Boolean are ignored.
        if (data is Boolean) {
            jsImp?.needRefreshWebView(data)
        }
    }

    @JavascriptInterface
    fun save_photo_cb(data: Any, handler: CompletionHandler<Any>) {
        // On API 29 and above, the photo is saved with no permission request; below it, a denied
        // request completes with "2".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            savePhotoAsync(data, handler)
        } else {
            jsImp?.act?.let { act ->
                RequestPermissionHelper.checkPermission(
                    activity = act,
                    title = "需要读写文件权限",
                    content = "保存图片需要文件读写权限哦",
                    permissions = permissions,
                    ignoreToSetting = true,
                    isNeedGo = false
                ) { granted ->
                    if (granted == true) {
                        savePhotoAsync(data, handler)
                    } else {
                        handler.complete("2")
                    }
                }
            }
        }
    }

    private fun savePhotoAsync(data: Any, handler: CompletionHandler<Any>) {
        // When there is no activity or no image_base64 key, the handler is not completed; "1"
        // means saved and "0" means failed.
        jsImp?.act?.let { act ->
            try {
                val strData = data.toString()
                val json = JSONObject(strData)
                if (json.has("image_base64")) {
                    val base64 = json.getString("image_base64")
                    // The save runs on ThreadPoolUtil, so complete is called from that worker
                    // thread.
                    ThreadPoolUtil.post {
                        val uri = FileHelper.saveImage(act, base64)
                        if (uri == null) {
                            handler.complete("0")
                        } else {
                            handler.complete("1")
                            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            // The broadcast uses the Uri returned by saveImage, so the gallery
                            // picks up the saved file.
                            intent.data = uri
                            jsImp?.act?.sendBroadcast(intent)
                        }
                    }
                }
            } catch (e: Exception) {
                // Parse errors complete the handler with "0", so the page still gets an answer.
                handler.complete("0")
                e.printStackTrace()
                MLog.d("OldJs", "save photo = ${e.localizedMessage}")
            }
        }
    }

}
