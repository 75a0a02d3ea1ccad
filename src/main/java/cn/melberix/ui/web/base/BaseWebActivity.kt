/*
 * Base Activity that borrows its WebView from the shared pool, bound to itself, and sends the Back
 * key and back presses into web history before the Activity's default handling. Subclasses supply
 * the binding and setup steps, which onCreate runs in this order: binding, lifecycle owner,
 * initView, initData.
 */
package cn.melberix.ui.web.base

import android.os.Bundle
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import cn.melberix.ui.web.WebViewPool

/**
 * Webview
 */
abstract class BaseWebActivity<VB: ViewBinding> : AppCompatActivity() {
    lateinit var mBinding: VB
    /**
     * The pool is first reached when onCreate sets the lifecycle owner, after bindingView.
     */
    val mWebView by lazy {
        WebViewPool.getInstance().getWebView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = bindingView()
        mWebView.lifecycleOwner = this
        initView()
        initData()
    }

    abstract fun bindingView(): VB

    abstract fun initView()

    abstract fun initData()

    override fun onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
