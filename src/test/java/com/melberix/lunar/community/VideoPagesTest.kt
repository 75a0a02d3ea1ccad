package com.melberix.lunar.community

import cn.melberix.mediaplayer.core.player.CMVideoView
import com.melberix.lunar.R
import com.melberix.lunar.activity.VideoDetailActivity
import com.melberix.lunar.encode
import com.melberix.lunar.ui.GeneralVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoPagesTest {
    private val clip = "https://media.melberix.example/clips/cat.mp4"

    @Before
    fun wifi() = onWifi()

    /** General video player: melberix://lunar/video plays the link's url (spaces escaped) full screen. */
    @Test
    fun theVideoLinkPlaysItsClip() {
        val intent = Community.open("melberix://lunar/video?url=${encode("https://media.melberix.example/clips/my cat.mp4")}&title=Cat")
        assertEquals(GeneralVideoActivity::class.java.name, intent.component!!.className)
        val player = Robolectric.buildActivity(GeneralVideoActivity::class.java, intent).setup().get()
        assertEquals("https://media.melberix.example/clips/my%20cat.mp4",
            player.findViewById<CMVideoView>(R.id.videooView).mUrl)
    }

    /** Video detail page: melberix://lunar/video/detail plays the clip above its H5 page. */
    @Test
    fun theVideoDetailLinkPlaysTheClipOverItsPage() {
        val page = "https://h5.melberix.example/works/6001"
        val intent = Community.open("melberix://lunar/video/detail?video=${encode(clip)}&weburl=${encode(page)}")
        assertEquals(VideoDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(VideoDetailActivity::class.java, intent).setup().get()
        assertEquals(clip, detail.binding.vdVideoContent.mUrl)
        assertEquals(page, loadedUrl(detail))
    }
}
