package com.melberix.lunar.activity

import android.os.Looper
import cn.melberix.android.account.MelbeRixAccount
import com.melberix.backend.Backend
import com.melberix.backend.V3AccountApi
import com.melberix.lunar.util.MelbeRixHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Account and login: logging in by a phone code (LoginNewActivity), ... */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        /** Before the app's start, so that its clients go through the backend. */
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            Backend.start()
            V3AccountApi.setCaptchaRule("DIRECT")
        }
    }

    @Test
    fun aPhoneCodeLogsIn() {
        val phone = "13900000001"
        val login = Robolectric.buildActivity(LoginNewActivity::class.java).setup().get()
        login.cb_agree!!.performClick()
        login.til_phone!!.etContent.setText(phone)
        ScreenSupport.clickCompose(login.tv_login!!)
        ScreenSupport.await { V3AccountApi.lastCode("silent", phone) != null }
        ScreenSupport.await { login.til_capture!!.visibility == android.view.View.VISIBLE }
        login.til_capture!!.etContent.setText(V3AccountApi.lastCode("silent", phone))
        ScreenSupport.clickCompose(login.tv_login!!)
        ScreenSupport.await { MelbeRixAccount.isLogin() }
        assertEquals(phone, MelbeRixHelper.phoneNumber)
        // the new account has no WeChat yet: binding it comes next (WeChat is not installed: by code)
        var next: android.content.Intent? = null
        ScreenSupport.await { next = shadowOf(login).nextStartedActivity; next != null }
        assertEquals(BindWechatWithCodeActivity::class.java.name, next!!.component!!.className)
    }
}
