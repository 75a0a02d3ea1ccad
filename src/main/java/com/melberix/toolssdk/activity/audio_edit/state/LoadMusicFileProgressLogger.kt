/*
 * Progress callback for loading a music file. It only writes the URL, the total and the progress
 * to the debug log.
 */
package com.melberix.toolssdk.activity.audio_edit.state

import android.util.Log

internal object LoadMusicFileProgressLogger : (String, Long, Int) -> Unit {

    override fun invoke(url: String, total: Long, progress: Int) {
        Log.d("TAG", "loadMusicFile: url:" + url + ", total:" + total + ", progress:" + progress)
    }

}
