/*
 * Drives BoxManager end to end against the in-process Backend, with the test standing in for the
 * box web page. setUp starts the backend, initialises the manager in DEBUG, builds a BoxMobileView
 * and records every loading status and result the listener hears. The page side is faked by
 * calling the WebViewClient callbacks directly and by invoking the bridge object the host
 * registered. Each test follows the order a real page would: wait for the load request, finish the
 * page, then report engine status. Network replies arrive on other threads, so state is reached by
 * polling with await.
 */
package com.melberix.boxtool

import android.app.Application
import android.os.Looper
import android.webkit.WebView
import com.melberix.backend.Backend
import com.melberix.boxtool.config.BoxConfig
import com.melberix.boxtool.config.BoxInitData
import com.melberix.boxtool.config.BoxManagerConfig
import com.melberix.boxtool.config.BoxUserData
import com.melberix.boxtool.config.Environment
import com.melberix.boxtool.manage.BoxManager
import com.melberix.boxtool.manage.BoxStatusListener
import com.melberix.boxtool.publish.PublishData
import com.melberix.boxtool.status.BoxStatus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BoxManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Statuses from loadingStatus in arrival order; several tests read the last one.
     */
    private val loading = mutableListOf<BoxStatus>()
    /**
     * Each result status with the user data it came with; the token test takes the token from
     * here.
     */
    private val results = mutableListOf<Pair<BoxStatus, BoxUserData?>>()
    private lateinit var boxView: BoxMobileView
    private lateinit var manager: BoxManager

    /** Runs the main thread (and its clock) until the condition holds; the network answers on other threads. */
    private fun await(what: String, condition: () -> Boolean) {
        // A wall-clock limit of 300 000 ms, checked before each pass, so a stuck flow fails with
        // the collected statuses in its message.
        val end = System.currentTimeMillis() + 300_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; saw $loading / $results")
            // Advances the main looper's clock by 100 ms per pass so posted delays and timeouts
            // also progress, then sleeps 20 ms of real time to let network threads deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun codes() = results.map { it.first.code }

    /**
     * Throws until the box view has created its WebView.
     */
    private val web: WebView get() = boxView.webView!!

    /** The page calls a method on an object the host registered on the bridge. */
    private fun pageCalls(method: String, data: Any?): String {
        // Looks up the object the host added under the name _dsbridge; Robolectric's WebView
        // shadow keeps it for lookup.
        val bridge = shadowOf(web).getJavascriptInterface("_dsbridge")
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java)
        // setAccessible lets the reflective invoke reach call whatever the visibility of the
        // bridge's class.
        call.isAccessible = true
        // Sends the argument wrapped as a JSON object with a single data field and returns the
        // bridge's string reply.
        return call.invoke(bridge, method, JSONObject().put("data", data).toString()) as String
    }

    /** The page finishes loading what the host asked for. */
    private fun pageLoads(failing: Boolean = false) {
        // Uses the last URL the manager asked the WebView to load, so the callbacks refer to that
        // request.
        val url = shadowOf(web).lastLoadedUrl
        web.webViewClient.onPageStarted(web, url, null)
        if (failing) {
            web.webViewClient.onReceivedError(web, object : android.webkit.WebResourceRequest {
                override fun getUrl() = android.net.Uri.parse(url)
                // The request is marked as the main frame; with this error the load ends in result
                // 411 in the failing-page test.
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }, object : android.webkit.WebResourceError() {
                override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
                override fun getDescription() = "host not found"
            })
        }
        // onPageFinished still follows the error, as it would after a failed load.
        web.webViewClient.onPageFinished(web, url)
    }

    @Before
    fun setUp() {
        Backend.start()
        BoxManager.init(BoxManagerConfig.Builder().setEnvironment(Environment.DEBUG).build())
        boxView = BoxMobileView(app)
        manager = boxView.boxManager
        // The suffix starts with a space; the first test checks that the WebView's user-agent
        // string ends with it.
        manager.initBox(BoxConfig.Builder().bindUserData(BoxInitData("work-1", " app/test")).build())
        manager.setBoxListener(object : BoxStatusListener {
            override fun loadingStatus(status: BoxStatus, data: BoxUserData?) {
                loading += status
            }

            override fun resultStatus(status: BoxStatus, data: BoxUserData?) {
                results += status to data
            }
        })
    }

    /** Loads a box by work hash: token, create, poll until created, then the page renders it. */
    private fun loadRenderedBox(): String {
        manager.loadBoxByWorkHashcode("work-1", "hash-1", true)
        // Loading status 450 arrives once the manager has handed the box URL to the WebView; only
        // then is there a page to finish.
        await("the box page to load") { loading.any { it.code == 450 } }
        val url = shadowOf(web).lastLoadedUrl
        pageLoads()
        // The page reports interactable through the bridge, after which result 400 follows.
        pageCalls("boxtool.onMobileBoxStatusChange", JSONObject().put("status", "interactable"))
        await("the box to render") { 400 in codes() }
        return url
    }

    @Test
    fun loadingABoxByWorkHashCreatesItAndShowsItOnceThePageIsInteractable() {
        val url = loadRenderedBox()
        // The URL path carries the created map request id, followed by the token and the
        // editAutoRun flag passed as true above.
        assertTrue(url, Regex("https://box\\.sdkhost\\.example/edit/map-req-\\d+\\?token=box-token-\\d+&editAutoRun=true").matches(url))
        // Still creating on the first poll, then the page loaded and began to render.
        val seen = loading.map { it.code }
        // containsAll ignores order and repeats, so extra polls that report the same status do not
        // break the check.
        assertTrue(seen.toString(), seen.containsAll(listOf(150, 250, 251, 252, 450, 451)))
        assertEquals(listOf(400), codes())
        assertTrue(web.settings.userAgentString.endsWith(" app/test"))
    }

    @Test
    fun reloadingTheSameBoxDoesNotLoadThePageAgainButAResetLoadsItsNewAddress() {
        val url = loadRenderedBox()
        manager.reload()
        // Reload yields a second 400 without any new page callback, and the loaded URL stays the
        // same.
        await("the reload") { codes().size == 2 }
        assertEquals(listOf(400, 400), codes())
        assertEquals(url, shadowOf(web).lastLoadedUrl)

        manager.reset()
        await("the reset page") { shadowOf(web).lastLoadedUrl != url }
        // After reset, the URL carries the work hash as its reset value ahead of the token query.
        assertTrue(shadowOf(web).lastLoadedUrl.contains("?reset=hash-1?token="))
    }

    @Test
    fun pageFailuresAndTokenExpiryAreReportedAsResults() {
        loadRenderedBox()
        // A failure with a reason becomes result 402, with the reason appended to its message.
        pageCalls("boxtool.onMobileBoxStatusChange", JSONObject().put("status", "failed").put("failedReason", "engine"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(402, results.last().first.code)
        assertEquals("Box失败:engine", results.last().first.message)

        // Another account's token expiring is not ours; our own token expiring is a lost login.
        pageCalls("boxtool.notifyTokenExpired", JSONObject().put("token", "someone-else"))
        assertEquals(402, results.last().first.code)
        // The token the box was loaded with, read from the user data of the last result.
        val token = results.last().second!!.token
        pageCalls("boxtool.notifyTokenExpired", JSONObject().put("token", token))
        assertEquals(501, results.last().first.code)
    }

    @Test
    fun anEngineFailureWithoutAReasonEndsTheLoadAtOnce() {
        manager.loadBoxByWorkHashcode("work-1", "hash-1", true)
        await("the box page to load") { loading.any { it.code == 450 } }
        pageLoads()
        pageCalls("boxtool.onMobileBoxStatusChange", JSONObject().put("status", "failed"))
        // Without a failedReason, the failure result comes at once, and no render result comes
        // before it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(402), codes())
    }

    @Test
    fun aPageThatFailsToLoadOrNeverRendersEndsInAnError() {
        manager.loadBoxByWorkHashcode("work-1", "hash-1", false)
        await("the box page to load") { loading.any { it.code == 450 } }
        // A host-lookup error on the main frame gives result 411 and nothing else.
        pageLoads(failing = true)
        assertEquals(listOf(411), codes())

        // Loaded, the engine started but the box never became interactable within four minutes.
        manager.reload()
        // Counting the 450s tells the reload's page request apart from the first one.
        await("the second load") { loading.count { it.code == 450 } == 2 }
        pageLoads()
        pageCalls("boxtool.onMobileBoxStatusChange", JSONObject().put("status", "ready"))
        // Four minutes of looper time, with only ready reported, gives result 412.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4))
        assertEquals(listOf(411, 412), codes())
    }

    @Test
    fun muteSucceedsOnlyWhenThePageAnswersStatus200() {
        loadRenderedBox()
        manager.muteBox()
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(web).lastEvaluatedJavascript
        assertTrue(script, script.contains("boxtool.setSettings") && script.contains("masterMute"))
        // The evaluated script passes a JSON object to window._handleMessageFromNative; its
        // callbackId is what the page echoes back through _dsb.returnValue.
        val id = JSONObject(script.substringAfter("window._handleMessageFromNative(").removeSuffix(")")).getInt("callbackId")
        // A status of 200 in the answer to the mute call gives loading status 460.
        pageCalls("_dsb.returnValue", JSONObject().put("id", id).put("data", JSONObject().put("status", "200")))
        shadowOf(Looper.getMainLooper()).idle()
        // Mute answers are not results: the listener hears them as statuses.
        assertEquals(460, loading.last().code)

        manager.unMuteBox()
        shadowOf(Looper.getMainLooper()).idle()
        val script2 = shadowOf(web).lastEvaluatedJavascript
        val id2 = JSONObject(script2.substringAfter("window._handleMessageFromNative(").removeSuffix(")")).getInt("callbackId")
        // A status of 500 in the answer to the unmute call gives loading status 463.
        pageCalls("_dsb.returnValue", JSONObject().put("id", id2).put("data", JSONObject().put("status", "500")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(463, loading.last().code)
    }

    @Test
    fun publishingTheLoadedBoxGivesItsWork() {
        loadRenderedBox()
        var published: PublishData? = null
        var answered = false
        manager.publish { published = it; answered = true }
        // publish answers asynchronously through the backend, so the flag is polled.
        await("the publish answer") { answered }
        assertNotNull(published)
        // The work id is the created map request id with a work- prefix.
        assertTrue(published!!.workId!!.startsWith("work-map-req-"))
        assertFalse(published!!.playUrl.isNullOrEmpty())
    }
}
