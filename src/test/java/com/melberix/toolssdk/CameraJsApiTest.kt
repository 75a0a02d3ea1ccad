package com.melberix.toolssdk

import android.Manifest
import com.melberix.toolssdk.cpp.view.WoodWebView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class CameraJsApiTest {

    /** Through `camera` the page opens the camera over its stage, takes a picture and closes the camera again. */
    @Test
    fun thePageOpensTheCameraTakesAPictureAndClosesIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val (_, page) = ToolPage.openTool()

        page.call("camera.start", JSONObject().put("x", 10).put("y", 20).put("w", 160).put("h", 120), "cbStart")
        val started = page.answerJson("cbStart")
        assertEquals(started.toString(), 2000, started.getInt("status"))

        page.call("camera.capture", JSONObject(), "cbShot")
        val shot = page.answerJson("cbShot")
        assertEquals(shot.toString().take(300), 2000, shot.getInt("status"))
        assertTrue(shot.getJSONObject("body").getString("data").isNotEmpty())

        page.call("camera.close", JSONObject(), "cbClose")
        assertEquals(2000, page.answerJson("cbClose").getInt("status"))
    }

    /** The host posts a camera event to the page: it reaches the page's `camera` handler of that name. */
    @Test
    fun aCameraEventReachesTheHandlerOfItsName() {
        val (tool, page) = ToolPage.openTool()
        val host = tool.get().findViewById<WoodWebView>(R.id.webView)

        host.postCameraEvent("photoSaved", null) {}
        page.await("the host to call camera.photoSaved", 10_000) { page.nativeCalls().any { it.getString("method") == "camera.photoSaved" } }
    }
}
