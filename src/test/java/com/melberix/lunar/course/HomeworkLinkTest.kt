/*
 * Walks the homework link of an old-style lesson from the detail page to the intro screen, on into
 * the block editor and back to the result screen. The test publishes a bcm file and a lesson whose
 * single step points at it, records the link as complete, opens the detail page through its route
 * and taps the homework row. The editor's hand-in reaches the intro as a WorkUplodSuccessEV posted
 * on the default EventBus while the intro is stopped. Resuming the intro must then start
 * LinkResultActivity and finish the intro, so the order is: stop, post, resume.
 */
package com.melberix.lunar.course

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.melberix.live.R
import com.melberix.lunar.activity.LinkIntroduceActivity
import com.melberix.lunar.activity.LinkResultActivity
import com.melberix.lunar.activity.ScreenSupport
import com.melberix.lunar.activity.course.CourseDetailActivity
import com.melberix.lunar.bean.CdDoubleLink
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.event.WorkUplodSuccessEV
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.junit.After
import android.widget.TextView
import com.melberix.lunar.activity.NewBcmActivityV2
import android.os.Environment
import com.melberix.backend.LunarCourseService
import org.robolectric.shadows.ShadowStatFs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Homework link of an old-style lesson (LinkIntroduceActivity, LinkResultActivity): once the lesson is done, its homework
 * opens the intro page (no work handed in yet), whose confirm enters the lesson's block editor; when the editor has handed
 * in a work, the intro gives way to the result page.
 */
@RunWith(RobolectricTestRunner::class)
class HomeworkLinkTest {
    @After
    fun logOut() = CourseFixture.logout()

    @Test
    fun theHomeworkOpensItsIntroWhichGoesToTheLessonAndToTheResultOnceAWorkIsHandedIn() {
        CourseFixture.login()
        ScreenSupport.online()
        // Registers StatFs figures for the data directory, so code that reads space there gets the
        // registered block counts.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144)
        // Publishes game.bcm for course 705, the file the step's bcmUrl names.
        LunarCourseService.publishFile(705, "game.bcm", """{"variable":{"variable_dict":{}},"audios":{"sounds":{}},"actors":{"actors_dict":{}},
            "scenes":{"scenes_dict":{}},"styles":{"styles_dict":{}},"block_count":{"all_block_count":1,"visible_block_count":1}}""".toByteArray())
        // Publishes course 705 with lessonType 1 and one link, 7051, whose type 6 step carries the
        // bcm and task URLs.
        CourseFixture.publish("""{"courseId":705,"courseName":"Old games","lessonType":1,"linkList":[
            {"id":7051,"name":"Make a game","type":1,"normalDetail":{"type":1,"stepList":[
              {"id":"h1","type":6,"name":"Make","nemoDetail":{"bcmUrl":"https://cdn.platform.example/course-res/705/game.bcm","name":"Game",
                "taskUrl":"https://cdn.platform.example/course-res/705/task.mp4","taskType":2}}]}}]}""")
        // Records link 7051 as complete, so the homework row belongs to a finished lesson.
        CourseFixture.post("/study/link-step/record/v2", """{"course_id":705,"complete_link_id":7051}""")
        val intent = CourseFixture.route("melberix://lunar/course/detail?courseId=705&termId=3&packageId=5&packageName=Basics&lessonType=1")!!
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java, intent).setup().get()
        val list = CourseFixture.find(detail.window.decorView, RecyclerView::class.java)!!
        // Waits until the detail list holds a CdDoubleLink item.
        CourseFixture.await { (list.adapter as? MultiTypeAdapter)?.items.orEmpty().any { it is CdDoubleLink } }
        CourseFixture.pass(500)

        // The finished lesson's homework, no work handed in: its intro.
        ScreenSupport.tap(list.getChildAt(0).findViewById<View>(R.id.cd_double_bottom))
        val toIntro = shadowOf(detail).nextStartedActivity
        assertEquals(LinkIntroduceActivity::class.java.name, toIntro.component!!.className)
        val intro = Robolectric.buildActivity(LinkIntroduceActivity::class.java, toIntro).setup()
        // The intro carries the bcmUrl taken from the step's nemoDetail.
        assertEquals("https://cdn.platform.example/course-res/705/game.bcm", intro.get().linkIntroduce!!.bcmUrl)

        // Its confirm enters the lesson's homework; the editor hands in a work and the intro, back in front, shows the result.
        ScreenSupport.tap(intro.get().binding.liConfirm)
        var lesson: android.content.Intent? = null
        // The editor's start is taken from the intro if it was recorded there, otherwise from the
        // application.
        CourseFixture.await { (shadowOf(intro.get()).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).also { lesson = it } != null }
        assertEquals(NewBcmActivityV2::class.java.name, lesson!!.component!!.className)
        // Stops the intro, as it would be behind the editor, so the event arrives while it is not
        // in front.
        intro.pause().stop()
        // what the block editor posts once it has handed in the work (NewBcmFragmentV2)
        val entered = EnterClassBean().apply { courseId = 705; linkId = 7051; linkName = "Make a game"; workName = "My game" }
        EventBus.getDefault().post(WorkUplodSuccessEV(entered, "https://player.platform.example/w/5", "https://cdn.platform.example/w/5.png"))
        // Bringing the intro back to the front is what makes it open the result page and finish
        // itself.
        intro.start().resume()
        CourseFixture.idle()
        val toResult = shadowOf(intro.get()).nextStartedActivity
        assertEquals(LinkResultActivity::class.java.name, toResult.component!!.className)
        assertTrue(intro.get().isFinishing)
        val result = Robolectric.buildActivity(LinkResultActivity::class.java, toResult).setup().get()
        // The result must carry the player URL from the event together with the status NOT_REVIEW.
        assertEquals("https://player.platform.example/w/5" to "NOT_REVIEW", result.linkResult!!.workPlayerUrl to result.linkResult!!.workStatus)
        // The result screen must show the submit-success text from the app's string resource.
        assertTrue(CourseFixture.all(result.window.decorView, TextView::class.java).any { it.isShown && it.text == result.getString(com.melberix.lunar.R.string.submit_homework_successed) })
    }
}
