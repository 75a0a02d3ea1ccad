/*
 * Robolectric tests of the phone's mine pages, run against an in-process backend. Each test routes
 * a deep link from a bare host activity, takes the intent the router started from
 * ScreenSupport.next, and builds the page under test from that intent. The backend is started once
 * for the class with the captcha rule DIRECT. Each test starts online and logged out, logs in by
 * phone itself, and ends by idling the main looper. The tests cover the order list and its detail,
 * removing the current device, and the run-check rows.
 */
package com.melberix.lunar.activity

import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.account.MelbeRixAccount
import com.google.gson.JsonParser
import com.melberix.backend.Backend
import com.melberix.backend.V3AccountApi
import com.melberix.lunar.R
import com.melberix.lunar.activity.mine.PhoneDeviceManageActivity
import com.melberix.lunar.router
import com.melberix.lunar.util.MelbeRixHelper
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

/**
 * Mine and settings: device management (PhoneDeviceManageActivity, opened by the /device/manager
 * link) lists the account's devices and removes the current one, ...
 */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            Backend.start()
            V3AccountApi.setCaptchaRule("DIRECT")
        }
    }

    /**
     * Before each test the active network reports Wi-Fi with internet, and both the account SDK's
     * cache and the app's cached user are cleared, so the test begins logged out.
     */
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

    /**
     * The package-level lastUri is cleared before routing, so every test routes from the same
     * state. The plain host activity gives the router a live context. The intent it started is
     * returned once it appears.
     */
    private fun open(link: String): android.content.Intent {
        com.melberix.lunar.lastUri = null
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        router(host, Uri.parse(link))
        return ScreenSupport.next(host)
    }

    /** The shown view whose text holds text, in the activity's window (waiting for it). */
    private fun shown(activity: android.app.Activity, text: String): android.view.View {
        var view: android.view.View? = null
        ScreenSupport.await { view = find(activity.window.decorView, text); view != null }
        // The non-null assertion holds because await returns only once find has matched; otherwise
        // await throws its timeout AssertionError.
        return view!!
    }

    /**
     * Depth first in child order. Returns the first shown TextView whose text contains the given
     * text; this is a substring match, unlike ScreenSupport's exact one.
     */
    private fun find(view: android.view.View, text: String): android.view.View? {
        if (view.isShown && view is android.widget.TextView && view.text.contains(text)) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun anOrderIsListedAndItsDetailShowsTheDeliveryAddress() {
        ScreenSupport.loginByPhone("13900000302")
        val token = MelbeRixHelper.accountToken!!
        // Gives the logged-in token one purchased package, whose name is what the order list's row
        // is later found by.
        com.melberix.backend.LunarDeliveryService.purchase(token, "pp-1", "编程启蒙课", "春季班", "¥99")
        // the user's delivery address, as the account page's editor puts it
        val put = java.net.URL("https://api.service.example/users/deliveryInfo").openConnection() as java.net.HttpURLConnection
        put.requestMethod = "PUT"
        put.doOutput = true
        put.setRequestProperty("authorization", token)
        put.setRequestProperty("Content-Type", "application/json")
        put.outputStream.write("{\"parentName\":\"李妈妈\",\"phoneNumber\":\"13900000302\",\"address\":\"科技园1号\",\"provinceId\":440000,\"cityId\":440300,\"districtId\":440305}".toByteArray())
        // Reading responseCode sends the request, so the address is stored before the order page
        // loads.
        assertEquals(200, put.responseCode)

        val intent = open("melberix://lunar/order")
        assertEquals(com.melberix.lunar.activity.mine.OrderQueryActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(com.melberix.lunar.activity.mine.OrderQueryActivity::class.java, intent).setup().get()
        // a tap on the row (the clickable view that holds the package's name)
        var row: android.view.View = shown(page, "编程启蒙课")
        // The matched text view carries no click listener itself, so the loop climbs to the
        // nearest ancestor that does, which is the row.
        while (!row.hasOnClickListeners()) row = row.parent as android.view.View
        ScreenSupport.tap(row)
        ScreenSupport.await { page.supportFragmentManager.findFragmentByTag("OrderDetailFragment") != null }
        val address = shown(page, "科技园1号") as android.widget.TextView
        // The region ids sent above are expected to appear as the region name asserted here, in
        // the same text view as the name. The text is the failure message, so a mismatch shows
        // what was rendered.
        assertTrue(address.text.toString(), address.text.contains("李妈妈") && address.text.contains("广东省深圳市南山区"))
    }

    @Test
    fun theCurrentDeviceIsRemovedAndLoggedOut() {
        val phone = "13900000301"
        ScreenSupport.loginByPhone(phone)
        val intent = open("melberix://lunar/device/manager")
        assertEquals(PhoneDeviceManageActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(PhoneDeviceManageActivity::class.java, intent).setup().get()
        // The count reading 5 shows that the page's device data has arrived.
        ScreenSupport.await { page.tvDeviceRestNum.text.toString() == "5" }
        val list = page.findViewById<RecyclerView>(R.id.ry_devices)
        var current: android.view.View? = null
        // Each round scrolls, measures and lays the list out in a 1080 by 4000 box, so that a view
        // holder gets bound for position 1, the current device's row.
        ScreenSupport.await {
            list.scrollToPosition(1)
            list.measure(0, 0); list.layout(0, 0, 1080, 4000)
            current = list.findViewHolderForAdapterPosition(1)?.itemView
            current != null
        }
        // Before removal the backend's profile for this phone counts one device.
        assertEquals(1, JsonParser.parseString(V3AccountApi.profileOf(phone)).asJsonObject["devices"].asInt)
        ScreenSupport.tap(current!!.findViewById<android.view.View>(R.id.bg_bottom))
        // the dialog asks "移除" (its label over the right button)
        ScreenSupport.clickId(R.id.bt_right)
        ScreenSupport.await { !MelbeRixAccount.isLogin() }
        // the logout's login event turns the page to its login prompt
        shown(page, page.getString(R.string.not_finish_pay))
        // After the logout the backend's device count for the phone drops to 0.
        assertEquals(0, JsonParser.parseString(V3AccountApi.profileOf(phone)).asJsonObject["devices"].asInt)
    }

    @Test
    fun theRunCheckShowsTheUserAndTheNetwork() {
        ScreenSupport.loginByPhone("13900000303")
        val intent = open("melberix://lunar/monitor")
        assertEquals(com.melberix.lunar.activity.mine.PhoneRunCheckActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(com.melberix.lunar.activity.mine.PhoneRunCheckActivity::class.java, intent).setup().get()
        // These are the same bean objects the view model holds, so later changes to them show
        // through this list.
        val rows = page.mViewModel.data.map { it as com.melberix.lunar.bean.mine.RunCheckBean }
        assertEquals(MelbeRixHelper.userId.toString(), rows.first { it.key == "用户ID：" }.value)
        // online by Wi-Fi, no failed check: no failure mark
        assertEquals("WIFI ", rows.first { it.type == 6 }.value)
        // a failed upload check marks the network row
        org.greenrobot.eventbus.EventBus.getDefault().post(com.melberix.lunar.bean.NetCheckResult(false))
        // Idling runs the main-thread subscriber. The row's value then changes in place, which the
        // same rows list observes.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("WIFI 网络异常", rows.first { it.type == 6 }.value)
    }
}
