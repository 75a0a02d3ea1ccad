/*
 * Adapts the X5 WebView to IMelberixWeb by installing its own WebViewClient, WebChromeClient and
 * chrome extension once in init and forwarding their callbacks to the ICmWebViewClient and
 * ICmWebChromeClient set later, with X5 types converted to Cm types by the expand helpers. The
 * installed clients read mClient and mChromeClient when each callback fires, so listeners can be
 * set, replaced or cleared at any time after construction. Callbacks that need an answer later,
 * for file choosing and custom views, are kept in fields and reached by the listener through
 * lazily built wrappers. Camera and microphone permission requests are answered here and never
 * reach the listener.
 */
package cn.melberix.ui.web.view

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.view.View

import androidx.core.content.ContextCompat

import cn.melberix.ui.web.base.X5WebView
import cn.melberix.ui.web.client.ICMCustomViewCallback
import cn.melberix.ui.web.client.ICmWebChromeClient
import cn.melberix.ui.web.client.ICmWebViewClient
import cn.melberix.ui.web.core.ICmValueCallback
import cn.melberix.ui.web.expand.ReceiveWebError
import cn.melberix.ui.web.expand.toCmFileChooserParams
import cn.melberix.ui.web.expand.toCmWebResourceRequest
import cn.melberix.ui.web.expand.toWebConsoleMsg
import cn.melberix.ui.web.inter.IMelberixWeb

