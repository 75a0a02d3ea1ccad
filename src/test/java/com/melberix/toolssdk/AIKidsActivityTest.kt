/*
 * Opens the AI Kids test activity with a test URL and a token, and drives its web page through
 * ToolPage, with WebView handled by the ScriptWebView shadow. The test calls ready(), then sends a
 * CONFIG_SDK answer with status 2000 through syncInternal.on, and polls the native calls until an
 * application.onMessage carries AIKidsClientReady. A WORK event of type SAVE for the AI_KIDS tool
 * must then finish the activity, which the test confirms was still running before the save.
 */
package com.melberix.toolssdk

import android.content.Intent
import com.melberix.toolssdk.activity.aikids.AIKidsTestActivity
import com.melberix.toolssdk.fragment.aikids.CTAIKidsWebFragment
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class AIKidsActivityTest {

    /** The AI Kids container tells its page the client is ready once loaded, and closes when the page saves a material. */
    @Test
    fun theAIKidsPageHearsTheClientIsReadyAndASaveClosesIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AIKidsTestActivity::class.java)
            .putExtra(CTAIKidsWebFragment.BUNDLE_KEY_TEST_URL, "https://aikids.example/test")
            .putExtra(CTAIKidsWebFragment.BUNDLE_KEY_TOKEN, "tok-k")
        val activity = Robolectric.buildActivity(AIKidsTestActivity::class.java, intent).setup().get()
        // ToolPage wraps the first WebView found under the activity's decor view, and the !! fails
        // the test when there is none.
        val page = ToolPage(ToolPage.findWebView(activity.window.decorView)!!)
        page.ready()
        page.call("syncInternal.on", JSONObject().put("name", "CONFIG_SDK").put("value", JSONObject().put("status", 2000)))
        page.await("the client-ready message") {
            // Polls the calls the page made into the native side until one is
            // application.onMessage whose data contains AIKidsClientReady.
            page.nativeCalls().any { it.getString("method") == "application.onMessage" && it.getString("data").contains("AIKidsClientReady") }
        }

        // Checked before the save, so the close seen below can only come from the SAVE event.
        assertFalse(activity.isFinishing)
        // The save names a picture URL and an actor material type for the AI_KIDS tool target.
        page.call("events.on", JSONObject().put("target", JSONObject().put("id", "AI_KIDS").put("type", "tool")).put("name", "WORK")
            .put("value", JSONObject().put("type", "SAVE").put("url", "https://cdn.example/robot.png").put("materialType", "actor")))
        page.await("the container to close") { activity.isFinishing }
    }
}
