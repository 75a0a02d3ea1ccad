/*
 * Tests the audio editor as opened by a tool page, and its error handling. The first two tests
 * build the host activity, drive its page through ToolPage, build the editor from the intent the
 * host started for result, and hand the editor's result back with receiveResult so the page's
 * callback answers. The other tests open the editor straight on a clip URL served by Backend,
 * whose routes and ShadowMediaPlayer settings decide whether the download or the player fails.
 * blankj Utils is initialised with the application before each editor is built.
 */
package com.melberix.toolssdk

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.melberix.lunar.activity.CppActivity
import com.melberix.toolssdk.activity.audio_edit.AudioEditableActivity
import com.melberix.toolssdk.activity.audio_edit.state.RecordingState
import com.melberix.toolssdk.activity.kn.CreateBcmActivity2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class AudioEditTest {

    /** A page opens a clip in the audio editor; leaving the editor without saving answers the page with a cancel. */
    @Test
    fun aPageOpensTheAudioEditorAndLeavingItCancels() {
        val app = RuntimeEnvironment.getApplication()
        com.blankj.utilcode.util.Utils.init(app)
        val kn = Robolectric.buildActivity(CreateBcmActivity2::class.java, Intent(app, CreateBcmActivity2::class.java).putExtra("workId", 8L)).setup().get()
        val page = ToolPage(ToolPage.findWebView(kn.window.decorView)!!)
        page.ready()
        // The file holds 4410 zero bytes, so it has a .wav name but no real audio in it.
        val clip = File(app.cacheDir, "meow.wav").apply { writeBytes(ByteArray(4410)) }

        page.call("audio.editAudio", JSONObject().put("url", clip.path).put("name", "meow"), "cbEdit")
        val started = shadowOf(kn).nextStartedActivityForResult
        assertEquals(AudioEditableActivity::class.java.name, started.intent.component!!.className)
        // The editor must be started for result, or the cancel would never reach the page.
        assertEquals(1003, started.requestCode)

        val editor = Robolectric.buildActivity(AudioEditableActivity::class.java, started.intent).setup().get()
        editor.onBackPressedDispatcher.onBackPressed()
        var confirm: View? = null
        // Accepts either path: a leave dialog whose confirm button is captured, or the editor
        // closing at once with no dialog.
        page.await("the leave confirmation") { ShadowDialog.getLatestDialog()?.window?.decorView?.findViewById<View>(R.id.tv_confirm).also { confirm = it } != null || editor.isFinishing }
        // The safe call leaves nothing to click when the editor closed without a dialog.
        confirm?.performClick()
        page.await("the editor to close") { editor.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).resultCode)

        // Hands the editor's cancel back to the host, which must answer cbEdit with status 2000
        // and type "close", not with an error.
        shadowOf(kn).receiveResult(started.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        val answer = page.answerJson("cbEdit")
        assertEquals(2000, answer.getInt("status"))
        assertEquals("close", answer.getJSONObject("body").getString("type"))
    }

    /** A C++ page opens the record page; after a recording and ✓ its answer names the recorded file's local address. */
    @Test
    fun aPageRecordsOnTheRecordPageAndItsAnswerNamesTheLocalFile() {
        com.melberix.backend.Backend.start() // the upload of the clip
        val app = RuntimeEnvironment.getApplication()
        com.blankj.utilcode.util.Utils.init(app)
        // Every media source reports a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) } // the count-down and start sounds
        // With the permission granted, the auto check can go on to the record page without a
        // prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val host = Robolectric.buildActivity(CppActivity::class.java, Intent(app, CppActivity::class.java).putExtra("work_name", "录音")).setup()
        var web: android.webkit.WebView? = null
        awaitMain("the C++ tool's page") { ToolPage.findWebView(host.get().window.decorView).also { web = it } != null }
        val page = ToolPage(web!!)
        page.ready()

        page.call("recorder.startRecordAutoCheckPermission", JSONObject(), "cbRecord")
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // nextStartedActivityForResult removes the start from the queue, so it is captured in
        // started when found.
        page.await("the record page") { shadowOf(host.get()).nextStartedActivityForResult?.also { started = it } != null }
        val recorder = Robolectric.buildActivity(AudioEditableActivity::class.java, started!!.intent).setup().get()
        // currentState only reports a duration while it is a RecordingState, and 0.0 is used for
        // any other state.
        page.await("a second of recording") { ((recorder.currentState as? RecordingState)?.recordDuration ?: 0.0) >= 1.0 }
        recorder.dataBinding.viewRed.performClick()
        page.await("the recorded clip") { recorder.dataBinding.ivSure.visibility == View.VISIBLE }
        recorder.dataBinding.ivSure.performClick()
        page.await("the record page to close") { recorder.isFinishing }

        shadowOf(host.get()).receiveResult(started!!.intent, shadowOf(recorder).resultCode, shadowOf(recorder).resultIntent)
        val url = page.answerJson("cbRecord").getJSONObject("body").getString("url")
        assertTrue(url, File(url.removePrefix("https://tools.example")).isFile)
    }

    /** The editor opens a web clip that the server doesn't have (404): it shows the download error instead of taking the error page for the clip. */
    @Test
    fun aClipTheServerDoesNotHaveShowsTheDownloadError() {
        com.melberix.backend.Backend.start() // no route serves the clip, so it answers 404
        val app = RuntimeEnvironment.getApplication()
        com.blankj.utilcode.util.Utils.init(app)
        // The edit_music state with a URL makes the editor download the clip itself, with no host
        // page involved.
        val intent = Intent(app, AudioEditableActivity::class.java)
            .putExtra("state", "edit_music")
            .putExtra("music_url", "https://music.example/clips/missing.mp3")
            .putExtra("music_name", "missing")
        val editor = Robolectric.buildActivity(AudioEditableActivity::class.java, intent).setup().get()

        awaitMain("the download error", 60_000) {
            editor.findViewById<View>(R.id.group_show_error)?.visibility == View.VISIBLE
        }
        assertEquals("下载失败，请点击重试", editor.findViewById<TextView>(R.id.tv_error_text).text.toString())
    }

    /** The editor opens a web clip whose server answers 200 with an error page: the player can't read it, so the download error shows instead of a crash. */
    @Test
    fun aClipThatIsNotAudioShowsTheDownloadError() {
        // The server answers 200 with an HTML body at an .mp3 path, so the download succeeds while
        // the content is not audio.
        com.melberix.backend.Backend.start().route("GET", "music.example", "/clips/page.mp3") { com.melberix.backend.Backend.Response(200, "text/html", "<html>busy</html>".toByteArray()) }
        val app = RuntimeEnvironment.getApplication()
        com.blankj.utilcode.util.Utils.init(app)
        // Every prepare throws, so the editor must show its download error instead of crashing on
        // the player failure.
        ShadowMediaPlayer.setMediaInfoProvider { throw java.io.IOException("Prepare failed.: status=0x1") } // what the platform player says of a non-audio file
        val intent = Intent(app, AudioEditableActivity::class.java)
            .putExtra("state", "edit_music")
            .putExtra("music_url", "https://music.example/clips/page.mp3")
            .putExtra("music_name", "page")
        val editor = Robolectric.buildActivity(AudioEditableActivity::class.java, intent).setup().get()

        awaitMain("the download error", 60_000) {
            editor.findViewById<View>(R.id.group_show_error)?.visibility == View.VISIBLE
        }
        assertEquals("下载失败，请点击重试", editor.findViewById<TextView>(R.id.tv_error_text).text.toString())
    }

    /** An effect whose reanalysis fails (no decoder reads the clip here) reports it, and the effect buttons still answer after. */
    @Test
    fun aFailedReanalysisLeavesTheEffectButtonsWorking() {
        // A 200 audio/wav answer of zero bytes that downloads fine, but that no decoder can
        // analyse here.
        com.melberix.backend.Backend.start().route("GET", "music.example", "/clips/meow.wav") { com.melberix.backend.Backend.Response(200, "audio/wav", ByteArray(4410)) }
        val app = RuntimeEnvironment.getApplication()
        com.blankj.utilcode.util.Utils.init(app)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        val intent = Intent(app, AudioEditableActivity::class.java)
            .putExtra("state", "edit_music")
            .putExtra("music_url", "https://music.example/clips/meow.wav")
            .putExtra("music_name", "meow")
        val editor = Robolectric.buildActivity(AudioEditableActivity::class.java, intent).setup().get()
        // The first analysis of the zero-byte clip also fails and shows the error group, which
        // marks its end.
        awaitMain("the first analysis") { editor.findViewById<View>(R.id.group_show_error)?.visibility == View.VISIBLE }

        editor.dataBinding.clickRobotArea.performClick()
        // The robot-voice effect starts a reanalysis, whose failure shows the toast text "数据异常".
        awaitMain("the failed reanalysis") { ShadowToast.getTextOfLatestToast() == "数据异常" }
        editor.dataBinding.clickFadeInArea.performClick()
        // The fade-in button still answers after the failure, and its label changes to "开启淡入".
        assertEquals("开启淡入", editor.dataBinding.tvFadeIn.text.toString())
    }
}
