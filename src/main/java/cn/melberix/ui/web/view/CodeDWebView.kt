/*
 * A platform WebView subclass that installs its own WebViewClient and WebChromeClient once, in
 * init, and forwards their callbacks to the replaceable mClient and mChromeClient. Each forwarder
 * passes this view and converts platform types into the library's own types. Swapping or clearing
 * the adapters never reinstalls the platform clients: each callback reads the fields at call time,
 * and when an adapter is null it falls back to the superclass. The file chooser and fullscreen
 * callbacks are kept in fields so that adapter-side callbacks can reach the platform ones later.
 * Camera and microphone requests from pages are granted only when the app already holds the
 * matching permissions.
 */
package cn.melberix.ui.web.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import cn.melberix.ui.web.base.BaseWebView
import cn.melberix.ui.web.client.ICMCustomViewCallback
import cn.melberix.ui.web.client.ICmWebChromeClient
import cn.melberix.ui.web.client.ICmWebViewClient
import cn.melberix.ui.web.core.ICmValueCallback
import cn.melberix.ui.web.expand.ReceiveWebError
import cn.melberix.ui.web.expand.toCmFileChooserParams
import cn.melberix.ui.web.expand.toCmWebResourceRequest
import cn.melberix.ui.web.expand.toWebConsoleMsg
import cn.melberix.ui.web.inter.IMelberixWeb

/**
 * @Package cn.melberix.ui.web.view
 * 覆盖WebView（DSBridge）
 */

internal class CodeDWebView : BaseWebView, IMelberixWeb {

    /**
     * Holds the platform file-chooser callback from onShowFileChooser until mCmValueCallback
     * delivers a result. A second chooser opened before a result arrives replaces it.
     */
    var mValueCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set in onShowCustomView. If the view is hidden before any show, mICMCustomViewCallback finds
     * null and does nothing.
     */
    var mCallback: WebChromeClient.CustomViewCallback? = null

    /**
     * The result is passed on to the page, which can then open a chooser again.
     */
    private val mCmValueCallback: ICmValueCallback<Array<Uri>> by lazy {
        // 文件选择结果回传后释放原回调
        object : ICmValueCallback<Array<Uri>> {
            override fun onReceiveValue(t: Array<Uri>) {
                mValueCallback?.onReceiveValue(t)

                mValueCallback = null
            }
        }
    }
    /**
     * Created once, but it reads mCallback on every call, so it always reaches the most recently
     * saved fullscreen callback.
     */
    private val mICMCustomViewCallback: ICMCustomViewCallback by lazy {
        object : ICMCustomViewCallback {
            override fun onCustomViewHidden() {
                mCallback?.onCustomViewHidden()
            }
        }
    }

    /**
     * The only constructor. The init block runs after the super call, so the platform clients are
     * installed on every instance.
     */
    constructor(context: Context) : super(context)

    /**
     * Stays null until setCmWebViewClient is called. While it is null, each forwarder below
     * returns the superclass result instead.
     */
    var mClient: ICmWebViewClient? = null
    var mChromeClient: ICmWebChromeClient? = null

    init {
        webViewClient = object : WebViewClient() {
            // Only the String overload is overridden here; the WebResourceRequest overload is left
            // to the base class.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return mClient?.shouldOverrideUrlLoading(this@CodeDWebView, url)
                    ?: super.shouldOverrideUrlLoading(view, url)
            }

            override fun onRenderProcessGone(
                view: WebView?,
                detail: RenderProcessGoneDetail?
            ): Boolean {
                // Whatever mClient returns goes back to WebView as "handled". The superclass
                // returns false, which leaves the renderer crash unhandled.
                return mClient?.onRenderProcessGone(this@CodeDWebView)
                    ?: super.onRenderProcessGone(view, detail)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // The request is converted with toCmWebResourceRequest. A null response lets
                // WebView load the resource normally.
                return mClient?.shouldInterceptRequest(this@CodeDWebView, request?.toCmWebResourceRequest())
                    ?: super.shouldInterceptRequest(view, request)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mClient?.onPageStarted(this@CodeDWebView, url, favicon)

                // For URLs with this prefix, a style is injected that forces a white background,
                // black text and no image filter on html, body and every element inside body. This
                // runs at page start, after mClient has been notified.
                if (url?.startsWith("https://mp.weixin.qq.com/") == true && view != null) {
                    val jsCode = """javascript:(function() {var style = document.createElement('style');style.type = 'text/css';style.innerHTML = 'html, body, body * { background-color: #fff !important; color: #000 !important; }img { filter: none !important; }';document.head.appendChild(style);})()"""
                    view.evaluateJavascript(jsCode, null)
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                mClient?.onPageFinished(this@CodeDWebView, url)
            }

            // This legacy overload only calls super. Errors reach mClient only through the
            // request-based overload below.
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)

                // Each field of ReceiveWebError may be null, because request and error are
                // nullable. The numeric error code is passed as text.
                mClient?.onReceivedError(
                    this@CodeDWebView, ReceiveWebError(
                        request?.isForMainFrame, error?.errorCode?.toString(),
                        error?.description?.toString()
                    )
                )
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)

