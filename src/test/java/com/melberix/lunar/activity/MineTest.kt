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

    @Before
    fun loggedOut() {
        ScreenSupport.online()
        MelbeRixAccount.clearAccountCache()
        MelbeRixHelper.reset()
    }

    private fun open(link: String): android.content.Intent {
        com.melberix.lunar.lastUri = null
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        router(host, Uri.parse(link))
        return ScreenSupport.next(host)
    }

    @Test
    fun theCurrentDeviceIsRemovedAndLoggedOut() {
        val phone = "13900000301"
        ScreenSupport.loginByPhone(phone)
        val intent = open("melberix://lunar/device/manager")
        assertEquals(PhoneDeviceManageActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(PhoneDeviceManageActivity::class.java, intent).setup().get()
        ScreenSupport.await { page.tvDeviceRestNum.text.toString() == "5" }
        val list = page.findViewById<RecyclerView>(R.id.ry_devices)
        var current: android.view.View? = null
        ScreenSupport.await {
            list.scrollToPosition(1)
            list.measure(0, 0); list.layout(0, 0, 1080, 4000)
            current = list.findViewHolderForAdapterPosition(1)?.itemView
            current != null
        }
        assertEquals(1, JsonParser.parseString(V3AccountApi.profileOf(phone)).asJsonObject["devices"].asInt)
        current!!.findViewById<android.view.View>(R.id.bg_bottom).performClick()
        // the dialog asks "移除" (its label over the right button)
        ScreenSupport.clickId(R.id.bt_right)
        ScreenSupport.await { !MelbeRixAccount.isLogin() }
        assertEquals(0, JsonParser.parseString(V3AccountApi.profileOf(phone)).asJsonObject["devices"].asInt)
    }
}
