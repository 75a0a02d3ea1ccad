package com.melberix.toolssdk

import android.app.Activity
import android.content.Intent
import android.view.View
import com.melberix.toolssdk.activity.audio_edit.AudioEditableActivity
import com.melberix.toolssdk.activity.kn.CreateBcmActivity2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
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
        val clip = File(app.cacheDir, "meow.wav").apply { writeBytes(ByteArray(4410)) }

        page.call("audio.editAudio", JSONObject().put("url", clip.path).put("name", "meow"), "cbEdit")
        val started = shadowOf(kn).nextStartedActivityForResult
        assertEquals(AudioEditableActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1003, started.requestCode)

        val editor = Robolectric.buildActivity(AudioEditableActivity::class.java, started.intent).setup().get()
        editor.onBackPressedDispatcher.onBackPressed()
        var confirm: View? = null
        page.await("the leave confirmation") { ShadowDialog.getLatestDialog()?.window?.decorView?.findViewById<View>(R.id.tv_confirm).also { confirm = it } != null || editor.isFinishing }
        confirm?.performClick()
        page.await("the editor to close") { editor.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).resultCode)

        shadowOf(kn).receiveResult(started.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        val answer = page.answerJson("cbEdit")
        assertEquals(2000, answer.getInt("status"))
        assertEquals("close", answer.getJSONObject("body").getString("type"))
    }
}
