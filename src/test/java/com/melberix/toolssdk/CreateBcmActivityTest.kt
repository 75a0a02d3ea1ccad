/*
 * Tests the creation container CreateBcmActivity through its static starter. A plain
 * FragmentActivity calls startActivity, and the intent it recorded is replayed into a Robolectric
 * controller. The page inside is then driven with ToolPage. The first test acts out the quit path,
 * with the test itself answering the page's native saveWork call. The second test recreates the
 * activity and counts its creation fragments.
 */
package com.melberix.toolssdk

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.activity.CreateBcmActivity
import com.melberix.toolssdk.fragment.CreateBcmFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class CreateBcmActivityTest {

    /**
     * A work opens in the creation container; the tool's exit button brings up the quit popup, and quitting
     * has the page save the work before the container closes with a result.
     */
    @Test
    fun aWorkOpensAndQuittingSavesItBeforeClosing() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The work id 321 is passed first. The url check below depends on it.
        CreateBcmActivity.startActivity(host, 321L, null, "KN", "normal", false)
        val started = shadowOf(host).nextStartedActivityForResult
        // The starter launches the activity for a result, using request code 1001.
        assertEquals(1001, started.requestCode)
        val activity = Robolectric.buildActivity(CreateBcmActivity::class.java, started.intent).setup().get()
        val web = ToolPage.findWebView(activity.window.decorView)!!
        val url = shadowOf(web).lastLoadedUrl
        // Only checks that the work id appears somewhere in the loaded url.
        assertTrue(url, url.contains("321"))
        val page = ToolPage(web)
        page.ready()
        page.call("syncInternal.on", JSONObject().put("name", "CONFIG_SDK").put("value", JSONObject().put("status", 2000)))

        page.call("events.on", JSONObject().put("name", "UI").put("value", JSONObject().put("type", "BUTTON").put("button", "EXIT")))
        var quit: View? = null
        // The quit view is looked up in the most recent dialog that Robolectric recorded. Once
        // found, it is kept in quit for the click below.
        page.await("the quit popup") { ShadowDialog.getLatestDialog()?.window?.decorView?.findViewById<View>(R.id.ll_quite).also { quit = it } != null }
        quit!!.performClick()

        // Picks out the native call the page made for application.saveWork. Its callbackId is
        // needed to send the reply.
        val save = page.nativeCall("application.saveWork")
        // The container must stay open while the save is still unanswered.
        assertTrue(activity.isFinishing.not())
        // The test answers that callback with status 2000 and a body describing work 321, which
        // lets the close go ahead.
        page.returns(save.getInt("callbackId"), JSONObject().put("status", 2000)
            .put("body", JSONObject().put("workId", 321).put("workName", "cat").put("toolType", "KN")))
        page.await("the container to close") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /** Recreated (a rotation), the container keeps the creation page it restored and adds no second one. */
    @Test
    fun aRecreatedContainerHoldsOneCreationPage() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CreateBcmActivity.startActivity(host, 322L, null, "KN", "normal", false)
        val controller = Robolectric.buildActivity(CreateBcmActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup()
        // recreate() destroys the activity and creates it again from saved state, so the fragment
        // manager brings back the CreateBcmFragment it already had.
        controller.recreate()
        assertEquals(1, controller.get().supportFragmentManager.fragments.filterIsInstance<CreateBcmFragment>().size)
    }
}
