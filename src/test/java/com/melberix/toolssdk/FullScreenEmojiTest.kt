/*
 * Drives the pet's full-screen emoji through the `bcmpet` bridge. A show request with an empty url
 * is answered with status 7050. A show request with a clip starts FullScreenVideoActivity from the
 * tool's activity. A hide request must both answer with status 2000 and make that player finish.
 */
package com.melberix.toolssdk

import com.melberix.toolssdk.evolving.android.fullemoji.video.FullScreenVideoActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class FullScreenEmojiTest {

    /** The pet asks for a full-screen emoji: a request without a clip is refused, one with a clip opens the player, which hiding closes. */
    @Test
    fun aFullScreenEmojiOpensThePlayerAndHidingClosesIt() {
        val (tool, page) = ToolPage.openTool()

        page.call("bcmpet.show", JSONObject().put("id", "e1").put("url", ""), "cbBad")
        assertEquals(7050, page.answerJson("cbBad").getInt("status"))

        page.call("bcmpet.show", JSONObject().put("id", "e2").put("url", "https://cdn.example/emoji/happy.mp4").put("block", false), "cbShow")
        // The intent the tool started is replayed into a Robolectric controller, so hide has a
        // live player to close.
        val started = shadowOf(tool.get()).nextStartedActivity
        assertEquals(FullScreenVideoActivity::class.java.name, started.component!!.className)
        val player = Robolectric.buildActivity(FullScreenVideoActivity::class.java, started).setup().get()

        page.call("bcmpet.hide", JSONObject(), "cbHide")
        assertEquals(2000, page.answerJson("cbHide").getInt("status"))
        // The test waits here instead of asserting at once, because the player may finish after
        // the hide callback has been answered.
        page.await("the player to close") { player.isFinishing }
    }
}
