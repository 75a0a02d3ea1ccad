/*
 * Hosts WorkListFragment in a bare FragmentActivity and plays the page's side through a ToolPage
 * wrapped around the fragment's web view. ScriptWebView stands in as the web view shadow. An
 * OPEN_NEKO event from the page must start CreateBcmActivity for a result, carrying the work id
 * and the landscape flag. The editor's result, handed back to the fragment, must then make it call
 * updateWorkList on the page.
 */
package com.melberix.toolssdk

import android.app.Activity
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.activity.CreateBcmActivity
import com.melberix.toolssdk.fragment.WorkListFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class WorkListFragmentTest {

    /** The works list opens a work the page picks in the editor, and refreshes the list when the editor returns. */
    @Test
    fun theListOpensAPickedWorkAndRefreshesWhenTheEditorReturns() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // android.R.id.custom gives the container a known id that the fragment transaction can
        // target.
        val container = FrameLayout(host).apply { id = android.R.id.custom }
        host.setContentView(container)
        val list = WorkListFragment.get()
        // commitNow attaches the fragment and creates its view before the next line searches that
        // view for the web view.
        host.supportFragmentManager.beginTransaction().add(android.R.id.custom, list).commitNow()
        val web = ToolPage.findWebView(list.requireView())!!
        // The fragment has loaded its page by the time it is attached.
        assertNotNull(shadowOf(web).lastLoadedUrl)
        val page = ToolPage(web)
        page.ready()

        // The event names the NEKO tool as target. workId 88 is sent as an Int and read back below
        // as a Long extra.
        page.call("events.on", JSONObject().put("target", JSONObject().put("id", "NEKO").put("type", "tool"))
            .put("name", "OPEN_NEKO").put("value", JSONObject().put("workId", 88).put("stageType", 2)))
        // Started for a result, so the request code can be handed back to the fragment below.
        val editor = shadowOf(host).nextStartedActivityForResult
        assertEquals(CreateBcmActivity::class.java.name, editor.intent.component!!.className)
        assertEquals(88L, editor.intent.getLongExtra("workId", -1))
        assertEquals(true, editor.intent.getBooleanExtra("isLandscape", false))

        // The activity that holds the list hands it the editor's result.
        @Suppress("DEPRECATION")
        list.onActivityResult(editor.requestCode, Activity.RESULT_OK, null)
        // The refresh is looked for on the page side under the name updateWorkList.
        page.nativeCall("updateWorkList")
    }
}
