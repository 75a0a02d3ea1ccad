package com.melberix.lunar.activity

import android.graphics.drawable.BitmapDrawable
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.WechatBindVO
import cn.melberix.android.account.net.AccountRequest
import cn.melberix.android.account.util.PlatformConfig
import com.melberix.backend.Backend
import com.melberix.backend.V3AccountApi
import com.melberix.backend.WechatQrConnectService
import com.melberix.lunar.util.MelbeRixHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * Account and login: the WeChat QR-code login (WechatCodeActivity) shows WeChat's code (its QR
 * connect is a stand-in in stubs/backend) and, once scanned and confirmed, logs the WeChat's
 * account in through the account service and the router's login steps (LoginRouter).
 */
@RunWith(RobolectricTestRunner::class)
class WechatLoginTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            Backend.start()
            V3AccountApi.setCaptchaRule("DIRECT")
        }
    }

    @Before
    fun loggedOut() {
        ScreenSupport.online()
        MelbeRixAccount.clearAccountCache()
        MelbeRixHelper.reset()
    }

    @After
    fun settle() {
        ScreenSupport.settle()
    }

    @Test
    fun aConfirmedScanLogsTheWeChatsAccountIn() {
        // an account that has this WeChat bound, logged out again
        val phone = "13900000601"
        ScreenSupport.loginByPhone(phone)
        var done = false
        AccountRequest.bindWechat(WechatBindVO().apply { setCode("wx-user-601"); setApp_id(PlatformConfig.getWechatAppId()) },
            { done = true }) { c, _ -> throw AssertionError(c) }
        ScreenSupport.await { done }
        MelbeRixAccount.logout({ done = false }) { c, _ -> throw AssertionError(c) }
        ScreenSupport.await { !done }
        MelbeRixAccount.clearAccountCache()
        MelbeRixHelper.reset()

        val screen = Robolectric.buildActivity(WechatCodeActivity::class.java).setup().get()
        ScreenSupport.await { qr(screen) }
        assertEquals(200, (screen.mIvQrCode.drawable as BitmapDrawable).bitmap.width)
        // WeChat scans the code and the user confirms
        val scan = URL(WechatQrConnectService.lastQrConnectUrl() + "&openid=wx-user-601").openConnection() as HttpURLConnection
        assertEquals(200, scan.responseCode)
        val app = RuntimeEnvironment.getApplication()
        ScreenSupport.await { shadowOf(app).broadcastIntents.any { it.action == "GeneralWebPage:Token" } }
        assertEquals(phone, MelbeRixHelper.phoneNumber)
        assertNull(com.melberix.lunar.router.loading)
    }

    /**
     * A scan that ends without a login: WeChat's poll failing, or the account service's answer cut
     * off (800003: "网络错误" and a fresh code at once) or refusing, shows the expired code, which a
     * tap renews.
     */
    @Test
    fun aFailedScanOrLoginShowsTheExpiredCodeOrANewOne() {
        val screen = Robolectric.buildActivity(WechatCodeActivity::class.java).setup().get()
        fun code(): String? = WechatQrConnectService.lastQrConnectUrl().takeIf { qr(screen) && !expired(screen) }
        ScreenSupport.await { code() != null }
        WechatQrConnectService.failNextPoll(503)
        ScreenSupport.await { expired(screen) }
        ScreenSupport.tap(screen.mIvQrCode)
        ScreenSupport.await { code() != null }
        val shown = code()
        V3AccountApi.answerNextWechatLogin(200, "{\"existed\":")
        URL("$shown&openid=wx-user-602").readBytes()
        ScreenSupport.await { ScreenSupport.lastToast() == "网络错误" && code() != shown }
        V3AccountApi.answerNextWechatLogin(400, "{\"error_code\":\"AC3_17\",\"error_message\":\"授权信息无效\"}")
        URL(code() + "&openid=wx-user-602").readBytes()
        ScreenSupport.await { expired(screen) }
        assertFalse(MelbeRixAccount.isLogin())
    }

    /** A login that WeChat's platform has not opened for the app (800034) tells so in a dialog. */
    @Test
    fun aLoginNotOpenedOnThePlatformShowsItsDialog() {
        val screen = Robolectric.buildActivity(WechatCodeActivity::class.java).setup().get()
        ScreenSupport.await { qr(screen) && !expired(screen) }
        V3AccountApi.answerNextWechatLogin(400, "{\"error_code\":\"800034\",\"error_message\":\"微信登录未开放\"}")
        URL(WechatQrConnectService.lastQrConnectUrl() + "&openid=wx-user-603").readBytes()
        fun shown() = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            ?.let { it.isShowing && it.findViewById<android.view.View>(com.melberix.live.R.id.tv_confirm) != null } == true
        val end = System.currentTimeMillis() + 20000
        while (!shown() && System.currentTimeMillis() < end) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); Thread.sleep(10) }
        assertTrue(shown())
    }

    /** The code (or the expired image) has replaced the layout's placeholder. */
    private fun qr(screen: WechatCodeActivity) = screen.mIvQrCode.drawable is BitmapDrawable &&
        shadowOf(screen.mIvQrCode.drawable).createdFromResId != com.melberix.lunar.R.drawable.bg_qr_placeholder

    private fun expired(screen: WechatCodeActivity) =
        shadowOf(screen.mIvQrCode.drawable).createdFromResId == com.melberix.live.R.drawable.ic_code_expired

    /** router/LoginRouter: the loading shown while a login goes on is shown once however often asked, and hidden. */
    @Test
    fun theLoadingShowsOnceAndHides() {
        val screen = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        fun shown(): Int {
            ScreenSupport.settle()
            return countLoading(screen.window.decorView)
        }
        com.melberix.lunar.router.showLoadingV2(screen, false)
        com.melberix.lunar.router.showLoadingV2(screen, false)
        assertEquals(1, shown())
        com.melberix.lunar.router.hideLoadingV2()
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(0, shown())
    }

    private fun countLoading(view: android.view.View): Int =
        (if (view.id == com.melberix.lunar.R.id.loading && view.isShown) 1 else 0) +
            ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).sumOf { countLoading(g.getChildAt(it)) } } ?: 0)
}
