package com.melberix.toolssdk

import android.view.View
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.PermissionRequest
import com.melberix.toolssdk.evolving.web.webview.wrapper.CTWebChromeClientPython
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class PermissionRequestTest {

    /**
     * A page records without the microphone permission: the tools' permission helper explains the request first,
     * then asks Android, and a refusal answers the page with the permission error.
     */
    @Test
    fun aRecordingWithoutPermissionIsExplainedAskedAndRefused() {
        val (tool, page) = ToolPage.openTool()
        val activity = tool.get()

        page.call("recorder.startRecord", JSONObject().put("duration", 5000), "cbRecord")
        var agree: View? = null
        page.await("the explanation") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.sure).also { agree = it } != null }
        agree!!.performClick()

        page.await("the system request") { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(android.Manifest.permission.RECORD_AUDIO))
        // Refused this once (not "don't ask again"), so no trip to the settings follows.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(android.Manifest.permission.RECORD_AUDIO, true)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })

        assertEquals(7102, page.answerJson("cbRecord").getInt("status"))
    }

    /**
     * A Python tool's page asks for capture: it gets only the camera or microphone whose permission the app holds,
     * never the other resources asked with them.
     */
    @Test
    fun aToolPageIsGrantedOnlyTheCaptureThatTheAppsPermissionsCover() {
        val app = RuntimeEnvironment.getApplication()
        val client = CTWebChromeClientPython(app, "PYTHON")
        val answers = mutableListOf<List<String>?>()
        fun ask(vararg asked: String) = client.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse("https://lunar-turtle.melberix.cn/")
            override fun getResources() = arrayOf(*asked)
            override fun grant(granted: Array<String>?) { answers.add(granted?.toList()) }
            override fun deny() { answers.add(null) }
        })

        ask(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        ask(PermissionRequest.RESOURCE_AUDIO_CAPTURE, PermissionRequest.RESOURCE_MIDI_SYSEX)
        assertEquals(listOf(null, listOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE)), answers)
    }
}
