package com.melberix.toolssdk.evolving.web.webview.wrapper

import android.Manifest
import android.content.Context
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.melberix.toolssdk.permissionx.PermissionX
import com.melberix.toolssdk.utils.CTEnvUrlUtils
import com.melberix.toolssdk.utils.ExtLog

abstract class CTWebChromeClient(private val context: Context, private val toolsType: String?) :
    WebChromeClient() {

    abstract fun ctOnShowFileChooser(filePathCallback: ValueCallback<Array<Uri?>?>?)

    override fun onPermissionRequest(request: PermissionRequest?) {
        ExtLog.dDWebView("触发chromeClient确认权限:" + request?.resources?.contentToString())
        if (CTEnvUrlUtils.isWorkKn(toolsType)) {
            request?.resources?.forEach {
                if (it == PermissionRequest.RESOURCE_VIDEO_CAPTURE) {
                    request.grant(request.resources)
                    ExtLog.dDWebView("摄像头直接授权")
                    return
                }
            }
            if (PermissionX.isGranted(context, Manifest.permission.RECORD_AUDIO)) {
                request?.grant(request.resources)
            } else {
                ExtLog.dDWebView("拒绝摄像头授权")
                request?.deny()
            }
        } else {
            request?.grant(request.resources)
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri?>?>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        ExtLog.dPytWork("触发webview的chromeClient的onShowFileChooser方法")
        ctOnShowFileChooser(filePathCallback)
        return true
    }
}
