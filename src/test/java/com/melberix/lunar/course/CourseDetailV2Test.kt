/*
 * Drives the V2 course detail page under Robolectric against the test backend. Each test logs a
 * student in through CourseFixture and publishes lesson JSON. It then starts
 * CourseDetailActivityV2, either from a routed course link or from
 * BaseCourseDetailActivityV2.launch, and turns the main looper until the fragment tagged
 * CourseDetailFragmentV2 lists its items. Assertions read that fragment's list adapter items
 * directly, except the layout check, which needs frames to run first.
 */
package com.melberix.lunar.course

import com.melberix.lunar.activity.course.BaseCourseDetailActivityV2
import com.melberix.lunar.activity.course.CourseDetailActivityV2
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.fragment.course.BaseCourseDetailFragmentV2
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Course detail V2: the course link opens the V2 detail page, which preloads the lesson and lists
 * its links with the student's progress from the backend (the first link open, the rest locked).
 */
@RunWith(RobolectricTestRunner::class)
class CourseDetailV2Test {
    @After
    fun logOut() = CourseFixture.logout()

    @Test
    fun theCourseLinkListsTheLessonsLinksWithTheStudentsProgress() {
        CourseFixture.login()
        // The two links carry sort 1 and 2, which is the order the name assertion below expects.
        CourseFixture.publish("""{"courseId":701,"courseName":"Loops","linkList":[
            {"id":7011,"name":"Warm up","linkName":"Warm up","type":1,"sort":1},
            {"id":7012,"name":"Build","linkName":"Build","type":1,"sort":2}]}""")
        // route starts the link from a throwaway activity and returns the intent it started, so a
        // null here means the router started nothing.
        val intent = CourseFixture.route("melberix://lunar/course/detail?courseId=701&termId=3&packageId=5&packageName=Basics")!!
        assertEquals(CourseDetailActivityV2::class.java.name, intent.component!!.className)
        // The course id arrives as a one-element long array under intent_course_data, not as a
        // single long.
        assertArrayEquals(longArrayOf(701), intent.getLongArrayExtra("intent_course_data"))

        // openDetail routes the same link again and blocks until the page lists at least one link.
        val activity = CourseFixture.openDetail(701)
        val links = CourseFixture.links(activity)
        assertEquals(listOf("Warm up", "Build"), links.map { it.staticLink!!.name })
        // Names come from each link's static part and unlock state from its dynamic part; a
        // missing part makes the !! throw.
        assertEquals(listOf(true, false), links.map { it.dynamicLink!!.wasUnlock })
        // frames run: the link list is laid out on screen with its rows (the loading view leaves it room)
        CourseFixture.pass(500)
        // The window may hold several RecyclerViews, so the one picked is the one whose adapter is
        // the very instance the fragment exposes; single fails on zero or several matches.
        val list = CourseFixture.all(activity.window.decorView, RecyclerView::class.java).single { it.adapter != null && it.adapter === (activity.supportFragmentManager.findFragmentByTag("CourseDetailFragmentV2") as com.melberix.lunar.fragment.course.BaseCourseDetailFragmentV2<*>).listAdapter }
        // A list that exists but got zero height, or has no laid-out rows, fails here, and the
        // message shows the measured height.
        assertTrue("link list height ${list.height}", list.height > 0 && list.childCount > 0 && list.getChildAt(0).height > 0)
    }

    @Test
    fun aCardOfThreeLessonsHeadsEachLessonsLinksWithItsTitleOnce() {
        CourseFixture.login()
        // Each lesson gets one link whose id appends 1 to the course id, e.g. 721 gives 7211.
        val lessons = listOf(721L to "Sums", 722L to "Loops", 723L to "Shapes")
        for ((id, name) in lessons) CourseFixture.publish("""{"courseId":$id,"courseName":"$name","linkList":[
            {"id":${id}1,"name":"$name link","linkName":"$name link","type":1,"sort":1}]}""")
        // what a curriculum card that bundles three lessons starts when tapped
        val from = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Under Robolectric the launch only records the intent on from, so the next line builds
        // the activity from it.
        BaseCourseDetailActivityV2.launch(from, "课程详情页-课程卡片", lessons.mapTo(ArrayList()) { (id, name) ->
            CourseDownloadRelativeBean(courseId = id, termId = 3, packageId = 5, courseName = name, packageName = "Basics")
        })
        val activity = Robolectric.buildActivity(CourseDetailActivityV2::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // Three links means every lesson's link list has arrived, one link per lesson.
        CourseFixture.await { CourseFixture.links(activity).size == 3 }
        val fragment = activity.supportFragmentManager.findFragmentByTag("CourseDetailFragmentV2") as BaseCourseDetailFragmentV2<*>
        // The lesson beans among the adapter items head each lesson's links, so exactly three ids
        // in launch order show each title appears once.
        val titles = fragment.listAdapter!!.items.filterIsInstance<CourseDownloadRelativeBean>().map { it.courseId }
        assertEquals(listOf(721L, 722L, 723L), titles)
    }
}
