/*
 * Opens the video screens from app links under Robolectric. It checks which url each CMVideoView
 * was handed and how full screen changes the requested orientation. Each test resolves a melberix
 * link with Community.open, asserts the target activity, then builds that activity with the
 * intent. The Wi-Fi setup runs before every test, and both detail tests use the shared clip url.
 */
package com.melberix.lunar.community

import android.content.pm.ActivityInfo
import android.view.View
import cn.melberix.mediaplayer.core.player.CMVideoView
import com.melberix.lunar.R
import com.melberix.lunar.activity.VideoDetailActivity
import com.melberix.lunar.encode
import com.melberix.lunar.ui.GeneralVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoPagesTest {
    /**
     * A url with no characters that need escaping, so the detail page's video view must receive it
     * exactly as written.
     */
    private val clip = "https://media.melberix.example/clips/cat.mp4"

    /**
     * Runs before each test, so every player starts on Wi-Fi.
     */
    @Before
    fun wifi() = onWifi()

    /** General video player: melberix://lunar/video plays the link's url (spaces escaped); its bar's full-screen button turns it landscape. */
    @Test
    fun theVideoLinkPlaysItsClip() {
        // The clip url contains a space and is encoded into the query. The player must receive it
        // with the space written as %20, not as a raw space.
        val intent = Community.open("melberix://lunar/video?url=${encode("https://media.melberix.example/clips/my cat.mp4")}&title=Cat")
        assertEquals(GeneralVideoActivity::class.java.name, intent.component!!.className)
        val player = Robolectric.buildActivity(GeneralVideoActivity::class.java, intent).setup().get()
        assertEquals("https://media.melberix.example/clips/my%20cat.mp4",
            player.findViewById<CMVideoView>(R.id.videooView).mUrl)
        // Full screen is checked twice: on the video view itself and as a landscape orientation
        // request on the activity.
        player.findViewById<View>(R.id.fullscreen).performClick()
        assertTrue(player.findViewById<CMVideoView>(R.id.videooView).isFullScreen)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.requestedOrientation)
    }

    /** Video detail page: melberix://lunar/video/detail plays the clip above its H5 page. */
    @Test
    fun theVideoDetailLinkPlaysTheClipOverItsPage() {
        val page = "https://h5.melberix.example/works/6001"
        // Both the clip and the page are encoded as query values, so their own colons and slashes
        // do not split the link. The page must load its url unchanged.
        val intent = Community.open("melberix://lunar/video/detail?video=${encode(clip)}&weburl=${encode(page)}")
        assertEquals(VideoDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(VideoDetailActivity::class.java, intent).setup().get()
        assertEquals(clip, detail.binding.vdVideoContent.mUrl)
        assertEquals(page, loadedUrl(detail))
    }

    /** Video detail page: in the player's full screen the back key leaves full screen (portrait again) and the page stays. */
    @Test
    fun backInTheVideoDetailsFullScreenLeavesFullScreen() {
        val intent = Community.open("melberix://lunar/video/detail?video=${encode(clip)}&weburl=${encode("https://h5.melberix.example/works/6001")}")
        val detail = Robolectric.buildActivity(VideoDetailActivity::class.java, intent).setup().get()
        // Enters full screen through the player's own button, so the back press below starts from
        // the full-screen state.
        detail.findViewById<View>(R.id.cmplayer_fullscreen).performClick()
        assertTrue(detail.binding.vdVideoContent.isFullScreen)
        // Back while in full screen must only leave full screen: portrait is requested again and
        // the activity is not finishing.
        detail.onBackPressed()
        assertFalse(detail.binding.vdVideoContent.isFullScreen)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.requestedOrientation)
        assertFalse(detail.isFinishing)
    }
}
