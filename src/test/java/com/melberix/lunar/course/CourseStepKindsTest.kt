/*
 * Runs Robolectric checks on the course step screen. Each test publishes a course through
 * CourseFixture and opens its detail page. It then starts NewCourseStepActivity from that page and
 * builds the recorded intent into a live activity. The step shown is taken as the single visible
 * ICourseStep fragment in the screen's fragment manager, once a wait has seen it appear. The tests
 * check which fragment class each step type number gets, how the C++ and box redo popups count a
 * redo, and what a wrong Python OJ answer shows. Each test logs in first, and the @After hook logs
 * out again.
 */
package com.melberix.lunar.course

import android.widget.TextView
import com.melberix.lunar.activity.NewCourseStepActivity
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.step.CSAiFragment
import com.melberix.lunar.coursemodule.step.CSBoxFragment
import com.melberix.lunar.coursemodule.step.CSCtrlVideoStepFragment
import com.melberix.lunar.coursemodule.step.CSH5StepFragment
import com.melberix.lunar.coursemodule.step.CSH5TemplateStepFragment
import com.melberix.lunar.coursemodule.step.CSInteractFragment
import com.melberix.lunar.coursemodule.step.CSKNFragment
import com.melberix.lunar.coursemodule.step.CSKNPlayerFragment
import com.melberix.lunar.coursemodule.step.CSKidsAiFragment
import com.melberix.lunar.coursemodule.step.CSKidsFragment
import com.melberix.lunar.coursemodule.step.CSNormalVideoStepFragmentV2
import com.melberix.lunar.coursemodule.step.CSPhotoWorkFragment
import com.melberix.lunar.coursemodule.step.CSPhotographStepFragment
import com.melberix.lunar.coursemodule.step.CSPythonFragment
import com.melberix.lunar.coursemodule.step.CSPythonOjFragment
import com.melberix.lunar.coursemodule.step.CSQuestionAnswerStepFragment
import com.melberix.lunar.coursemodule.step.CSQustionStepFragment
import com.melberix.lunar.coursemodule.step.CSTartFragment
import org.junit.After
import com.melberix.lunar.bean.oj.OJSubmitResultBean
import com.melberix.lunar.dialog.oj.OjResultDetailDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Course step kinds: the step screen opened on a step shows it in the fragment of its kind — normal,
 * controlled and interactive video; H5 page, H5 template, question, question-and-answer; KN and KN
 * player; Kids and AI Kids; Python and Python OJ; C++ (Tart); box; AI lesson; photograph and photo work.
 * (Nemo steps and KN steps of new-class courses: CourseStepEditorsTest.)
 */
@RunWith(RobolectricTestRunner::class)
class CourseStepKindsTest {
    /**
     * Logs out after every test, so the next test's login starts from a signed-out state.
     */
    @After
    fun logOut() = CourseFixture.logout()

    @Test
    fun eachStepKindOpensInItsFragment() {
        // Maps the type number in the step JSON to the fragment class the screen must pick. The
        // same keys decide which links are published, so an entry added here is both published and
        // checked.
        val kinds = mapOf(
            1 to CSNormalVideoStepFragmentV2::class.java, 10 to CSCtrlVideoStepFragment::class.java,
            8 to CSInteractFragment::class.java, 7 to CSH5StepFragment::class.java,
            14 to CSH5TemplateStepFragment::class.java, 9 to CSQustionStepFragment::class.java,
            22 to CSQuestionAnswerStepFragment::class.java, 17 to CSKNFragment::class.java,
            26 to CSKNPlayerFragment::class.java, 4 to CSKidsFragment::class.java, 25 to CSKidsAiFragment::class.java,
            12 to CSPythonFragment::class.java, 20 to CSPythonOjFragment::class.java, 19 to CSTartFragment::class.java,
            18 to CSBoxFragment::class.java, 24 to CSAiFragment::class.java, 11 to CSPhotographStepFragment::class.java,
            23 to CSPhotoWorkFragment::class.java)
        CourseFixture.login()
        // one link a kind, each with its one step
        val links = kinds.keys.joinToString(",") { """{"id":${7200 + it},"name":"Kind $it","type":1,"sort":$it,"normalDetail":{"stepList":[
            {"id":"k$it","type":$it,"name":"Kind $it","h5Detail":{"url":"https://h5.platform.example/k$it"},"questionDetailJson":"{}",
             "courseQuestionDetail":{"pageUrl":"https://h5.platform.example/qa$it"}}]}}""" }
        // Publishes all links as course 720. Each link's id is 7200 plus the kind and its step id
        // is "k" plus the kind: kind 19 gives link 7219 with step "k19". Every step carries h5,
        // question and question-answer details, so each kind finds the fields it reads.
        CourseFixture.publish("""{"courseId":720,"courseName":"Kinds","linkList":[$links]}""")
        val detail = CourseFixture.openDetail(720)
        // For each kind, opens the screen on that kind's link and step and records the class of
        // the fragment shown. The screen is torn down before the next kind, so only one screen's
        // fragments are ever inspected.
        val shown = kinds.keys.associateWith { type ->
            NewCourseStepActivity.start(detail, 720L, 7200L + type, "k$type")
            // start() only records an intent on the detail activity. nextStartedActivity takes
            // that intent, and setup() runs it through create, start and resume.
            val screen = Robolectric.buildActivity(NewCourseStepActivity::class.java, shadowOf(detail).nextStartedActivity).setup()
            // Counts only visible ICourseStep fragments, so hidden fragments and non-step
            // fragments in the same manager are ignored.
            fun steps() = screen.get().supportFragmentManager.fragments.filter { it is ICourseStep && it.isVisible }
            CourseFixture.await { steps().isNotEmpty() }
            // single() fails the test if more than one step fragment is visible at once.
            val step = steps().single()
            // Checks that the step shown is the one asked for, not just a fragment of the right
            // class.
            assertEquals("k$type", (step as ICourseStep).currentStepData!!.id)
            screen.pause().stop().destroy()
            step.javaClass
        }
        // Comparing the whole maps reports every mismatched kind at once, and it also fails if any
        // kind produced a different class.
        assertEquals(kinds, shown)
    }

