/*
 * Runs a lesson's live and replay links under Robolectric with the fake live and course services.
 * The live test opens a room, publishes a type 14 link pointing at it, starts CourseLiveActivity
 * from the detail page, and checks the room URL and the backend's wasDone flag. The replay test
 * taps the replay entry on the detail page and keeps the video activity running until the
 * backend's coin endpoint reports a bonus. It then leaves and waits for the +10 label.
 */
package com.melberix.lunar.course

import android.webkit.WebView
import com.melberix.backend.LiveApiService
import com.melberix.lunar.activity.CourseLiveActivity
import com.melberix.lunar.activity.ScreenSupport
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.ui.GeneralVideoActivity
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
        // The room id must match the roomUuid in the lesson JSON below.
        LiveApiService.openRoom("room-750", "Live loops", 1, 2, "u-4242", "Kid")
        CourseFixture.publish("""{"courseId":750,"courseName":"Live","linkList":[
            {"id":7501,"name":"Live class","type":14,"newLiveDetail":{"roomUuid":"room-750","status":2,"statusV2":2,"roomCreated":true}}]}""")
        val detail = CourseFixture.openDetail(750)
        // start only records the intent on the detail activity; it is built into an activity two
        // lines down.
        CourseLiveActivity.start(detail, CourseFixture.links(detail)[0])
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(CourseLiveActivity::class.java.name, intent.component!!.className)
        val live = Robolectric.buildActivity(CourseLiveActivity::class.java, intent).setup().get()
        CourseFixture.await { CourseFixture.find(live.window.decorView, WebView::class.java)?.url != null }
        assertEquals("https://live.example/room/room-750", CourseFixture.find(live.window.decorView, WebView::class.java)!!.url)
        // Nothing else acts on the link, so loading the live page alone must lead the backend to
        // mark it done.
        CourseFixture.await { CourseFixture.progress(750)["linkList"].asJsonArray[0].asJsonObject["wasDone"].asBoolean }
    }

    /** A replay link of a lesson on the newer coins, watched past its rule's time from the lesson's page, pays its coins on leaving. */
    @Test
    fun aReplayWatchedLongEnoughPaysItsCoinsOnLeaving() {
        CourseFixture.login()
        ScreenSupport.online()
        // A one-unit viewing duration and a type 6 rule for link 7511 worth 10 coins are what make
        // +10 the expected reward.
        CourseFixture.publish("""{"courseId":751,"courseName":"Replay","editorType":2,"supportNewMiaoCoin":true,
            "bonusConfig":{"liveRecordingViewingDuration":1},"miaoCoinRules":[{"type":6,"linkId":7511,"title":"看回放奖励","totalMiaoCoins":10}],
            "linkList":[{"id":7511,"name":"Replay","type":14,"newLiveDetail":{"roomUuid":"room-751","status":3,"statusV2":3,"recordState":3,
              "recordDetails":{"recordId":"rec-751","url":"https://cdn.platform.example/course-res/751/replay.mp4"}}}]}""")
        val detail = CourseFixture.openDetail(751)
        // The tap waits until the page holds its coin detail, so the reward rule is known before
        // the replay starts.
        CourseFixture.await { CatCoinHelper.currentCatCoinDetail != null }
        // 500 ms of app time lets the page lay out before the click by view id.
        CourseFixture.pass(500)
        ScreenSupport.clickId(com.melberix.lunar.R.id.cd_double_top)
        // The video screen may be started from the application or from the detail activity, so
        // both are checked.
        val intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(detail).nextStartedActivity
        assertEquals(GeneralVideoActivity::class.java.name, intent.component!!.className)
        val replay = Robolectric.buildActivity(GeneralVideoActivity::class.java, intent).setup().get()
        // Each wait turn polls the backend's coin endpoint through paid until the bonus is
        // recorded.
        CourseFixture.await { paid(751) }
        CourseFixture.pass(300)
        replay.onBackPressed()
        // The label is looked for in the replay's own window, shown after the back press.
        CourseFixture.await { CourseFixture.all(replay.window.decorView, android.widget.TextView::class.java).any { it.isShown && it.text == "+10" } }
    }

    /** Whether the student got the replay coins of the lesson, as the backend's coin rules tell. */
    private fun paid(courseId: Long): Boolean {
        // packageId 5 and termId 3 match the link openDetail routed.
        val c = java.net.URL("http://api-main.platform.example/miaoCoin/v4?packageId=5&termId=3&courseIds=$courseId").openConnection() as java.net.HttpURLConnection
        c.setRequestProperty("authorization", CourseFixture.TOKEN)
        // Any positive total counts here; the exact amount is checked by the +10 label instead.
        return com.google.gson.JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject["totalBonusNum"].asInt > 0
    }
}
