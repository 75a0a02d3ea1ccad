/*
 * Converts system WebView and X5 engine objects into the shared Cm models. There is one matching
 * pair of extensions per model, and each pair copies the same fields in the same order. As a
 * result, code built on the Cm models behaves the same whichever engine produced the data.
 */
package cn.melberix.ui.web.expand

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.ConsoleMessage as IX5ConsoleMessage
import com.tencent.smtt.export.external.interfaces.WebResourceRequest as IX5WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient as IX5WebChromeClient

/**
 * message, sourceId and lineNumber pass straight into the constructor, with the int line number
 * filling the nullable lineNumber field.
 */
fun ConsoleMessage.toWebConsoleMsg(): WebConsoleMsg {
    return WebConsoleMsg(this.message(), this.sourceId(), this.lineNumber())
}

fun IX5ConsoleMessage.toWebConsoleMsg(): WebConsoleMsg {
    return WebConsoleMsg(this.message(), this.sourceId(), this.lineNumber())
}


/**
 * mode stays the engine's raw int, and isCaptureEnabled fills captureEnabled.
 */
fun WebChromeClient.FileChooserParams.toCmFileChooserParams(): CmFileChooserParams {
    return CmFileChooserParams(
        this.mode, this.acceptTypes, this.isCaptureEnabled, this.title, this.filenameHint
    )
}

fun IX5WebChromeClient.FileChooserParams.toCmFileChooserParams(): CmFileChooserParams {
    return CmFileChooserParams(
        this.mode, this.acceptTypes, this.isCaptureEnabled, this.title, this.filenameHint
    )
}

/**
 * hasGesture is read through a method call, while the other four fields are read as properties.
 */
fun WebResourceRequest.toCmWebResourceRequest(): CmWebResourceRequest {
    return CmWebResourceRequest(
        this.url, this.isForMainFrame, this.hasGesture(), this.method, this.requestHeaders
    )
}


/**
 * Mirrors the system version, so both engines produce identical CmWebResourceRequest values for
 * the same request.
 */
fun IX5WebResourceRequest.toCmWebResourceRequest(): CmWebResourceRequest {
    return CmWebResourceRequest(
        this.url, this.isForMainFrame, this.hasGesture(), this.method, this.requestHeaders
    )
}
