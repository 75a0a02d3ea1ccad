package com.melberix.toolssdk

import android.view.View
import android.content.pm.PackageManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
}
