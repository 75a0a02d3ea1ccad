/*
 * Tests H5LiveActivity, started through its startActivity helper from a bare activity with ids and
 * a LiveDetail for course 770. Two tests read the URL the page's WebView loads. It must be an
 * authentication address carrying the course, the term, the nickname "Kid" and the room address as
 * redirectUri. The third test opens the rating popup from the room's rating control and steps
 * through its stars, tags and submit button. Each test logs in first and logs out after.
 */
package com.melberix.lunar.course

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melberix.lunar.activity.H5LiveActivity
import com.melberix.lunar.bean.course.LiveDetail
import com.melberix.lunar.R
import com.melberix.lunar.dialog.pop.LiveCommentDialogKt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
        // In the expected URL below, 770 appears as courseId and 3 as termId.
        H5LiveActivity.startActivity(from, 5L, 3L, 770L, 7701L,
            LiveDetail("1", "https://live.example/room/770", "Live loops", "Ms Li", 0L, 0L))
        val live = Robolectric.buildActivity(H5LiveActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // Waits until the page's WebView has been given a URL.
        CourseFixture.await { CourseFixture.find(live.window.decorView, WebView::class.java)?.url != null }
        // For a room address without a query, redirectUri carries the address exactly as given.
        assertEquals("https://live.example/authen-xiaoe-live?courseId=770&termId=3&nickname=Kid&redirectUri=https://live.example/room/770",
            CourseFixture.find(live.window.decorView, WebView::class.java)!!.url)
    }

    /** A room address with its own query reaches the live platform whole, as the page's redirect. */
    @Test
    fun aRoomAddressWithItsOwnQueryIsPassedWhole() {
        CourseFixture.login()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        H5LiveActivity.startActivity(from, 5L, 3L, 770L, 7701L,
            LiveDetail("1", "https://live.example/room/770?from=app&lang=zh", "Live loops", "Ms Li", 0L, 0L))
        val live = Robolectric.buildActivity(H5LiveActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        CourseFixture.await { CourseFixture.find(live.window.decorView, WebView::class.java)?.url != null }
        // Parses the loaded URL. redirectUri must decode back to the whole room address, its own
        // from and lang included, and nickname must still read Kid.
        val url = Uri.parse(CourseFixture.find(live.window.decorView, WebView::class.java)!!.url)
        assertEquals("https://live.example/room/770?from=app&lang=zh", url.getQueryParameter("redirectUri"))
        assertEquals("Kid", url.getQueryParameter("nickname"))
    }

    /** The room's 评价 opens the rating popup: five stars that can be seen and tapped before any rating; the fourth
     *  shows its tags, the comment box and 提交, which a picked tag makes sendable. */
    @Test
    fun theRatingPopupsStarsCanBeTappedAndShowTagsInputAndSubmit() {
        CourseFixture.login()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        H5LiveActivity.startActivity(from, 5L, 3L, 770L, 7701L,
            LiveDetail("1", "https://live.example/room/770", "Live loops", "Ms Li", 0L, 0L))
        val live = Robolectric.buildActivity(H5LiveActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // Tapping TvEvaluateImage opens the popup that the activity holds in evaluatePop.
        live.findViewById<TextView>(R.id.TvEvaluateImage).performClick()
        val popup = live.evaluatePop as LiveCommentDialogKt
        // Waits until star4 is shown, measured and clickable, all before any rating has been
        // picked.
        CourseFixture.await { popup.findViewById<ImageView>(R.id.star4)?.run { isShown && height > 0 && hasOnClickListeners() } == true }
        val star4 = popup.findViewById<ImageView>(R.id.star4)
        assertEquals("评价本课", popup.findViewById<TextView>(R.id.tvTitle).text.toString())
        val submit = popup.findViewById<TextView>(R.id.submit)
        // Before a star is picked, the submit button is hidden.
        assertFalse(submit.isShown)

        // Picking the fourth star must show four tags, the comment box and a submit button that is
        // visible but not yet enabled.
        star4.performClick()
        CourseFixture.pass(500)
        val tags = popup.findViewById<RecyclerView>(R.id.rvComment)
        assertTrue(tags.isShown && tags.adapter!!.itemCount == 4)
        assertTrue(popup.findViewById<View>(R.id.editText).isShown)
        assertTrue(submit.isShown && submit.height > 0)
        assertEquals("提交", submit.text.toString())
        assertFalse(submit.isEnabled)
        // Picking the first tag is what makes submit enabled.
        tags.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        CourseFixture.idle()
        assertTrue(submit.isEnabled)
    }
}
