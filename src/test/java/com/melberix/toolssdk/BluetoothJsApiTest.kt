/*
 * Checks under Robolectric that a tool page can read the Bluetooth state through the `bluetooth`
 * bridge and is told when the adapter goes off. The runtime permissions are granted and the shadow
 * adapter is switched on before the tool opens. The test then switches the adapter off and sends
 * the state-change broadcast itself, and waits for the page to receive a message with the new
 * state.
 */
package com.melberix.toolssdk

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class BluetoothJsApiTest {

    /** With its permissions held the page learns Bluetooth is ready, and is told when it is switched off. */
    @Test
    fun thePageReadsTheBluetoothStateAndHearsItSwitchedOff() {
        val app = RuntimeEnvironment.getApplication()
        // The permissions are granted before the tool opens, so the state query finds them already
        // held.
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val adapter: BluetoothAdapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val (_, page) = ToolPage.openTool()

        page.call("bluetooth.getPermissionState", JSONObject(), "cbState")
        val state = page.answer("cbState").toString()
        // The answer is checked only for the texts 2000 and 106 appearing somewhere in it. No
        // field is checked.
        assertTrue(state, state.contains("2000") && state.contains("106"))

        shadowOf(adapter).setEnabled(false)
        // The broadcast carries no EXTRA_STATE extra. The only thing that has changed is the
        // adapter's own state, which was switched off just above.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        // Polls the messages the page sent to native until one of them holds permissionState with
        // state 104.
        page.await("the page to be told Bluetooth is off") {
            page.nativeCalls().any { it.getString("data").contains("permissionState") && it.getString("data").contains("\"state\":104") }
        }
    }
}
