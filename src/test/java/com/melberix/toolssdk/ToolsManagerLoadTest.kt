/*
 * Checks which URL the tool editor's web view loads for each way of opening a work, inside a
 * Robolectric activity. openWith builds a CreateBcmActivity intent with the given extras and runs
 * the activity through setup. It then finds the web view through ToolPage and parses the last URL
 * that view loaded. The test reads that URL's query parameters, or its prefix for a local work, to
 * tell the three cases apart.
 */
package com.melberix.toolssdk

import android.content.Intent
import android.net.Uri
import com.melberix.toolssdk.activity.CreateBcmActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ToolsManagerLoadTest {

    /**
     * Each call starts a new activity, so the three cases in the test do not share state.
     */
    private fun openWith(vararg extras: Pair<String, Any>): Uri {
        // Every intent carries ToolsData "KN" whatever the extras are.
        val intent = Intent(RuntimeEnvironment.getApplication(), CreateBcmActivity::class.java).putExtra("ToolsData", "KN")
        // Each extra is put by its runtime type: Boolean, then Long, else String. Any other type
        // fails the String cast.
        extras.forEach { (key, value) -> if (value is Boolean) intent.putExtra(key, value) else if (value is Long) intent.putExtra(key, value) else intent.putExtra(key, value as String) }
        val activity = Robolectric.buildActivity(CreateBcmActivity::class.java, intent).setup().get()
        // The !! fails the test at once if no web view is found in the activity's view tree.
        return Uri.parse(shadowOf(ToolPage.findWebView(activity.window.decorView)!!).lastLoadedUrl)
    }

    /** The tools manager loads a template, a MiaoCode share and a local work each in its own form. */
    @Test
    fun templatesMiaoCodesAndLocalWorksLoadInTheirForms() {
        val template = openWith("workTemplateId" to "tpl-9")
        assertEquals(template.toString(), "tpl-9", template.getQueryParameter("sampleId"))

        val shared = openWith("workNemoMiaoCode" to "MIAO42")
        assertEquals(shared.toString(), "MIAO42", shared.getQueryParameter("miaoCode"))
        // A share opened this way carries no sampleId, so the two forms cannot be confused.
        assertEquals(null, shared.getQueryParameter("sampleId"))

        // A local work loads the bundled asset page rather than a remote one, and its Long work id
        // comes back in the query as the text "55".
        val local = openWith(CreateBcmActivity.WORK_FROM_LOCAL to true, "workId" to 55L)
        assertTrue(local.toString(), local.toString().startsWith("file:///android_asset/work_local/index.html"))
        assertEquals("55", local.getQueryParameter("workId"))
    }
}
