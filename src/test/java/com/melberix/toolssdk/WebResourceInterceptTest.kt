package com.melberix.toolssdk

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import com.melberix.toolssdk.activity.CreateBcmActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WebResourceInterceptTest {

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** The tool web view answers the page's local files itself (script types included) and leaves the rest to the network. */
    @Test
    fun localFilesAreServedFromDiskAndOtherRequestsGoOut() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(CreateBcmActivity::class.java, Intent(app, CreateBcmActivity::class.java).putExtra("workId", 4L)).setup().get()
        val web = ToolPage.findWebView(activity.window.decorView)!!
        val client = shadowOf(web).webViewClient
        val script = File(app.cacheDir, "stage/main.js").apply { parentFile!!.mkdirs(); writeText("run()") }

        val local = client.shouldInterceptRequest(web, request("file://${script.path}"))!!
        assertEquals("text/javascript", local.mimeType)
        assertEquals(200, local.statusCode)
        assertEquals("*", local.responseHeaders["Access-Control-Allow-Origin"])
        assertEquals("run()", local.data.reader().readText())

        val tool = client.shouldInterceptRequest(web, request("https://codemaotools${script.path}"))!!
        assertEquals("run()", tool.data.reader().readText())

        assertNull(client.shouldInterceptRequest(web, request("file://${app.cacheDir}/stage/missing.js")))
        assertNull(client.shouldInterceptRequest(web, request("https://cdn.example/lib.js")))
    }
}
