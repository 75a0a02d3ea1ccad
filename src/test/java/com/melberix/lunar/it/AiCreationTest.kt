package com.melberix.lunar.it

import android.Manifest
import android.net.Uri
import com.melberix.backend.Backend
import com.melberix.lunar.activity.AiActivity
import com.melberix.lunar.coursemodule.step.AiFragment
import com.melberix.lunar.router
import com.melberix.toolssdk.ScriptWebView
import com.melberix.toolssdk.ToolPage
import com.melberix.toolssdk.awaitMain
import org.junit.Assert.assertEquals
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class AiCreationTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { Backend.start() }
    }

    @After fun logOut() = Screens.logOut()

    /**
     * AI creation tool: the route opens the tool's page; with the user's speech token the speech engine (NuiManager)
     * starts, and the page's recording request (H5QuestionJs startAudioRecording) opens a recognition dialog.
     */
    @Test
    fun theAiCreationPageRecordsSpeechThroughTheSpeechEngine() {
        Screens.logIn()
        shadowOf(Screens.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val from = Screens.host()
        router(from, Uri.parse("melberix://lunar/ai/creation?url=https://ai.example/create"))
        val tool = Screens.open(AiActivity::class.java, from)
        val web = Screens.webView(tool)
        awaitMain("the tool page") { shadowOf(web).lastLoadedUrl != null }
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl!!.startsWith("https://ai.example/create"))
        val fragment = tool.supportFragmentManager.fragments.filterIsInstance<AiFragment>().single()
        awaitMain("the speech engine") { fragment.nuiManager?.getIsInitialized() == true }

        val page = ToolPage(web)
        page.call("startAudioRecording", null, "onRecording")
        assertEquals(true, Screens.answer(page, "onRecording"))
        assertEquals(240012, fragment.nuiManager!!.startDialog())   // a dialog is open
        page.call("stopAudioRecording", null)
        assertEquals(240013, fragment.nuiManager!!.stopDialog())    // and closed
    }

    /**
     * The AI lesson page's bridge (H5TestJS, on H5QuestionJs and IMCallJs, default namespace): call status and voice
     * call, the back icon's place, the coach data kept for the page, and closing the page.
     */
    @Test
    fun theLessonPageBridgeAnswersCallStatusKeepsCoachDataAndCloses() {
        val from = Screens.host()
        router(from, Uri.parse("melberix://lunar/ai/creation?url=https://ai.example/create"))
        val tool = Screens.open(AiActivity::class.java, from)
        val page = ToolPage(Screens.webView(tool))
        assertEquals("IDLE", JSONObject(page.call("getCallStatus", null).getString("data")).getString("status"))
        assertEquals(false, JSONObject(page.call("isInVoiceCall", null).getString("data")).getBoolean("inCall"))
        assertTrue(JSONObject(page.call("get_back_pos", null).getString("data")).length() > 0)
        page.call("setCourseCoach", "coach-1")
        assertEquals("coach-1", page.call("getCourseCoach", null).getString("data"))
        page.call("closePage", null)
        Screens.idle()
        assertTrue(tool.isFinishing)
    }
}
