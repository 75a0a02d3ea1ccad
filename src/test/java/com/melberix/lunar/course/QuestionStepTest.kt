/*
 * Checks that a question step shows its page inside the step and below the progress bar. The test
 * publishes a course whose link has two kind-9 steps, along with a resource list whose entry
 * carries the page's MD5 and size. It opens that link's step screen and waits for the question
 * fragment, then for its WebView to load the resource path. Once the page has loaded, it compares
 * the view tree and the layout bounds.
 */
package com.melberix.lunar.course

import android.os.Environment
import android.view.View
import android.webkit.WebView
import com.melberix.backend.LunarCourseService
import com.melberix.live.R
import com.melberix.lunar.activity.NewCourseStepActivity
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.step.CSQustionStepFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import java.security.MessageDigest

/** A link's question steps (kind 9): the lesson's question template page in the step, under its progress balls. */
@RunWith(RobolectricTestRunner::class)
class QuestionStepTest {
    @After
    fun logOut() = CourseFixture.logout()

    @Test
    fun theQuestionPageFillsTheStepUnderItsProgressBalls() {
        CourseFixture.login()
        // Registers block counts for the data directory, so that free-space queries on it return
        // nonzero values.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144)
        val page = "<html><body>quiz</body></html>".toByteArray()
        // Lowercase hex MD5, two digits per byte, taken from the same bytes that are published
        // next, so the resource entry's md5 and size match the served file.
        val md5 = MessageDigest.getInstance("MD5").digest(page).joinToString("") { "%02x".format(it) }
        LunarCourseService.publishFile(4701, "index.html", page)
        CourseFixture.publish("""{"courseId":4701,"courseName":"Quiz","resourceList":[
            {"url":"https://cdn.platform.example/course-res/4701/index.html","path":"webquestion/index.html","md5":"$md5","size":${page.size}}],
            "linkList":[{"id":47011,"name":"Answer","type":1,"normalDetail":{"stepList":[
            {"id":"q1","type":9,"name":"One","questionDetailJson":"{}"},{"id":"q2","type":9,"name":"Two","questionDetailJson":"{}"}]}}]}""")
        val detail = CourseFixture.openDetail(4701)
        CourseFixture.await { CourseFixture.links(detail).isNotEmpty() }
        // Starts the step screen at the first question, q1. The intent is then taken from the
        // detail activity's started activities.
        NewCourseStepActivity.start(detail, 4701, 47011, "q1")
        val screen = Robolectric.buildActivity(NewCourseStepActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // Returns null until some visible fragment is a course step, so the await below polls
        // until the question fragment is the one showing.
        fun shown() = screen.supportFragmentManager.fragments.firstOrNull { it is ICourseStep && it.isVisible }
        CourseFixture.await { shown() is CSQustionStepFragment }
        val root = shown()!!.requireView()
        val web = CourseFixture.find(root, WebView::class.java)!!
        // The URL has to contain both the resource's local path and the topic-template route,
        // which shows that the page comes from the downloaded resource and not from the remote
        // URL.
        CourseFixture.await { shadowOf(web).lastLoadedUrl?.contains("webquestion/index.html#/topic-template") == true }
        CourseFixture.pageLoaded(root)
        CourseFixture.pass(500)

        // the balls (one for each question of the run, the first passed) sit in their bar at the top
        val bar = root.findViewById<View>(R.id.fl_progress_container)
        val balls = root.findViewById<android.view.ViewGroup>(R.id.ll_question_progress_contaniner)
        assertSame(bar, balls.parent)
        // Two balls, one for each of the published steps q1 and q2.
        assertEquals(2, balls.childCount)
        assertEquals(View.VISIBLE, bar.visibility)
        // the page's host, with the page in it, fills the step under the bar; the loading state is gone
        assertEquals(View.GONE, root.findViewById<View>(R.id.loading).visibility)
        val host = root.findViewById<android.view.ViewGroup>(R.id.fl_content)
        // Walks up the parent chain from the WebView to the view whose parent is host. If host is
        // never reached, first throws, so the WebView must be nested somewhere inside host.
        assertSame(host, generateSequence(web as View) { it.parent as? View }.first { it.parent === host }.parent)
        // Host runs from the left edge to root's width and from the bar's bottom to root's height.
        // For example, a 60-pixel bar gives host a top of 60.
        assertEquals(listOf(0, bar.bottom, root.width, root.height), listOf(host.left, host.top, host.right, host.bottom))
        assertTrue(bar.height > 0)
        screen.finish()
    }
}