import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.MediaAccessPermissionsCallback
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class CodeX5WebView(context: Context) : X5WebView(context), IMelberixWeb {

    private var mClient: ICmWebViewClient? = null
    private var mChromeClient: ICmWebChromeClient? = null
    /**
     * Holds the file chooser callback from onShowFileChooser until the listener answers through
     * mCmValueCallback.
     */
    private var mValueCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set in onShowCustomView and not cleared in onHideCustomView, so it keeps the most recent
     * callback.
     */
    private var mCallback: IX5WebChromeClient.CustomViewCallback? = null

    /**
     * Created once, this wrapper reads mCallback when it is invoked, so it always reaches the
     * latest custom view callback.
     */
    private val mICMCustomViewCallback by lazy {
        object : ICMCustomViewCallback {
            override fun onCustomViewHidden() {
                mCallback?.onCustomViewHidden()
            }
        }
    }

    /**
     * The listener receives this one wrapper instead of the X5 callback, so its answer goes
     * through the stored field.
     */
    private val mCmValueCallback by lazy {
        object : ICmValueCallback<Array<Uri>> {
            override fun onReceiveValue(uris: Array<Uri>) {
                mValueCallback?.onReceiveValue(uris)
                // Clearing after delivery means a second onReceiveValue for the same request does
                // nothing.
                mValueCallback = null
            }
        }
    }

    override fun getSettingsUA(): String {
        return settings.userAgentString
    }

    fun setSettingsUA(ua: String) {
        settings.userAgentString = ua
    }

    override fun setCmWebViewClient(client: ICmWebViewClient?) {
        mClient = client
    }

    override fun setCmWebChromeClient(client: ICmWebChromeClient?) {
        mChromeClient = client
    }

    override fun getCmWebViewClient() = mClient

    override fun getThisView() = this

    override fun isX5WebView() = true

    /**
     * Only the two listeners are nulled, so callbacks that delegate fall back to their super
     * behaviour or only run the super call; mValueCallback and mCallback are kept.
     */
    override fun recycleWebView() {
        mChromeClient = null
        mClient = null
    }

    init {
        setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(p0: WebView?, p1: String?): Boolean {
                // The Elvis falls back to the super result only when no client is set.
                return mClient?.shouldOverrideUrlLoading(this@CodeX5WebView, p1)
                    ?: super.shouldOverrideUrlLoading(p0, p1)
            }

            override fun onRenderProcessGone(
                p0: WebView?,
                p1: WebViewClient.RenderProcessGoneDetail?,
            ): Boolean {
                return mClient?.onRenderProcessGone(this@CodeX5WebView) ?: super.onRenderProcessGone(
                    p0,
                    p1
                )
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?,
            ): WebResourceResponse? {
                // A response object from the client is copied field by field into an X5
                // WebResourceResponse; a null client or a null result leads to the super call.
                return mClient?.shouldInterceptRequest(this@CodeX5WebView, request?.toCmWebResourceRequest())?.let {
                    WebResourceResponse(it.mimeType, it.encoding, it.statusCode, it.reasonPhrase, it.responseHeaders, it.data)
                } ?: super.shouldInterceptRequest(view, request)
            }

            override fun onPageStarted(p0: WebView?, p1: String?, p2: Bitmap?) {
                super.onPageStarted(p0, p1, p2)
                // The super call runs first, so the listener sees the page start after the base
                // handling.
                mClient?.onPageStarted(this@CodeX5WebView, p1, p2)
            }

            override fun onPageFinished(p0: WebView?, p1: String?) {
                super.onPageFinished(p0, p1)
                mClient?.onPageFinished(this@CodeX5WebView, p1)
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?,
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // This overload gives no request, so the error is always reported as main frame,
                // with the integer code as a string, for example -2 becomes "-2".
                mClient?.onReceivedError(
                    this@CodeX5WebView, ReceiveWebError(
                        true, errorCode.toString(),
                        description
                    )
                )
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                e: WebResourceError?,
            ) {
                super.onReceivedError(view, request, e)
                // Any field can be null here, either when request or e is null or when no
                // description exists.
                mClient?.onReceivedError(
                    this@CodeX5WebView, ReceiveWebError(
                        request?.isForMainFrame, e?.errorCode?.toString(),
                        e?.description?.toString()
                    )
                )
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                p2: WebResourceResponse?,
            ) {
                super.onReceivedHttpError(view, request, p2)
                // HTTP errors reuse ReceiveWebError, with the status code and reason phrase in
                // place of an error code and description.
                mClient?.onReceivedHttpError(
                    this@CodeX5WebView, ReceiveWebError(
                        request?.isForMainFrame,
                        p2?.statusCode?.toString(), p2?.reasonPhrase
                    )
                )
            }

            override fun onReceivedSslError(
                p0: WebView?, p1: SslErrorHandler?,
                p2: SslError?,
            ) {
                super.onReceivedSslError(p0, p1, p2)
                // Only the URL of the SSL error is forwarded; the handler stays with the super
                // call.
                mClient?.onReceivedSslError(this@CodeX5WebView, p2?.url)
            }
        })
        setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                mChromeClient?.onReceivedTitle(this@CodeX5WebView, title)
            }

            override fun onShowCustomView(view: View?, p1: IX5WebChromeClient.CustomViewCallback?) {
                super.onShowCustomView(view, p1)
                // The X5 callback is stored, and the listener gets mICMCustomViewCallback, which
                // forwards to it.
                mCallback = p1
                mChromeClient?.onShowCustomView(view, mICMCustomViewCallback)
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                mChromeClient?.onHideCustomView()
            }

            override fun onPermissionRequest(request: PermissionRequest?) {
                val needsPermissions = ArrayList<String>()

                // A null request, or a request whose resources array is null or empty, is passed
                // to grant unchanged and handled no further.
                if (request?.resources.isNullOrEmpty()) {
                    request?.grant(request.resources)
                    return
                }
                // The non-null assertion holds because the check above returned when request was
                // null.
                for (resource in request!!.resources) {
                    when (resource) {
                        "android.webkit.resource.VIDEO_CAPTURE" -> needsPermissions.add(
                            android.Manifest.permission.CAMERA
                        )

                        "android.webkit.resource.AUDIO_CAPTURE" -> needsPermissions.add(
                            android.Manifest.permission.RECORD_AUDIO
                        )
                    }
                }
                // The platform permissions are only checked here, never requested. With an empty
                // list, all returns true, so a request for other resources gets a grant with an
                // empty array.
                val requestPermission =
                    needsPermissions.all {
                        ContextCompat.checkSelfPermission(
                            this@CodeX5WebView.context,
                            it
                        ) == PackageManager.PERMISSION_GRANTED
                    }

                if (requestPermission) {
                    // Only the two capture resources are granted and any others are dropped; for
                    // example, a request for video and another resource with CAMERA held grants
                    // just the video resource.
                    request.grant(request.resources.filter {
                        it == "android.webkit.resource.VIDEO_CAPTURE" || it == "android.webkit.resource.AUDIO_CAPTURE"
                    }.toTypedArray())
                } else {
                    request.deny()
                }
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                // The converted message goes to the listener, and the super result is used only
                // when no listener is set.
                return mChromeClient?.onConsoleMessage(consoleMessage?.toWebConsoleMsg())
                    ?: super.onConsoleMessage(consoleMessage)
            }

            override fun onShowFileChooser(
                p0: WebView?, p1: ValueCallback<Array<Uri>>?,
                p2: WebChromeClient.FileChooserParams?,
            ): Boolean {
                // Stored before delegating, so mCmValueCallback can deliver the chosen URIs;
                // without a listener, super gets the original callback directly.
                mValueCallback = p1
                return mChromeClient?.onShowFileChooser(
                    this@CodeX5WebView,
                    mCmValueCallback,
                    p2?.toCmFileChooserParams()
                ) ?: super.onShowFileChooser(p0, p1, p2)
            }
        })
        setWebChromeClientExtension(object : ProxyWebChromeClientExtension() {
            // Media capture requests from the X5 kernel are always refused.
            override fun onPermissionRequest(
                origin: String?,
                resources: Long,
                callback: MediaAccessPermissionsCallback?,
            ): Boolean {
                // Each bit is tested on its own, so resources = 6 sets both flags and produces two
                // callback calls, each with false.
                val isWebResourceAudioCapture = (resources and 4L) != 0L
                val isWebResourceVideoCapture = (resources and 2L) != 0L

                if (isWebResourceVideoCapture) {
                    callback?.invoke(
                        origin,
                        2L,
                        false
                    )
                }
                if (isWebResourceAudioCapture) {
                    callback?.invoke(
                        origin,
                        4L,
                        false
                    )
                }
                // Returning true reports the request as handled, after the callback calls above.
                return true
            }
        })
    }
}
