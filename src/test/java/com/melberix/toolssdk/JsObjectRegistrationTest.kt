/*
 * Checks through dsbridge's `_dsb.hasNativeMethod` query which bridge methods each of two tool
 * hosts exposes to its page. The Code Lab container from ToolPage.openTool and a CreateBcmActivity
 * built for a work id each give a ToolPage on their web view. The `has` helper asks the bridge by
 * method name and call type and reads the boolean `data` of the reply. Comparing each name list
 * with its own filtered copy makes a failure print exactly the names that are missing.
 */
package com.melberix.toolssdk

import android.content.Intent
import com.melberix.toolssdk.activity.CreateBcmActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class JsObjectRegistrationTest {

    /**
     * The lookup tells the call types apart, so syncInternal.on answers true for "syn" and false
     * for the default "asyn".
     */
    private fun ToolPage.has(name: String, type: String = "asyn") =
        call("_dsb.hasNativeMethod", JSONObject().put("name", name).put("type", type)).getBoolean("data")

    /** Each tool host registers its bridge objects under the namespaces its pages call. */
    @Test
    fun bothToolHostsRegisterTheirObjectsUnderTheirNamespaces() {
        val (_, cpp) = ToolPage.openTool()
        val cppMethods = listOf(
            "files.read", "recorder.startRecord", "bluetooth.discover", "events.onAsync", "syncInternal.getCreateStartTime",
            "device.getDeviceInfo", "audio.play", "dialog.showToast", "account.getUserData", "video.play", "socketIO.connect",
            "camera.start", "network.jsonFetch", "bcmpet.show", "handcamera.openCamera"
        )
        // Filtering keeps the list order, so the two lists are equal only when every listed name
        // is found, and a failure shows which names dropped out.
        assertEquals(cppMethods, cppMethods.filter { cpp.has(it) })
        assertEquals(true, cpp.has("syncInternal.on", "syn"))
        assertEquals(false, cpp.has("syncInternal.on", "asyn"))
        // An unregistered name must answer false, so the true results above are not a blanket yes.
        assertEquals(false, cpp.has("files.formatDisk"))

        val intent = Intent(RuntimeEnvironment.getApplication(), CreateBcmActivity::class.java).putExtra("workId", 3L)
        // setup() runs the activity through creation and resume, so its web view exists before the
        // view tree is searched.
        val bcm = Robolectric.buildActivity(CreateBcmActivity::class.java, intent).setup().get()
        val nemo = ToolPage(ToolPage.findWebView(bcm.window.decorView)!!)
        val nemoMethods = listOf(
            "files.addImages", "bluetooth.discover", "device.getDeviceInfo", "audio.play", "dialog.showToast",
            "account.getUserData", "network.jsonFetch", "events.setReturnButtonVisible"
        )
        assertEquals(nemoMethods, nemoMethods.filter { nemo.has(it) })
        assertEquals(true, nemo.has("events.on", "syn"))
    }
}
