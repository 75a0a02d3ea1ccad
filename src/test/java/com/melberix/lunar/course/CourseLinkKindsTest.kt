/*
 * Checks which screen jumpToNextLink starts for each kind of lesson link, and how the course web
 * player handles back. Each test publishes a lesson with links of differing types and posts study
 * records naming later links as link_to_complete. It then opens the detail page and calls
 * jumpToNextLink with a link, reading the intent the detail activity started. Some intents are
 * built into activities to check the URL their web view loaded or the backend progress they cause.
 */
package com.melberix.lunar.course

import com.melberix.lunar.activity.CourseH5Activity
import com.melberix.lunar.activity.CourseWebViewActivity
import com.melberix.lunar.bean.CourseWebBean
import com.melberix.lunar.util.jumpToNextLink
import android.webkit.WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Going on to a lesson's next link opens the screen of its kind: an H5 link the course H5 page
 * (which shows the page and completes the link at the backend), a video punch link the course web
 * player on the punch page with the lesson's ids, a study report link the web player on the report.
 */
@RunWith(RobolectricTestRunner::class)
class CourseLinkKindsTest {
    @After
    fun logOut() = CourseFixture.logout()

    @Test
    fun theNextLinkOpensTheScreenOfItsKind() {
        CourseFixture.login()
        CourseFixture.publish("""{"courseId":730,"courseName":"Links","linkList":[
            {"id":7301,"name":"Learn","type":1,"normalDetail":{"stepList":[{"id":"l1","type":7,"h5Detail":{"url":"https://h5.platform.example/l1"}}]}},
            {"id":7302,"name":"Read","type":12,"direction":1,"h5Detail":{"url":"https://h5.platform.example/read"}},
            {"id":7303,"name":"Punch","type":3,"videoDetail":{"url":"https://h5.platform.example/punch"}},
            {"id":7304,"name":"Report","type":2,"studyReportDetail":{"url":"https://h5.platform.example/report?c=730"}}]}""")
        // One record per link, 7302 to 7304, posted before the page opens, so the page's first
        // progress answer already includes them.
        for (next in 7302..7304) CourseFixture.post("/study/link-step/record/v2", """{"course_id":730,"link_to_complete":$next}""")
        val detail = CourseFixture.openDetail(730)
        val links = CourseFixture.links(detail)

        // Passing Learn (links[0]) starts the screen of the link after it, Read, an H5 link of
        // type 12.
        detail.jumpToNextLink(links[0])
        val h5 = shadowOf(detail).nextStartedActivity
        assertEquals(CourseH5Activity::class.java.name, h5.component!!.className)
        val page = Robolectric.buildActivity(CourseH5Activity::class.java, h5).setup().get()
        // Only building the H5 activity happens in between, so it is what must mark Read (linkList
        // index 1) done at the backend.
        CourseFixture.await { CourseFixture.progress(730)["linkList"].asJsonArray[1].asJsonObject["wasDone"].asBoolean }
        // The H5 page loads the h5Detail URL as published, with no query appended, unlike the web
        // player below.
        assertEquals("https://h5.platform.example/read", CourseFixture.find(page.window.decorView, WebView::class.java)!!.url)

        detail.jumpToNextLink(links[1])
        val punch = shadowOf(detail).nextStartedActivity
        assertEquals(CourseWebViewActivity::class.java.name, punch.component!!.className)
        val player = Robolectric.buildActivity(CourseWebViewActivity::class.java, punch).setup().get()
        CourseFixture.await { CourseFixture.find(player.window.decorView, WebView::class.java)?.url != null }
        // The punch URL gains courseId, termId, an empty periodId and packageId; 3 and 5 come from
        // the link openDetail routed.
        assertEquals("https://h5.platform.example/punch?courseId=730&termId=3&periodId=&packageId=5",
            CourseFixture.find(player.window.decorView, WebView::class.java)!!.url)

        detail.jumpToNextLink(links[2])
        val report = shadowOf(detail).nextStartedActivity
        assertEquals(CourseWebViewActivity::class.java.name, report.component!!.className)
        val bean = report.getParcelableExtra<CourseWebBean>("courseWebBean")!!
        // The bean's linkType is 6 even though the published link type is 2. The existing query
        // ?c=730 is kept and the lesson ids follow it with &.
        assertEquals(6 to "https://h5.platform.example/report?c=730&courseId=730&termId=3&periodId=&packageId=5", bean.linkType to bean.url)
    }

    /** Back on the course web player goes back in the page's own history first; with none left it closes the player. */
    @Test
    fun backOnTheWebPlayerGoesBackInThePageFirst() {
        CourseFixture.login()
        CourseFixture.publish("""{"courseId":731,"courseName":"Back","linkList":[
            {"id":7311,"name":"Learn","type":1,"normalDetail":{"stepList":[{"id":"l1","type":7,"h5Detail":{"url":"https://h5.platform.example/l1"}}]}},
            {"id":7312,"name":"Punch","type":3,"videoDetail":{"url":"https://h5.platform.example/punch"}}]}""")
        // Only 7312 is recorded, so from Learn the next link is Punch and the web player opens.
        CourseFixture.post("/study/link-step/record/v2", """{"course_id":731,"link_to_complete":7312}""")
        val detail = CourseFixture.openDetail(731)
        detail.jumpToNextLink(CourseFixture.links(detail)[0])
        val player = Robolectric.buildActivity(CourseWebViewActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        CourseFixture.await { CourseFixture.find(player.window.decorView, WebView::class.java)?.url != null }
        val web = CourseFixture.find(player.window.decorView, WebView::class.java)!!
        // The shadow flag makes canGoBack true without the page having any real history.
        shadowOf(web).setCanGoBack(true)

        player.onBackPressed()
        CourseFixture.idle()
        // Exactly one goBack call, and the player stays open.
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertEquals(false, player.isFinishing)

        shadowOf(web).setCanGoBack(false)
        player.onBackPressed()
        CourseFixture.idle()
        // With canGoBack false, the same back press finishes the activity instead.
        assertEquals(true, player.isFinishing)
    }
}
