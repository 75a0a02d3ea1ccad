package com.melberix.lunar.course

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import cn.melberix.android.account.bean.UserInfoVO
import cn.melberix.android.account.util.PlatformConfig
import com.melberix.backend.LiveApiService
import com.melberix.backend.LunarHomeService
import com.melberix.lunar.LiveClassControl
import com.melberix.lunar.MainActivityV2
import com.melberix.lunar.R
import com.melberix.lunar.activity.ScreenSupport
import com.melberix.lunar.activity.course.CourseDetailActivityV2
import com.melberix.lunar.dialog.pop.LiveClassPopUtil
import com.melberix.lunar.router.notifyLoginEvent
import com.melberix.lunar.routerImmediate
import io.agora.agoraeducore.core.AgoraEduCoreManager
import io.agora.classroom.common.AgoraEduClassActivity
import io.agora.rtc.RtcEngine
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.net.URLEncoder

/**
 * Live-class reminders (LiveClassControl, LiveClassPopUtil): on a login the home screen asks
 * whether the student bought a small live course and, if so, when their live lesson begins; a
 * lesson about to begin pops its reminder, whose button opens the lesson's course page.
 */
@RunWith(RobolectricTestRunner::class)
class LiveReminderTest {
    /**
     * Frames only as the clock moves (the home tab's live status blinks for ever); the device has
     * been up for more than the check's 30-minute rest (its clock counts from boot).
     */
    @Before
    fun framesOnDemand() {
        ShadowChoreographer.setPaused(true)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(31))
    }

    private val homes = ArrayList<org.robolectric.android.controller.ActivityController<MainActivityV2>>()

    /** The home screen, closed again after the test (an open one would answer the next test's logins too). */
    private fun home() = Robolectric.buildActivity(MainActivityV2::class.java).setup().also { homes.add(it) }.get()

    @After
    fun logOut() {
        homes.forEach { it.pause().stop().destroy() }
        LiveClassPopUtil.popupView?.dismiss()
        LiveClassControl.instance.resetLiveRequest()
        // the last reminder is kept process-wide; a new process starts without one
        LiveClassControl.instance.liveCourseBeginLiveData = MutableLiveData()
        CourseFixture.logout()
        ScreenSupport.settle()
    }

    private fun login(token: String, id: Long) {
        CourseFixture.login()
        PlatformConfig.setUserInfo(UserInfoVO().apply { this.id = id; fullname = "Kid" })
        PlatformConfig.setTokenValue(token)
    }

    /** A lesson of the student's live course, starting [inSeconds] from now (the server's clock). */
    private fun book(token: String, courseId: Long, inSeconds: Long) =
        LunarHomeService.book("Bearer $token", """{"courseId":$courseId,"courseName":"Live loops","classId":9,
            "classStartTime":${System.currentTimeMillis() / 1000 + inSeconds},"courseStatus":1,"roomId":"room-$courseId",
            "termId":3,"packageId":5,"hasJoinRoom":0,"attendeeList":[{"uid":"student_7","nickName":"Ann","avatarUrl":"","onlineState":1}]}""")

    private fun shown() = LiveClassPopUtil.popupView?.isShow == true

    /** Logs in again on the home screen and waits for the lesson's answer. */
    private fun loginAgainAndAwaitTheLesson(home: MainActivityV2) {
        val before = LiveClassControl.instance.lastLiveRequestTime
        CourseFixture.pass(100)
        notifyLoginEvent(home)
        CourseFixture.await { LiveClassControl.instance.lastLiveRequestTime.let { it != 0L && it != before } }
    }

    @Test
    fun aLessonAboutToBeginPopsItsReminderWhoseButtonOpensTheLesson() {
        login("tok-jl1", 4301)
        book("tok-jl1", 760, 300)
        val home = home()
        notifyLoginEvent(home)
        CourseFixture.await { shown() }
        ScreenSupport.clickId(R.id.go_class)
        val intent = ScreenSupport.next(home)
        assertEquals(CourseDetailActivityV2::class.java.name, intent.component!!.className)
        assertArrayEquals(longArrayOf(760), intent.getLongArrayExtra("intent_course_data"))
        CourseFixture.await { !shown() }
    }

    /**
     * Not yet time: a lesson more than an hour away is not reminded of; one whose ten-minute mark
     * is near pops when that mark comes. Once answered, the check rests (a network change asks
     * nothing for 30 minutes). A student without the live course is never asked about lessons.
     */
    @Test
    fun theReminderWaitsForItsTimeAndForTheLiveCourse() {
        val control = LiveClassControl.instance
        login("tok-jl2", 4302)
        val home = home()
        notifyLoginEvent(home)
        CourseFixture.await { control.coursePurchaseInfo != null }
        assertEquals(0, control.coursePurchaseInfo!!.wasSmallLiveBuy)
        CourseFixture.pass(1000)
        assertEquals(0L, control.lastLiveRequestTime)
        assertFalse(shown())

        book("tok-jl2", 761, 7200)
        loginAgainAndAwaitTheLesson(home)
        CourseFixture.pass(500)
        assertFalse(shown())

        book("tok-jl2", 761, 605)
        loginAgainAndAwaitTheLesson(home)
        assertFalse(shown())
        CourseFixture.await { shown() }
        LiveClassPopUtil.popupView!!.dismiss()
        ScreenSupport.settle()

        val answered = control.lastLiveRequestTime
        control.checkLiveStatus()
        CourseFixture.pass(1000)
        assertEquals(answered, control.lastLiveRequestTime)
        assertFalse(shown())
    }

    /**
     * A web page's live-jump link (WebJumpToLiveHelper): on the home screen of the student it
     * names, it asks whether to enter the live class and enters its room; another student's link
     * is refused with a tip.
     */
    @Test
    fun aWebLiveJumpLinkAsksTheStudentItNamesToEnterTheRoom() {
        login("tok-jl3", 4303)
        LiveApiService.openRoom("room-762", "Live loops", 1, 2, "u-4303", "Kid")
        val home = home()
        fun jump(userId: Long) {
            com.melberix.lunar.lastUri = null
            routerImmediate(home, Uri.parse("melberix://lunar/business?action=liveJumpApp&data=" + URLEncoder.encode(
                """{"targetRouter":"melberix://lunar/course/live?roomUuid=room-762","userId":$userId,"liveRoomId":762}""", "utf-8")))
            CourseFixture.pass(1500)
        }
        try {
            jump(4399)
            assertEquals(home.getString(R.string.live_tip_routing_fail_dif_user), ScreenSupport.lastToast())
            jump(4303)
            ScreenSupport.clickText("立即进入")
            assertEquals(AgoraEduClassActivity::class.java.name, ScreenSupport.next(home).component!!.className)
        } finally {
            LiveApiService.clear()
            AgoraEduCoreManager.release()
            RtcEngine.destroy()
        }
    }

    /** The same live-jump link twice within the second (a page that sends it twice) asks only once. */
    @Test
    fun aWebLiveJumpLinkArrivingTwiceWithinASecondAsksOnlyOnce() {
        login("tok-jl4", 4304)
        val home = home()
        val link = Uri.parse("melberix://lunar/business?action=liveJumpApp&data=" + URLEncoder.encode(
            """{"targetRouter":"melberix://lunar/course/live?roomUuid=room-763","userId":4304,"liveRoomId":763}""", "utf-8"))
        routerImmediate(home, link)
        routerImmediate(home, link)
        CourseFixture.pass(1500)
        assertEquals(1, CourseFixture.all(home.window.decorView, android.widget.TextView::class.java)
            .count { it.isShown && it.text.toString() == "立即进入" })
    }
}
