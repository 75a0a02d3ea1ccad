/*
 * Tests the homework link's page (LinkWorkActivity). Each test logs in, publishes a course with a
 * single link, opens its detail page through CourseFixture, and builds the homework page from the
 * intent the detail activity started. The first test waits for the intro fragment, hands in a work
 * by posting a record and then an upload event, and checks that the result fragment takes over
 * with its title and continue button inside the screen. The other two hand in work and set the
 * teacher's review at the backend, then read the result fragment's text.
 */
package com.melberix.lunar.course

import com.melberix.lunar.activity.LinkResultFragmentV2
import com.melberix.lunar.activity.LinkIntroduceFragmentV2
import com.melberix.lunar.activity.LinkWorkActivity
import com.melberix.lunar.event.WorkUplodSuccessEV
import org.greenrobot.eventbus.EventBus
import com.melberix.backend.LunarCourseService
import com.melberix.lunar.community.textsOn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Homework link: the link's homework page shows the intro until a work is handed in, then the result. */
@RunWith(RobolectricTestRunner::class)
class LinkWorkTest {
    /**
     * Runs after every test, so the login that each test makes does not carry into the next one.
     */
    @After
    fun logOut() = CourseFixture.logout()

    @Test
    fun theHomeworkPageShowsTheIntroUntilAWorkIsHandedInThenTheResult() {
        CourseFixture.login()
        CourseFixture.publish("""{"courseId":740,"courseName":"Homework","linkList":[
            {"id":7401,"name":"Make a game","type":1,"normalDetail":{"stepList":[{"id":"w1","type":7,"h5Detail":{"url":"https://h5.platform.example/w1"}}]}}]}""")
        val detail = CourseFixture.openDetail(740)
        // This call only starts an intent from the detail activity; Robolectric records it, and
        // the next lines build the page from that intent by hand.
        LinkWorkActivity.startActivity(detail, 740L, 7401L)
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(LinkWorkActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(LinkWorkActivity::class.java, intent).setup().get()
        fun shown(): List<Class<*>> = page.supportFragmentManager.fragments.map { it.javaClass }
        // The intro fragment is what the page shows while link 7401 has no handed-in work.
        CourseFixture.await { LinkIntroduceFragmentV2::class.java in shown() }

        // The record is posted to the backend first and the event is posted after it, so the page
        // finds a handed-in work when the event makes it look again.
        CourseFixture.post("/work-records/v2", """{"courseId":740,"linkId":7401,"workName":"My game","workUrl":"https://player.platform.example/w/1"}""")
        EventBus.getDefault().post(WorkUplodSuccessEV())
        CourseFixture.await { LinkResultFragmentV2::class.java in shown() }
        // the result page lays out its title and continue button on the screen (the scroll view holds them)
        CourseFixture.pass(500)
        val result = page.supportFragmentManager.fragments.first { it is LinkResultFragmentV2 }.requireView()
        // A rectangle covering the whole window, taken from the root view's laid-out size; each
        // checked view's on-screen box must lie fully inside it.
        val screen = android.graphics.Rect(0, 0, result.rootView.width, result.rootView.height)
        for (id in listOf(com.melberix.lunar.R.id.lr_title, com.melberix.lunar.R.id.stv_continue)) {
            val v = result.findViewById<android.view.View>(id)
            val at = IntArray(2).also { v.getLocationOnScreen(it) }
            // The height check rules out a view that is laid out with no room, which isShown on
            // its own would let pass.
            assertTrue(v.isShown && v.height > 0 && screen.contains(android.graphics.Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)))
        }
    }

    /** A handed-in homework that the teacher passes: its result page shows the pass, the teacher's comment and the homework's coins. */
    @Test
    fun aPassedHomeworkShowsItsResultAndCoins() {
        CourseFixture.login()
        CourseFixture.publish("""{"courseId":741,"courseName":"Homework","teacherName":"Ms Li","linkList":[
            {"id":7411,"name":"Make a game","type":1,"showCommentStepId":"w1","normalDetail":{"stepList":[{"id":"w1","type":7,"h5Detail":{"url":"https://h5.platform.example/w1"}}]}}]}""")
        val detail = CourseFixture.openDetail(741)
        CourseFixture.post("/work-records/v2", """{"courseId":741,"linkId":7411,"workName":"My game","workUrl":"https://player.platform.example/w/2"}""")
        // The review is set at the backend before the homework page is opened, so the page's first
        // load already finds a passed work.
        LunarCourseService.reviewWork(CourseFixture.TOKEN, 7411L, true, 3, "Well built")
        LinkWorkActivity.startActivity(detail, 741L, 7411L)
        val page = Robolectric.buildActivity(LinkWorkActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // Waits for the coins text, then checks that the result fragment and the teacher's comment
        // are on the page as well.
        CourseFixture.await { "+10" in textsOn(page) }
        assertTrue(page.supportFragmentManager.fragments.any { it is LinkResultFragmentV2 } && "Well built" in textsOn(page))
    }

    /** A photo work handed in: under the teacher its result page shows no words before a review, the teacher's after it. */
    @Test
    fun aPhotoWorkShowsTheTeachersWordsOnlyAfterAReview() {
        CourseFixture.login()
        CourseFixture.publish("""{"courseId":742,"courseName":"Homework","teacherName":"Ms Li","linkList":[
            {"id":7421,"name":"Take a photo","type":1,"showCommentStepId":"p1","normalDetail":{"stepList":[{"id":"p1","type":23}]}}]}""")
        val detail = CourseFixture.openDetail(742)
        LunarCourseService.handInPhotos(CourseFixture.TOKEN, 7421L, "https://cdn.upload.example/photo/742-1.jpg")
        LinkWorkActivity.startActivity(detail, 742L, 7421L)
        val page = Robolectric.buildActivity(LinkWorkActivity::class.java, shadowOf(detail).nextStartedActivity).setup()
        // Reads the comment text of the resumed result fragment only, and gives null until such a
        // fragment is up.
        fun words() = page.get().supportFragmentManager.fragments.firstOrNull { it is LinkResultFragmentV2 && it.isResumed }
            ?.requireView()?.findViewById<android.widget.TextView>(com.melberix.lunar.R.id.lr_content)?.text?.toString()
        CourseFixture.await { words() != null }
        // No review has been made yet, so the comment view holds no words.
        assertEquals("", words())

        LunarCourseService.reviewWork(CourseFixture.TOKEN, 7421L, true, 3, "Neat photos")
        // Pausing and resuming the page is how the new review reaches the screen here; the next
        // line waits for the teacher's words to appear.
        page.pause().resume()
        CourseFixture.await { words() == "Neat photos" }
    }
}
