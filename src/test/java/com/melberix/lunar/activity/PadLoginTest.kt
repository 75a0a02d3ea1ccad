package com.melberix.lunar.activity

import cn.melberix.android.account.MelbeRixAccount
import com.melberix.backend.Backend
import com.melberix.backend.V3AccountApi
import com.melberix.backend.WechatQrConnectService
import com.melberix.lunar.R
import com.melberix.lunar.util.MelbeRixHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

/**
 * Account and login on a pad: the login page (PadLoginNewActivity) shows the official account's
 * WeChat QR code once the terms are accepted and polls it; a WeChat that no account has yet is then
 * activated by binding a phone (PadBindPhoneActivity), which logs in.
 */
@RunWith(RobolectricTestRunner::class)
class PadLoginTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            Backend.start()
            V3AccountApi.setCaptchaRule("DIRECT")
        }

        /** The device kind is worked out once a process (com.melberix.utils.util.PadUtil); a pad is set here. */
        private fun pad(isPad: Boolean) {
            val c = Class.forName("com.melberix.utils.util.PadUtilKt")
            c.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, isPad)
            c.getDeclaredField("cacheTableResult").apply { isAccessible = true }.setBoolean(null, isPad)
        }
    }

    @Before
    fun onAPad() {
        pad(true)
        ScreenSupport.online()
        MelbeRixAccount.clearAccountCache()
        MelbeRixHelper.reset()
    }

    @After
    fun back() {
        ScreenSupport.settle()
        pad(false)
    }

    /** The pad login page's phone step (beside the WeChat code) on a pad's screen. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "sw800dp-w1280dp-h800dp-xlarge-land")
    fun thePhoneStepIsLaidOutBesideTheCode() {
        val login = Robolectric.buildActivity(PadLoginNewActivity::class.java).setup().get()
        LoginTest.assertPhoneStepUsable(login)
    }

    @Test
    fun aScannedWeChatCodeIsActivatedByAPhoneAndLogsIn() {
        val intent = LoginNewActivity.getLoginMainIntent(RuntimeEnvironment.getApplication())
        assertEquals(PadLoginNewActivity::class.java.name, intent.component!!.className)
        val login = Robolectric.buildActivity(PadLoginNewActivity::class.java, intent).setup().get()
        ScreenSupport.tap(login.cb_agree!!)
        ScreenSupport.await { V3AccountApi.lastQrCodeUrl() != null }
        val scan = URL(V3AccountApi.lastQrCodeUrl() + "&openid=wx-pad-501").openConnection() as HttpURLConnection
        assertEquals(200, scan.responseCode)
        val bindIntent = ScreenSupport.next(login)
        assertEquals(PadBindPhoneActivity::class.java.name, bindIntent.component!!.className)

        val phone = "13900000501"
        val bind = Robolectric.buildActivity(PadBindPhoneActivity::class.java, bindIntent).setup().get()
        bind.mEtUsesrname!!.etContent.setText(phone)
        ScreenSupport.tap(bind.mEtPassword!!.tvSendCode)
        ScreenSupport.await { V3AccountApi.lastCode("oauth", phone) != null }
        bind.mEtPassword!!.etContent.setText(V3AccountApi.lastCode("oauth", phone))
        ScreenSupport.clickCompose(bind.mBLogin!!)
        // The login ends with the login event, which closes the login page.
        ScreenSupport.await { MelbeRixAccount.isLogin() && login.isFinishing }
        assertEquals(phone, MelbeRixHelper.phoneNumber)
        assertTrue(V3AccountApi.profileOf(phone)!!.contains("wechat"))
    }

    /**
     * The official account's code expiring offers a refresh, which shows a new code; a code that
     * is gone also offers WeChat's own code (ForceRefreshCodePop), which replaces it.
     */
    @Test
    fun anExpiredOrLostCodeOffersARefresh() {
        val intent = LoginNewActivity.getLoginMainIntent(RuntimeEnvironment.getApplication())
        val login = Robolectric.buildActivity(PadLoginNewActivity::class.java, intent).setup().get()
        val refresh = login.findViewById<android.view.View>(R.id.iv_icon_refresh)
        var shown = V3AccountApi.lastQrCodeUrl()
        fun newCodeShown() {
            ScreenSupport.await { V3AccountApi.lastQrCodeUrl() != shown && !refresh.isShown }
            shown = V3AccountApi.lastQrCodeUrl()
        }
        ScreenSupport.tap(login.cb_agree!!)
        newCodeShown()
        V3AccountApi.answerNextQrStatus(2)
        ScreenSupport.await { refresh.isShown }
        ScreenSupport.tap(refresh)
        newCodeShown()
        V3AccountApi.answerNextQrStatus(4)
        ScreenSupport.await { refresh.isShown }
        ScreenSupport.clickId(R.id.tv_force_refresh)
        ScreenSupport.await { WechatQrConnectService.lastQrConnectUrl() != null && !refresh.isShown }
    }
}
