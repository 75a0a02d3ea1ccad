/*
 * Drives CTKNZipDownload.execute over lesson URLs against routes registered on Backend, and waits
 * on a CompletableFuture for its final callback. The init block routes a course code lookup to a
 * work address, and that work to a style dictionary naming one picture, so a lesson URL with
 * courseCode resolves in two hops. The second test holds one route open with a latch, to check
 * that a late answer still ends in success after the main looper has been advanced 31 seconds.
 */
package com.melberix.toolssdk

import android.os.Looper
import com.melberix.backend.Backend
import com.melberix.toolssdk.utils.CTKNZipDownload
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class KnLessonPreloadTest {

    /**
     * Runs for each test instance before its test method, so both tests have these routes; the
     * {code} and {name} path segments are read back through it.vars.
     */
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
        // Completing a future from onSuccess or onFail lets the test thread block with a timeout
        // instead of polling; onFail puts the list F into the text, so a failure names the failed
        // entries.
        CTKNZipDownload().execute(RuntimeEnvironment.getApplication(), listOf("https://kn.lesson.example/lesson?courseCode=L1"), object : CTKNZipDownload.DownloadCall {
            override fun onProgress(url: String, state: Boolean, index: Int, max: Int, msg: String?) {}
            override fun onSuccess() { outcome.complete("success") }
            override fun onFail(S: List<String>, F: List<String>) { outcome.complete("fail: $F") }
        })
        // get throws after 30 s if neither callback came, which fails the test.
        assertEquals("success", outcome.get(30, TimeUnit.SECONDS))
    }

    /** Two lessons, the second's work answered late: the first's preload, 30 s on, does not stop the second. */
    @Test
    fun aLateLessonIsNotStoppedByAnEarlierOnesPreload() {
        val late = CountDownLatch(1)
        // The handler blocks up to 30 s on the latch, so the "w2" entry's answer arrives only
        // after the test counts down.
        Backend.start().route("GET", null, "/neko/works/w2") {
            late.await(30, TimeUnit.SECONDS)
            Backend.Response.json("""{"work_url":"https://kn.lesson.example/works/w2.bcm"}""")
        }
        val first = CompletableFuture<Unit>()
        val outcome = CompletableFuture<String>()
        CTKNZipDownload().execute(RuntimeEnvironment.getApplication(), listOf("https://kn.lesson.example/lesson?courseCode=L1", "w2"), object : CTKNZipDownload.DownloadCall {
            // Any progress callback completes `first`; later calls change nothing because a
            // CompletableFuture completes only once.
            override fun onProgress(url: String, state: Boolean, index: Int, max: Int, msg: String?) { first.complete(Unit) }
            override fun onSuccess() { outcome.complete("success") }
            override fun onFail(S: List<String>, F: List<String>) { outcome.complete("fail: $F") }
        })
        first.get(30, TimeUnit.SECONDS)
        // Advancing the main looper's clock by 31 s runs whatever was scheduled on it within that
        // time, while the second entry's answer is still held back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)) // the first's pictures load, and 30 s pass
        // The latch is released only after that, so the second answer arrives after the 30 s mark.
        late.countDown()
        assertEquals("success", outcome.get(30, TimeUnit.SECONDS))
    }
}
