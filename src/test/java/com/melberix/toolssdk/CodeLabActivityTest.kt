/*
 * Drives the Code Lab container from start to finish. It starts CTCodeLabActivity with a test url
 * and a token, finds the single CodeLabWebFragment and its web view, and then acts as the page
 * through ToolPage. The order matters: the page is readied and sends the CONFIG_SDK sync event
 * before it asks for a video. The exit event is sent only after the video fragment is gone, so
 * each step works on the state the previous one left.
 */
package com.melberix.toolssdk

import android.content.Intent
import android.widget.Button
import androidx.fragment.app.Fragment
import com.melberix.toolssdk.activity.codelab.CTCodeLabActivity
import com.melberix.toolssdk.fragment.codelab.CodeLabWebFragment
import com.melberix.toolssdk.fragment.codelab.video.CodeLabVideoFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class CodeLabActivityTest {

    /**
     * The Code Lab container loads its test page; the page says it is configured, asks for the completion video,
     * the child confirms it, and the page's exit button closes the container.
     */
    @Test
    fun theCodeLabPageLoadsPlaysItsCompletionVideoAndExits() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CTCodeLabActivity::class.java)
            .putExtra(CodeLabWebFragment.BUNDLE_KEY_TEST_URL, "https://codelab.example/test?step=2")
            .putExtra(CodeLabWebFragment.BUNDLE_KEY_TOKEN, "tok-1")
        val activity = Robolectric.buildActivity(CTCodeLabActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as CodeLabWebFragment
        val web = ToolPage.findWebView(fragment.requireView())!!
        // The check uses startsWith rather than equals, so the loaded url may carry more text
        // after the url that was passed in.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith("https://codelab.example/test?step=2"))
        val page = ToolPage(web)
        page.ready()

        val configured = JSONObject().put("name", "CONFIG_SDK").put("value", JSONObject().put("status", 2000))
        // This call is read from its direct return rather than from a callback. The data object in
        // the reply must hold status 2000.
        assertEquals(2000, page.call("syncInternal.on", configured).getJSONObject("data").getInt("status"))

        page.call("video.play", JSONObject().put("url", "https://cdn.example/done.mp4").put("isFinal", true).put("enableSeek", false), "cbVideo")
        // The video is shown as a child fragment of the web fragment. single() fails if no video
        // fragment was added, or if more than one was.
        val video = fragment.childFragmentManager.fragments.filterIsInstance<CodeLabVideoFragment>().single()
        val complete = video.requireView().findViewById<Button>(R.id.button_complete)
        // The button label is checked against its literal Chinese text.
        assertEquals("完成学习", complete.text.toString())
        complete.performClick()
        val answer = page.answerJson("cbVideo")
        assertEquals(2000, answer.getInt("status"))
        assertEquals(true, answer.getJSONObject("body").getBoolean("videoComplete"))
        assertEquals(true, answer.getJSONObject("body").getBoolean("clickComplete"))
        // Once the click has answered the page, the video fragment must be gone from the child
        // fragment manager.
        assertTrue(fragment.childFragmentManager.fragments.none { it is CodeLabVideoFragment })

        // This is checked first, so the later wait shows that the exit event finished the activity
        // and not an earlier step.
        assertFalse(activity.isFinishing)
        page.call("events.on", JSONObject().put("name", "UI").put("value", JSONObject().put("type", "BUTTON").put("button", "EXIT")))
        page.await("the container to close") { activity.isFinishing }
    }
}
