package cn.melberix.cuupload

import android.os.Looper
import cn.melberix.cuupload.interfaces.IUploadFail
import com.melberix.backend.Backend
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The upload job: a file is uploaded with a token from the upload token API to the storage host,
 * and the listener gets the file's address in the bucket; a file that was already uploaded is not
 * sent again.
 */
@RunWith(RobolectricTestRunner::class)
class CuUploadTest {

    private fun waitFor(predicate: () -> Boolean) {
        for (i in 0 until 15000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (predicate()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun anImageGoesToTheBucketWithItsTokenAndIsNotSentTwice() {
        Backend.start()
        CuUploadConfig.Builder().setBaseUrl("https://api.upload.example/").setProjectName("lunar").build()
        val bytes = ByteArray(2048) { (it % 251).toByte() }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "work.png").apply { writeBytes(bytes) }

        val events = mutableListOf<String>()
        val listener = object : UploadListener {
            override fun uploadSuccess(file_path: String) {
                events += "ok:$file_path"
            }

            override fun uploadFailure() {
                events += "failed"
            }

            override fun uploadProgressChange(progress: Int) {
                events += "p$progress"
            }
        }
        val upload = CuUpload()
        upload.uploadImage(file, listener)
        waitFor { events.any { it.startsWith("ok:") || it == "failed" } }
        val url = events.first { it.startsWith("ok:") }.removePrefix("ok:")
        assertTrue(url, url.matches(Regex("https://cdn\\.upload\\.example/lunar/Image/\\d+\\.png")))

        // The bucket now serves exactly the file's bytes.
        val served = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
        assertArrayEquals(bytes, served)

        // The same file again: answered from the finished upload, with progress 0 and 100.
        events.clear()
        upload.uploadImage(file, listener)
        waitFor { events.any { it.startsWith("ok:") } }
        assertEquals(listOf("p0", "p100", "ok:$url"), events)
    }

    @Test
    fun aFailedImageAfterAnUploadedOneIsReportedToTheListener() {
        Backend.start()
        CuUploadConfig.Builder().setBaseUrl("https://api.upload.example/").setProjectName("lunar").build()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "first.png").apply { writeBytes(ByteArray(512) { 7 }) }
        val events = mutableListOf<String>()
        val utils = UploadFileUtils()
        utils.uploadZipListener = object : UploadFileUtils.IUploadV2Listener {
            override fun uploadSuccess(result: String) {
                events += "ok"
            }

            override fun onUploadFail(error: IUploadFail) {
                events += "failed"
            }
        }
        utils.uploadImage(file) {}
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("ok"), events)

        // No project name: the token API answers 400, so the second image fails.
        UploadHelper.projectName = ""
        try {
            utils.uploadImage(file) {}
            waitFor { "failed" in events }
        } finally {
            UploadHelper.projectName = "lunar"
        }
        assertTrue(events.toString(), "failed" in events)
    }
}
