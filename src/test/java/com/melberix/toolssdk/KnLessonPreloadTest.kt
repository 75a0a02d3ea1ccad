package com.melberix.toolssdk

import com.melberix.backend.Backend
import com.melberix.toolssdk.utils.CTKNZipDownload
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class KnLessonPreloadTest {

    init {
        // A lesson's course code names its work; the work's styles name the one picture to preload.
        Backend.start().route("GET", null, "/neko/works/get-teacher-invite-url-by-code/{code}") {
            Backend.Response.json("""{"invite_url":"https://kn.lesson.example/works/${it.vars["code"]}.bcm"}""")
        }
        Backend.start().route("GET", "kn.lesson.example", "/works/{name}") {
            Backend.Response.json("""{"styles":{"stylesDict":{"cat":{"url":"https://kn.lesson.example/cat.png"}}}}""")
        }
    }

    /** A lesson whose work is fetched and whose pictures are preloaded ends the preload in success. */
    @Test
    fun aLessonWhoseWorkIsFetchedEndsInSuccess() {
        val outcome = CompletableFuture<String>()
        CTKNZipDownload().execute(RuntimeEnvironment.getApplication(), listOf("https://kn.lesson.example/lesson?courseCode=L1"), object : CTKNZipDownload.DownloadCall {
            override fun onProgress(url: String, state: Boolean, index: Int, max: Int, msg: String?) {}
            override fun onSuccess() { outcome.complete("success") }
            override fun onFail(S: List<String>, F: List<String>) { outcome.complete("fail: $F") }
        })
        assertEquals("success", outcome.get(30, TimeUnit.SECONDS))
    }
}
