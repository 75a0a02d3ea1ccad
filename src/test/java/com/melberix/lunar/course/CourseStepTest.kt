package com.melberix.lunar.course

import com.melberix.lunar.activity.NewCourseStepActivity
import com.melberix.lunar.coursemodule.step.CSH5StepFragment
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Taking a lesson step by step (NewCourseStepActivity, H5 steps): a link of the detail page opens
 * the step screen on its first step; a step shown is recorded at the backend, the page's
 * STEP_COMPLETE moves on to the next step, and the last step shown completes the link.
 */
@RunWith(RobolectricTestRunner::class)
class CourseStepTest {
    @After
    fun logOut() = CourseFixture.logout()

    @Test
    fun theStepScreenGoesThroughTheLinksStepsAndTheBackendKeepsTheProgress() {
        CourseFixture.login()
        CourseFixture.publish("""{"courseId":702,"courseName":"Steps","linkList":[
            {"id":7021,"name":"Learn","type":1,"sort":1,"normalDetail":{"stepList":[
              {"id":"s1","type":7,"name":"Page one","h5Detail":{"url":"https://h5.platform.example/one"}},
              {"id":"s2","type":7,"name":"Page two","h5Detail":{"url":"https://h5.platform.example/two"}}]}}]}""")
        val detail = CourseFixture.openDetail(702)
        NewCourseStepActivity.startForResult(detail, 1, 702L, 7021L, "普通环节跳转")
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(NewCourseStepActivity::class.java.name, intent.component!!.className)
        val steps = Robolectric.buildActivity(NewCourseStepActivity::class.java, intent).setup().get()
        fun shown() = steps.supportFragmentManager.fragments.filterIsInstance<CSH5StepFragment>().firstOrNull { it.isVisible }

        CourseFixture.await { shown() != null }
        assertEquals("s1", shown()!!.currentStepData!!.id)
        CourseFixture.pageLoaded(shown()!!.requireView())
        CourseFixture.await { CourseFixture.progress(702)["linkList"].asJsonArray[0].asJsonObject["stepProcess"].asString == "s1" }

        CourseFixture.pageCall(shown()!!.requireView(), "postMessage", """{"type":"STEP_COMPLETE","payload":"1"}""")
        CourseFixture.await { shown()?.currentStepData?.id == "s2" }
        CourseFixture.pageLoaded(shown()!!.requireView())
        CourseFixture.await { CourseFixture.progress(702)["linkList"].asJsonArray[0].asJsonObject["wasDone"].asBoolean }
        assertEquals("s2", CourseFixture.progress(702)["linkList"].asJsonArray[0].asJsonObject["stepProcess"].asString)
    }
}
