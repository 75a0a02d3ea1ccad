/*
 * Grants the microphone permission before opening the tool, then starts and ends a pet voice chat
 * through bcmpet.chatStart and bcmpet.chatEnd. Each answer is read from the page callback named in
 * its call.
 */
package com.melberix.toolssdk

import android.Manifest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class PetChatTest {

    /** The pet starts a voice chat (speech recognition on the microphone) and ends it. */
    @Test
    fun thePetStartsAVoiceChatAndEndsIt() {
        // Granted on the application before the activity is built, so the grant already holds when
        // the page calls.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (_, page) = ToolPage.openTool()

        page.call("bcmpet.chatStart", JSONObject(), "cbChat")
        val started = page.answerJson("cbChat")
        // 2000 is the same status ToolPage.openTool sends in its CONFIG_SDK value; the full answer
        // is the message.
        assertEquals(started.toString(), 2000, started.getInt("status"))
        assertEquals(true, started.getBoolean("body"))

        page.call("bcmpet.chatEnd", JSONObject(), "cbEnd")
        assertEquals(2000, page.answerJson("cbEnd").getInt("status"))
    }
}
