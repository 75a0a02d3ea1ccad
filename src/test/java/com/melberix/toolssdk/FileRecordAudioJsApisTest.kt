package com.melberix.toolssdk

import android.Manifest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class FileRecordAudioJsApisTest {

    /**
     * The page writes a file under the tool's storage and reads it back through `files`, records a clip through
     * `recorder` (stopped early), and is told when `audio` can't play a clip.
     */
    @Test
    fun thePageWritesAndReadsFilesRecordsAClipAndHearsAFailedPlay() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (_, page) = ToolPage.openTool()

        val dir = JSONObject(page.call("files.getStorageDir", JSONObject()).getString("data")).getJSONObject("body").getString("dir")
        assertTrue(dir, dir.startsWith("codemaotools://"))
        val url = "$dir/works/7/main.json"
        page.call("files.write", JSONObject().put("url", url).put("data", "{\"blocks\":3}"), "cbWrite")
        assertEquals(2000, page.answerJson("cbWrite").getInt("status"))
        // Reads the file straight from disk to check that the bridge wrote exactly the given text.
        assertEquals("{\"blocks\":3}", File(url.removePrefix("codemaotools://")).readText())
        page.call("files.read", JSONObject().put("url", url), "cbRead")
        // The read answer puts the file's raw text in a field named dataUrl, as this assertion
        // shows.
        assertEquals("{\"blocks\":3}", page.answerJson("cbRead").getJSONObject("body").getString("dataUrl"))
        page.call("files.read", JSONObject().put("url", "$dir/works/8/none.json"), "cbMissing")
        // Reading a file that was never written is answered with status 7143.
        assertEquals(7143, page.answerJson("cbMissing").getInt("status"))
        page.call("files.write", JSONObject().put("url", "/sdcard/x.json").put("data", "x"), "cbOutside")
        // Writing to a path outside the storage dir, one without the tools prefix, is answered
        // with status 7140.
        assertEquals(7140, page.answerJson("cbOutside").getInt("status"))

        // The clip is given a 30 000 ms duration, but stopRecord on the next line ends it early.
        // After that, both callbacks answer.
        page.call("recorder.startRecord", JSONObject().put("duration", 30_000), "cbRecord")
        page.call("recorder.stopRecord", JSONObject(), "cbStop")
        assertEquals(2000, page.answerJson("cbStop").getInt("status"))
        val clip = page.answerJson("cbRecord")
        assertEquals(2000, clip.getInt("status"))
        val recorded = clip.getJSONObject("body").getString("url")
        // The recorded clip comes back as an https url under tools.example that contains /records/
        // and ends in .aac, not as a local path.
        assertTrue(recorded, recorded.startsWith("https://tools.example/") && recorded.contains("/records/") && recorded.endsWith(".aac"))

        page.call("audio.play", JSONObject().put("id", "a1").put("url", "https://cdn.example/missing.mp3"), "cbPlay")
        val played = page.answerJson("cbPlay").getJSONObject("body")
        assertEquals("a1", played.getString("id"))
        // A failed play still answers the callback. The failure shows as status 2 inside the body,
        // next to the same id, a1.
        assertEquals(2, played.getInt("status"))
    }

    /** A file the page wrote is found again by the same `codemaotools://` url. */
    @Test
    fun thePageFindsAFileItWroteByItsToolsUrl() {
        val (_, page) = ToolPage.openTool()

        val dir = JSONObject(page.call("files.getStorageDir", JSONObject()).getString("data")).getJSONObject("body").getString("dir")
        val url = "$dir/works/9/main.json"
        page.call("files.write", JSONObject().put("url", url).put("data", "{}"), "cbWrite")
        assertEquals(2000, page.answerJson("cbWrite").getInt("status"))
        page.call("files.fileExists", JSONObject().put("url", url), "cbExists")
        assertEquals(2000, page.answerJson("cbExists").getInt("status"))
    }

    /** A file of several lines that the page wrote is read back as it was written, its line breaks kept. */
    @Test
    fun thePageReadsBackAFileOfSeveralLinesAsItWroteIt() {
        val (_, page) = ToolPage.openTool()

        val dir = JSONObject(page.call("files.getStorageDir", JSONObject()).getString("data")).getJSONObject("body").getString("dir")
        val url = "$dir/works/10/main.json"
        // The newlines and indentation in this text must survive the write and the read unchanged.
        val text = "{\n  \"blocks\": 3\n}\n"
        page.call("files.write", JSONObject().put("url", url).put("data", text), "cbWrite")
        assertEquals(2000, page.answerJson("cbWrite").getInt("status"))
        page.call("files.read", JSONObject().put("url", url), "cbRead")
        assertEquals(text, page.answerJson("cbRead").getJSONObject("body").getString("dataUrl"))
    }

    /** Asking for the record page again while it is open is answered with a cancel instead of being left waiting. */
    @Test
    fun aSecondRecordPageRequestWhileOneIsOpenIsAnsweredWithACancel() {
        val app = RuntimeEnvironment.getApplication()
        com.blankj.utilcode.util.Utils.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (_, page) = ToolPage.openTool()

        page.call("recorder.startRecordAutoCheckPermission", JSONObject(), "cbFirst")
        // The second request is made while the first is still open. The first callback is never
        // read.
        page.call("recorder.startRecordAutoCheckPermission", JSONObject(), "cbSecond")
        // Waits up to 30 000 ms for this answer, longer than any other wait in this file.
        val second = page.answerJson("cbSecond", 30_000)
        assertEquals(2000, second.getInt("status"))
        // The cancel comes as an answer with status 2000 and a body of type close, not as an error
        // status.
        assertEquals("close", second.getJSONObject("body").getString("type"))
    }
}
