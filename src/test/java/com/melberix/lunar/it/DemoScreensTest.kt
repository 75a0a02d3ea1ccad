package com.melberix.lunar.it

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.melberix.mediaplayer.core.player.CMVideoView
import com.melberix.backend.Backend
import com.melberix.cmvideo_cache.preload.PreloadVideoManager
import com.melberix.live.R
import com.melberix.lunar.activity.LunarBcmDemoActivity
import com.melberix.lunar.activity.MediaTestActivity
import com.melberix.lunar.componentbase.TestActivity
import com.melberix.lunar.coursemodule.step.CSNemoFragment
import com.melberix.lunar.fragment.BcmPlayFragment
import com.melberix.lunar.ui.test.TestVideoActivity
import com.melberix.lunar.ui.test.TestVideoDetailActivity
import com.melberix.toolssdk.ScriptWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The test and demo screens: nothing in the app links to them; a developer starts them by their
 * (non-exported) manifest entries, so each is opened by an explicit intent and does its one thing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class DemoScreensTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { Backend.start() }
    }

    @After fun settle() = Screens.idle()

    private fun <T : Activity> open(type: Class<T>): T =
        Robolectric.buildActivity(type, Intent(Screens.app, type)).setup().get().also { Screens.idle() }

    private fun FragmentActivity.fragmentIn(container: Int) = supportFragmentManager.findFragmentById(container)

    /** The empty test screen opens; the block-editor demo shows the sample work's editor; the media test hosts the lesson video player. */
    @Test
    fun theDemoScreensHostTheirParts() {
        assertFalse(open(TestActivity::class.java).isFinishing)

        val editor = open(LunarBcmDemoActivity::class.java).fragmentIn(R.id.web_view) as CSNemoFragment
        assertEquals("31002950", editor.getWorksEvent()!!.workId)

        val player = open(MediaTestActivity::class.java).fragmentIn(R.id.root)
        assertTrue(player is BcmPlayFragment && player.isAdded)
    }

    /** Video test screens: the list plays its first video in the first row through the preload proxy; the detail screen plays its sample. */
    @Test
    fun theVideoTestScreensPlay() {
        val list = open(TestVideoActivity::class.java)
        assertEquals(0, list.mCurPos)
        val video = list.mVideoView!!
        assertEquals(PreloadVideoManager.getInstance(list).getPlayUrl(list.list!![0]), video.mUrl)
        val row = (video.parent as View).parent as View
        assertSame(row, Screens.find(list.window.decorView, androidx.recyclerview.widget.RecyclerView::class.java)!!.getChildAt(0))

        val detail = open(TestVideoDetailActivity::class.java).findViewById<CMVideoView>(R.id.videoView)
        assertEquals("https://video.example/sample.mp4", detail.mUrl)
        assertNotEquals(CMVideoView.STATE_IDLE, detail.currentPlayState)
    }
}
