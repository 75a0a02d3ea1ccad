package com.melberix.lunar.activity

import android.content.Intent
import cn.melberix.android.account.MelbeRixAccount
import com.melberix.backend.Backend
import com.melberix.backend.V3AccountApi
import com.melberix.lunar.R
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.view.FontTexCaptureLayout
import com.melberix.lunar.view.FontTextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Account and login: logging in by a phone code (LoginNewActivity) and by account and password
 * (AccountLoginActivity), recovering a password by phone and setting a new one
 * (FindPasswordActivity, SetPasswordActivity), against the account service.
 */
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

        /**
         * The login page's phone step as a user sees it once frames have run: the phone field with
         * its hint and the next button with its arrow, each shown with a size inside the screen, the
         * button not over the field.
         */
        @JvmStatic
        fun assertPhoneStepUsable(login: BaseLoginNewActivity) {
            ScreenSupport.settle()
            val screen = android.graphics.Rect(0, 0, login.window.decorView.width, login.window.decorView.height)
            fun onScreen(view: android.view.View): android.graphics.Rect {
                val r = android.graphics.Rect()
                assertTrue("$view shown", view.isShown && view.getGlobalVisibleRect(r))
                assertTrue("$view at $r inside $screen", r.width() > 0 && r.height() > 0 && screen.contains(r))
                return r
            }
            val field = onScreen(login.til_phone!!.etContent)
            assertFalse(login.til_phone!!.etContent.hint.isNullOrEmpty())
            val next = onScreen(login.tv_login!!)
            assertTrue(next.contains(onScreen(login.iv_arrow_right!!)))
            assertTrue(login.iv_arrow_right!!.drawable != null)
            assertFalse(android.graphics.Rect.intersects(field, next))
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

    private fun next(activity: android.app.Activity): Intent {
        var next: Intent? = null
        ScreenSupport.await { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    /** An account with a password, made through the account SDK, then logged out. */
    private fun register(phone: String, password: String) {
        var sent = false
        MelbeRixAccount.getRegisterCaptcha(RuntimeEnvironment.getApplication(), phone, { sent = true }) { c, _ -> throw AssertionError(c) }
        ScreenSupport.await { sent }
        MelbeRixAccount.phoneRegister(phone, V3AccountApi.lastCode("register", phone), password, listOf("1"), { sent = false }) { c, _ ->
            throw AssertionError(c)
        }
        ScreenSupport.await { !sent }
        MelbeRixAccount.clearAccountCache()
        MelbeRixHelper.reset()
    }

    @Test
    fun aPhoneCodeLogsIn() {
        val phone = "13900000001"
        val login = Robolectric.buildActivity(LoginNewActivity::class.java).setup().get()
        assertPhoneStepUsable(login)
        ScreenSupport.tap(login.cb_agree!!)
        login.til_phone!!.etContent.setText(phone)
        ScreenSupport.clickCompose(login.tv_login!!)
        ScreenSupport.await { login.til_capture!!.visibility == android.view.View.VISIBLE }
        // the code step's button takes the row's width (0 in the layout's constraints)
        ScreenSupport.settle()
        assertTrue(login.tv_login!!.width > login.til_capture!!.width / 2)
        login.til_capture!!.etContent.setText(V3AccountApi.lastCode("silent", phone))
        ScreenSupport.clickCompose(login.tv_login!!)
        ScreenSupport.await { MelbeRixAccount.isLogin() }
        assertEquals(phone, MelbeRixHelper.phoneNumber)
        // the new account has no WeChat yet: binding it comes next (WeChat is not installed: by code)
        val offer = next(login)
        assertEquals(BindWechatWithCodeActivity::class.java.name, offer.component!!.className)
        // skipping it ends the login: the new user's info comes next and the login page closes
        val bind = Robolectric.buildActivity(BindWechatWithCodeActivity::class.java, offer).setup().get()
        ScreenSupport.tap(bind.findViewById(R.id.tv_action))
        assertEquals(UpdateInformationActivity::class.java.name, next(bind).component!!.className)
        ScreenSupport.await { login.isFinishing }
        assertTrue(MelbeRixAccount.isLogin())
    }

    /** Skipping the WeChat offer closes it; the student-info page saves the chosen sex, birthday and grade. */
    @Test
    fun theSkippedOfferClosesAndTheStudentInfoIsSaved() {
        val phone = "13900000005"
        ScreenSupport.loginByPhone(phone)
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        com.melberix.lunar.router.LoginRouter().goToBindWX(host, null)
        val bind = Robolectric.buildActivity(BindWechatWithCodeActivity::class.java, next(host)).setup().get()
        ScreenSupport.tap(bind.findViewById(R.id.tv_action))
        val infoIntent = next(bind)
        assertEquals(UpdateInformationActivity::class.java.name, infoIntent.component!!.className)
        assertTrue(bind.isFinishing)

        val info = Robolectric.buildActivity(UpdateInformationActivity::class.java, infoIntent).setup().get()
        ScreenSupport.tap(info.findViewById(R.id.rb_girl))
        ScreenSupport.tap(info.findViewById(R.id.tv_birthday))
        ScreenSupport.clickText("确定") // the picker's, on 2012-01-01
        ScreenSupport.tap(info.findViewById(R.id.tv_grade))
        ScreenSupport.await { runCatching { ScreenSupport.clickText("三年级") }.isSuccess }
        ScreenSupport.clickId(R.id.bt_certain)
        val confirm = info.findViewById<android.view.View>(R.id.tv_confirm)
        assertFalse(confirm.isEnabled) // no name yet
        info.et_username!!.setText("小明")
        ScreenSupport.tap(confirm)
        ScreenSupport.await { info.isFinishing }
        val saved = com.google.gson.JsonParser.parseString(V3AccountApi.profileOf(phone)).asJsonObject
        val birthday = java.util.Calendar.getInstance().apply { clear(); set(2012, 0, 1) }.timeInMillis / 1000
        assertEquals(listOf(0L, birthday, 3L), listOf("sex", "birthday", "grade").map { saved[it].asLong })
    }

    @Test
    fun anAccountAndPasswordLogIn() {
        val phone = "13900000002"
        register(phone, "secret12")
        val login = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        ScreenSupport.tap(login.cb_agree!!)
        login.findViewById<FontTextInputLayout>(R.id.et_usesrname).etContent.setText(phone)
        val password = login.findViewById<FontTextInputLayout>(R.id.et_password)
        password.etContent.setText("wrong12")
        ScreenSupport.clickCompose(login.findViewById(R.id.b_login))
        ScreenSupport.await { ScreenSupport.lastToast() != null }
        assertEquals("登录失败 请重试", ScreenSupport.lastToast())
        assertFalse(MelbeRixAccount.isLogin())

        password.etContent.setText("secret12")
        ScreenSupport.clickCompose(login.findViewById(R.id.b_login))
        ScreenSupport.await { MelbeRixAccount.isLogin() }
        assertEquals(phone, MelbeRixHelper.phoneNumber)
        // the login ends by offering the WeChat bind
        assertEquals(BindWechatWithCodeActivity::class.java.name, next(login).component!!.className)
    }

    @Test
    fun aPasswordIsFoundByPhoneThenSet() {
        val phone = "13900000003"
        register(phone, "secret12")
        // the account login's "forgot password" (its layout's onClick)
        val login = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        login.findPassword(login.window.decorView)
        val find = Robolectric.buildActivity(FindPasswordActivity::class.java, next(login)).setup().get()
        find.findViewById<FontTextInputLayout>(R.id.et_username).etContent.setText(phone)
        val code = find.findViewById<FontTexCaptureLayout>(R.id.et_password)
        ScreenSupport.tap(code.tvSendCode)
        ScreenSupport.await { V3AccountApi.lastCode("reset_password", phone) != null }
        code.etContent.setText(V3AccountApi.lastCode("reset_password", phone))
        ScreenSupport.clickCompose(find.findViewById(R.id.b_login))
        val setIntent = next(find)
        assertEquals(SetPasswordActivity::class.java.name, setIntent.component!!.className)

        val set = Robolectric.buildActivity(SetPasswordActivity::class.java, setIntent).setup().get()
        set.findViewById<FontTextInputLayout>(R.id.et_username).etContent.setText("newpass99")
        set.findViewById<FontTextInputLayout>(R.id.et_password).etContent.setText("newpass99")
        ScreenSupport.clickCompose(set.findViewById(R.id.tv_login))
        ScreenSupport.await { set.isFinishing }
        // the new password logs in
        var ok: Boolean? = null
        MelbeRixAccount.loginByAccount(set, phone, "newpass99", { ok = true }) { _, _ -> ok = false }
        ScreenSupport.await { ok != null }
        assertTrue(ok!!)
    }

    /** router/LoginRouter: a change of login tells the web pages the new token and closes an open login page. */
    @Test
    fun aLoginEventTellsTheWebPagesAndClosesTheLoginPage() {
        val login = Robolectric.buildActivity(LoginNewActivity::class.java).setup().get()
        ScreenSupport.loginByPhone("13900000004")
        val app = RuntimeEnvironment.getApplication()
        com.melberix.lunar.router.notifyLoginEvent(login)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        val sent = shadowOf(app).broadcastIntents.last { it.action == "GeneralWebPage:Token" }
        val json = org.json.JSONObject(sent.getStringExtra("json")!!)
        assertEquals(MelbeRixHelper.accountToken, json.getString("token"))
        assertEquals(MelbeRixHelper.userId, json.getLong("userid"))
        assertTrue(login.isFinishing)
    }

    /** router/LoginRouter: the login's checks, still running when their page closes, open nothing from that page. */
    @Test
    fun theChecksOfAClosedLoginPageOpenNothingFromIt() {
        ScreenSupport.loginByPhone("13900000009")
        val closed = Robolectric.buildActivity(LoginNewActivity::class.java).setup()
        shadowOf(closed.get()).clearNextStartedActivities()
        com.melberix.lunar.router.LoginRouter().queryUserRoleAndCheckWxBindStatusKT(closed.get(), null)
        closed.pause().stop().destroy()
        // the same checks from an open page, asked after, offer to bind WeChat (told apart by the link they carry)
        val open = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val link = android.net.Uri.parse("melberix://lunar/account")
        com.melberix.lunar.router.LoginRouter().queryUserRoleAndCheckWxBindStatusKT(open, link)
        ScreenSupport.await { shadowOf(open).peekNextStartedActivity()?.getParcelableExtra<android.net.Uri>("uri") == link }
        assertEquals(BindWechatWithCodeActivity::class.java.name, shadowOf(open).nextStartedActivity.component!!.className)
        ScreenSupport.settle()
        // started activities are kept app-wide: none other was started
        assertNull(shadowOf(closed.get()).nextStartedActivity)
    }
}