                // The HTTP status is passed as text with its reason phrase; for example, 404
                // becomes "404".
                mClient?.onReceivedHttpError(
                    this@CodeDWebView, ReceiveWebError(
                        request?.isForMainFrame, errorResponse?.statusCode?.toString(),
                        errorResponse?.reasonPhrase
                    )
                )
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // The base implementation cancels the load, so the page never continues past the
                // certificate error. mClient receives only the failing URL.
                super.onReceivedSslError(view, handler, error)

                mClient?.onReceivedSslError(this@CodeDWebView, error?.url)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)

                mChromeClient?.onReceivedTitle(this@CodeDWebView, title)
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)

                // Saved before mChromeClient is notified, so a hide triggered during that call can
                // still reach it.
                mCallback = callback

                mChromeClient?.onShowCustomView(view, mICMCustomViewCallback)
            }

            override fun onHideCustomView() {
                super.onHideCustomView()

                mChromeClient?.onHideCustomView()
            }

            override fun onPermissionRequest(request: PermissionRequest?) {
                val neededPermissions = mutableListOf<String>()
                // A null request skips the grant call altogether. A request with an empty resource
                // list is granted that empty list.
                if (request?.resources.isNullOrEmpty()) {
                    request?.grant(request.resources)
                } else {
                    // Worked example: resources [VIDEO_CAPTURE, AUDIO_CAPTURE] map to [CAMERA,
                    // RECORD_AUDIO]. If only CAMERA is held, the all() check fails and the whole
                    // request is denied.
                    for (permission in request!!.resources) {
                        if (permission == PermissionRequest.RESOURCE_VIDEO_CAPTURE) {
                            neededPermissions.add(Manifest.permission.CAMERA)
                        } else if (permission == PermissionRequest.RESOURCE_AUDIO_CAPTURE) {
                            neededPermissions.add(Manifest.permission.RECORD_AUDIO)
                        }
                    }
                    // Only the video and audio capture resources are granted, and only if at least
                    // one permission was mapped and all of them are held; an unmapped resource is
                    // never granted. Otherwise everything is denied, and the user is never asked here.
                    val dealSuccess = neededPermissions.isNotEmpty() && neededPermissions.all { permission ->
                        ContextCompat.checkSelfPermission(
                            this@CodeDWebView.context,
                            permission
                        ) == PackageManager.PERMISSION_GRANTED
                    }

                    if (dealSuccess) {
                        // Worked example: resources [VIDEO_CAPTURE, X], with CAMERA held, grant
                        // only [VIDEO_CAPTURE]; X is dropped by this filter.
                        request.grant(request.resources.filter {
                            it == PermissionRequest.RESOURCE_VIDEO_CAPTURE || it == PermissionRequest.RESOURCE_AUDIO_CAPTURE
                        }.toTypedArray())
                    } else {
                        request.deny()
                    }
                }
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                // The message is converted with toWebConsoleMsg. Returning true tells WebView that
                // the message was consumed.
                return mChromeClient?.onConsoleMessage(consoleMessage?.toWebConsoleMsg())
                    ?: super.onConsoleMessage(consoleMessage)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Stored before asking mChromeClient. mCmValueCallback clears it after delivery,
                // so each result reaches the page only once.
                mValueCallback = filePathCallback

                return mChromeClient?.onShowFileChooser(
                    this@CodeDWebView,
                    mCmValueCallback,
                    fileChooserParams?.toCmFileChooserParams()
                )
                    ?: super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
        }

    }

    override fun getSettingsUA(): String {
        return settings.userAgentString
    }

    fun setSettingsUA(ua: String) {
        settings.userAgentString = ua
    }

    /**
     * Takes effect from the next callback, because the forwarders read mClient each time they are
     * called.
     */
    override fun setCmWebViewClient(client: ICmWebViewClient?) {
        mClient = client
    }

    override fun setCmWebChromeClient(client: ICmWebChromeClient?) {
        mChromeClient = client
    }

    override fun getCmWebViewClient(): ICmWebViewClient? {
        return mClient
    }

    /**
     * Only the adapters are dropped; the platform clients stay installed and fall back to
     * superclass behaviour. Nothing is destroyed, and the saved chooser and fullscreen callbacks
     * are left as they are.
     */
    override fun recycleWebView() {
        mChromeClient = null
        mClient = null
    }

    /**
     * Returns this instance, so callers can add it to a layout directly.
     */
    override fun getThisView(): View = this

    override fun isX5WebView() = false
}
