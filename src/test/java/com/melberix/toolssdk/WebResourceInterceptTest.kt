package com.melberix.toolssdk

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import com.melberix.toolssdk.activity.CreateBcmActivity
import org.junit.Assert.assertArrayEquals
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

    /**
     * Only the URL varies between calls: each request is a GET, not for the main frame, not a
     * redirect, without gesture or headers.
     */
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
        // A workId extra is enough to start the editor activity and get a web view with its client
        // installed.
        val activity = Robolectric.buildActivity(CreateBcmActivity::class.java, Intent(app, CreateBcmActivity::class.java).putExtra("workId", 4L)).setup().get()
        val web = ToolPage.findWebView(activity.window.decorView)!!
        val client = shadowOf(web).webViewClient
        val script = File(app.cacheDir, "stage/main.js").apply { parentFile!!.mkdirs(); writeText("run()") }

        val local = client.shouldInterceptRequest(web, request("file://${script.path}"))!!
        assertEquals("text/javascript", local.mimeType)
        assertEquals(200, local.statusCode)
        // The wildcard CORS header lets the page read the served file whatever origin the page
        // itself came from.
        assertEquals("*", local.responseHeaders["Access-Control-Allow-Origin"])
        assertEquals("run()", local.data.reader().readText())

        // An https URL on the codemaotools host, followed by a disk path, is answered from that
        // same file.
        val tool = client.shouldInterceptRequest(web, request("https://codemaotools${script.path}"))!!
        assertEquals("run()", tool.data.reader().readText())

        // A local path whose file is absent yields null just as a foreign host does, so both go on
        // to the web view.
        assertNull(client.shouldInterceptRequest(web, request("file://${app.cacheDir}/stage/missing.js")))
        assertNull(client.shouldInterceptRequest(web, request("https://cdn.example/lib.js")))
    }

    /** A KN image whose earlier download was cut off (its temp file left behind) is fetched again, not served cut short. */
    @Test
    fun aKnImageCutOffEarlierIsDownloadedAgain() {
        // 5000 bytes counting 0..255 and wrapping, so any shortened or shifted copy fails the
        // array comparison.
        val png = ByteArray(5000) { it.toByte() }
        com.melberix.backend.Backend.start().route("GET", "cdn.example", "/cut.png") { com.melberix.backend.Backend.Response(200, "image/png", png) }
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(CreateBcmActivity::class.java, Intent(app, CreateBcmActivity::class.java).putExtra("workId", 4L)).setup().get()
        val web = ToolPage.findWebView(activity.window.decorView)!!
        val url = "https://cdn.example/cut.png"
        // The leftover temp file is named by the Uri.encode of the URL under
        // filesDir/ct_kn_temp_download. It holds only the first 1000 bytes, which must not be
        // served as the image.
        File(app.filesDir, "ct_kn_temp_download/" + Uri.encode(url)).apply { parentFile!!.mkdirs(); writeBytes(png.copyOf(1000)) }

        val image = shadowOf(web).webViewClient.shouldInterceptRequest(web, request(url))!!
        // All 5000 bytes come back, so the image was fetched again from the backend rather than
        // read from the partial file.
        assertArrayEquals(png, image.data.readBytes())
    }
}
