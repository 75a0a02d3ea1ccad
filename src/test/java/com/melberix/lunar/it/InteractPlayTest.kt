package com.melberix.lunar.it

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import com.melberix.backend.Backend
import com.melberix.interact_video.bean.GlobalConfigBean
import com.melberix.interact_video.bean.StoryBean
import com.melberix.interact_video.interact.bean.InteractConfig
import com.melberix.lunar.activity.ScreenSupport
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.interact.BcmInteractDotFragment
import com.melberix.lunar.interact.InteractActivity
import com.melberix.lunar.presenter.CourseNavigationHelper
import com.melberix.toolssdk.ScriptWebView
import com.melberix.toolssdk.ToolPage
import com.melberix.toolssdk.awaitMain
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class InteractPlayTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { Backend.start() }
    }

    @After fun logOut() {
        Screens.logOut()
        Screens.idle()
    }

    /** A logged-in pupil on wifi enters a one-story interactive lesson; the editor page reports its work loaded. */
    private fun enterClass(): InteractActivity {
        Screens.logIn()
        shadowOf(Screens.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val from = Screens.host()
        val config = InteractConfig(
            stories = listOf(StoryBean("s1", "First", "v1", mutableListOf(), next = null)),
            videos = mapOf("v1" to GlobalConfigBean("https://cdn.host.example/v1.mp4", null, null, "30")),
            images = emptyMap(), audios = emptyMap()
        )
        CourseNavigationHelper(from).handleConfig(EnterClassBean(courseName = "Lesson 1", courseId = 12, termId = 3, packageId = 5), config)
        val screen = Screens.open(InteractActivity::class.java, from)
        val web = Screens.webView(screen)
        awaitMain("the editor page") { shadowOf(web).lastLoadedUrl != null }
        val page = ToolPage(web)
        page.ready()
        page.call("postMessageSyn", JSONObject().put("type", "LOAD_BCM_DONE").put("payload", "").toString())
        Screens.idle()
        return screen
    }

    /**
     * Interactive class media: once the work is loaded the class shows its video fragment, which plays the
     * story's video; on the last story it records the lesson as studied, at the end it shows the completion
     * layer, and its "make a work" button takes the host back from the video.
     */
    @Test
    fun theClassVideoPlaysAndItsEndLeadsBackToTheHost() {
        val host = enterClass().interactFragment
        val media = host.bcmPlayFragment!!
        assertTrue(media.isAdded)
        assertEquals(2, host.currentStatus)
        assertEquals(12L, media.lessonInfo!!.courseId)
        assertEquals("https://cdn.host.example/v1.mp4", media.ivv!!.stdVideoView!!.mUrl)
        awaitMain("the study record") { media.lessonInfo!!.completeCourse }

        media.ivv!!.playComplete() // the player reports the end of the last story
        Screens.idle()
        assertEquals(View.VISIBLE, media.llInteract!!.visibility)
        ScreenSupport.tap(media.requireView().findViewById(com.melberix.live.R.id.tv_make))
        assertEquals(0, host.currentStatus)
    }

    /**
     * Interactive class reports: leaving the lesson from its menu has the class's video fragment report
     * the play time, the operation time and the progress of the lesson (action 1, quitting).
     */
    @Test
    fun leavingTheLessonReportsItsPlayTimeAndProgress() {
        val host = enterClass().interactFragment
        assertTrue(host.bcmPlayFragment is BcmInteractDotFragment)
        val api = SensorsDataAPI.sharedInstance()
        val before = api.trackedEvents.size
        host.clickMenu()
        ScreenSupport.clickId(com.melberix.lunar.R.id.btnContinue)
        val events = api.trackedEvents.drop(before).associate { it.getString("event") to it.getJSONObject("properties") }
        val play = events.getValue("rc_play_time")
        assertEquals("1", play.getString("element"))
        assertEquals("12", play.getString("course_id"))
        assertEquals("00:30", play.getString("course_length"))
        assertEquals("1", events.getValue("LessonProgressBar").getString("click_type"))
        assertEquals("5", events.getValue("RcOperateTime").getString("package_id"))
    }

    /**
     * Interactive class refresh: 刷新 in the lesson menu reloads the work and tells how it went, once. This lesson's
     * work is not on the device, so the reload fails and says 刷新失败; when the editor page later reports a load,
     * nothing more is said (no 刷新成功 for a refresh that is over).
     */
    @Test
    fun aRefreshFromTheMenuIsToldOnlyOnce() {
        val screen = enterClass()
        screen.interactFragment.clickMenu()
        ScreenSupport.clickId(com.melberix.lunar.R.id.bt_reload)
        Screens.idle()
        assertEquals("刷新失败", Screens.toastText())
        val told = ShadowToast.shownToastCount()

        val page = ToolPage(Screens.webView(screen))
        page.ready()
        page.call("postMessageSyn", JSONObject().put("type", "LOAD_BCM_DONE").put("payload", "").toString())
        Screens.idle()
        assertEquals(told, ShadowToast.shownToastCount())
    }
}
