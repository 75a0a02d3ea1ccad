/*
 * Exposes microphone-permission checks, a route to the app's settings page, and start and stop of
 * streamed recording to a web page through JavaScript bridge methods. Each method answers the page
 * with a JSON IResult carrying a numeric code through its CTCompletionHandler. The isRecording
 * flag links startRecordStream and stopRecordStream, so a stop only reaches the tools manager
 * after a start has set it.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects.record

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.webkit.JavascriptInterface
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.melberix.toolssdk.constant.CMTStatus
import com.melberix.toolssdk.cpp.jsobjects.objects.CppBaseJsApi
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.compat.ai.RecordStreamJsData
import com.melberix.toolssdk.utils.ExtLog
import com.google.gson.Gson
import org.json.JSONObject

abstract class CppRecordJsApiAi(val toolsWebView: IToolsWebView) : CppBaseJsApi() {

    /**
     * Set by startRecordStream and cleared by stopRecordStream, which uses it to skip stopping
     * when nothing was started.
     */
    var isRecording = false
    /**
     * dsbridge
     * ai_kids社区检查录音权限
     */
    @JavascriptInterface
    fun checkPermission(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dAIKids("检查录音权限")
       // With a null context no branch runs, so the handler is never completed.
       toolsWebView?.viewContext?.let {
           if (it.isPermissionGranted(Manifest.permission.RECORD_AUDIO)){
               checkPermissionSuccess(handler)
           }else{
               checkPermissionFail(handler)
           }
        }
    }
    private fun checkPermissionSuccess(handler: CTCompletionHandler<String>) {
        val result = IResult<String>(2000)
        handler.complete(gson().toJson(result))
        ExtLog.dAIKids("检查权限成功")
    }
    private fun checkPermissionFail(handler: CTCompletionHandler<String>) {
        // The error text comes from CMTStatus's description for the same code, 7102.
        val result = IResult(7102, ToolsError(CMTStatus.getDescription(7102)))
        handler.complete(gson().toJson(result))
        ExtLog.dAIKids("检查权限失败")
    }

    /**
     * 去权限页面,提供给web调用
     */
    @SuppressLint("NewApi")
    @JavascriptInterface
    @Throws(InterruptedException::class)
    fun goAppPermissionSettings(msg: Any, handler: CTCompletionHandler<String>){
        ExtLog.dAIKids("web通知原生跳转权限页")

        val activity = toolsWebView.viewActivity

        if (activity != null) {
            ExtLog.dAIKids("当前activity focus1:${activity.hasWindowFocus()}")
            // Request code 1 is passed, but no result callback is handled here. The following
            // check relies on window focus instead of the permission result.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
            // Blocks the calling thread for 300 ms so that a system permission dialog has time to
            // take window focus before focus is read again.
            Thread.sleep(300)
            ExtLog.dAIKids("当前activity focus2:${activity.hasWindowFocus()}")
            // If the activity still holds focus after the pause, it is treated as no dialog having
            // appeared, and the app details settings page opens instead.
            if (activity.hasWindowFocus()){
                activity.goSettings()
            }
            // Whenever an activity exists, this reports 7102 whether or not a dialog or settings
            // appeared. A null activity leaves the handler uncompleted.
            handler.complete(Gson().toJson(IResult<String>(7102)))
        }

    }

    /**
     * dsbridge
     * ai_kids社区启动流式录音
     * 参数: {timeout:xxx}
     */
    @JavascriptInterface
    fun startRecordStream(msg: Any, handler: CTCompletionHandler<String>) {
        // Set before parsing, so it stays true even if parsing fails, and a later stop will still
        // call stopRecordStream.
        isRecording = true
        try {
            val data = gson().fromJson(
                (msg as JSONObject).toString(),
                RecordStreamJsData::class.java
            )
            ExtLog.dAIKidsStep("web通知原生开始录音,timeout:${data.timeout}")
            toolsWebView?.toolsManager?.startRecordStream(data.timeout) {
                // A null result from the tools manager is sent to the page as code -1.
                handler.complete(Gson().toJson(IResult<String>(it ?: -1)))
                ExtLog.dAIKids("原生返回给web的录音结果:${it}")
            }
        } catch (e: Exception) {
            // Any exception, including a non-JSONObject msg, is reported as 7106.
            handler.complete(Gson().toJson(IResult<String>(7106)))
        }

    }
    /**
     * dsbridge
     * ai_kids社区停止流式录音
     */
    @JavascriptInterface
    fun stopRecordStream(msg: Any, handler: CTCompletionHandler<String>) {
        // A stop with no start pending completes the handler without stopping anything.
        if (!isRecording) {
            handler.complete(Gson().toJson(IResult<String>(2000)))
            return
        }
        isRecording = false
        ExtLog.dAIKidsStep("web通知原生停止录音,当前线程:${Thread.currentThread().name}")
        toolsWebView?.toolsManager?.stopRecordStream(true)
        handler.complete(Gson().toJson(IResult<String>(2000)))
    }
    /**
     * 去权限页面
     */
    fun Context.goSettings(){
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.setData(Uri.fromParts("package", this.packageName, null))
        // Guards against ActivityNotFoundException when no activity can handle the settings
        // intent, in which case nothing opens.
        if (intent.resolveActivity(this.packageManager) != null) {
            this.startActivity(intent)
        }
    }
    /**
     * 检查是否已经有权限
     */
    fun Context.isPermissionGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }
}
