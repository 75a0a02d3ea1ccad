/*
 * Builds CTRokiTestActivity with two sets of extras and drives its page through ToolPage. The
 * first test gives a work id and token, finds the web view inside the single fragment, and waits
 * for the loaded URL and then for a host call carrying the token. The second gives a test URL with
 * the simple flag and reads two calls the host makes into the page. In both, the page runs ready
 * and then reports CONFIG_SDK with status 2000, in the same order as ToolPage.openTool, before any
 * host call is looked for.
 */
package com.melberix.toolssdk

import android.content.Intent
import com.melberix.toolssdk.activity.roki.CTRokiTestActivity
import com.melberix.toolssdk.fragment.roki.CTRokiWebFragment
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class RokiActivityTest {

    /** The Roki container opens a published work by id; once the page is configured the host hands it the user's token. */
    @Test
    fun theRokiContainerLoadsAWorkAndHandsThePageTheUser() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CTRokiTestActivity::class.java)
            .putExtra(CTRokiWebFragment.BUNDLE_KEY_WORK_ID, "4711")
            .putExtra(CTRokiWebFragment.BUNDLE_KEY_TOKEN, "tok-roki")
        val activity = Robolectric.buildActivity(CTRokiTestActivity::class.java, intent).setup().get()
        // single() fails the test if the container holds no fragment or more than one.
        val fragment = activity.supportFragmentManager.fragments.single()
        val web = ToolPage.findWebView(fragment.requireView())!!
        val page = ToolPage(web)
        page.await("the work to load") { shadowOf(web).lastLoadedUrl != null }
        val url = shadowOf(web).lastLoadedUrl
        // The URL is the assert message, so a URL without the id shows in the failure.
        assertTrue(url, url.contains("4711"))
        page.ready()
        page.call("syncInternal.on", JSONObject().put("name", "CONFIG_SDK").put("value", JSONObject().put("status", 2000)))
        // nativeCalls idles the main looper on each poll, so work the host posts there runs while
        // the test waits.
        page.await("the user's token to reach the page") { page.nativeCalls().any { it.toString().contains("tok-roki") } }
    }

    /** The simple Roki test entry pushes the guide settings and then a material into the page once it is loaded. */
    @Test
    fun theSimpleEntryPushesTheGuideAndAMaterialIntoThePage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CTRokiTestActivity::class.java)
            .putExtra(CTRokiWebFragment.BUNDLE_KEY_TEST_URL, "https://roki.example/test")
            .putExtra(CTRokiWebFragment.BUNDLE_KEY_SIMPLE, true)
        val activity = Robolectric.buildActivity(CTRokiTestActivity::class.java, intent).setup().get()
        val page = ToolPage(ToolPage.findWebView(activity.window.decorView)!!)
        page.ready()
        page.call("syncInternal.on", JSONObject().put("name", "CONFIG_SDK").put("value", JSONObject().put("status", 2000)))

        val guide = page.nativeCall("application.setConfigurations")
        // args parses the call's data string as a JSON array, whose first element must hold
        // guide.runningGuide set to true.
        assertTrue(guide.toString(), ToolPage.args(guide).getJSONObject(0).getJSONObject("guide").getBoolean("runningGuide"))
        val material = page.nativeCall("application.addMaterials")
        // The material is checked only by the file name inside the raw data text.
        assertTrue(material.toString(), material.getString("data").contains("5572.png"))
    }
}
