package com.melberix.lunar.course

import android.app.Activity
import android.webkit.WebView
import com.melberix.lunar.activity.H5LiveActivity
import com.melberix.lunar.bean.course.LiveDetail
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Live class H5 page: a live link's page opens the live platform's room page with the lesson and the student. */
@RunWith(RobolectricTestRunner::class)
class H5LiveTest {
    @After
    fun logOut() = CourseFixture.logout()

    @Test
    fun theLivePageOpensTheRoomPageForTheLessonAndStudent() {
        CourseFixture.login()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        H5LiveActivity.startActivity(from, 5L, 3L, 770L, 7701L,
            LiveDetail("1", "https://live.example/room/770", "Live loops", "Ms Li", 0L, 0L))
        val live = Robolectric.buildActivity(H5LiveActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        CourseFixture.await { CourseFixture.find(live.window.decorView, WebView::class.java)?.url != null }
        assertEquals("https://live.example/authen-xiaoe-live?courseId=770&termId=3&nickname=Kid&redirectUri=https://live.example/room/770",
            CourseFixture.find(live.window.decorView, WebView::class.java)!!.url)
    }
}
