/*
 * Drives a WeChat bind in Robolectric from end to end. A phone login comes first, then a fake
 * WeChat package signed with WECHAT_CERT and the router's bind step. A tap then sends the OAuth
 * request, and the account library's WechatActivity handles a hand-built answer. That answer is
 * built from the request intent's extras and a SendAuth.Resp that repeats the request's state. The
 * test passes once the backend profile of the logged-in phone lists wechat under oauth.
 */
package com.melberix.lunar.activity

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.wxapi.WechatActivity
import com.google.gson.JsonParser
import com.melberix.backend.Backend
import com.melberix.backend.V3AccountApi
import com.melberix.lunar.R
import com.melberix.lunar.router.LoginRouter
import com.melberix.lunar.util.MelbeRixHelper
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Account and login: with WeChat installed, a login whose WeChat is unbound goes on to binding it
 * by WeChat's OAuth (BindWechatActivity): the request goes to WeChat, and WeChat's answer (played
 * here) reaches the app's WXEntryActivity, which binds the WeChat through the account service.
 */
@RunWith(RobolectricTestRunner::class)
class BindWechatTest {
    /**
     * Holds the per-class setup; the backend must be running before any test logs in or reads a
     * profile from it.
     */
    companion object {
        /** WeChat's signing certificate, which the OpenSDK checks before it talks to WeChat. */
        private const val WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            Backend.start()
            V3AccountApi.setCaptchaRule("DIRECT")
        }
    }

    /**
     * Runs before each test, so every test starts with cleared account cache and reset helper
     * state whatever the previous one left.
     */
    @Before
    fun loggedOut() {
        ScreenSupport.online()
        MelbeRixAccount.clearAccountCache()
        MelbeRixHelper.reset()
    }

    /**
     * Runs after each test, success or failure, letting pending frames and work finish before the
     * next test's reset.
     */
    @After
    fun settle() {
        ScreenSupport.settle()
    }

    @Test
    fun weChatIsBoundByItsOAuth() {
        // The same number logs in here and is the key for reading the saved profile in the final
        // check.
        val phone = "13900000801"
        ScreenSupport.loginByPhone(phone)
        // A bare activity serves as Context for the package manager and as the screen whose next
        // started intent the router's call produces.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val weChat = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        // Registers a package with WeChat's package name and the signature array, the deprecated
        // field that the companion's comment says the OpenSDK checks.
        shadowOf(host.packageManager).installPackage(PackageInfo().apply {
            packageName = weChat.packageName
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(WECHAT_CERT))
        })
        // Adds WeChat's launcher activity with a MAIN/LAUNCHER intent filter, so that an intent
        // query for that launcher entry resolves on the shadow package manager.
        shadowOf(host.packageManager).addActivityIfNotPresent(weChat)
        shadowOf(host.packageManager).addIntentFilterForActivity(weChat,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })

        // With this WeChat package present, the router's next screen is BindWechatActivity;
        // LoginTest's same call without it gets BindWechatWithCodeActivity.
        LoginRouter().goToBindWX(host, null)
        val intent = ScreenSupport.next(host)
        assertEquals(BindWechatActivity::class.java.name, intent.component!!.className)
        val bind = Robolectric.buildActivity(BindWechatActivity::class.java, intent).setup().get()
        // Tapping the bind view sends the auth request, which must leave as an intent to the
        // com.tencent.mm package.
        ScreenSupport.tap(bind.bindWxView!!)
        val request = ScreenSupport.next(bind)
        assertEquals("com.tencent.mm", request.component!!.packageName)
        // Rebuilds the SendAuth request from the outgoing intent's extras, only to read back the
        // state it carried.
        val req = SendAuth.Req(request.extras)

        // WeChat's answer, over the channel the request came by
        val answer = Intent().setClassName(bind, "com.melberix.lunar.wxapi.WXEntryActivity")
        // Copies the request's message content and app package into the answer unchanged, matching
        // the channel the request came by.
        for (key in listOf("_mmessage_content", "_mmessage_appPackage")) answer.putExtra(key, request.getStringExtra(key))
        // Version and checksum are copied too, with their own types (int and byte array), so the
        // answer carries the request's exact values.
        answer.putExtra("_mmessage_sdkVersion", request.getIntExtra("_mmessage_sdkVersion", 0))
        answer.putExtra("_mmessage_checksum", request.getByteArrayExtra("_mmessage_checksum"))
        // A fixed token key is added next to the copied fields.
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        // errCode 0 is the success answer, code is the value the bind sends on, and state must
        // echo req.state from the request.
        answer.putExtras(Bundle().also { SendAuth.Resp().apply { errCode = 0; code = "wx-user-801"; state = req.state }.toBundle(it) })
        // Builds the account library's WechatActivity directly with the answer intent; setup()
        // runs its creation, which handles the answer.
        Robolectric.buildActivity(WechatActivity::class.java, answer).setup()
        // The bind finishes later through the account service, so the test polls rather than
        // asserting once.
        ScreenSupport.await {
            // The profile is a JSON object whose oauth array of strings gains "wechat" once the
            // bind is saved.
            JsonParser.parseString(V3AccountApi.profileOf(phone)).asJsonObject["oauth"].asJsonArray.any { it.asString == "wechat" }
        }
    }
}
