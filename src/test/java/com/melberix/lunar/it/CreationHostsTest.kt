package com.melberix.lunar.it

import android.net.Uri
import android.view.View
import com.melberix.live.R
import com.melberix.lunar.activity.NewBcmActivityV2
import com.melberix.lunar.activity.ToolsPlayerActivity
import com.melberix.lunar.activity.PythonActivity
import com.melberix.lunar.activity.CppActivity
import com.melberix.lunar.ui.KidsActivity
import com.melberix.lunar.activity.KNActivity
import com.melberix.lunar.router
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.toolssdk.ScriptWebView
import com.melberix.toolssdk.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.After
import org.junit.BeforeClass
import com.melberix.backend.Backend
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class CreationHostsTest {
    companion object {
        /** The app's HTTP clients take the JVM's proxy when the app starts: the backend goes first. */
        @JvmStatic @BeforeClass fun backend() { Backend.start() }
    }

    @After fun logOut() = Screens.logOut()

    /** Creation route: the work-style picker (NemoDialogHelper) opens the Nemo block editor with a landscape work on its page. */
    @Test
    fun theCreationRoutePicksAStyleAndOpensTheBlockEditor() {
        Screens.logIn()
        val from = Screens.host()
        router(from, Uri.parse("melberix://lunar/creation"))
        Screens.idle()
        Screens.popupRoot().findViewById<View>(R.id.image_story).performClick()
        val editor = Screens.open(NewBcmActivityV2::class.java, from)
        val work = editor.intent.getSerializableExtra("worksEvent") as WorksEvent
        assertTrue(work.isLandscapeStage)
        val web = Screens.webView(editor)
        awaitMain("the editor page") { shadowOf(web).lastLoadedUrl != null }
        assertEquals("file:///android_asset/webview/workspace.html", shadowOf(web).lastLoadedUrl)
        // the editor's top menu stays hidden until asked for (it covers the whole editor when shown)
        Screens.idle()
        val menu = Screens.find(editor.window.decorView, com.melberix.lunar.view.BcmQuitTopPopupView::class.java)
        assertTrue(menu != null && !menu.isShown)
        // the page (workspace.html) starts its bridge, takes the work and reports LOAD_BCM_DONE: the covers go, the stage and side bar show
        val page = com.melberix.toolssdk.ToolPage(web)
        page.ready()
        fun load() = page.nativeCalls().firstOrNull { com.melberix.toolssdk.ToolPage.args(it).optString(0) == "LOAD_BCM" }
        page.await("the work handed to the page") { load() != null }
        page.returns(load()!!.getInt("callbackId"), true)
        page.call("postMessageSyn", org.json.JSONObject().put("type", "LOAD_BCM_DONE").put("payload", org.json.JSONObject()))
        Screens.idle()
        assertTrue(editor.findViewById<View>(com.melberix.lunar.R.id.loading_view) == null && editor.findViewById<View>(com.melberix.lunar.R.id.creative_loading) == null)
        assertTrue(web.isShown && editor.findViewById<View>(com.melberix.lunar.R.id.run).run { isShown && width > 0 })
    }

    /** KN route: with a bound phone the style picker (KNDialogHelper) opens the KN editor on the KN tool, landscape for "story". */
    @Test
    fun theKnRoutePicksAStyleAndOpensTheKnEditor() {
        Screens.logIn()
        val from = Screens.host()
        router(from, Uri.parse("melberix://lunar/openKittenN?work_name=Cat"))
        Screens.idle()
        Screens.popupRoot().findViewById<View>(R.id.image_story).performClick()
        val page = toolPage(Screens.open(KNActivity::class.java, from))
        assertEquals("/editor", page.path)
        assertEquals("2", page.getQueryParameter("stageType"))
        assertTrue(page.getQueryParameter("token")!!.startsWith("Bearer tk-"))
    }

    /** A local work that can't be read: the block editor shows its load-error page, with its message and back. */
    @Test
    fun aBrokenWorkShowsTheEditorsLoadErrorPage() {
        Screens.logIn()
        val bcm = java.io.File.createTempFile("broken", ".bcm").apply { writeText("not a work") }
        val from = Screens.host()
        com.melberix.lunar.util.BcmHelperV2.enter(from, WorksEvent().apply { type = 1; name = "Broken"; srcPath = bcm.path })
        Screens.open(NewBcmActivityV2::class.java, from)
        awaitMain("the load-error page") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true &&
            Screens.popupRoot().findViewById<View>(com.melberix.lunar.R.id.tv) != null }
        Screens.idle()
        val page = Screens.popupRoot()
        val message = page.findViewById<View>(com.melberix.lunar.R.id.tv) as android.widget.TextView
        assertTrue(message.text.isNotEmpty() && message.isShown && message.height > 0)
        assertTrue(page.findViewById<View>(com.melberix.lunar.R.id.iv_back).run { isShown && height > 0 })
    }

    private fun toolPage(screen: android.app.Activity): Uri {
        val web = Screens.webView(screen)
        awaitMain("the tool page of ${screen.javaClass.simpleName}") { shadowOf(web).lastLoadedUrl != null }
        return Uri.parse(shadowOf(web).lastLoadedUrl)
    }

    private fun <T : android.app.Activity> route(link: String, type: Class<T>): Uri {
        val from = Screens.host()
        router(from, Uri.parse(link))
        return toolPage(Screens.open(type, from))
    }

    /** KN player route: the work of the link plays in the KN player tool. */
    @Test
    fun theKnPlayerRoutePlaysTheWork() {
        Screens.logIn()
        val page = route("melberix://lunar/openKittenPlayer?url=https://kn.example/play?workId=42", ToolsPlayerActivity::class.java)
        assertEquals("KN_PLAYER", page.getQueryParameter("toolType"))
        assertEquals("42", page.getQueryParameter("workId"))
    }

    /** Kids route: the Kids tool opens the link's work file. */
    @Test
    fun theKidsRouteOpensTheKidsToolOnTheWork() {
        Screens.logIn()
        val page = route("melberix://lunar/kids?bcm_url=https://kids.example/w.bcm", KidsActivity::class.java)
        assertEquals("ROKI", page.getQueryParameter("toolType"))
        assertEquals("https://kids.example/w.bcm", page.getQueryParameter("fileUrl"))
    }

    /** Python route: the Python tool opens on a new work. */
    @Test
    fun thePythonRouteOpensThePythonToolOnANewWork() {
        Screens.logIn()
        val page = route("melberix://lunar/python", PythonActivity::class.java)
        assertEquals("lunar-turtle.melberix.cn", page.host)
        assertEquals("new_work", page.getQueryParameter("action"))
    }

    /** C++ (Tart) route: the C++ tool loads the link's work. */
    @Test
    fun theTartRouteOpensTheCppToolOnTheWork() {
        Screens.logIn()
        val page = route("melberix://lunar/openTart?work_name=Hello&work_url=https://cpp.example/w.cpp", CppActivity::class.java)
        assertEquals("/lunar/cpp", page.path)
        assertEquals("load_work", page.getQueryParameter("action"))
        assertEquals("https://cpp.example/w.cpp", page.getQueryParameter("work_url"))
    }
}
