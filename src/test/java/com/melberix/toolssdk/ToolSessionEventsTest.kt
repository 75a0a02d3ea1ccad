/*
 * Opens CreateBcmActivity for a work id, readies its page without the CONFIG_SDK report that
 * openTool sends, and then sends page events one by one. An orientation request is checked against
 * the activity's requested orientation. A CONFIG_SDK report with status 7010 must bring up a
 * dialog whose error group is visible, whose error text is not empty, and whose back button
 * finishes the activity.
 */
package com.melberix.toolssdk

import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.TextView
import com.melberix.toolssdk.activity.CreateBcmActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class ToolSessionEventsTest {

    /**
     * The tool web view reports its session to the container: the page turns the stage to landscape, then
     * says its configuration failed, and the loading screen turns into an error whose back button leaves.
     */
    @Test
    fun theContainerTurnsForThePageAndShowsItsLoadFailure() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CreateBcmActivity::class.java).putExtra("workId", 12L)
        val activity = Robolectric.buildActivity(CreateBcmActivity::class.java, intent).setup().get()
        val page = ToolPage(ToolPage.findWebView(activity.window.decorView)!!)
        // CONFIG_SDK is held back here so that the report sent below is a failing one.
        page.ready()

        // The test expects orientation 0 to give SCREEN_ORIENTATION_LANDSCAPE.
        page.call("device.setInterfaceOrientation", JSONObject().put("orientation", 0), "cbTurn")
        assertEquals(2000, page.answerJson("cbTurn").getInt("status"))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)

        page.call("syncInternal.on", JSONObject().put("name", "CONFIG_SDK").put("value", JSONObject().put("status", 7010).put("message", "stage failed")))
        var error: View? = null
        // The error group may exist before it is shown, so the wait requires it to be VISIBLE and
        // not only found.
        page.await("the load error") {
            ShadowDialog.getLatestDialog()?.window?.decorView?.findViewById<View>(R.id.error_group)?.takeIf { it.visibility == View.VISIBLE }.also { error = it } != null
        }
        // rootView climbs to the dialog window's root, so the text and back button are looked up
        // across the whole screen and not only inside the group.
        val screen = error!!.rootView
        assertFalse(screen.findViewById<TextView>(R.id.tv_error_text).text.isNullOrEmpty())
        // Checked before the click so that the finish below can only come from the back button.
        assertFalse(activity.isFinishing)
        screen.findViewById<View>(R.id.iv_back).performClick()
        page.await("the container to close") { activity.isFinishing }
    }
}
