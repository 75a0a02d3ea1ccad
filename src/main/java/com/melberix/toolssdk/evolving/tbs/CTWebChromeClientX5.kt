/*
 * Base chrome client for the X5 WebView that decides web-page permission requests and hands
 * file-chooser requests to a subclass. Permissions can be granted only when CTEnvUrlUtils.isWorkKn
 * accepts toolsType; for any other tool type every request is denied.
 */
package com.melberix.toolssdk.evolving.tbs

import android.Manifest
import android.content.Context
import android.net.Uri
import com.melberix.toolssdk.permissionx.PermissionX
import com.melberix.toolssdk.utils.CTEnvUrlUtils
import com.melberix.toolssdk.utils.ExtLog
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import java.util.Arrays

internal abstract class CTWebChromeClientX5(
    val context: Context,
    val toolsType: String?
) : WebChromeClient() {

    override fun onPermissionRequest(request: PermissionRequest?) {
        ExtLog.dDWebView("触发X5的chromeClient确认权限:" + request?.resources?.let { Arrays.toString(it) })
        if (CTEnvUrlUtils.isWorkKn(toolsType)) {

            // A request that includes video capture is granted in full, with every resource it
            // asked for, so the RECORD_AUDIO check below never applies to it.
            request?.resources?.forEach {
                if (it == "android.webkit.resource.VIDEO_CAPTURE") {
                    ExtLog.dDWebView("摄像头直接授权")
                    request.grant(request.resources);
                    return
                }
            }

            // Otherwise the whole request is granted only if the app already holds RECORD_AUDIO;
            // no runtime prompt is shown from here.
            if (PermissionX.isGranted(context, Manifest.permission.RECORD_AUDIO)) {
                request?.grant(request.resources)
            } else {
                ExtLog.dDWebView("拒绝摄像头授权")
                request?.deny()
            }
        } else {
            request?.deny()
        }
    }


    override fun onShowFileChooser(
        view: WebView?,
        callback: ValueCallback<Array<Uri>>?,
        params: FileChooserParams?
    ): Boolean {
        ExtLog.dPytWork("触发X5的chromeClient的onShowFileChooser方法")
        ctOnShowFileChooser(callback = callback)
        // Returning true marks the chooser as handled here, so delivering a result to callback is
        // left to the subclass.
        return true
    }

    abstract fun ctOnShowFileChooser(callback: ValueCallback<Array<Uri>>?)

}
