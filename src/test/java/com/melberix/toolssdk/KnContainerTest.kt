/*
 * Opens CreateBcmActivity2 with one launch extra at a time and checks that the extra reaches the
 * query of the URL its web view loads. The `open` helper builds and sets up the activity, waits on
 * the main thread until the web view's shadow records a loaded URL, and then parses that URL.
 */
package com.melberix.toolssdk

import android.content.Intent
import android.net.Uri
import com.melberix.toolssdk.activity.kn.CreateBcmActivity2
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
class KnContainerTest {

    private fun open(key: String, value: String): Uri {
        val intent = Intent(RuntimeEnvironment.getApplication(), CreateBcmActivity2::class.java).putExtra(key, value)
        val activity = Robolectric.buildActivity(CreateBcmActivity2::class.java, intent).setup().get()
        val page = ToolPage(ToolPage.findWebView(activity.window.decorView)!!)
        // The load can follow setup asynchronously, so the helper polls instead of reading the URL
        // right after setup.
        page.await("the work to load") { shadowOf(page.web).lastLoadedUrl != null }
        return Uri.parse(shadowOf(page.web).lastLoadedUrl)
    }

    /** The KN creation container opens a template and a MiaoCode share through the C++ tools manager. */
    @Test
    fun theKnContainerOpensTemplatesAndMiaoCodeShares() {
        val template = open("workTemplateId", "tpl-3")
        // The full URL is the assert message, so a missing parameter shows the whole address; a
        // workTemplateId extra must appear as sampleId.
        assertEquals(template.toString(), "tpl-3", template.getQueryParameter("sampleId"))
        val shared = open("workNemoMiaoCode", "M9")
        // A workNemoMiaoCode extra must appear as miaoCode instead.
        assertEquals(shared.toString(), "M9", shared.getQueryParameter("miaoCode"))
    }
}
