/*
 * Routes messages that WebView JavaScript posts to native callbacks and returns replies to the
 * page. postMessage runs realPostMessage on the main thread and blocks the calling thread until a
 * reply string is stored. asyncPostMessage posts realAsyncPostMessage to the bound activity's UI
 * thread and replies through a CompletionHandler. Each message is a JSON object whose "type" picks
 * a branch; most branches notify both the user and the local WebJsCallbackHelper. The bind and set
 * methods supply the activity and helpers, and onDestroy clears them, after which calls to missing
 * helpers are skipped.
 */
package com.melberix.pythonmobile.js

import android.Manifest
import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface

import com.melberix.pythonmobile.dsbridge.CompletionHandler
import com.melberix.pythonmobile.helper.IExportDialogHelper
import com.melberix.pythonmobile.helper.PythonWebViewHelper
import com.melberix.pythonmobile.helper.WebJsCallbackHelper
import com.melberix.pythonmobile.utils.IPermissionInterceptorHelper
import com.melberix.pythonmobile.utils.LogUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.CountDownLatch

import org.json.JSONObject

/**
 * 接收 JS 消息，发布回调消息
 */
class JsReceiver {


    /**
     * Written on the main thread by the subscriber and read by the thread blocked in postMessage,
     * so the write must be visible across threads.
     */
    @Volatile
    private var syncResult: String = "OK"


    /**
     * Only this helper's onReceiveSyncMessage result becomes the synchronous reply to JS.
     */
    internal var userJsCallbackHelper: WebJsCallbackHelper? = null
    internal
    /**
     * Gets the same notifications as the user helper, but its return values are ignored;
     * recording, capture, cancel and sidebar messages go only to it.
     */
    var localJsCallbackHelper: WebJsCallbackHelper? = null
    private var activity: Activity? = null

    /**
     * Used only by DOWNLOAD_CURRENT_FILE to show progress and run the export.
     */
    private var exportDialogHelper: IExportDialogHelper? = null

    /**
     * Gates audio, camera and storage actions; for the async audio and camera types, no reply is
     * sent while it is null.
     */
    private var permissionInterceptorHelper: IPermissionInterceptorHelper? = null

