/*
 * Drives the `device` bridge from an opened tool page. Most methods reply through a named
 * callback, which is read with answerJson. getNetworkState is instead read from the call's direct
 * return: its data field holds a JSON string, which is parsed a second time here.
 */
package com.melberix.toolssdk

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class DeviceJsApiTest {

    /**
     * Through `device` the page reads the device's description and network, copies and pastes text, and is
     * refused a rotation by a host that takes no orientation changes.
     */
    @Test
    fun thePageReadsTheDeviceUsesTheClipboardAndIsRefusedARotation() {
        val (_, page) = ToolPage.openTool()

        page.call("device.getDeviceInfo", JSONObject(), "cbInfo")
        val info = page.answerJson("cbInfo")
        assertEquals(2000, info.getInt("status"))
        assertEquals(android.os.Build.BRAND, info.getJSONObject("body").getString("brand"))

        val network = JSONObject(page.call("device.getNetworkState", JSONObject()).getString("data"))
        assertEquals(2000, network.getInt("status"))
        // Any network state from 1 to 10 passes, so the exact value is not fixed by the test.
        assertTrue(network.toString(), network.getJSONObject("body").getInt("state") in 1..10)

        // writeText takes the plain string as its argument, not a JSON object. readText must then
        // give the same string back unchanged.
        page.call("device.writeText", "print('hi')", "cbCopy")
        assertEquals(2000, page.answerJson("cbCopy").getInt("status"))
        page.call("device.readText", JSONObject(), "cbPaste")
        assertEquals("print('hi')", page.answerJson("cbPaste").getJSONObject("body").getString("content"))

        page.call("device.setInterfaceOrientation", JSONObject().put("orientation", 2), "cbTurn")
        // The refusal arrives as status 7054 on the callback. No error is thrown.
        assertEquals(7054, page.answerJson("cbTurn").getInt("status"))
    }
}
