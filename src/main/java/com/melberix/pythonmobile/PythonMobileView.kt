/*
 * Wraps a DWebView inside a ConstraintLayout inflated from a layout resource. During construction
 * it creates a PythonWebViewHelper and binds it first to this root view and then to the web view.
 * Most public methods only forward host events (activity results, permission results, show and
 * hide, helper commands) to that helper and do nothing if it is null. loadUrl records the URL,
 * writes a cookie when one is given, and then loads the page. Detaching from the window calls the
 * helper's destroy.
 */
package com.melberix.pythonmobile

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.melberix.pythonmobile.dsbridge.DWebView
import com.melberix.pythonmobile.helper.PythonWebViewHelper
import com.melberix.pythonmobile.helper.WebJsCallbackHelper
import com.melberix.pythonmobile.utils.LogUtils
import com.melberix.pythonmobile.utils.MethodType
import com.melberix.pythonmobile.utils.NotchScreenUtils
import com.melberix.pythonmobile.utils.WebUtil
import com.melberix.toolssdk.evolving.android.util.CTApplicationUtils
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class PythonMobileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Set once from the inflated layout. findViewById returns null if the id is missing, and
     * loadUrl then skips loading.
     */
    var webView: DWebView? = null
        private set
    private var helper: PythonWebViewHelper? = null
    /**
     * Holds the last URL passed to loadUrl. It is updated even when there is no web view to load
     * it.
     */
    private var localUrl = ""

    init {
        View.inflate(context, R.layout.layout_python_mobile_normal, this)
        initCustomView()
    }

    fun initCustomView() {
        NotchScreenUtils.getNotchHeight(context)
        webView = findViewById(R.id.webView)
        // Remote debugging of web contents follows the app's debuggable flag.
        DWebView.setWebContentsDebuggingEnabled(CTApplicationUtils.isAppDebuggable(context))
        helper = PythonWebViewHelper().apply {
            bindRootView(this@PythonMobileView)
        }
        helper?.bindWebView(webView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        helper?.onActivityResult(requestCode, resultCode, data)
    }

    fun bindFragment(fragment: Fragment) {
        helper?.bindFragment(fragment)
    }

    fun loadUrl(
        targetUrl: String,
        cookie: String?,
        domain: String?,
        path: String?
    ) {
        localUrl = targetUrl
        // The cookie is synced before loadUrl so the first request can carry it. A null or empty
        // cookie skips the sync, and domain and path are then unused.
        if (!TextUtils.isEmpty(cookie)) {
            WebUtil.synCookies(context, targetUrl, cookie, domain, path)
        }
        webView?.let {
            it.loadUrl(targetUrl)
            // The same URL is also passed to the Sensors Analytics JS hook after the WebView
            // starts loading.
            JSHookAop.loadUrl(it, targetUrl)
        }
    }

    /**
     * Returns the helper created in initCustomView so callers can keep working with it directly.
     */
    fun bindWebJsCallbackHelper(jsHelper: WebJsCallbackHelper): PythonWebViewHelper? {
        helper?.bindWebJsCallbackHelper(jsHelper)
        return helper
    }

    fun setDebug(isDebug: Boolean) {
        // Sets a shared flag on LogUtils, so it affects logging everywhere, not only this view.
        LogUtils.isDebug = isDebug
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        helper?.destroy()
    }

    fun onHide() {
        helper?.onHide()
    }

    fun onShow() {
        helper?.onShow()
    }

    fun doSomethingInHelper(methodType: MethodType, callback: ((msg: String) -> Unit)? = null) {
        helper?.doSomethingInHelper(methodType, callback)
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        helper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
