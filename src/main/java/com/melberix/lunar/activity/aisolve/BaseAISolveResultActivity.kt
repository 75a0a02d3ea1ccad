/*
 * Base activity for the AI solve result screen, which shows a web page for an uploaded image.
 * start picks the pad or phone subclass and passes three extras; initData reads them and builds
 * webUrl; initWebView takes a web view from WebViewPool, sets its client and registers two
 * JavaScript bridge objects; onDestroy returns the view to the pool. The web view is prepared here
 * but not attached or loaded, and most JsInterface callbacks are no-ops.
 */
package com.melberix.lunar.activity.aisolve

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import cn.melberix.ui.web.MelberixWeb
import cn.melberix.ui.web.core.CompletionHandler

import com.melberix.lunar.activity.BaseViewBindingActivity
import com.melberix.lunar.bean.TemplateToCreatePage
import com.melberix.lunar.bean.WebTitleConfig
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.webview.DsbrigeViewV22
import com.melberix.lunar.webview.GeneralJS
import com.melberix.lunar.webview.JsInterface
import com.melberix.lunar.webview.OldJs
import com.melberix.lunar.webview.WebViewPool
import com.melberix.utils.util.isPadDevice

import io.agora.rtc.R

abstract class BaseAISolveResultActivity : BaseViewBindingActivity(), JsInterface {
    var webUrl: String? = null
        private set
    var uploadImagePath: String = ""
        private set
    var localImagePath: String = ""
        private set
    var webView: MelberixWeb? = null
        private set

    /**
     * Must run before webView is used; until then webView stays null.
     */
    fun initWebView() {
        webView = WebViewPool.get().getWebView(this)
        webView?.setWebViewClient(DsbrigeViewV22(null))
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        webView?.layoutParams = params
        // OldJs is registered with no namespace and GeneralJS under "app", so pages reach them by
        // those names.
        webView?.addJavascriptObject(OldJs(this), null)
        webView?.addJavascriptObject(GeneralJS(this), "app")
    }

    override fun templateToCreatePage(templateToCreatePage: TemplateToCreatePage) = Unit

    override fun getUserID(): Long {
        return MelbeRixHelper.getUserId()
    }

    override fun fullScreen() = Unit

    override fun forcePortraitScreen() = Unit

    override fun forceLandscapeScreen() = Unit

    override fun askingForAlbumPermissions(
        needPermission: Boolean,
        handler: CompletionHandler<Any>
    ) = Unit

    override fun showLoading() = Unit

    override fun hideLoading() = Unit

    /**
     * Reports the event first, then closes this screen and goes back to the previous one.
     */
    fun clickReSearch() {
        SensorsCustomReport.reportAiSolvePageVisit("搜题结果页面点击重新搜题")
        finish()
    }

    /**
     * Missing path extras become empty strings. With no result_h5_url a default page is used with
     * the path as its imageUrl query value; otherwise the path is appended directly, so a URL
     * ending in "?img=" plus "p.png" gives "?img=p.png".
     */
    override fun initData() {
        uploadImagePath = intent.getStringExtra("uploadImagePath").orEmpty()
        localImagePath = intent.getStringExtra("localImagePath").orEmpty()
        val resultH5Url = intent.getStringExtra("result_h5_url")
        webUrl = if (resultH5Url.isNullOrEmpty()) {
            "https://h5.example/ai-chat?imageUrl=$uploadImagePath"
        } else {
            resultH5Url + uploadImagePath
        }
    }

    override fun modifyNativeTitle(webTitleConfig: WebTitleConfig) = Unit

    override fun needRefreshWebView(refresh: Boolean) = Unit

    override fun getWebTitle(): String {
        // Uses the R imported from io.agora.rtc, not the app's own R that viewName uses.
        return string(R.string.app_name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and passes webView even if initWebView never ran, in which
        // case it is null.
        WebViewPool.get().recycleWebView(webView)
    }

    override fun viewName(): String {
        return getString(com.melberix.lunar.R.string.string_page_ai_solve_result)
    }

    override fun showError() {
        toastError("网络异常")
    }

    override fun getAct(): AppCompatActivity {
        return this
    }

    companion object {
        fun start(context: Context, uploadImagePath: String, localImagePath: String, resultH5Url: String?) {
            val isPad = isPadDevice(context)
            // The activity class is chosen from the device type, so callers do not pick the
            // subclass.
            val intent = Intent(context, if (isPad) AISolveResultActivityPad::class.java else AISolveResultActivity::class.java)
            intent.putExtra("uploadImagePath", uploadImagePath)
            intent.putExtra("localImagePath", localImagePath)
            // May be null; initData then uses its default page.
            intent.putExtra("result_h5_url", resultH5Url)
            context.startActivity(intent)
        }
    }
}
