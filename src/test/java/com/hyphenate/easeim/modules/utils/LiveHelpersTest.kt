/*
 * Unit tests, run under Robolectric, for three live-class helpers: the page-load event reporter,
 * the per-room gray flag cache and the permission popup. The event test swaps AgoraEventHelper's
 * report hook for a list collector, so the order of start and end calls decides what gets
 * recorded. The popup test shows a custom popup on a real activity and drains the main looper
 * before reading its views.
 */
package com.hyphenate.easeim.modules.utils

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import io.agora.agoraeduuikit.R
import io.agora.agoraeduuikit.popup.PermissionSetPop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveHelpersTest {
    @Test
    fun aPageLoadIsReportedOnceWithItsResult() {
        val events = mutableListOf<Pair<String, Map<String, String>>>()
        // Copies each params map into a new HashMap, so later changes to the helper's map cannot
        // alter what was recorded.
        AgoraEventHelper.eventReport = { event, params -> events += event to HashMap(params) }
        AgoraEventHelper.trackLivePageLoadStarted(hashMapOf("room_id" to "r1"))
        AgoraEventHelper.trackLivePageLoadEnded(AgoraEventHelper.LoadResult.LIVE_START_FAILED, 7, "failed")
        // A second end without a new start reports nothing.
        AgoraEventHelper.trackLivePageLoadEnded(AgoraEventHelper.LoadResult.SUCCESS)
        assertEquals(listOf(AgoraEventHelper.LOG_EVENT_LIVE_PAGE_LOAD_STARTED, AgoraEventHelper.LOG_EVENT_LIVE_PAGE_LOAD_ENDED), events.map { it.first })
        // The end event carries the start's params plus the result, code and message;
        // LIVE_START_FAILED is sent as the string -3.
        assertEquals(mapOf("room_id" to "r1", "load_result" to "-3", "error_code" to "7", "error_msg" to "failed"), events[1].second)
    }

    @Test
    fun grayFlagsAreKeptPerRoomAndEmptyKeysAreRefused() {
        LiveGrayHelper.putCacheData("room-g", "20260401", true)
        LiveGrayHelper.putCacheData(null, "20260401", true)
        LiveGrayHelper.putCacheData("room-h", "", true)
        assertTrue(LiveGrayHelper.isGray20260304("room-g"))
        // room-h was stored under an empty key and the null room was refused, so neither reads
        // back as gray.
        assertFalse(LiveGrayHelper.isGray20260304("room-h"))
        assertFalse(LiveGrayHelper.isGray20260318(null))
    }

    @Test
    fun thePermissionPopupShowsItsTitleAndGoesToTheSettings() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pop = PermissionSetPop(activity, "请在设置中开启麦克风权限")
        var settings = 0
        pop.setClickSetListener { settings++ }
        CvPopup.with(activity).config(PopupOptions().isViewMode(true)).asCustom(pop).show()
        // Runs queued main-thread work so the popup's view is inflated and attached before its
        // views are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请在设置中开启麦克风权限", pop.findViewById<TextView>(R.id.tv_title).text.toString())
        pop.findViewById<TextView>(R.id.tv_set).performClick()
        assertEquals(1, settings)
    }
}
