/*
 * Robolectric tests of the interactive class and its preview. The fake backend starts once for the
 * class, and each test builds the same one-story config, starts a screen from a plain host screen,
 * and checks the intent and state of the screen that opens. The user is logged out after every
 * test.
 */
package com.melberix.lunar.it

import com.melberix.backend.Backend
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.interact_video.bean.GlobalConfigBean
import com.melberix.interact_video.bean.StoryBean
import com.melberix.interact_video.interact.bean.InteractConfig
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.InteractiveVideoBean
import com.melberix.lunar.interact.InteractActivity
import com.melberix.lunar.interact.InteractPreviewActivity
import com.melberix.lunar.presenter.CourseNavigationHelper
import com.melberix.toolssdk.ScriptWebView
import com.melberix.toolssdk.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
class InteractClassTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { Backend.start() }
    }

    /**
     * Logging out here keeps the first test's log-in from carrying over into the next test.
     */
    @After fun logOut() = Screens.logOut()

    /**
     * There is one story, s1, and its next is null, so it is also the last story; its video key v1
     * is the only entry in videos.
     */
    private fun config() = InteractConfig(
        stories = listOf(StoryBean("s1", "First", "v1", mutableListOf(), next = null)),
        videos = mapOf("v1" to GlobalConfigBean("https://cdn.host.example/v1.mp4", null, null, "30")),
        images = emptyMap(), audios = emptyMap()
    )

    /** Interactive class: entering a lesson with its interactive config opens the class on the block editor's page. */
    @Test
    fun enteringAnInteractiveLessonOpensTheClassOnTheEditorPage() {
        Screens.logIn()
        val from = Screens.host()
        CourseNavigationHelper(from).handleConfig(EnterClassBean(courseName = "Lesson 1", courseId = 12, termId = 3), config())
        val screen = Screens.open(InteractActivity::class.java, from)
        val work = screen.intent.getSerializableExtra("worksEvent") as WorksEvent
        assertTrue(work.isLesson)
        // The 12 comes from courseId = 12 in the EnterClassBean, carried through handleConfig into
        // the work event's lessonId.
        assertEquals(12L, work.lessonId)
        val web = Screens.webView(screen)
        // The page URL is read only after this wait, since lastLoadedUrl stays null until the web
        // view has loaded something.
        awaitMain("the editor page") { shadowOf(web).lastLoadedUrl != null }
        assertEquals("file:///android_asset/webview/workspace.html", shadowOf(web).lastLoadedUrl)
        assertTrue(!screen.isFinishing)
    }

    /** Interactive class preview: a scanned interactive video plays in the preview's player; without one nothing opens. */
    @Test
    fun aPreviewPlaysTheInteractiveVideo() {
        val from = Screens.host()
        InteractPreviewActivity.start(from, config(), null)
        Screens.idle()
        // The first start passes a null interactive video and the idle lets any pending start run,
        // so a null here means nothing was started.
        assertEquals(null, shadowOf(from).nextStartedActivity)
        // This start passes a video-type bean, so the preview opens; a non-null helper and
        // hasSetup show that its player was set up.
        InteractPreviewActivity.start(from, config(), InteractiveVideoBean("p", null, InteractiveVideoBean.Type.VIDEO.value, null))
        val preview = Screens.open(InteractPreviewActivity::class.java, from)
        assertNotNull(preview.helper)
        assertTrue(preview.hasSetup)
    }
}
