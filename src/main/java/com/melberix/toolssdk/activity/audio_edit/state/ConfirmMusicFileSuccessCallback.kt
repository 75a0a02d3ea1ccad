/*
 * Receives the uploaded audio URL and, unless generation was cancelled, returns the trimmed title,
 * the URL and the cutout length to the caller as an OK result, closes the activity, then logs a
 * successful edit.
 */
package com.melberix.toolssdk.activity.audio_edit.state

import android.app.Activity
import android.content.Intent
import com.melberix.toolssdk.func.logevent.AudioLogEventUtils

internal class ConfirmMusicFileSuccessCallback(val state: EditMusicFileState) : (String) -> Unit {

    override fun invoke(audioUrl: String) {
        if (state.isGenerateCanceled) {
            return
        }
        val intent = Intent()
        val textCopy = state.activity.dataBinding.tvTitle.text
        intent.putExtra("music_name", textCopy.trim().toString())
        intent.putExtra("music_url", audioUrl)
        intent.putExtra("music_duration", state.activity.dataBinding.vMusicCutout.getCutoutSeconds().toLong())
        state.activity.setResult(Activity.RESULT_OK, intent)
        state.activity.finish()

        // finish() only schedules the close, so this log call still runs.
        AudioLogEventUtils.edit(isSuccess = true)
    }

}
