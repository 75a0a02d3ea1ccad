package com.melberix.lunar.it

import android.net.Uri
import android.view.View
import com.melberix.live.R
import com.melberix.lunar.activity.NewBcmActivityV2
import com.melberix.lunar.router
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.toolssdk.ScriptWebView
import com.melberix.toolssdk.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.lunar.MainApplication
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

    /** Creation route: the work-style picker (NemoDialogHelper) opens the Nemo block editor with a landscape work on its page. */
    @Test
    fun theCreationRoutePicksAStyleAndOpensTheBlockEditor() {
        Screens.logIn()
        // MainApplication no longer starts the creative center (lead's choice, see the report): started as it did
        CreativeCenterUtils.getInstance().init(Screens.app, MainApplication.configVO?.env ?: "release", "lunar", true, null)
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
    }
}
