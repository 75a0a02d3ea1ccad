/*
 * Drives NewCourseStepActivity against courses published through CourseFixture and the progress
 * the backend keeps. The cases are a two-step H5 link advanced by the page's STEP_COMPLETE
 * message, a one-step lesson on the newer coins, leaving an unfinished video, and a teacher's call
 * arriving through the chat. Each test publishes a course, opens its detail page and starts the
 * step screen from it. It then builds the intent recorded on the detail activity, so openDetail
 * has to come before start. Progress is read back through CourseFixture.progress, and each
 * asynchronous outcome is waited for with CourseFixture.await.
 */
package com.melberix.lunar.course

import com.melberix.lunar.activity.NewCourseStepActivity
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.coursemodule.step.CSH5StepFragment
import com.melberix.lunar.coursemodule.step.CSNormalVideoStepFragmentV2
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.backend.IMService
import com.melberix.backend.VCApiService
import com.melberix.callmodule.constant.VCStatus
import io.agora.chat.ChatClient
import io.agora.chat.ChatManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
    /**
     * Logs out after each test, so no login carries over to the next one.
     */
    @After
    fun logOut() = CourseFixture.logout()

    @Test
    fun theStepScreenGoesThroughTheLinksStepsAndTheBackendKeepsTheProgress() {
        CourseFixture.login()
        // Link 7021 holds two type 7 steps, s1 then s2, in that order, and the screen must open on
        // s1.
        CourseFixture.publish("""{"courseId":702,"courseName":"Steps","linkList":[
            {"id":7021,"name":"Learn","type":1,"sort":1,"normalDetail":{"stepList":[
              {"id":"s1","type":7,"name":"Page one","h5Detail":{"url":"https://h5.platform.example/one"}},
              {"id":"s2","type":7,"name":"Page two","h5Detail":{"url":"https://h5.platform.example/two"}}]}}]}""")
        val detail = CourseFixture.openDetail(702)
        // Starts the screen for a result with request code 1. The next assertion checks that the
        // recorded intent targets the step screen before it is built.
        NewCourseStepActivity.startForResult(detail, 1, 702L, 7021L, "普通环节跳转")
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(NewCourseStepActivity::class.java.name, intent.component!!.className)
        val steps = Robolectric.buildActivity(NewCourseStepActivity::class.java, intent).setup().get()
        // Returns the visible H5 step fragment, or null. It is queried again on each call because
        // the fragment shown changes when the step moves on.
        fun shown() = steps.supportFragmentManager.fragments.filterIsInstance<CSH5StepFragment>().firstOrNull { it.isVisible }

        CourseFixture.await { shown() != null }
        assertEquals("s1", shown()!!.currentStepData!!.id)
        // Once the page reports loaded, the backend's stepProcess for the first link must read s1.
        CourseFixture.pageLoaded(shown()!!.requireView())
        CourseFixture.await { CourseFixture.progress(702)["linkList"].asJsonArray[0].asJsonObject["stepProcess"].asString == "s1" }

        // A STEP_COMPLETE message posted from the page moves the screen from s1 to s2.
        CourseFixture.pageCall(shown()!!.requireView(), "postMessage", """{"type":"STEP_COMPLETE","payload":"1"}""")
        CourseFixture.await { shown()?.currentStepData?.id == "s2" }
        CourseFixture.pageLoaded(shown()!!.requireView())
        // Loading the last step completes the link: wasDone turns true, while stepProcess stays at
        // s2.
        CourseFixture.await { CourseFixture.progress(702)["linkList"].asJsonArray[0].asJsonObject["wasDone"].asBoolean }
        assertEquals("s2", CourseFixture.progress(702)["linkList"].asJsonArray[0].asJsonObject["stepProcess"].asString)
    }

    /** A lesson on the newer coins: finishing its last link shows the coins its rules give for finishing it. */
    @Test
    fun finishingALessonOnTheNewerCoinsShowsItsCompletionCoins() {
        CourseFixture.login()
        // Publishes a course with editorType 2 and supportNewMiaoCoin true. Its type 4 rule gives
        // totalMiaoCoins 20, which is where the "+20" looked for below comes from. Its only link
        // is already marked isComplete.
        CourseFixture.publish("""{"courseId":706,"courseName":"Coins","editorType":2,"supportNewMiaoCoin":true,
            "miaoCoinRules":[{"type":4,"title":"完课奖励","totalMiaoCoins":20}],
            "linkList":[{"id":7061,"name":"Learn","type":1,"sort":1,"isComplete":true,"normalDetail":{"stepList":[
              {"id":"e1","type":7,"name":"Page","h5Detail":{"url":"https://h5.platform.example/e1"}}]}}]}""")
        val detail = CourseFixture.openDetail(706)
        // Waits until CatCoinHelper holds a current coin detail before opening the step screen.
        CourseFixture.await { CatCoinHelper.currentCatCoinDetail != null }
        NewCourseStepActivity.start(detail, 706L, 7061L, "e1")
        val steps = Robolectric.buildActivity(NewCourseStepActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        fun shown() = steps.supportFragmentManager.fragments.filterIsInstance<CSH5StepFragment>().firstOrNull { it.isVisible }
        CourseFixture.await { shown() != null }
        CourseFixture.pageLoaded(shown()!!.requireView())
        CourseFixture.pageCall(shown()!!.requireView(), "postMessage", """{"type":"STEP_COMPLETE","payload":"1"}""")
        // The rule's 20 coins must show as a visible TextView reading "+20".
        CourseFixture.await { CourseFixture.all(steps.window.decorView, android.widget.TextView::class.java).any { it.isShown && it.text == "+20" } }
    }

    @Test
    fun leavingAnUnfinishedVideoStepIsWarnedOfAndItsWatchedTimeIsPosted() {
        // Collects every error RxJava hands to its global handler, so a failure in a background
        // stream fails the test at the end instead of being lost.
        val errors = mutableListOf<Throwable>()
        // The handler can be called from other threads, so the list is only touched under its
        // lock.
        RxJavaPlugins.setErrorHandler { synchronized(errors) { errors += it } }
        CourseFixture.login()
        CourseFixture.publish("""{"courseId":703,"courseName":"Watch","linkList":[{"id":7031,"name":"Film","type":1,"sort":1,"normalDetail":{"stepList":[
            {"id":"v1","type":1,"name":"Video","videoDetail":{"url":"https://cdn.platform.example/course-res/703/film.mp4"}}]}}]}""")
        val detail = CourseFixture.openDetail(703)
        NewCourseStepActivity.start(detail, 703L, 7031L, "v1")
        val screen = Robolectric.buildActivity(NewCourseStepActivity::class.java, shadowOf(detail).nextStartedActivity).setup()
        CourseFixture.await { screen.get().supportFragmentManager.fragments.any { it is CSNormalVideoStepFragmentV2 && it.isVisible } }
        // the video's back icon: the backend tells that the link is not done yet
        screen.get().findViewById<android.view.View>(com.melberix.lunar.R.id.iv_back_full).performClick()
        // Returns the confirmation popup from the screen's view tree, or null while it is not
        // there.
        fun popup() = CourseFixture.find(screen.get().window.decorView, CvCommonCenterPopupViewV2::class.java)
        CourseFixture.await { popup() != null }
        // The warning names the link, "Film", inside its text.
        assertEquals("「Film」还没有学完，确定要退出吗？",
            popup()!!.findViewById<android.widget.TextView>(com.melberix.lunar.R.id.tv_only_one).text.toString())
        // The secondary button confirms leaving, after which the screen must be finishing.
        com.melberix.lunar.activity.ScreenSupport.tap(popup()!!.findViewById(com.melberix.lunar.R.id.tv_secondary_btn))
        CourseFixture.await { screen.get().isFinishing }
        // the screen goes: the time watched is posted (at once here) and taken
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            screen.pause().stop().destroy()
        } finally {
            // Resets the scheduler in finally, so later tests get the normal io scheduler even if
            // destroy throws.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        // Any error that reached the handler, including a failed post of the watched time, fails
        // the test with the list as the message.
        assertTrue(errors.toString(), errors.isEmpty())
    }

    @Test
    fun aTeachersCallReachesTheStepScreenThroughTheChatAndIsAnsweredAndEnded() {
        CourseFixture.login()
        // Registers the teacher for term "3" under chat id t_9001. IMService.clear in finally
        // undoes it whatever the outcome.
        IMService.assignTeacher("3", 9001L, "Ms Li", "t_9001")
        try {
            CourseFixture.publish("""{"courseId":704,"courseName":"Call","linkList":[{"id":7041,"name":"Talk","type":1,"sort":1,"normalDetail":{"stepList":[
                {"id":"c1","type":7,"name":"Page","h5Detail":{"url":"https://h5.platform.example/call"}}]}}]}""")
            // Grants RECORD_AUDIO to the application before the voice call is answered.
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
            val detail = CourseFixture.openDetail(704)
            NewCourseStepActivity.start(detail, 704L, 7041L, "c1")
            val screen = Robolectric.buildActivity(NewCourseStepActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
            // Waits for the chat client to be logged in, so it can receive the call message.
            CourseFixture.await { ChatClient.getInstance().isLoggedIn }
            // the teacher calls: the call's message comes through the chat server
            VCApiService.placeCall("rtc-704", 1, "5001")
            val call = """{"termId":"3","value":{"rtcId":"rtc-704","status":1,"caller":"t_9001","name":"Ms Li","callTimeLimit":60,"rtcConfig":"{\"rtcType\":\"AGORA\",\"appId\":\"agora-app\"}"}}"""
            // Delivers the call as a text message from t_9001, with the same JSON also URL-encoded
            // into the extra string.
            ChatManager.receiveTextMessage("t_9001", call, "id=call-704&extra=16&content=" + java.net.URLEncoder.encode(call, "UTF-8"))
            // Returns the one shown view with the given id, or null if there is none.
            fun shown(id: Int) = CourseFixture.all(screen.window.decorView, android.view.View::class.java).singleOrNull { it.id == id && it.isShown }
            CourseFixture.await { shown(com.melberix.lunar.R.id.iv_btn_accept) != null }
            CourseFixture.pass(1000)
            shown(com.melberix.lunar.R.id.iv_btn_accept)!!.performClick()
            // Answering must bring the call client to CONNECTED_VOICE. The reject button then
            // hangs up, and the state must return to IDLE.
            CourseFixture.await { screen.callClient?.getCurrentCallState() == VCStatus.CONNECTED_VOICE }
            CourseFixture.pass(1000)
            shown(com.melberix.lunar.R.id.iv_btn_reject)!!.performClick()
            CourseFixture.await { screen.callClient?.getCurrentCallState() == VCStatus.IDLE }
        } finally {
            IMService.clear()
        }
    }
}
