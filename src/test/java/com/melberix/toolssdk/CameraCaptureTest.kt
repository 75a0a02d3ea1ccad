package com.melberix.toolssdk

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import com.melberix.toolssdk.activity.kn.CreateBcmActivity2
import com.melberix.toolssdk.page.camera.CTCameraCaptureActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class CameraCaptureTest {

    /**
     * A KN page asks for a camera picture: the capture page opens for a result, a shot goes to the cut page,
     * and backing out of both tells the page the camera was closed.
     */
    @Test
    fun aPageTakesAPictureToTheCutPageAndClosingTellsThePage() {
        val app = RuntimeEnvironment.getApplication()
        // In the app, utilcode's own start-up provider (its library manifest, not merged here) does this on the main thread.
        com.blankj.utilcode.util.Utils.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val kn = Robolectric.buildActivity(CreateBcmActivity2::class.java, Intent(app, CreateBcmActivity2::class.java).putExtra("workId", 6L)).setup().get()
        val page = ToolPage(ToolPage.findWebView(kn.window.decorView)!!)
        page.ready()

        page.call("files.addCameraImage", JSONObject().put("type", "actor"), "cbCamera")
        val started = shadowOf(kn).nextStartedActivityForResult
        assertEquals(CTCameraCaptureActivity::class.java.name, started.intent.component!!.className)

        val camera = Robolectric.buildActivity(CTCameraCaptureActivity::class.java, started.intent).setup().get()
        page.await("the camera page") { camera.findViewById<View>(R.id.camera_capture) != null }
        camera.findViewById<View>(R.id.camera_capture).performClick()
        page.await("the cut page") { camera.findViewById<View>(R.id.cut_done) != null }
        camera.findViewById<View>(R.id.close).performClick()
        page.await("the camera page again") { camera.findViewById<View>(R.id.camera_close) != null }
        camera.findViewById<View>(R.id.camera_close).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).resultCode)

        shadowOf(kn).receiveResult(started.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        assertEquals(10000, page.answerJson("cbCamera").getInt("status"))
    }
}
