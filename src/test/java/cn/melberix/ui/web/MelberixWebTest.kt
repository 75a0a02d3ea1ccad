/*
 * Exercises MelberixWeb's platform WebView under Robolectric: the JavaScript bridge registered as
 * _dsbridge, the chrome client's permission handling, and WebViewPool recycling. The @Before hook
 * sets up MelberixWebConfig and installs a CommonH5JsInterface whose answers are fixed and whose
 * toasts are recorded. Bridge calls are made the way page script makes them, by reflectively
 * invoking the interface's call method with a method name and a JSON argument string. Synchronous
 * answers come back as JSON with a code. Asynchronous ones arrive later, as JavaScript evaluated
 * on the WebView.
 */
package cn.melberix.ui.web

import android.Manifest
import android.net.Uri
import android.os.Looper
import android.webkit.PermissionRequest
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.ui.web.bridge.CommonH5JsInterface
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
class MelberixWebTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Each toast as type|message|iconHidden.
     */
    private val toasts = mutableListOf<String>()

    @Before
    fun init() {
        // Config is set up before any MelberixWeb is built; page() relies on it.
        MelberixWebConfig.init(activity)
        MelberixWebConfig.setCommonH5JsInterface(object : CommonH5JsInterface {
            override fun getAppInfo(): String = "{\"version\":\"1.0\"}"
            override fun showToast(type: String, message: String, iconHidden: Boolean) {
                toasts += "$type|$message|$iconHidden"
            }

            override fun getDeviceIdentifier(callback: (idType: String, id: String?) -> Unit) {
                // Answers at once with the oaid type and a fixed id.
                callback("oaid", "OAID-1")
            }
        })
    }

    private fun page(): WebView {
        val web = MelberixWeb(activity)
        activity.setContentView(web)
        // The view must be the platform WebView, not the X5 one, for the cast below and the
        // Robolectric shadows to apply.
        assertFalse(web.currentWebView.isX5WebView())
        return web.currentWebView.getThisView() as WebView
    }

    /** What the page's dsbridge.js does: a call through the `_dsbridge` interface. */
    private fun call(webView: WebView, method: String, args: String): JSONObject {
        // The object registered under _dsbridge; its call method is looked up by name and made
        // accessible, so it can be invoked whatever its visibility.
        val bridge = shadowOf(webView).getJavascriptInterface("_dsbridge")
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java)
        call.isAccessible = true
        // call returns a JSON string, parsed so tests can read code and data.
        return JSONObject(call.invoke(bridge, method, args) as String)
    }

    @Test
    fun thePageGetsTheDeviceIdFromTheCommonBridge() {
        val webView = page()
        // _dscbstub names the page callback; with it the call is answered later as script rather
        // than in the returned JSON.
        val answer = call(webView, "common.getDeviceIdentifier", """{"data":{},"_dscbstub":"cb1"}""")
        // Code 0 only means the call was accepted; the id arrives after the looper runs.
        assertEquals(0, answer.getInt("code"))
        shadowOf(Looper.getMainLooper()).idle()

        val script = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(script, script.startsWith("try{cb1("))
        // The payload sits URL-encoded inside a decodeURIComponent call; the quoted text is cut
        // out and decoded, then its data field is parsed again as JSON.
        val encoded = script.substringAfter("decodeURIComponent(\"").substringBefore("\")")
        val ids = JSONObject(JSONObject(URLDecoder.decode(encoded, "UTF-8")).getString("data"))
        assertEquals("OAID-1", ids.getString("oaid"))
        // Only an oaid id was given, so imei is present but empty.
        assertEquals("", ids.getString("imei"))
    }

    @Test
    fun syncCallsAnswerAtOnceAndUnknownMethodsAnswerMinusOne() {
        val webView = page()
        val info = call(webView, "common.postMessage", """{"data":{"type":"GET_APP_INFO"}}""")
        assertEquals(0, info.getInt("code"))
        // GET_APP_INFO answers at once with the string from getAppInfo, unchanged.
        assertEquals("{\"version\":\"1.0\"}", info.getString("data"))

        call(webView, "common.showAppToast", """{"data":{"type":"success","message":"saved"}}""")
        // The args carry no iconHidden, so showToast receives false.
        assertEquals(listOf("success|saved|false"), toasts)

        // An unknown method in the common namespace and a known method in another namespace both
        // answer code -1.
        assertEquals(-1, call(webView, "common.noSuchMethod", "{}").getInt("code"))
        assertEquals(-1, call(webView, "other.showAppToast", "{}").getInt("code"))
    }

    @Test
    fun aPageAskingForTheCameraAndMoreIsGrantedOnlyTheCamera() {
        val webView = page()
        // Only CAMERA is granted to the app.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        var granted: List<String>? = null
        // The page asks for video capture and protected media id; grant must receive only video
        // capture, matching the granted CAMERA permission.
        shadowOf(webView).webChromeClient.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse("https://h5.example/")
            override fun getResources() =
                arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID)
            override fun grant(resources: Array<String>?) { granted = resources?.toList() }
            override fun deny() { granted = emptyList() }
        })
        assertEquals(listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted)
    }

    @Test
    fun aRecycledPoolViewGoesBackToTheApplicationAndOnlyMaxSizeAreKept() {
        val pool = WebViewPool.getInstance()
        // With a pool size of 1, only one recycled view can be kept.
        pool.setMaxPoolSize(1)
        val first = pool.getWebView(activity)
        val second = pool.getWebView(activity)
        // Views from the pool carry a MutableContextWrapper pointed at the requesting activity
        // while in use.
        assertTrue(first.context is android.content.MutableContextWrapper)
        assertEquals(activity, (first.context as android.content.MutableContextWrapper).baseContext)

        // Recycling points the wrapper back at the application context, so the pooled view no
        // longer refers to the activity.
        pool.recycle(first)
        pool.recycle(second)
        assertEquals(activity.applicationContext, (first.context as android.content.MutableContextWrapper).baseContext)
        // the pool holds one view: the next request gets the first one back, the one after that a new one
        assertTrue(pool.getWebView(activity) === first)
        // second found the pool full on recycle and was not kept, so this request gets a different
        // view.
        assertFalse(pool.getWebView(activity) === second)
    }
}
