/*
 * Bridges a web page's request to save a base64-encoded image into the device gallery, adding a
 * storage-permission step only where it is needed. downloadImageBase64 is the JavaScript entry
 * point: below Android Q, when storage access is not granted, it shows a front tips prompt through
 * PermissionManager, then runs a PermissionX request on the web view's activity. In every other
 * case it saves at once. The isRequesting flag is shared between the entry point and the
 * PermissionX callbacks, and every path that reaches a JSON result code answers the page through
 * the handler.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects.file

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.JavascriptInterface
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.R
import com.melberix.toolssdk.cpp.jsobjects.objects.CppBaseJsApi
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.manager.PermissionManager
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.compat.ai.DownloadImageBase64Data
import com.melberix.toolssdk.permissionx.PermissionX
import com.melberix.toolssdk.permissionx.request.ForwardScope
import com.melberix.toolssdk.utils.Base64ToGallerySaver
import com.melberix.toolssdk.utils.CMToolsAppUtils
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.PermissionFrontUtils
import com.google.gson.Gson
import org.json.JSONObject

abstract class CppFileJsApiAI(val toolsWebView: IToolsWebView) : CppBaseJsApi() {

    /**
     * 是否正在权限请求
     */
    var isRequesting = false

    /**
     * dsbridge
     *  ai_kids社区base64图片下载
     * 参数: {base64:xx}
     */
    @JavascriptInterface
    fun downloadImageBase64(msg: Any, handler: CTCompletionHandler<String>) {
        // While a PermissionX request is in flight, a repeated call returns here without
        // completing its handler.
        if (isRequesting) {
            return
        }

        // A null viewContext makes the comparison false, so it goes straight to saving. On API 29
        // or higher the permission is never checked, so a device on 33 skips the prompt even
        // without media access.
        if (toolsWebView.viewContext?.hasStoragePermission() == false && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            ExtLog.dAIKidsDownloadBase64("没有权限,申请权限")
            PermissionManager.showFrontTips(
                toolsWebView.viewContext,
                toolsWebView.toolType,
                PermissionFrontUtils.PERMISSION_TYPE_IMAGES
            ) { isAllowed ->
                if (isAllowed){
                    // The permission request runs only after the user accepts the front tips
                    // prompt. Declining it answers the page with code 7120 without any system
                    // dialog.
                    requestStoragePermission(handler, msg)
                }else{
                    handler.complete(Gson().toJson(IResult<String>(7120)))
                }
            }
        }else{
            ExtLog.dAIKidsDownloadBase64("有权限或者高android版本直接下载")
            saveBase64Image(msg, handler)
        }

    }

    /**
     * 申请存储权限,授予后保存图片
     */
    private fun requestStoragePermission(handler: CTCompletionHandler<String>, msg: Any) {
        // API 33 and above ask for READ_MEDIA_IMAGES, and older versions ask for
        // WRITE_EXTERNAL_STORAGE, matching the check in hasStoragePermission.
        val permissionType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }

        // If the handler or activity is null, or the activity is not a FragmentActivity, the block
        // exits and the JS handler is never completed.
        toolsWebView.managerHandler?.post {
            val activity = toolsWebView.viewActivity ?: return@post

            if (activity !is FragmentActivity ) {
                return@post
            }
            // Set just before the request so that concurrent downloadImageBase64 calls are
            // dropped. Each PermissionX callback clears it again.
            isRequesting = true
            PermissionX.init(activity)
                .permissions(permissionType)
                .onForwardToSettings { scope, deniedList ->
                    isRequesting = false
                    // When the permission must be enabled in system settings, the callback reopens
                    // the dialog and does not complete the JS handler on this path.
                    showDeniedSettingsDialog(activity, permissionType, scope)
                    ExtLog.dAIKidsDownloadBase64("onForwardToSettings")
                }
                .request { allGranted, _, _ ->
                    isRequesting = false
                    if (allGranted) {
                        saveBase64Image(msg, handler)
                    } else {
                        handler.complete(Gson().toJson(IResult<String>(7120)))
                    }
                }

        }
    }

    /**
     * 检查存储权限是否已授予
     */
    fun Context.hasStoragePermission(): Boolean {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        return ContextCompat.checkSelfPermission(
            this,
            permission
        ).let { it == PackageManager.PERMISSION_GRANTED }.also {
            ExtLog.dAIKidsDownloadBase64("android版本:${Build.VERSION.SDK_INT},是否有存储权限:${it}")
        }
    }

    /**
     * 显示跳转到设置页面的对话框
     */
    fun showDeniedSettingsDialog(
        activity: Activity,
        permission: String,
        scope: ForwardScope
    ) {
        val appName = CMToolsAppUtils.getAppName(activity)
        val permissionName = activity.getString(R.string.toolsdk_permission_storage_request)

        scope.showForwardToSettingsDialog(
            arrayListOf(permission),
            "$appName${permissionName}",
            "",
            activity.getString(R.string.toolsdk_permission_tosetting),
            activity.getString(R.string.toolsdk_permission_cancel)
        )
    }

    /**
     * 保存Base64图片
     */
    private fun saveBase64Image(msg: Any, handler: CTCompletionHandler<String>) {
        // msg must be a JSONObject, because any other type throws ClassCastException from the
        // cast, which nothing here catches.
        val data = gson().fromJson(
            (msg as JSONObject).toString(),
            DownloadImageBase64Data::class.java
        )
        ExtLog.dAIKidsDownloadBase64("web通知原生下载图片:${data.base64?.length}")
        val context = toolsWebView?.viewContext
        val base64 = data.base64
        // A missing base64 field or context skips the save.
        if (base64 != null && context != null) {
            ExtLog.dAIKidsDownloadBase64("开始保存图片")
            Base64ToGallerySaver.saveImage(base64, context)
        }
        handler.complete(Gson().toJson(IResult<String>(2000)))
        ExtLog.dAIKidsDownloadBase64("通知web保存成功")
    }

}
