/*
 * Drives the account screens against V3AccountApi from the UI: each test logs in through
 * ScreenSupport, opens the account page the way a link does, taps views or fills fields, and then
 * polls with ScreenSupport.await until the server's profile or the screen shows the result. The
 * backend is started once per class and its captcha rule is set then. Before each test
 * ScreenSupport.online runs, the account cache is cleared and MelbeRixHelper is reset, so each
 * test starts logged out and logs in itself. Most tests use a phone number of their own, so one
 * test's profile changes do not reach another test's checks.
 */
package com.melberix.lunar.activity

import android.net.Uri
import cn.melberix.android.account.MelbeRixAccount
import com.google.gson.JsonParser
import com.melberix.backend.Backend
import com.melberix.backend.V3AccountApi
import com.melberix.lunar.R
import com.melberix.lunar.router
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.view.FontTexCaptureLayout
import com.melberix.lunar.view.FontTextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * Account and login: the account page (UpdateInformationActivityNew, opened by the /account link)
 * updates the student's info, changes the bound phone (PhoneChangePhoneActivity) and binds WeChat
 * by the official account's QR code (BindWechatWithCodeActivity), against the account service.
 */
@RunWith(RobolectricTestRunner::class)
class AccountInfoTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            Backend.start()
            // Set once for the whole class, before any test asks for a verification code.
            V3AccountApi.setCaptchaRule("DIRECT")
        }
    }

    @Before
    fun loggedOut() {
        ScreenSupport.online()
        MelbeRixAccount.clearAccountCache()
        // Reset after the cache is cleared, so the helper sees no login.
        MelbeRixHelper.reset()
    }

    @After
    fun settle() {
        // Runs after each test through ScreenSupport, with the looper-driven work left from that
        // test.
        ScreenSupport.settle()
    }

    /**
     * Parses the account server's profile for a phone; used only for phones that have an account,
     * since profileOf gives null for one without (as theBoundPhoneIsChanged checks).
     */
    private fun profile(phone: String) = JsonParser.parseString(V3AccountApi.profileOf(phone)).asJsonObject

    /** The account page, as the /account link opens it. */
    private fun accountPage(): UpdateInformationActivityNew {
        // Cleared because every test routes /account again, and the router would drop the second
        // call as a repeat.
        com.melberix.lunar.lastUri = null
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        router(host, Uri.parse("melberix://lunar/account"))
        val intent = ScreenSupport.next(host)
        assertEquals(UpdateInformationActivityNew::class.java.name, intent.component!!.className)
        // The page is built with the router's own intent, so it reads the link exactly as it would
        // when opened from the link.
        return Robolectric.buildActivity(UpdateInformationActivityNew::class.java, intent).setup().get()
    }

    @Test
    fun theStudentsInfoIsUpdated() {
        val phone = "13900000101"
        ScreenSupport.loginByPhone(phone)
        val page = accountPage()
        ScreenSupport.tap(page.findViewById<android.widget.RadioButton>(R.id.rb_boy))
        // Waiting for the first save before the second tap keeps the two updates in order; the
        // server stores 1 after the boy button and 0 after the girl button.
        ScreenSupport.await { profile(phone)["sex"].asInt == 1 }
        ScreenSupport.tap(page.findViewById<android.widget.RadioButton>(R.id.rb_girl))
        ScreenSupport.await { profile(phone)["sex"].asInt == 0 }
    }

    @Test
    fun theBoundPhoneIsChanged() {
        val phone = "13900000102"
        val newPhone = "13900000112"
        ScreenSupport.loginByPhone(phone)
        val page = accountPage()
        // For an account that already has a phone this row opens the change screen; the test
        // without a phone gets the bind screen instead.
        ScreenSupport.tap(page.findViewById<android.view.View>(R.id.rl_bind_phone))
        val intent = ScreenSupport.next(page)
        assertEquals(PhoneChangePhoneActivity::class.java.name, intent.component!!.className)
        val change = Robolectric.buildActivity(PhoneChangePhoneActivity::class.java, intent).setup().get()
        change.findViewById<FontTextInputLayout>(R.id.et_old_phone).etContent.setText(phone)
        change.findViewById<FontTextInputLayout>(R.id.et_new_phone).etContent.setText(newPhone)
        val code = change.findViewById<FontTexCaptureLayout>(R.id.et_password)
        ScreenSupport.tap(code.tvSendCode)
        // Polls until the server has issued a change_phone code for the new number, which the
        // field below then reads.
        ScreenSupport.await { V3AccountApi.lastCode("change_phone", newPhone) != null }
        code.etContent.setText(V3AccountApi.lastCode("change_phone", newPhone))
        ScreenSupport.clickCompose(change.findViewById(R.id.b_login))
        // The change screen finishing is the sign that the change succeeded.
        ScreenSupport.await { change.isFinishing }
        // After the change the old number no longer finds any profile.
        assertNull(V3AccountApi.profileOf(phone))
        assertEquals(profile(newPhone)["id"], JsonParser.parseString(V3AccountApi.profileOf(newPhone)).asJsonObject["id"])
    }

    @Test
    fun weChatIsBoundByTheOfficialAccountsCode() {
        val phone = "13900000103"
        ScreenSupport.loginByPhone(phone)
        val page = accountPage()
        // the row opens the binding once the page knows WeChat is unbound
        var intent: android.content.Intent? = null
        ScreenSupport.await {
            ScreenSupport.tap(page.findViewById<android.view.View>(R.id.rl_bind_wechat))
            // An intent counts only once the page starts one, so the tap repeats until that
            // happens.
            intent = shadowOf(page).nextStartedActivity
            intent != null
        }
        assertEquals(BindWechatWithCodeActivity::class.java.name, intent!!.component!!.className)
        val bind = Robolectric.buildActivity(BindWechatWithCodeActivity::class.java, intent).setup().get()
        // The binding screen asks the server for a QR code; polling waits until its URL exists.
        ScreenSupport.await { V3AccountApi.lastQrCodeUrl() != null }
        // the code's picture shows at once, not the refresh image of a failed load
        ScreenSupport.await { bind.wxScan!!.drawable != null }
        // Comparing constant states tells the loaded code picture apart from the refresh image.
        assertNotEquals(bind.getDrawable(R.drawable.ic_wechat_qrcode_refresh)!!.constantState, bind.wxScan!!.drawable.constantState)
        // WeChat scans the code
        val scan = URL(V3AccountApi.lastQrCodeUrl() + "&openid=wx-user-103").openConnection() as HttpURLConnection
        // The scan request must succeed before the account can show the binding.
        assertEquals(200, scan.responseCode)
        // The binding is confirmed when the profile's oauth array contains "wechat".
        ScreenSupport.await { profile(phone)["oauth"].asJsonArray.any { it.asString == "wechat" } }
        // the account page shows it bound
        val shown = page.findViewById<android.widget.TextView>(R.id.tv_user_wx)
        ScreenSupport.await { shown.text.toString() == page.getString(R.string.has_bind) }
    }

    @Test
    fun aPhoneIsBoundToAnAccountWithoutOne() {
        // an account made by a speaker's login has no phone
        var done = false
        // The error callback throws, so a failed login fails the test rather than leaving done
        // unset.
        MelbeRixAccount.loginByDuerOS(listOf("1"), "sn-speaker-104", { done = true }) { c, _ -> throw AssertionError(c) }
        ScreenSupport.await { done }
        // Makes the helper read the login just made, an account that has no phone.
        MelbeRixHelper.reset()
        val phone = "13900000104"
        val page = accountPage()
        ScreenSupport.tap(page.findViewById<android.view.View>(R.id.rl_bind_phone))
        val intent = ScreenSupport.next(page)
        // With no phone on the account, the same row opens the bind screen rather than the change
        // screen.
        assertEquals(PhoneBindPhoneFromLoginActivity::class.java.name, intent.component!!.className)
        val bind = Robolectric.buildActivity(PhoneBindPhoneFromLoginActivity::class.java, intent).setup().get()
        bind.mEtPhone!!.etContent.setText(phone)
        ScreenSupport.tap(bind.mEtCode!!.tvSendCode)
        // Polls until the server has issued a bind_phone code for this number.
        ScreenSupport.await { V3AccountApi.lastCode("bind_phone", phone) != null }
        bind.mEtCode!!.etContent.setText(V3AccountApi.lastCode("bind_phone", phone))
        ScreenSupport.clickCompose(bind.mBConfirm!!)
        ScreenSupport.await { bind.isFinishing }
        // The helper now reports the bound phone, and the server holds a profile for it.
        assertEquals(phone, MelbeRixHelper.phoneNumber)
        assertTrue(V3AccountApi.profileOf(phone) != null)
    }

    @Test
    fun aPickedAvatarIsUploadedAndSet() {
        val phone = "13900000105"
        ScreenSupport.loginByPhone(phone)
        val page = accountPage()
        // the picture the gallery gave (the page's onActivityResult opens the editor with its path)
        val picture = java.io.File(page.cacheDir, "picked.jpg")
        // A plain 200x200 blue bitmap saved as JPEG at quality 90 acts as the chosen picture.
        val bitmap = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(android.graphics.Color.BLUE)
        picture.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        // Starts the editor with the file's path.
        UserAvatarEditActivity.start(page, picture.path)
        val intent = ScreenSupport.next(page)
        val editor = Robolectric.buildActivity(UserAvatarEditActivity::class.java, intent).setup().get()
        // Saving in the editor uploads the picture and sets it as the avatar, which is why the
        // next line polls the profile.
        ScreenSupport.tap(editor.findViewById(R.id.user_avatar_edit_title_save))
        ScreenSupport.await { !profile(phone)["avatar_url"].isJsonNull }
        val url = profile(phone)["avatar_url"].asString
        // The url is passed as the message, so a failure shows the address that came back.
        assertTrue(url, url.startsWith("https://cdn.upload.example/nemo/") && url.endsWith(".jpeg"))
        // the uploaded picture is served at that url
        assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)
    }

    @Test
    fun theNameIsEnteredAfterTheNicknameIsSaved() {
        val phone = "13900000106"
        ScreenSupport.loginByPhone(phone)
        val page = accountPage()
        // The nickname row opens an editor whose etUserName field and tvDone button are found by
        // id.
        ScreenSupport.tap(page.findViewById(R.id.rl_user_nickname))
        ScreenSupport.typeId(R.id.etUserName, "小星星")
        ScreenSupport.clickId(R.id.tvDone)
        // Waits until the server holds the nickname before the name row is used.
        ScreenSupport.await { profile(phone)["nickname"].asString == "小星星" }
        // a student with no name can still enter one
        ScreenSupport.tap(page.findViewById(R.id.rl_user_name))
        ScreenSupport.typeId(R.id.etUserName, "王小明")
        ScreenSupport.clickId(R.id.tvDone)
        ScreenSupport.await { page.findViewById<android.widget.TextView>(R.id.tv_user_name).text.toString() == "王小明" }
        // The entered name is stored in the profile's fullname field.
        assertEquals("王小明", profile(phone)["fullname"].asString)
    }

    @Test
    fun aDeliveryAddressIsSavedAndShown() {
        ScreenSupport.loginByPhone("13900000107")
        val page = accountPage()
        // The address row opens the delivery address form on the same page.
        ScreenSupport.tap(page.findViewById(R.id.rl_purchase_address))
        page.findViewById<FontTextInputLayout>(R.id.et_receiver_name).etContent.setText("王大明")
        page.findViewById<FontTextInputLayout>(R.id.et_receiver_phone).etContent.setText("13912345678")
        page.findViewById<FontTextInputLayout>(R.id.et_detail_address).etContent.setText("星光路8号")
        // the region picker opens once the region list has loaded
        val region = page.findViewById<android.view.View>(R.id.et_district).findViewById<android.view.View>(R.id.et_content)
        // The tap repeats until the picker's confirm button is shown.
        ScreenSupport.await {
            ScreenSupport.tap(region)
            org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.tv_confirm)?.isShown == true
        }
        // Confirming without turning any wheel keeps the picker's first region.
        ScreenSupport.clickId(R.id.tv_confirm)
        ScreenSupport.clickText("保存")
        val shown = page.findViewById<android.widget.TextView>(R.id.tv_address)
        // The shown address is the chosen region's names followed by the detail address.
        ScreenSupport.await { shown.text.toString() == "北京市北京市东城区星光路8号" }
    }

    @Test
    fun theRegionPickerOpenedAgainListsEachProvinceOnce() {
        ScreenSupport.loginByPhone("13900000108")
        val page = accountPage()
        ScreenSupport.tap(page.findViewById(R.id.rl_purchase_address))
        val region = page.findViewById<android.view.View>(R.id.et_district).findViewById<android.view.View>(R.id.et_content)
        // Returns the newest dialog only when it shows a confirm button and is not the given
        // earlier dialog, so a reopened picker is not confused with the first one.
        fun picker(after: android.app.Dialog?): android.app.Dialog? =
            org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it !== after && it.findViewById<android.view.View>(R.id.tv_confirm)?.isShown == true }
        ScreenSupport.await { ScreenSupport.tap(region); picker(null) != null }
        val first = picker(null)
        ScreenSupport.clickId(R.id.tv_cancel)
        // The picker is cancelled and then opened again, which must give a new dialog.
        ScreenSupport.await { ScreenSupport.tap(region); picker(first) != null }
        // Walks the view tree depth-first and collects every NumberPicker, so first() is the first
        // wheel found.
        fun wheels(v: android.view.View): List<android.widget.NumberPicker> = when (v) {
            is android.widget.NumberPicker -> listOf(v)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { wheels(v.getChildAt(it)) }
            else -> emptyList()
        }
        val provinces = wheels(picker(first)!!.window!!.decorView).first()
        // Exactly the two provinces, each listed once, show that reopening the picker did not
        // append the list again.
        assertEquals(listOf("北京市", "广东省"), provinces.displayedValues.toList())
    }

    /** A save the server refuses (a detail address of blanks only) says so on the form. */
    @Test
    fun aRefusedAddressSaveSaysItFailed() {
        ScreenSupport.loginByPhone("13900000108")
        val page = accountPage()
        ScreenSupport.tap(page.findViewById(R.id.rl_purchase_address))
        page.findViewById<FontTextInputLayout>(R.id.et_receiver_name).etContent.setText("王大明")
        page.findViewById<FontTextInputLayout>(R.id.et_receiver_phone).etContent.setText("13912345678")
        // A detail address of blanks only is the input the server refuses.
        page.findViewById<FontTextInputLayout>(R.id.et_detail_address).etContent.setText("   ")
        val region = page.findViewById<android.view.View>(R.id.et_district).findViewById<android.view.View>(R.id.et_content)
        ScreenSupport.await {
            ScreenSupport.tap(region)
            org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.tv_confirm)?.isShown == true
        }
        ScreenSupport.clickId(R.id.tv_confirm)
        ScreenSupport.clickText("保存")
        // Polls until the latest toast shows the failure text.
        ScreenSupport.await { ScreenSupport.lastToast() == "保存失败" }
    }
}
