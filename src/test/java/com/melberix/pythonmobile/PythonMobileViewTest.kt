/*
 * Tests PythonMobileView, a WebView host, by playing the page's side of a dsbridge connection. The
 * test calls the registered _dsbridge interface by reflection from a worker thread while pumping
 * the main looper. It reads what the host sends back from the WebView shadow's last evaluated
 * script or, with ScriptWebView installed as a shadow, from every script run. A
 * WebJsCallbackHelper records init and save results in lists the tests assert on. setUp builds the
 * view in a FragmentActivity, binds that helper, gives it a loading view and calls buildConfig
 * before any test drives the page.
 */
package com.melberix.pythonmobile

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import androidx.fragment.app.FragmentActivity
import com.melberix.pythonmobile.helper.PythonWebViewHelper
import com.melberix.pythonmobile.helper.WebJsCallbackHelper
import com.melberix.pythonmobile.utils.IPermissionInterceptorHelper
import com.melberix.pythonmobile.utils.PythonMobileTimerUtils
import com.melberix.toolssdk.ScriptWebView
import com.melberix.toolssdk.awaitMain
import org.json.JSONArray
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
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PythonMobileViewTest {
    private lateinit var activity: FragmentActivity
    private lateinit var view: PythonMobileView
    private lateinit var helper: PythonWebViewHelper
    /**
     * Each onWood2InitComplete result in order; the ready message should add exactly one true.
     */
    private val initResults = mutableListOf<Boolean>()
    /**
     * Each save result as [isTemporary, isSuccess, wood, msg]. The first test's saveCurrentWork
     * callback also adds a shorter [ok, error] list here, which that test removes.
     */
    private val saves = mutableListOf<List<Any?>>()
    /**
     * What onReceiveSyncMessage answers for message types handed to the host; an empty string
     * makes the bridge answer OK instead.
     */
    private var unhandledReply: String? = null

    /**
     * Sidebar clicks are ignored; the other callbacks feed the fields above.
     */
    private val user = object : WebJsCallbackHelper() {
        override fun onSidebarClick(id: String) {}
        override fun onWood2InitComplete(isSuccess: Boolean) {
            initResults += isSuccess
        }

        override fun onSaveWorkComplete(isTemporary: Boolean, isSuccess: Boolean, wood: Map<String, Any>?, msg: String) {
            saves += listOf(isTemporary, isSuccess, wood, msg)
        }

        override fun onlyCallbackUnHandlerProto() = true
        override fun onReceiveSyncMessage(msg: JSONObject, type: Any): String? = unhandledReply
    }

    /**
     * Read only after setUp has built the view; !! fails at once if it has no WebView.
     */
    private val web get() = view.webView!!

    /** The page calls a bridge method the way dsbridge's script does (from the JS thread). */
    private fun pageCalls(method: String, data: Any?, callback: String? = null): JSONObject {
        // getJavascriptInterface returns an Object, so call(String, String) is found by
        // reflection, and isAccessible lets it be invoked whatever the class's visibility.
        val bridge = shadowOf(web).getJavascriptInterface("_dsbridge")
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java)
        call.isAccessible = true
        // Arguments use dsbridge's JSON shape: the payload under data, with JSONObject.NULL so the
        // key is always present, and an async callback name under _dscbstub.
        val args = JSONObject().put("data", data ?: JSONObject.NULL)
        if (callback != null) args.put("_dscbstub", callback)
        // Runs on its own thread, as a call from the page would.
        val pending = Executors.newSingleThreadExecutor().submit<String> { call.invoke(bridge, method, args.toString()) as String }
        // A synchronous post waits for the main thread, which runs here meanwhile.
        val end = System.currentTimeMillis() + 300_000
        // Polls every 5 ms and idles the main looper each time, for up to 300 seconds; a call
        // still pending then fails the test instead of hanging it.
        while (!pending.isDone) {
            if (System.currentTimeMillis() > end) throw AssertionError("bridge call $method never returned")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // One more idle after the call returns runs anything it posted, so its effects are in
        // place before the answer is parsed.
        shadowOf(Looper.getMainLooper()).idle()
        return JSONObject(pending.get(10, TimeUnit.SECONDS))
    }

    /**
     * The message goes as a JSON string rather than an object, and what the bridge put under data
     * is returned.
     */
    private fun postMessage(message: JSONObject) = pageCalls("postMessage", message.toString()).opt("data")

    /** The message the host last sent to the page through callHandler. */
    private fun lastNativeCall(): JSONObject {
        // Takes the last evaluated script as window._handleMessageFromNative(json) and parses the
        // JSON inside the parentheses; any other last script won't parse.
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(web).lastEvaluatedJavascript
        return JSONObject(script.substringAfter("window._handleMessageFromNative(").removeSuffix(")"))
    }

    @Before
    fun setUp() {
        // Each test gets a fresh activity and view, and the view is set as the content so it is
        // attached. The helper returned by bindWebJsCallbackHelper gets a plain View as its
        // loading view before buildConfig.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        view = PythonMobileView(activity)
        activity.setContentView(view)
        helper = view.bindWebJsCallbackHelper(user)!!
        helper.loadingView = View(activity)
        helper.buildConfig()
    }

    @Test
    fun aToolPageLoadsWithItsCookieReportsReadyAndSavesItsWork() {
        // loadUrl takes the URL, then a cookie with its domain and path; the cookie is stored and
        // the loading view is shown by the time it returns.
        view.loadUrl("https://python.tools.example/ide?work=7", "sid=abc", "python.tools.example", "/")
        assertEquals("https://python.tools.example/ide?work=7", shadowOf(web).lastLoadedUrl)
        assertTrue(CookieManager.getInstance().getCookie("https://python.tools.example/ide").contains("sid=abc"))
        assertTrue(view.indexOfChild(helper.loadingView) >= 0)

        // Before the page says it is ready, a save is refused without asking it.
        user.saveCurrentWork { _, ok, error, _ -> saves += listOf<Any?>(ok, error) }
        assertEquals(listOf<Any?>(false, "未完成初始化"), saves.removeAt(0))

        // WEBVIEW_READY answers OK, reports one successful init and removes the loading view.
        assertEquals("OK", postMessage(JSONObject().put("type", "WEBVIEW_READY")))
        assertEquals(listOf(true), initResults)
        assertEquals(-1, view.indexOfChild(helper.loadingView))

        var saved: Map<String, Any?>? = null
        user.saveCurrentWork { _, ok, _, info -> if (ok) saved = info }
        // After _dsb.dsinit, the last script evaluated is the host's asyncPostMessage, whose data
        // is a JSON array holding the WORK_SAVE_CURRENT message as a string.
        pageCalls("_dsb.dsinit", null)
        val call = lastNativeCall()
        assertEquals("asyncPostMessage", call.getString("method"))
        assertEquals("WORK_SAVE_CURRENT", JSONObject(JSONArray(call.getString("data")).getString(0)).getString("type"))
        // The page answers by returning a value for the call's callbackId. work_id and work_name
        // come back in the saved map, and update_time, absent from the reply, reads -1.
        pageCalls("_dsb.returnValue", JSONObject().put("id", call.getInt("callbackId"))
            .put("data", JSONObject().put("work_id", 7).put("work_name", "turtle").put("content", "print(1)").toString()))
        assertEquals(7, saved!!["work_id"])
        assertEquals("turtle", saved!!["work_name"])
        assertEquals(-1, saved!!["update_time"])
    }

    @Test
    fun theTimedSaveReportsWhetherItGoesToTheServer() {
        // Removes the loading view, turns on auto save with remote saving off, and calls
        // buildConfig again with these options.
        helper.removeLoadingView()
        helper.needAutoSave(true).needAutoSaveToRemoteServer(false).buildConfig()
        // A one-second interval lets the timer fire within the 30-second wait. The finally block
        // destroys the helper and restores 180 seconds, so later tests keep the longer interval.
        PythonMobileTimerUtils.setTimeIntervalSeconds(1)
        try {
            awaitMain("a timed save", 30_000) { saves.isNotEmpty() }
        } finally {
            helper.destroy()
            PythonMobileTimerUtils.setTimeIntervalSeconds(180)
        }
        // Index 1 holds isSuccess, which is expected false with remote saving turned off.
        assertEquals(false, saves[0][1])
    }

    @Test
    fun theSyncBridgeAnswersSidebarCustomAndFailureMessages() {
        // The padding is static on PythonWebViewHelper and is answered as the string 48 when the
        // page asks for SIDEBAR_PADDING_LEFT.
        PythonWebViewHelper.sidebarPaddingLeft = 48
        assertEquals("48", postMessage(JSONObject().put("type", "SIDEBAR_PADDING_LEFT")))

        // Types the view does not handle go to the host, whose reply (or "OK") is the answer.
        unhandledReply = "{\"course\":3}"
        assertEquals("{\"course\":3}", postMessage(JSONObject().put("type", "GET_COURSE")))
        unhandledReply = ""
        assertEquals("OK", postMessage(JSONObject().put("type", "GET_COURSE")))

        // The reported message is taken from error.message when error is an object, and from error
        // itself when it is a string.
        postMessage(JSONObject().put("type", "WORK_SAVE_FAILED").put("payload", JSONObject().put("error", JSONObject().put("message", "disk full"))))
        postMessage(JSONObject().put("type", "WORK_SAVE_FAILED").put("payload", JSONObject().put("error", "quota")))
        assertEquals(listOf<Any?>(false, true, null, "disk full"), saves[0])
        assertEquals("quota", saves[1][3])
    }

    @Test
    fun theSyncBridgeAnswersOkToAMessageThatIsNotJson() {
        // A non-OK answer comes first, so an OK after it can only come from the malformed message.
        PythonWebViewHelper.sidebarPaddingLeft = 48
        assertEquals("48", postMessage(JSONObject().put("type", "SIDEBAR_PADDING_LEFT")))
        // neither the previous answer nor an error on the main thread
        assertEquals("OK", pageCalls("postMessage", "{not json").opt("data"))
    }

    /** A download whose media store entry is refused every time gives up after a few renamed tries. */
    @Test
    fun aDownloadTheMediaStoreKeepsRefusingGivesUp() {
        // The counter is static, so it is reset before the provider is registered under the media
        // authority that MediaStore uses.
        RefusingStore.inserts = 0
        Robolectric.setupContentProvider(RefusingStore::class.java, "media")
        postMessage(JSONObject().put("type", "DOWNLOAD_CURRENT_FILE").put("payload", JSONObject()
            .put("fileUrl", "https://python.tools.example/files/turtle.py").put("fileName", "turtle.py").put("fileType", "py")))
        // At least one try, and no more than 100 renamed retries.
        assertTrue("inserts: ${RefusingStore.inserts}", RefusingStore.inserts in 1..100)
    }

    /** A media store without write access for the app. */
    class RefusingStore : ContentProvider() {
        companion object {
            /**
             * Static, so the test reads the count without holding the provider instance
             * Robolectric creates.
             */
            var inserts = 0
        }

        override fun onCreate() = true
        /**
         * Queries and types give nothing, and delete and update change nothing; only insert is
         * exercised.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, v: ContentValues?): Uri? {
            // ends a retry loop that never gives up, rather than hang the test (an Error is not caught as an Exception)
            if (++inserts > 1000) throw AssertionError("insert retried endlessly")
            // Each try below the cap is refused with a SecurityException.
            throw SecurityException("no write access")
        }
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun recordingAndCaptureAnswerTheirPermissionRefusal() {
        // The interceptor expects one permission per request and refuses each one.
        helper.bindPermissionInterceptorHelper(object : IPermissionInterceptorHelper {
            override fun exportPermissionInterceptor(permission: Array<String>, block: (Boolean) -> Unit) {
                assertEquals(1, permission.size)
                block(false)
            }
        })
        // START_AUDIO_RECORD with a timeout of 30, sent asynchronously with callback cb1; the
        // answer must be a script calling cb1 with a payload containing permissible and false.
        pageCalls("asyncPostMessage", JSONObject().put("type", "START_AUDIO_RECORD").put("payload", JSONObject().put("timeout", "30")).toString(), "cb1")
        val script = shadowOf(web).lastEvaluatedJavascript
        assertTrue(script, script.startsWith("cb1(") && script.contains("permissible") && script.contains("false"))
        // CAPTURE_IMAGE is refused the same way and still answers its callback, cb2.
        pageCalls("asyncPostMessage", JSONObject().put("type", "CAPTURE_IMAGE").toString(), "cb2")
        assertTrue(shadowOf(web).lastEvaluatedJavascript.startsWith("cb2("))
    }

    @Test
    fun bluetoothReportsItsStateAndPushesChanges() {
        // Grants every Bluetooth and location permission the Bluetooth calls could ask for.
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val adapter: BluetoothAdapter = (activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        pageCalls("_dsb.dsinit", null)

        pageCalls("bluetooth.getPermissionState", JSONObject(), "cbState")
        val answer = shadowOf(web).lastEvaluatedJavascript
        // The answer is checked only for the codes 2000 and 106.
        assertTrue(answer, answer.startsWith("cbState(") && answer.contains("2000") && answer.contains("106"))

        // Bluetooth switched off: the page is told the new state.
        shadowOf(adapter).setEnabled(false)
        // The broadcast carries no EXTRA_STATE; the pushed state has to reflect the adapter
        // switched off just before.
        activity.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        val push = lastNativeCall()
        assertEquals("bluetooth.permissionState", push.getString("method"))
        assertTrue(push.getString("data"), push.getString("data").contains("104"))
        // The first answer held no 104, so the 104 in the push comes from the state change.
        assertFalse(answer.contains("104"))
    }

    @Test
    @Config(shadows = [ScriptWebView::class])
    fun aScanErrorAfterTheScanStartedStillReachesThePage() {
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val adapter: BluetoothAdapter = (activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(false)
        // With Bluetooth off, discovery fails after the scan starts; ScriptWebView as a shadow
        // keeps every evaluated script, not only the last.
        pageCalls("bluetooth.discover", JSONObject(), "cbScan")
        val scripts = Shadow.extract<ScriptWebView>(web).scripts
        // Waits on the main thread for a cbScan call containing 7160.
        awaitMain("the scan error") { scripts.any { it.startsWith("cbScan(") && it.contains("7160") } }
        // The page's callback is kept until the error has been sent to it.
        val answers = scripts.filter { it.startsWith("cbScan(") }
        // Every cbScan answer but the last must leave window.cbScan in place; only the final one
        // may delete it.
        assertFalse(answers.toString(), answers.dropLast(1).any { it.contains("delete window.cbScan") })
    }

    @Test
    @Config(shadows = [ScriptWebView::class])
    fun aWriteToAFoundDeviceThatIsNotConnectedIsAnswered() {
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val adapter: BluetoothAdapter = (activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        // A remote device is given a name and fed to the LE scanner's shadow as a scan result with
        // an RSSI of -60, so discovery can report it.
        val board = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(board).setName("microbit-A")
        shadowOf(adapter.bluetoothLeScanner).addScanResult(android.bluetooth.le.ScanResult(board, null, -60, 1))
        pageCalls("_dsb.dsinit", null)
        pageCalls("bluetooth.discover", JSONObject(), "cbScan")
        val scripts = Shadow.extract<ScriptWebView>(web).scripts
        // Waits up to 30 seconds for a bluetooth.peripheral push carrying the device's address.
        awaitMain("the scan to find the board", 30_000) { scripts.any { it.contains("bluetooth.peripheral") && it.contains("00:11:22:33:44:55") } }

        // The board was found but never connected: the write is refused, not left unanswered.
        val write = JSONObject().put("peripheralId", "00:11:22:33:44:55").put("characteristicId", "0000ffe1-0000-1000-8000-00805f9b34fb").put("message", "01")
        // The write goes to the found address with no connect call before it; the answer to
        // cbWrite is awaited for up to 10 seconds and must contain 7160.
        pageCalls("bluetooth.write", write, "cbWrite")
        awaitMain("the write answer", 10_000) { scripts.any { it.startsWith("cbWrite(") && it.contains("7160") } }
    }
}
