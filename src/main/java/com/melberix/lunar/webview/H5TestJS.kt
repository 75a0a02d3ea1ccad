/*
 * Exposes page-callable bridge methods that parse small JSON arguments and mostly forward them to
 * jsImp. Methods that take arguments parse msg.toString() as JSON. A parse failure shows the JSON
 * error toast and skips forwarding, while absent keys fall back to the opt defaults: an empty
 * string, false or 0. Opening a link and reading the back position act on the activity itself, and
 * the notch margin is computed locally. Every other call is handed to jsImp, which this class also
 * passes up to H5QuestionJs.
 */
package com.melberix.lunar.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.JavascriptInterface

import cn.melberix.ui.web.core.CompletionHandler

import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.lunar.R
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.toastError
import com.melberix.utils.util.CuScreenUtils

import org.json.JSONException
import org.json.JSONObject

open class H5TestJS(@JvmField val mActivity: Activity?, @JvmField var jsImp: H5QuestionJsInterface) : H5QuestionJs(jsImp) {

    companion object {}

    @JavascriptInterface
    fun toBrowser(json: Any) {
        // Returns early when isDestroy reports the activity as unusable, before any parsing or
        // toast.
        if (isDestroy(this.mActivity)) {
            return
        }
        var url = ""
        try {
            val msgJson = JSONObject(json.toString())
            url = msgJson.optString("url")
        } catch (e: JSONException) {
            toastError(R.string.create_web_json_error)
            return
        }
        // Bridge calls arrive on a WebView background thread, so the intent is started on the UI
        // thread.
        mActivity?.runOnUiThread {
            // Prefer the stock browser; fall back to any activity that handles the URL
            try {
                // Only http:, https: and file: URLs are opened; for example, "tel:123" or an empty
                // url shows the JSON error toast instead.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:"))) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
                    // NEW_TASK is set only on this pinned intent; the fallback below starts
                    // without it.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mActivity?.startActivity(intent)
                } else {
                    toastError(R.string.create_web_json_error)
                }
            } catch (e: ActivityNotFoundException) {
                // Retries with an unpinned intent so the system picks any handler; a second
                // failure is swallowed silently.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    mActivity?.startActivity(intent)
                } catch (e: Exception) {
                }
            } catch (e: RuntimeException) {
            }
        }
    }

    @JavascriptInterface
    fun get_back_pos(arg: Any?): String {
        // An activity implementing IBackPos takes precedence over jsImp. A null result is returned
        // as the empty JSON object "{}".
        var backPos: BackPos?
        backPos = if (mActivity is IBackPos) {
            mActivity.getBackPos()
        } else {
            jsImp.getBackPos()
        }
        return if (backPos == null) {
            "{}"
        } else {
            GsonUtil.getInstance().toJson(backPos, BackPos::class.java)
        }
    }

    @JavascriptInterface
    fun modifyHorizontalPadding(msg: Any) {
        // Passes the raw message text through without JSON parsing.
        jsImp.modifyHorizontalPadding(msg.toString())
    }

    @JavascriptInterface
    fun downloadAndSaveImage(json: Any) {
        var url = ""
        try {
            val msgJson = JSONObject(json.toString())
            url = msgJson.optString("url")
        } catch (e: JSONException) {
            toastError(R.string.create_web_json_error)
            return
        }
        // A missing url reaches jsImp as an empty string.
        jsImp.downloadAndSaveImage(url)
    }

    @JavascriptInterface
    fun showOrHideNativeView(json: Any) {
        var isShow = false
        try {
            val msgJson = JSONObject(json.toString())
            // optBoolean yields false when isShow is absent or not boolean-like, so an empty
            // object {} hides the view.
            isShow = msgJson.optBoolean("isShow")
        } catch (e: JSONException) {
            toastError(R.string.create_web_json_error)
            return
        }
        jsImp.showOrHideNativeView(isShow)
    }

    @JavascriptInterface
    fun jumpNextStep(data: Any?) {
        // The page argument is ignored.
        jsImp.jumpNextStep()
    }

    @JavascriptInterface
    fun openAlbumOrCamera(msg: Any?) {
        var type = 0
        try {
            val msgJson = JSONObject(msg.toString())
            // A missing type becomes 0; how each type value is handled is left to jsImp.
            type = msgJson.optInt("type")
        } catch (e: JSONException) {
            toastError(R.string.create_web_json_error)
            return
        }
        jsImp.openAlbumOrCamera(type)
    }

    @JavascriptInterface
    fun getNoTouchMargin(msg: Any?): String {
        val json = JSONObject()
        // The stored notch margin goes through CuScreenUtils.px2dp and is returned as {"margin":
        // value}.
        val margin = CuScreenUtils.px2dp(CreativeStoreConstants.NOTCHMARGIN)
        json.put("margin", margin)
        return json.toString()
    }

    @JavascriptInterface
    fun downloadAndSaveVideo(msg: Any?, handler: CompletionHandler<Any>) {
        var url = ""
        try {
            val msgJson = JSONObject(msg.toString())
            url = msgJson.optString("url")
        } catch (e: JSONException) {
            toastError(R.string.create_web_json_error)
            return
        }
        // The handler is passed on so jsImp can answer the page later; on a JSON error it is never
        // invoked here.
        jsImp.downloadAndSaveVideo(url, handler)
    }

    @JavascriptInterface
    fun setCourseCoach(arg: Any?) {
        // The raw argument is forwarded unparsed, and getCourseCoach returns jsImp's string
        // unchanged.
        jsImp.setCourseCoach(arg)
    }

    @JavascriptInterface
    fun getCourseCoach(arg: Any?): String {
        return jsImp.getCourseCoach()
    }

    @JavascriptInterface
    fun closePage(arg: Any?) {
        jsImp.closePage()
    }

    @JavascriptInterface
    fun showOrHideBackIcon(json: Any) {
        var isShow = false
        try {
            val msgJson = JSONObject(json.toString())
            isShow = msgJson.optBoolean("isShow")
        } catch (e: JSONException) {
            toastError(R.string.create_web_json_error)
            return
        }
        // Mirrors showOrHideNativeView: an absent isShow means hide.
        jsImp.showOrHideBackIcon(isShow)
    }
}
