/*
 * Robolectric tests of the settings page and the pages it opens, run against the same in-process
 * backend. Every test opens the page through the /setting deep link, and each starts online and
 * logged out. The tests cover clearing the downloaded cache and seeing its size update, logging
 * out, following the about page to the privacy protocol's web page, and keeping the eye-protection
 * switches in the course preferences. They also check that the visible rows and eye-protection
 * texts have words within the screen, and that the debug menu switches the tools SDK environment,
 * restoring it afterwards.
 */
package com.melberix.lunar.activity

import android.net.Uri
import cn.melberix.android.account.MelbeRixAccount
import com.melberix.backend.Backend
import com.melberix.backend.V3AccountApi
import com.melberix.lunar.R
import com.melberix.lunar.download.PackageHelper
import com.melberix.lunar.router
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.shapeableui.CvRowView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Mine and settings: the settings (PhoneSettingActivity, opened by the /setting link) clear the
 * cache and log out; the about page opens the protocols the account service lists.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Static setup for the whole class: the backend starts once and sends login codes directly.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            Backend.start()
            V3AccountApi.setCaptchaRule("DIRECT")
        }
    }

    /**
     * Same per-test reset as the other screen tests: online by Wi-Fi, with no account and no
     * cached user.
     */
    @Before
    fun loggedOut() {
        ScreenSupport.online()
        MelbeRixAccount.clearAccountCache()
        MelbeRixHelper.reset()
    }

    /**
     * Runs what the test left queued on the main looper before the next test starts.
     */
    @After
    fun settle() {
        ScreenSupport.settle()
    }

    /** The settings, as the /setting link opens them. */
    private fun settings(): PhoneSettingActivity {
        // Routes from a bare host activity and builds the settings page from the intent the router
        // started, waiting for that intent.
        com.melberix.lunar.lastUri = null
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        router(host, Uri.parse("melberix://lunar/setting"))
        return Robolectric.buildActivity(PhoneSettingActivity::class.java, ScreenSupport.next(host)).setup().get()
    }

    @Test
    fun theCacheIsClearedOnConfirm() {
        // 2 * 1024 * 1024 bytes under the package root; with nothing else there, the row reads
        // 2.0MB, and after clearing it reads 0.0MB.
        val cached = File(PackageHelper.getRootPath(), "pkg-1/video.mp4")
        cached.parentFile!!.mkdirs()
        cached.writeBytes(ByteArray(2 * 1024 * 1024))
        val page = settings()
        val row = page.findViewById<CvRowView>(R.id.comicRV_clear_cache)
        assertEquals("2.0MB", row.rightTextView.text.toString())
        ScreenSupport.tap(row)
        // The confirm button is in a dialog's window, which clickText reaches because it searches
        // every window.
        ScreenSupport.clickText(page.getString(R.string.lunar_confirm))
        // Clearing runs off the main thread, so the test waits first for the file to go and then
        // for the label.
        ScreenSupport.await { !cached.exists() }
        ScreenSupport.await { row.rightTextView.text.toString() == "0.0MB" }
    }

    @Test
    fun logoutLogsOutAndCloses() {
        ScreenSupport.loginByPhone("13900000201")
        val page = settings()
        // Logout completes within the tap, with no waiting. The asserts that follow expect no
        // login, a userId of 0, and the page finishing.
        ScreenSupport.tap(page.findViewById<CvRowView>(R.id.crvLogout))
        assertFalse(MelbeRixAccount.isLogin())
        assertEquals(0L, MelbeRixHelper.userId)
        assertTrue(page.isFinishing)
    }

    @Test
    fun theAboutPageOpensTheListedPrivacyProtocol() {
        val page = settings()
        ScreenSupport.tap(page.findViewById<CvRowView>(R.id.cRV_about))
        val intent = ScreenSupport.next(page)
        assertEquals(PhoneAboutActivity::class.java.name, intent.component!!.className)
        val about = Robolectric.buildActivity(PhoneAboutActivity::class.java, intent).setup().get()
        // The test takes the second listed protocol as the privacy one; the about page shows its
        // name inside 《》.
        val privacy = MelbeRixHelper.protocolInfos[1]
        assertEquals("《" + privacy.protocolName + "》", about.tvPrivate.text.toString())
        // Cleared again before the tap, because the protocol link is itself routed.
        com.melberix.lunar.lastUri = null
        ScreenSupport.tap(about.tvPrivate)
        val web = ScreenSupport.next(about)
        assertEquals(com.melberix.lunar.webview.GeneralWebPage::class.java.name, web.component!!.className)
        // The web page gets a Uri extra named uri, whose url query parameter is the protocol's
        // address.
        assertEquals(privacy.protocolAddress, web.getParcelableExtra<Uri>("uri")!!.getQueryParameter("url"))
    }

    @Test
    fun theEyeProtectionSwitchesAreKept() {
        // The camera permission is granted before the page opens, and the test then expects the
        // switch taps alone to change the stored flags.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        val page = settings()
        ScreenSupport.tap(page.findViewById<CvRowView>(R.id.crv_eye_shield))
        val intent = ScreenSupport.next(page)
        assertEquals(PhoneEpActivity::class.java.name, intent.component!!.className)
        val ep = Robolectric.buildActivity(PhoneEpActivity::class.java, intent).setup().get()
        val prefs = com.prinetia.xzz.utils.SPUtil.getInstance(com.prinetia.xzz.utils.SPUtil.NAME_COURSE)
        // In a fresh test the distance reminder starts off, so one tap turns it on.
        assertFalse(ep.svEpDistanceSwitch.isOpened)
        ScreenSupport.tap(ep.svEpDistanceSwitch)
        ScreenSupport.tap(ep.svEpSoftLightSwitch)
        assertTrue(prefs.getBoolean("keyDistance"))
        assertTrue(prefs.getBoolean("keySoftLight", false))
        // the reminder goes off again
        ScreenSupport.tap(ep.svEpDistanceSwitch)
        assertFalse(prefs.getBoolean("keyDistance"))
    }

    /** The words a user reads in view: the texts of its shown, laid-out text views. */
    private fun words(view: android.view.View): String =
        if (!view.isShown || view.height == 0) ""
        else if (view is android.widget.TextView) view.text.toString().trim()
        else if (view is android.view.ViewGroup) (0 until view.childCount).joinToString("") { words(view.getChildAt(it)) }
        else ""

    @Test
    fun theSettingsRowsAndTheEyeProtectionPageShowTheirWords() {
        val page = settings()
        // Idling for 500 ms lets the page lay out and fill in its texts before they are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        assertTrue(words(page.findViewById(R.id.title)).isNotEmpty())
        // The rows are the siblings of the auto-play row. Only VISIBLE ones are checked, and a
        // failure names the row's id.
        val rows = page.findViewById<CvRowView>(R.id.playerRV_auto_play).parent as android.view.ViewGroup
        for (i in 0 until rows.childCount) {
            val row = rows.getChildAt(i)
            if (row.visibility == android.view.View.VISIBLE) assertTrue("row ${row.id} has no title", words(row).isNotEmpty())
        }
        ScreenSupport.tap(page.findViewById<CvRowView>(R.id.crv_eye_shield))
        val ep = Robolectric.buildActivity(PhoneEpActivity::class.java, ScreenSupport.next(page)).setup().get()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        val screen = ep.binding.root
        for (id in intArrayOf(R.id.ep_title, R.id.ep_distance_title, R.id.ep_distance_desc, R.id.ep_soft_light_title, R.id.ep_soft_light_desc)) {
            val text = ep.findViewById<android.widget.TextView>(id)
            assertTrue("${text.id} is empty", words(text).isNotEmpty())
            // Each text's bottom and right edges must fit within the root view's height and width.
            assertTrue("${text.id} is off the screen", text.bottom <= screen.height && text.right <= screen.width)
        }
    }

    /** The debug menu's tools-SDK environment switch (the backend switch relaunches the app, which ends the JVM here). */
    @Test
    fun theToolsSdkEnvironmentIsSwitched() {
        // The mode is saved here and restored in finally, so a failing assertion cannot leave
        // STAGING set for later tests in the same process.
        val before = com.melberix.toolssdk.manager.CMToolsManager.getEnvMode()
        try {
            val page = Robolectric.buildActivity(SwitchToolsSDKEnvActivity::class.java).setup().get()
            // The tap on the staging entry sets the mode and also finishes the page.
            ScreenSupport.tap(page.findViewById(R.id.tv_env_staging))
            assertEquals(com.melberix.toolssdk.manager.CMTEnvMode.STAGING, com.melberix.toolssdk.manager.CMToolsManager.getEnvMode())
            assertTrue(page.isFinishing)
        } finally {
            com.melberix.toolssdk.manager.CMToolsManager.envMode(before)
        }
    }
}
