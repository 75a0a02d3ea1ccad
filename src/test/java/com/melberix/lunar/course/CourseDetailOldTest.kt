/*
 * Publishes a course through CourseFixture, routes a course detail link with lessonType 1, and
 * builds CourseDetailActivity from the resulting intent to read what the page shows. One test
 * reads the adapter's CdLink items for a course with two links. The other test gives an empty link
 * list and checks the empty text and the back button. Each test logs in at its start, and the
 * After method logs out after every test, even a failing one.
 */
package com.melberix.lunar.course

import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.melberix.lunar.activity.course.CourseDetailActivity
import com.melberix.lunar.bean.CdLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Course detail, old style: a course link with lessonType 1 opens the old detail page, which lists the lesson's links. */
@RunWith(RobolectricTestRunner::class)
class CourseDetailOldTest {
    @After
    fun logOut() = CourseFixture.logout()

    @Test
    fun aLessonType1LinkOpensTheOldDetailPageWithTheLessonsLinks() {
        CourseFixture.login()
        // The published JSON fixes what the page receives: course 703 with two links, each holding
        // one step of a different type. The link below names the same courseId.
        CourseFixture.publish("""{"courseId":703,"courseName":"Old loops","lessonType":1,"linkList":[
            {"id":7031,"name":"Lesson","type":1,"normalDetail":{"type":1,"stepList":[{"id":"o1","type":7,"name":"Page"}]}},
            {"id":7032,"name":"Homework","type":1,"normalDetail":{"type":1,"stepList":[{"id":"o2","type":6,"name":"Make"}]}}]}""")
        // The !! turns a null route into a test failure before the activity is built.
        val intent = CourseFixture.route("melberix://lunar/course/detail?courseId=703&termId=3&packageId=5&packageName=Basics&lessonType=1")!!
        assertEquals(CourseDetailActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(CourseDetailActivity::class.java, intent).setup().get()
        val list = CourseFixture.find(activity.window.decorView, RecyclerView::class.java)!!
        // The list may still be empty when setup returns, so the test waits until the adapter is a
        // MultiTypeAdapter with items. filterIsInstance then drops any item that is not a CdLink.
        CourseFixture.await { (list.adapter as? MultiTypeAdapter)?.items.orEmpty().isNotEmpty() }
        val links = (list.adapter as MultiTypeAdapter).items.filterIsInstance<CdLink>()
        assertEquals(listOf("Lesson", "Homework"), links.map { it.linkName })
        // With this fixture only the first link is unlocked, giving true then false.
        assertEquals(listOf(true, false), links.map { it.isUnlock })
    }

    @Test
    fun aLessonType1LessonWithNoLinksShowsItsEmptyWords() {
        CourseFixture.login()
        // An empty linkList is the case under test. The page must show its empty text, stay open
        // and keep its back button visible.
        CourseFixture.publish("""{"courseId":704,"courseName":"Old, not scheduled","lessonType":1,"linkList":[]}""")
        val intent = CourseFixture.route("melberix://lunar/course/detail?courseId=704&termId=3&packageId=5&packageName=Basics&lessonType=1")!!
        val activity = Robolectric.buildActivity(CourseDetailActivity::class.java, intent).setup().get()
        val empty = activity.findViewById<android.widget.TextView>(com.melberix.lunar.R.id.cd_empty)
        CourseFixture.await { empty.isShown }
        assertEquals("暂无课程内容", empty.text.toString())
        assertFalse(activity.isFinishing)
        assertTrue(activity.findViewById<android.view.View>(com.melberix.lunar.R.id.cd_head_back).isShown)
    }
}
