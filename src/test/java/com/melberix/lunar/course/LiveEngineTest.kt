package com.melberix.lunar.course

import android.Manifest
import android.app.Activity
import android.os.Looper
import com.google.gson.JsonParser
import com.melberix.backend.LiveRoomApiService
import com.melberix.lunar.R
import com.melberix.lunar.activity.NewCourseStepActivity
import com.melberix.lunar.activity.QRCodeActivity
import com.melberix.lunar.activity.ScreenSupport
import com.melberix.lunar.activity.course.CourseDetailActivityV2
import com.melberix.lunar.bean.QrCodeResult
import com.melberix.lunar.coursemodule.step.CSQustionStepFragment
import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.controller.ZegoLiveSdk
import com.melberix.lunar.livemodule.view.LiveStreamWallView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Zego live-class engine (LiveManager, LiveProxy, ZegoLiveSdk, ZegoIMEngine) as a live lesson
 * drives it: a scanned live room opens its lesson's live link in the step screen, which starts the
 * engine, joins the room at the backend and in the engine and goes to the first step; whoever the
 * teacher puts on stage plays in the stream wall, the room's switches that the teacher sets reach
 * the engine when the app comes back to the front; the student's answer and finished step go to
 * the teacher as IM commands, while the step stays where the teacher keeps it.
 */
@RunWith(RobolectricTestRunner::class)
class LiveEngineTest {
    @After
    fun logOut() {
        CourseFixture.logout()
        ScreenSupport.settle()
    }

    /** What the teacher's app does: joins the room (role 1), as teacher "t-9". */
    private fun teacherJoins(roomId: String) {
        val c = java.net.URL("http://edu-live.platform.example/edu_room/login_room").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("authorization", "t-9")
        c.setRequestProperty("content-type", "application/json")
        c.outputStream.use { it.write("""{"room_id":"$roomId","role":1}""".toByteArray()) }
        check(c.responseCode == 200)
    }

    @Test
    fun aScannedLiveRoomJoinsTheRoomPlaysTheStageAndTellsTheTeacher() {
        CourseFixture.login()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        CourseFixture.publish("""{"courseId":770,"courseName":"Live","linkList":[
            {"id":7701,"name":"Live class","type":10,"sort":1,"normalDetail":{"stepList":[
              {"id":"q1","type":9,"name":"Quiz","questionDetailJson":"{}","h5Detail":{"url":"https://h5.platform.example/q1"}},
              {"id":"p2","type":7,"name":"Page","h5Detail":{"url":"https://h5.platform.example/p2"}}]}}]}""")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        QRCodeActivity.jumpCourseLiveDetail(from, QrCodeResult("room-770&770", "LIVEROOM"))
        val detail = Robolectric.buildActivity(CourseDetailActivityV2::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val intent = ScreenSupport.next(detail)
        assertEquals(NewCourseStepActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(NewCourseStepActivity::class.java, intent).setup()
        val steps = screen.get()
        fun sdk() = LiveManager.roomService?.liveProxy?.liveSdk as? ZegoLiveSdk
        fun shown() = steps.supportFragmentManager.fragments.filterIsInstance<CSQustionStepFragment>().firstOrNull { it.isVisible }

        CourseFixture.await { sdk()?.currentRoomId == "room-770" && shown() != null }
        assertEquals("q1", shown()!!.currentStepData!!.id)

        teacherJoins("room-770")
        LiveRoomApiService.teacherPutsOnStage("room-770", "teacher_t-9", true)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31))
        CourseFixture.await { sdk()!!.playingStreams.isNotEmpty() }
        val wall = CourseFixture.find(steps.window.decorView, LiveStreamWallView::class.java)!!
        assertSame(wall.streamView, sdk()!!.playingStreams["stream_teacher_t-9"])

        // the teacher opens microphones and cameras: the engine follows once the app is back in front
        LiveRoomApiService.teacherSets("room-770", 2, 2, 1, 0)
        assertFalse(sdk()!!.isMicEnabled)
        screen.pause().stop().start().resume()
        CourseFixture.await { sdk()!!.isMicEnabled && sdk()!!.isCameraEnabled }

        CourseFixture.pageCall(shown()!!.requireView(), "postMessage", """{"type":"STEP_ANSWER","payload":"{\"answer\":[1],\"right_answer\":[1]}"}""")
        CourseFixture.pageCall(shown()!!.requireView(), "postMessage", """{"type":"STEP_COMPLETE","payload":"1"}""")
        CourseFixture.await { sdk()!!.sentCommands.size >= 3 }
        val sent = sdk()!!.sentCommands.map { JsonParser.parseString(it.second).asJsonObject }
        // the answer, the finished step (to the teacher) and the student's edit state, done answering (to all)
        assertEquals(listOf("CLASS_ANSWER", "CLASS_STEP_FINISH", "CLASS_EDIT_STATUS"), sent.map { it["messageType"].asString })
        assertEquals("q1", sent[1]["content"].asJsonObject["stepId"].asString)
        assertEquals("room-770", sdk()!!.sentCommands[1].first)
        CourseFixture.pass(500)
        assertEquals("q1", shown()!!.currentStepData!!.id)
        steps.finish()
    }

    /**
     * Permission hint (LiveClassPopUtil): without camera and microphone the scanned room does not
     * start the live class; its hint sends the student to the app's system settings and closes the
     * course page.
     */
    @Test
    fun aScannedLiveRoomWithoutCameraAndMicrophoneSendsToTheSettings() {
        CourseFixture.login()
        CourseFixture.publish("""{"courseId":771,"courseName":"Live","linkList":[
            {"id":7711,"name":"Live class","type":10,"sort":1,"normalDetail":{"stepList":[
              {"id":"p1","type":7,"name":"Page","h5Detail":{"url":"https://h5.platform.example/p1"}}]}}]}""")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        QRCodeActivity.jumpCourseLiveDetail(from, QrCodeResult("room-771&771", "LIVEROOM"))
        val page = Robolectric.buildActivity(CourseDetailActivityV2::class.java, shadowOf(from).nextStartedActivity).setup().get()
        CourseFixture.await { runCatching { ScreenSupport.clickId(R.id.go_settings) }.isSuccess }
        val settings = shadowOf(page).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals("package:" + page.packageName, settings.dataString)
        assertNull(shadowOf(page).nextStartedActivity)
        assertTrue(page.isFinishing)
    }
}
