/*
 * Routes WebView permission and file-chooser requests through app-side checks. onPermissionRequest
 * grants or denies each request. The choice depends on whether CTEnvUrlUtils.isWorkKn accepts
 * toolsType and on which runtime permissions PermissionX reports. onShowFileChooser hands the
 * callback to the subclass's ctOnShowFileChooser.
 */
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

    /**
     * Receives the callback that the chooser result must be delivered to. Because
     * onShowFileChooser returns true, the subclass is responsible for invoking it.
     */
    abstract fun ctOnShowFileChooser(filePathCallback: ValueCallback<Array<Uri?>?>?)

    override fun onPermissionRequest(request: PermissionRequest?) {
        ExtLog.dDWebView("触发chromeClient确认权限:" + request?.resources?.contentToString())
        if (CTEnvUrlUtils.isWorkKn(toolsType)) {
            // forEach is inline, so the return below exits onPermissionRequest itself. Any request
            // that contains video capture has all its resources granted, with no runtime
            // permission check.
            request?.resources?.forEach {
                if (it == PermissionRequest.RESOURCE_VIDEO_CAPTURE) {
                    request.grant(request.resources)
                    ExtLog.dDWebView("摄像头直接授权")
                    return
                }
            }
            // Without video capture, every requested resource is granted if RECORD_AUDIO is held
            // (an audio-only request, for example), and the whole request is denied otherwise.
            if (PermissionX.isGranted(context, Manifest.permission.RECORD_AUDIO)) {
                request?.grant(request.resources)
            } else {
                ExtLog.dDWebView("拒绝摄像头授权")
                request?.deny()
            }
        } else {
            // Only video and audio capture are granted, and only while the app holds their runtime
            // permissions; any other resource is never granted.
            val captures = request?.resources?.filter {
                it == PermissionRequest.RESOURCE_VIDEO_CAPTURE || it == PermissionRequest.RESOURCE_AUDIO_CAPTURE
            }
            // For example, video plus MIDI with CAMERA held grants only video. An empty filtered
            // list leads to a denial.
            if (!captures.isNullOrEmpty() && captures.all {
                    PermissionX.isGranted(
                        context,
                        if (it == PermissionRequest.RESOURCE_VIDEO_CAPTURE) Manifest.permission.CAMERA else Manifest.permission.RECORD_AUDIO
                    )
                }) {
                request?.grant(captures.toTypedArray())
            } else {
                request?.deny()
            }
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
