package com.melberix.toolssdk

import android.os.Looper
import com.melberix.toolssdk.activity.WebActivity
import com.melberix.toolssdk.cpp.view.WoodWebView
import kotlinx.coroutines.isActive
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class ApplicationJsApisTest {

    /**
     * The page reads the signed-in user through `account` and opens a help page through `dialog`.
     */
    @Test
    fun thePageGetsTheUserAndOpensABrowser() {
        val (tool, page) = ToolPage.openTool(token = "tok-user")

        page.call("account.getUserData", JSONObject(), "cbUser")
        val user = page.answerJson("cbUser")
        assertEquals(2000, user.getInt("status"))
        assertEquals("tok-user", user.getJSONObject("body").getString("token"))

        page.call("dialog.openWebBrowserWithConfig", JSONObject().put("url", "https://help.example/blocks"), "cbWeb")
        assertEquals(2000, page.answerJson("cbWeb").getInt("status"))
        val browser = shadowOf(tool.get()).nextStartedActivity
        assertEquals(WebActivity::class.java.name, browser.component!!.className)
        assertTrue(browser.extras.toString(), browser.extras!!.keySet().any { browser.extras!!.get(it) == "https://help.example/blocks" })
    }

    /** A configuration request the page never answers fails with the time-out once the call's delay has passed. */
    @Test
    fun aConfigurationRequestThePageNeverAnswersTimesOut() {
        val (tool, page) = ToolPage.openTool()
        val host = tool.get().findViewById<WoodWebView>(R.id.webView)

        var failed: Int? = null
        host.getConfigurations("settingsAll", {}, { code, _ -> failed = code })
        page.nativeCall("application.getConfigurations")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(host.jsCallTimeoutMills + 1_000))
        assertEquals(7052, failed)
    }

    /** The page's renderer dies: the host rebuilds its web view, and its own work scope still takes work. */
    @Test
    fun aRenderCrashLeavesTheHostsOwnScopeUsable() {
        val (tool, _) = ToolPage.openTool()
        val host = tool.get().findViewById<WoodWebView>(R.id.webView)
        val web = ToolPage.findWebView(host)!!
        host.getCustomCoroutineScope()

        shadowOf(web).webViewClient.onRenderProcessGone(web, null)
        assertTrue(host.getCustomCoroutineScope().isActive)
    }
}