    /** The C++ and box steps' redo popups redo the work on their redo button only; 不重做 and 取消 leave it. */
    @Test
    fun theRedoPopupsRedoOnlyOnTheirRedoButton() {
        CourseFixture.login()
        // Publishes link 7219 with a type 19 step and link 7218 with a type 18 step. The loop
        // builds each step id as "r" plus the link minus 7200, so 7219 gives "r19".
        CourseFixture.publish("""{"courseId":721,"courseName":"Redo","linkList":[
            {"id":7219,"name":"C++","type":1,"sort":1,"normalDetail":{"stepList":[{"id":"r19","type":19,"name":"C++"}]}},
            {"id":7218,"name":"Box","type":1,"sort":2,"normalDetail":{"stepList":[{"id":"r18","type":18,"name":"Box"}]}}]}""")
        val detail = CourseFixture.openDetail(721)
        // Counts calls of the redo callback across both popups. Each check compares against the
        // count taken just before it.
        var redone = 0
        // Clicks the shown TextView whose text equals the label. single() fails the test if no
        // view or several views match.
        fun tap(step: androidx.fragment.app.Fragment, text: String) {
            CourseFixture.pass(500)
            Thread.sleep(400) // the popup's buttons take one click in 350 ms of wall time
            CourseFixture.all(step.requireActivity().window.decorView, TextView::class.java)
                .single { it.isShown && it.text.toString() == text }.performClick()
            CourseFixture.pass(500)
        }
        // Each triple is the link id, the label that must not redo and the label that must. C++
        // (7219) uses 不重做 and 重做, box (7218) uses 取消 and its own redo text.
        for ((link, no, yes) in listOf(Triple(7219L, "不重做", "重做"), Triple(7218L, "取消", "请重新编写代码块"))) {
            NewCourseStepActivity.start(detail, 721L, link, "r${link - 7200}")
            val screen = Robolectric.buildActivity(NewCourseStepActivity::class.java, shadowOf(detail).nextStartedActivity).setup()
            fun steps() = screen.get().supportFragmentManager.fragments.filter { it is ICourseStep && it.isVisible }
            CourseFixture.await { steps().isNotEmpty() }
            val step = steps().single()
            // Both fragment classes expose csController.checkSureRedo, but through different
            // types, so each class is matched on its own. Any other fragment fails the test with
            // its class name.
            fun ask() = when (step) {
                is CSTartFragment -> step.csController.checkSureRedo { redone++ }
                is CSBoxFragment -> step.csController.checkSureRedo { redone++ }
                else -> throw AssertionError(step.javaClass.name)
            }
            // Takes a snapshot, so the checks measure only this link's popups: the "no" label must
            // leave redone unchanged and the "yes" label must add exactly one.
            val before = redone
            ask()
            tap(step, no)
            assertEquals(before, redone)
            ask()
            tap(step, yes)
            assertEquals(before + 1, redone)
            // Destroys this screen before the next link's screen is built, so the next lookup
            // finds a single step.
            screen.pause().stop().destroy()
        }
    }

    /** A Python OJ step published without a result page: a wrong answer's details show the request error, and the step stays. */
    @Test
    fun aWrongAnswersDetailsWithoutAResultPageShowTheRequestError() {
        CourseFixture.login()
        // The OJ step has a questionId and passValidate but no result page, which is the case the
        // assertions below depend on.
        CourseFixture.publish("""{"courseId":722,"courseName":"OJ","linkList":[
            {"id":7220,"name":"OJ","type":1,"sort":1,"normalDetail":{"stepList":[{"id":"oj20","type":20,"name":"OJ",
             "ojPythonDetail":{"questionId":88,"passValidate":1}}]}}]}""")
        val detail = CourseFixture.openDetail(722)
        NewCourseStepActivity.start(detail, 722L, 7220L, "oj20")
        val screen = Robolectric.buildActivity(NewCourseStepActivity::class.java, shadowOf(detail).nextStartedActivity).setup()
        fun steps() = screen.get().supportFragmentManager.fragments.filter { it is ICourseStep && it.isVisible }
        CourseFixture.await { steps().isNotEmpty() }
        // The cast fails the test if type 20 opened any other fragment.
        val step = steps().single() as CSPythonOjFragment
        // what the tools helper hands back once the judge has found the answer wrong
        step.showOjSubmitResultDialog(OJSubmitResultBean(OJSubmitResultBean.ResultType.SUCCESS_WRONG))
        CourseFixture.pass(500)
        // The details dialog must be in the screen's view tree; !! fails the test when it is not
        // found.
        val details = CourseFixture.find(screen.get().window.decorView, OjResultDetailDialog::class.java)!!
        // Reads the expected text from the app's string resource, so the check follows any change
        // to its wording.
        val error = screen.get().getString(com.melberix.lunar.R.string.common_request_error)
        assertTrue(CourseFixture.all(details, TextView::class.java).any { it.isShown && it.text.toString() == error })
        // The step must not be finishing: a wrong answer without a result page keeps the learner
        // on the step.
        assertFalse(screen.get().isFinishing)
        screen.pause().stop().destroy()
    }
}
