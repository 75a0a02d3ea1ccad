package com.melberix.lunar.course

import android.webkit.WebView
import com.melberix.backend.LiveApiService
import com.melberix.lunar.activity.CourseLiveActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Live course page: a live link enters its room (the room page loads) and counts as attended at the backend. */
@RunWith(RobolectricTestRunner::class)
class CourseLiveTest {
    @After
    fun logOut() = CourseFixture.logout()

    @Test
    fun aLiveLinkEntersItsRoomAndIsAttended() {
        CourseFixture.login()
        LiveApiService.openRoom("room-750", "Live loops", 1, 2, "u-4242", "Kid")
        CourseFixture.publish("""{"courseId":750,"courseName":"Live","linkList":[
            {"id":7501,"name":"Live class","type":14,"newLiveDetail":{"roomUuid":"room-750","status":2,"statusV2":2,"roomCreated":true}}]}""")
        val detail = CourseFixture.openDetail(750)
        CourseLiveActivity.start(detail, CourseFixture.links(detail)[0])
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(CourseLiveActivity::class.java.name, intent.component!!.className)
        val live = Robolectric.buildActivity(CourseLiveActivity::class.java, intent).setup().get()
        CourseFixture.await { CourseFixture.find(live.window.decorView, WebView::class.java)?.url != null }
        assertEquals("https://live.example/room/room-750", CourseFixture.find(live.window.decorView, WebView::class.java)!!.url)
        CourseFixture.await { CourseFixture.progress(750)["linkList"].asJsonArray[0].asJsonObject["wasDone"].asBoolean }
    }
}