    @JavascriptInterface
    fun postMessage(msg: Any): String {
        // The count of one is released in doFinally, so await returns after either success or
        // error.
        val countDownLatch = CountDownLatch(1)
        // A String is parsed as JSON, and a parse failure reaches the error consumer, which stores
        // "OK"; any other message type also yields "OK".
        val disposable = Observable.fromCallable {
            if (msg is JSONObject) {
                realPostMessage(msg)
            } else if (msg is String) {
                realPostMessage(JSONObject(msg))
            } else {
                "OK"
            }
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { countDownLatch.countDown() }
            .doOnError { Log.e("JsReceiver", "postMessageError: ", it) }
            .subscribe({ result -> syncResult = result }, { syncResult = "OK" })
        // Blocks the JavaScript bridge thread until the main thread has stored syncResult.
        countDownLatch.await()
        disposable.dispose()
        return syncResult
    }

    @JavascriptInterface
    fun asyncPostMessage(msg: Any, handler: CompletionHandler<String>) {
        try {
            if (activity != null) {
                activity?.runOnUiThread {
                    // Only JSONObject and String messages are handled; for other types the handler
                    // is never completed.
                    when (msg) {
                        is JSONObject -> realAsyncPostMessage(msg, handler)
                        is String -> realAsyncPostMessage(JSONObject(msg), handler)
                    }
                }
            }
        } catch (e: Throwable) {
            LogUtils.log("JS调用原生方法时，参数类型异常，无法解析数据，" + e.message)
            handler.complete("OK")
        }
    }

    /**
     * The bind and set methods only store references; each message reads the current field, so
     * helpers bound later still receive later messages.
     */
    internal fun bindUserJsHelper(userJsCallbackHelper: WebJsCallbackHelper?) {
        this.userJsCallbackHelper = userJsCallbackHelper
    }

    internal fun bindLocalJsHelper(localJsCallbackHelper: WebJsCallbackHelper?) {
        this.localJsCallbackHelper = localJsCallbackHelper
    }


    internal fun bindActivity(activity: Activity) {
        this.activity = activity
    }


    /**
     * The reply is sent from inside permission or helper callbacks, so it can arrive after this
     * method returns; unknown types get "OK" at once.
     */
    fun realAsyncPostMessage(json: JSONObject, handler: CompletionHandler<String>) {
        val type = getJsonParams(json, "type")

        when (type) {
            "START_AUDIO_RECORD" -> {
                val payload = getJsonParams(json, "payload")
                // Stays empty when the payload is not an object; a numeric timeout such as 60
                // becomes "60".
                var timeout = ""
                if (payload is JSONObject) {
                    timeout = getJsonParams(payload, "timeout")
                        .toString()
                }
                permissionInterceptorHelper?.exportPermissionInterceptor(
                    arrayOf(Manifest.permission.RECORD_AUDIO)
                ) {
                    // The page learns the permission result before recording starts, and recording
                    // starts only when it is granted.
                    handler.complete(JSONObject().put("permissible", it).toString())
                    if (it) {
                        // 开始录音
                        localJsCallbackHelper?.onStartRecordAudio(timeout)
                    }
                }

            }
            "STOP_AUDIO_RECORD" -> {
                // The reply is sent only once the helper passes back the uploaded file's value.
                localJsCallbackHelper?.onStopRecordAudio {
                    handler.complete(JSONObject().put("cdnURL", it).toString())
                }
            }
            "CAPTURE_IMAGE" -> {
                permissionInterceptorHelper?.exportPermissionInterceptor(
                    arrayOf(Manifest.permission.CAMERA)
                ) {
                    if (it) {
                        // 调用拍照
                        localJsCallbackHelper?.onCaptureImage {
                            // Success replies look like {"cdnURL":…,"permissible":true} and are
                            // logged; a denial replies only {"permissible":false}.
                            JSONObject().put("cdnURL", it)
                                .put("permissible", true)
                                .toString().apply {
                                    LogUtils.log(this)
                                }.let { result -> handler.complete(result) }
                        }
                    } else {
                        handler.complete(JSONObject().put("permissible", false).toString())
                    }
                }
            }
            else -> {
                handler.complete("OK")
            }
        }
    }

    /**
     * A helper not in "only unhandled" mode sees every message before the built-in branches; a
     * helper in that mode sees only types that reach the else branch.
     */
    fun realPostMessage(json: JSONObject): String {
        var syncUserMsg: String? = "OK"


        // 读取消息类型
        val type = getJsonParams(json, "type")

        // Comparing with false skips a null helper here, and comparing with true skips it in the
        // else branch, so a null helper receives nothing.
        if (userJsCallbackHelper?.onlyCallbackUnHandlerProto() == false) {
            syncUserMsg = userJsCallbackHelper?.onReceiveSyncMessage(json, type)
        }

        if (localJsCallbackHelper?.onlyCallbackUnHandlerProto() == false) {
            localJsCallbackHelper?.onReceiveSyncMessage(json, type)
        }
        when (type) {
            "WEBVIEW_READY" -> {
                // Each helper gets its init state set before its completion callback fires.
                userJsCallbackHelper?.setInitState(true)
                userJsCallbackHelper?.onWood2InitComplete(true)

                localJsCallbackHelper?.setInitState(true)
                localJsCallbackHelper?.onWood2InitComplete(true)

            }
            "WEBVIEW_INITIALIZE_FAILED" -> {
                userJsCallbackHelper?.setInitState(false)
                userJsCallbackHelper?.onWood2InitComplete(false)

                localJsCallbackHelper?.setInitState(false)
                localJsCallbackHelper?.onWood2InitComplete(false)

            }
            "WORK_SAVED" -> {
                // A missing payload gives an empty map, and missing fields map to "" through
                // getJsonParams.
                val resultMap = mutableMapOf<String, Any>()
                when (val param = getJsonParams(json, "payload")) {
                    is JSONObject -> {
                        resultMap["work_id"] = getJsonParams(param, "work_id")
                        resultMap["name"] = getJsonParams(param, "name")
                        resultMap["content"] = getJsonParams(param, "content")
                    }
                }
                userJsCallbackHelper?.onSaveWorkComplete(true, true, resultMap, "")
                localJsCallbackHelper?.onSaveWorkComplete(true, true, resultMap, "")
            }
            "WORK_SAVE_FAILED" -> {
                // Example: payload {"error":{"message":"x"}} gives "x"; {"error":"y"} gives "y"; a
                // string payload "z" gives "z"; no payload gives "".
                val reason = when (val param = getJsonParams(json, "payload")) {
                    is JSONObject -> {
                        when (val errorItem = getJsonParams(param, "error")) {
                            is JSONObject -> {
                                getJsonParams(errorItem, "message")
                            }
                            else -> errorItem.toString()
                        }
                    }
                    else -> param.toString()
                }
                userJsCallbackHelper?.onSaveWorkComplete(false, true, null, reason.toString())
                localJsCallbackHelper?.onSaveWorkComplete(false, true, null, reason.toString())
            }
            "FILE_BROWSER_VISIBLE_CHANGED" -> {
                // Stays false when the payload is not a JSON object.
                var visible = false
                when (val param = getJsonParams(json, "payload")) {
                    is JSONObject -> {
                        visible = getJsonParams(param, "visible") as Boolean
                    }
                }
                userJsCallbackHelper?.onFileBrowserVisibleChanged(visible)
                localJsCallbackHelper?.onFileBrowserVisibleChanged(visible)
            }
            "DOWNLOAD_CURRENT_FILE" -> {
                // A missing or non-object payload throws here, and postMessage's error consumer
                // then returns "OK".
                val data = json["payload"] as JSONObject
                val permissionHelper = permissionInterceptorHelper
                if (permissionHelper != null) {
                    permissionHelper.exportPermissionInterceptor(
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        // The export runs only when the interceptor reports that the requested
                        // permissions were granted.
                        if (it) {
                            exportDialogHelper?.showDialog()
                            exportDialogHelper?.startExport(
                                data.getString("fileUrl"),
                                data.getString("fileName"),
                                data.getString("fileType")
                            )
                        }
                    }
                } else {
                    // 未设置权限拦截时直接导出
                    exportDialogHelper?.showDialog()
                    exportDialogHelper?.startExport(
                        data.getString("fileUrl"),
                        data.getString("fileName"),
                        data.getString("fileType")
                    )
                }
            }
            "CANCEL_AUDIO_RECORD" -> {
                localJsCallbackHelper?.onCancelRecordAudio()
            }
            "SIDEBAR_BUTTON_CLICK" -> {
                // 通知侧边栏按钮被点击
                var id = ""
                val param = getJsonParams(json, "payload")
                if (param is JSONObject) {
                    // A missing or non-string id becomes "".
                    id = getJsonParams(param, "id") as? String ?: ""
                }
                localJsCallbackHelper?.onSidebarClick(id)
            }
            "SIDEBAR_PADDING_LEFT" -> {
                // Returns early with the padding value, skipping the user helper's reply at the
                // end.
                return PythonWebViewHelper.sidebarPaddingLeft.toString()
            }
            else -> {
                // 其他自定义消息
                if (userJsCallbackHelper?.onlyCallbackUnHandlerProto() == true) {
                    // The user helper's reply is kept only for custom types it was waiting for.
                    syncUserMsg = userJsCallbackHelper?.onReceiveSyncMessage(json, type)
                }
                if (localJsCallbackHelper?.onlyCallbackUnHandlerProto() == true) {
                    localJsCallbackHelper?.onReceiveSyncMessage(json, type)
                }
            }

        }
        // A null or empty user reply becomes "OK", so JS always receives a non-empty string.
        return if (TextUtils.isEmpty(syncUserMsg)) {
            "OK"
        } else {
            syncUserMsg ?: "OK"
        }
    }

    internal fun setExportHelper(exportDialogHelper: IExportDialogHelper) {
        this.exportDialogHelper = exportDialogHelper
    }

    internal fun setPermissionInterceptorHelper(permissionInterceptorHelper: IPermissionInterceptorHelper) {
        this.permissionInterceptorHelper = permissionInterceptorHelper
    }


    /**
     * Returns "" for an absent key instead of letting JSONObject.get throw; a JSON null comes back
     * as JSONObject.NULL, which is not Kotlin null.
     */
    fun getJsonParams(json: JSONObject, key: String): Any {
        return if (json.has(key) && json[key] != null) {
            json[key]
        } else {
            ""
        }
    }


    /**
     * Drops the activity and all helper references so the bridge no longer holds them.
     */
    fun onDestroy() {
        activity = null
        userJsCallbackHelper = null
        localJsCallbackHelper = null
        exportDialogHelper = null
        permissionInterceptorHelper = null
    }
}
