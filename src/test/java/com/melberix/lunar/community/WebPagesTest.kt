package com.melberix.lunar.community

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melberix.lunar.R
import com.melberix.lunar.activity.SimpleH5Activity
import com.melberix.lunar.activity.SourceSpiritActivity
import com.melberix.lunar.activity.TeacherPosterActivity
import com.melberix.lunar.encode
import com.melberix.lunar.webview.GeneralWebPage
import com.melberix.lunar.webview.LandGeneralWeb
import com.melberix.lunar.webview.WxAdWebPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {

    /**
     * General web container: a browser link opens the page with its title and the signed-in user's token; a
     * landscape link opens the landscape container, an ad link the one with ads (which shows the page), a link without an http(s) or
     * file page opens nothing.
     */
    @Test
    fun aBrowserLinkOpensItsPageInTheRightContainer() {
        Community.signIn()
        val page = "https://h5.melberix.example/event?id=7"
        val intent = Community.open("melberix://lunar/browser?url=${encode(page)}&title=${encode("Event")}")
        assertEquals(GeneralWebPage::class.java.name, intent.component!!.className)
        assertEquals("Bearer tok-4201", intent.getStringExtra("token"))
        val web = Robolectric.buildActivity(GeneralWebPage::class.java, intent).setup().get()
        assertEquals(page, loadedUrl(web))
        assertEquals("Event", web.findViewById<TextView>(R.id.tv_title).text.toString())

        assertEquals(LandGeneralWeb::class.java.name,
            Community.open("melberix://lunar/browser?url=${encode(page)}&orientation=landscape").component!!.className)
        val adIntent = Community.open("melberix://lunar/browser?url=${encode(page)}&showAds=true")
        assertEquals(WxAdWebPage::class.java.name, adIntent.component!!.className)
        // the ad page puts its web view in its own content (layout_wx_web) in the page's cl_root_container
        assertEquals(page, loadedUrl(Robolectric.buildActivity(WxAdWebPage::class.java, adIntent).setup().get()))
        val none = runCatching { Community.open("melberix://lunar/browser?url=${encode("javascript:alert(1)")}") }
        assertTrue(none.isFailure)
    }

    /** Spirit page: melberix://lunar/spirit opens the trainer page full screen with the user's token. */
    @Test
    fun theSpiritLinkOpensTheTrainerPage() {
        Community.signIn()
        val intent = Community.open("melberix://lunar/spirit")
        assertEquals(SourceSpiritActivity::class.java.name, intent.component!!.className)
        val spirit = Robolectric.buildActivity(SourceSpiritActivity::class.java, intent).setup().get()
        assertEquals("https://trainer-mobile.example/?source=lunar", loadedUrl(spirit))
        assertEquals("Bearer tok-4201", GeneralWebPage.baseToken)
        assertEquals(View.GONE, spirit.findViewById<View>(R.id.tv_title).visibility)
    }

    /** Simple H5 page: it loads the url it is given under the given title; back leaves it. */
    @Test
    fun theSimplePageLoadsItsUrlUnderItsTitle() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SimpleH5Activity::class.java)
            .putExtra("url", "https://h5.melberix.example/help").putExtra("title", "Help")
        val h5 = Robolectric.buildActivity(SimpleH5Activity::class.java, intent).setup().get()
        assertEquals("https://h5.melberix.example/help", loadedUrl(h5))
        assertEquals("Help", h5.binding.tvTitle.text.toString())
        h5.binding.ivBack.performClick()
        assertTrue(h5.isFinishing)
    }

    /** Teacher poster page: the teacher's H5 (as the Space Station opens it) loads without share or close buttons. */
    @Test
    fun theTeacherPosterLoadsWithoutShareOrClose() {
        Community.signIn()
        val h5 = "https://teacher.melberix.example/poster?packageId=11&termId=7100&source=2"
        val intent = Intent(RuntimeEnvironment.getApplication(), TeacherPosterActivity::class.java)
            .putExtra("uri", Uri.parse("melberix://lunar/browser?url=${encode(h5)}&share=true&fullscreen=true&showclose=true"))
            .putExtra("token", "Bearer tok-4201")
        val poster = Robolectric.buildActivity(TeacherPosterActivity::class.java, intent).setup().get()
        assertEquals(h5, loadedUrl(poster))
        for (id in listOf(R.id.iv_share, R.id.iv_close, R.id.iv_close_web)) {
            assertEquals(View.GONE, poster.findViewById<ImageView>(id).visibility)
        }
    }
}
