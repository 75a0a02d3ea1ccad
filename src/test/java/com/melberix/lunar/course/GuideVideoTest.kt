/*
 * Checks BcmPlayFragment on its own: hosted in a bare FragmentActivity, it must load the given URL
 * into its player and move its play state off 0. Calling its 75% handler must then mark lesson 760
 * complete at the backend.
 */
package com.melberix.lunar.course

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.melberix.lunar.bean.MediaData
import com.melberix.lunar.bean.StudyRecord
import com.melberix.lunar.fragment.BcmPlayFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuideVideoTest {
    @After
    fun logOut() = CourseFixture.logout()

    /** Guide/demo video in a lesson: the lesson's video plays, and watching past 75% marks the lesson complete at the backend. */
    @Test
    fun guideVideoPlaysAndCompletesTheLesson() {
        CourseFixture.login()
        CourseFixture.publish("""{"courseId":760,"courseName":"Guide","linkList":[]}""")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val box = FrameLayout(host).apply { id = 0x7e000001 }
        // The fragment is added into this container, which the transaction finds by its id.
        host.setContentView(box)
        val url = "http://cdn.upload.example/lunar/guide.mp4"
        // As the Nemo lesson adds it (NewBcmFragmentV2.initVideoView).
        val f = BcmPlayFragment.instance(MediaData("", url, false, null, false), StudyRecord(3, 760, 5))
        // commitNowAllowingStateLoss adds the fragment before the next line runs.
        host.supportFragmentManager.beginTransaction().add(box.id, f).commitNowAllowingStateLoss()
        CourseFixture.idle()
        assertEquals(url, f.videoPlayer!!.mUrl)
        // The player's state must have moved off 0 once the fragment is set up.
        assertNotEquals(0, f.videoPlayer!!.currentPlayState)

        // Calls the 75% handler directly instead of playing the video through. The backend's
        // completeCourse for 760 must then turn true.
        f.handle75Percent()
        CourseFixture.await { CourseFixture.progress(760)["completeCourse"].asBoolean }
    }
}
